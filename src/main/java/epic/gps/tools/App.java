/*
 * Keeps one interstitial ad for the whole application and loads or shows it on request.
 * createWallAd must run first, as it builds the ad object and sets the unit id that the load,
 * check and show methods all use. requestNewInterstitial loads with a plain request, while
 * requestNewInterstitialES adds the non-personalized extras; onCreate installs MultiDex.
 */
package epic.gps.tools;

import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class App extends MultiDexApplication {
    public InterstitialAd mInterstitialAd;
    public void createWallAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Epic_const.INTRESTITIAL_AD_PUB_ID);
    }

    public void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * mInterstitialAd is assigned only in createWallAd, so this, displayLoadedAd and the two
     * request methods throw NullPointerException if createWallAd has not run.
     */
    public  boolean isAdLoaded(){
        if(mInterstitialAd.isLoaded())
        {
            return true;

        }else {
            return false;
        }
    }
    public void requestNewInterstitialES() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                .build();
        mInterstitialAd.loadAd(adRequest);

    }
    /**
     * Setting the "npa" extra to "1" asks the AdMob adapter for non-personalized ads. A new bundle
     * is built on each call.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
    public  void displayLoadedAd(){
        mInterstitialAd.show();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
    }
}
