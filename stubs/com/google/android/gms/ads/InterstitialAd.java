// Stand-in for the ad service's full-screen ad (not served here, and an ad service is not
// rebuilt). Nothing loads, so it is never loaded and never calls its listener; it only remembers
// the last request it was given.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdRequest lastRequest;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public AdRequest getLastRequest() {
        return lastRequest;
    }
}
