package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad event listener. Since no ad ever loads here, nothing calls it.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
