package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's full-screen ad: no ad ever loads, so isLoaded() is false and show() has
 * nothing to show.
 */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
