/*
 * Holds string keys naming a received-notification event and a notification-type extra.
 */
package com.valbelor.fcm;

public class Constant
{
    public static String NOTIFICATION_RECEIVED= "notification_received";
    public static String TYPE= "notif_type";
}
