package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the AdMob banner view (ads run in Google's services on a phone, not here): an
 * empty frame, taking no room, in which no ad ever loads. A request handed to loadAd is never
 * answered, so the view stays loading; as on a phone, loadAd needs the ad size set first.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        if (adSize == null) {
            throw new IllegalStateException("The ad size must be set before loadAd is called.");
        }
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }
}
