// Stand-in for the ad service's banner view (not served here, and an ad service is not rebuilt):
// a View that layouts can hold. Nothing loads; it only remembers the last request it was given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdRequest lastRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    public AdRequest getLastRequest() {
        return lastRequest;
    }
}
