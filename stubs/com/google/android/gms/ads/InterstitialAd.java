// Stand-in for the ad service's full-screen ad (Google Mobile Ads), which is not served here.
// It never loads an ad, so isLoaded stays false and its listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * No check that an ad unit ID was set, unlike the real class, which throws.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
