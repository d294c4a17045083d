package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's full-screen ad: no ad ever loads, so isLoaded() is false and show() has
 * nothing to show. A request handed to loadAd is never answered, so it stays loading.
 */
public final class InterstitialAd {
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
