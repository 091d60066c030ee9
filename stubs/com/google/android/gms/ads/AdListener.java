// Stand-in for the ad service's listener (Google Mobile Ads), which is not served here.
// No stand-in ad ever loads, so onAdLoaded is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
