// Stand-in for the ad service's listener (not served here, and an ad service is not rebuilt).
// The stand-in never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
