package com.valbelor;

/**
 * Holds the permission name string used for push message delivery.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission required to use GCM push.
     */
    public static final String C2D_MESSAGE = "com.kidssong.afasi.mohadarat.islamia.quran.karem.islamia.permission.C2D_MESSAGE";
  }
}
