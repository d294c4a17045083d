/*
 * Serves as the app's home screen. It shows a grid of tiles that open the tool screens, and a
 * toolbar menu with consent, privacy, contact, share and rate actions. When ads are enabled,
 * onCreate adds a banner to the adView layout and preloads an interstitial; the stored ads_const
 * preference decides whether both requests ask for non-personalized ads. A tool tap stores its
 * number in ad_code, then shows the interstitial if one is loaded. Once the ad closes or a load
 * fails, the ad listener reads ad_code to open the chosen screen, so ad_code must be set before
 * show() is called. Share and rate check connectivity with isOnline before launching anything.
 */
package epic.gps.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity  {
    Toolbar toolbar;
    /**
     * Tiles from activity_main. Seven of them open tool screens through the ad flow, and share
     * sends an invite text without any ad.
     */
    LinearLayout speedometer,my_location,weather,level_meter,compass,gps_alarm,map_tools,share;

    /**
     * One interstitial serves every tool tile. It is created in onCreate before the tile listeners
     * are attached, and a new ad is requested after each close.
     */
    InterstitialAd mInterstitialAd1;
    /**
     * Holder view with id adView; the banner AdView is built in code and added to it.
     */
    RelativeLayout layout;
    SharedPreferences spref;
    /**
     * Consent value read once in onCreate from the pref_ads file. 0, which is also the default
     * when the key is missing, sends plain ad requests; any other value adds the non-personalized
     * extras.
     */
    int ads_const;
    /**
     * Number of the tool the last tap asked for: 1 for speedometer through 7 for map tools, and 0
     * before any tap. The ad listener reads it to pick the screen to open after the interstitial.
     */
    int ad_code;
    /**
     * Set to this activity in onCreate; it supplies the package name used in the share and rate
     * links.
     */
    Context context;
    /**
     * Starts loading the next interstitial. The result arrives later through the AdListener set in
     * onCreate, and isLoaded() stays false until a load succeeds.
     */
    private void requestNewInterstitial(){
        // ads_const 0 builds a request without extras; any other value attaches the bundle from
        // getNonPersonalizedAdsBundle.
        if(ads_const==0)
        {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
            mInterstitialAd1.loadAd(adRequest);

        }
        else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd1.loadAd(adRequest);

        }
    }
    /**
     * Builds the network extras the AdMob adapter reads for consent: npa set to "1" asks for
     * non-personalized ads. Each call returns a new Bundle.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Consent has to be known before any ad request below, because both the interstitial and
        // the banner branch on ads_const.
        spref= getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const= spref.getInt("ads_const", 0);
        layout= (RelativeLayout) findViewById(R.id.adView);
        // Created even when ads are switched off, so the tile listeners always find an instance.
        // With ads off it gets no unit id and no load is ever requested, so isLoaded() stays false
        // and taps open the tools directly.
        mInterstitialAd1 = new InterstitialAd(this);
        // Ad setup runs only when the isActive_adMob switch is on. Any exception thrown here is
        // caught, so the toolbar and tile setup below still runs.
        if (Epic_const.isActive_adMob){try {
            mInterstitialAd1.setAdUnitId(Epic_const.INTRESTITIAL_AD_PUB_ID);
            // The listener is attached before the first load so that the results of every load,
            // including the preload, arrive here.
            mInterstitialAd1.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // A new ad is requested first, so one may be ready for the next tap; then the
                    // screen the user picked opens. For example, a compass tap set ad_code to 5,
                    // so closing the ad starts CompassActivity.
                    requestNewInterstitial();
                    if(ad_code==1){
                        Intent in = new Intent(MainActivity.this,SpeedometerActivity.class);
                        // With CLEAR_TOP, if this screen is already in the task, the activities
                        // above it are finished and it comes to the front instead of a second copy
                        // being stacked.
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                    if(ad_code==2){
                        Intent in = new Intent(MainActivity.this,MylocationActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                    if(ad_code==3){
                        Intent in = new Intent(MainActivity.this,WeatherActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                    if(ad_code==4){
                        Intent in = new Intent(MainActivity.this,LevelmeterActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                    if(ad_code==5){
                        Intent in = new Intent(MainActivity.this,CompassActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                    if(ad_code==6){
                        Intent in = new Intent(MainActivity.this,Gps_AlarmActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                    if(ad_code==7){
                        Intent in = new Intent(MainActivity.this,Map_toolsActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                }

                // Called whenever a load fails, including the first preload and each reload after
                // a close. It opens the screen for the current ad_code. With ad_code 0, before any
                // tap, no branch matches and nothing opens.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                    if(ad_code==1){
                        Intent in = new Intent(MainActivity.this,SpeedometerActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                    if(ad_code==2){
                        Intent in = new Intent(MainActivity.this,MylocationActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                    if(ad_code==3){
                        Intent in = new Intent(MainActivity.this,WeatherActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                    if(ad_code==4){
                        Intent in = new Intent(MainActivity.this,LevelmeterActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                    if(ad_code==5){
                        Intent in = new Intent(MainActivity.this,CompassActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                    if(ad_code==6){
                        Intent in = new Intent(MainActivity.this,Gps_AlarmActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                    if(ad_code==7){
                        Intent in = new Intent(MainActivity.this,Map_toolsActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                }
            });
            // Preloads right away so the first tile tap can already show an interstitial.
            requestNewInterstitial();
            // The banner follows the same consent rule as the interstitial: ads_const 0 sends a
            // plain request, and any other value attaches the non-personalized extras.
            if(ads_const==0) {
                AdView mAdView = new AdView(this);
                // SMART_BANNER sizes the ad to the screen width. The size and unit id are set
                // before loadAd, as the AdView requires.
                AdSize adSize = AdSize.SMART_BANNER;
                mAdView.setAdSize(adSize);
                mAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

            }
            else {
                AdView mAdView = new AdView(this);
                AdSize adSize = AdSize.SMART_BANNER;
                mAdView.setAdSize(adSize);
                mAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder()

                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build();
                mAdView.loadAd(adRequest);

            }
        }
        catch (Exception e){

        }}

        // The toolbar becomes the action bar so that the options menu and the home arrow appear. A
        // home tap is handled in onOptionsItemSelected by finishing this activity.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        context=this;
        // setStatusBarColor exists from API 21. Drawing system bar backgrounds must be on and
        // translucent status off for the color to show.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.color2));
        }
        // Each cast expects the matching id in activity_main to be a LinearLayout; any other view
        // type would throw ClassCastException here.
        speedometer=(LinearLayout)findViewById(R.id.speedometer);
        my_location=(LinearLayout)findViewById(R.id.my_location);
        weather=(LinearLayout)findViewById(R.id.weather);
        level_meter=(LinearLayout)findViewById(R.id.level_meter);
        compass=(LinearLayout)findViewById(R.id.compass);
        gps_alarm=(LinearLayout)findViewById(R.id.alarm);
        map_tools=(LinearLayout)findViewById(R.id.map_tools);
        share=(LinearLayout)findViewById(R.id.share);
        // Every tool tile follows one pattern. It stores its code in ad_code, then either shows
        // the loaded interstitial and leaves navigation to the listener, or opens the tool at once
        // when no ad is ready.
        speedometer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be set before show(), because onAdClosed reads it only after the ad is
                // dismissed.
                ad_code=1;
                if (mInterstitialAd1==null){
                    Intent in = new Intent(MainActivity.this,SpeedometerActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }
                else{
                    // show() hands navigation to the listener; the else branch opens the tool
                    // directly when nothing is loaded yet.
                    if (mInterstitialAd1.isLoaded()) {
                        mInterstitialAd1.show();
                    }
                    else{
                        Intent in = new Intent(MainActivity.this,SpeedometerActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                }
            }
        });
        my_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 2 maps to MylocationActivity in both listener callbacks.
                ad_code=2;
                if (mInterstitialAd1==null){
                    Intent in = new Intent(MainActivity.this,MylocationActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }
                else{
                    if (mInterstitialAd1.isLoaded()) {
                        mInterstitialAd1.show();
                    }
                    else{
                        Intent in = new Intent(MainActivity.this,MylocationActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                }
            }
        });
        weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 3 maps to WeatherActivity in both listener callbacks.
                ad_code=3;
                if (mInterstitialAd1==null){
                    Intent in = new Intent(MainActivity.this,WeatherActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }
                else{
                    if (mInterstitialAd1.isLoaded()) {
                        mInterstitialAd1.show();
                    }
                    else{
                        Intent in = new Intent(MainActivity.this,WeatherActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                }
            }
        });
        level_meter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 4 maps to LevelmeterActivity in both listener callbacks.
                ad_code=4;
                if (mInterstitialAd1==null){
                    Intent in = new Intent(MainActivity.this,LevelmeterActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }
                else{
                    if (mInterstitialAd1.isLoaded()) {
                        mInterstitialAd1.show();
                    }
                    else{
                        Intent in = new Intent(MainActivity.this,LevelmeterActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                }
            }
        });
        compass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 5 maps to CompassActivity in both listener callbacks.
                ad_code=5;
                if (mInterstitialAd1==null){
                    Intent in = new Intent(MainActivity.this,CompassActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }
                else{
                    if (mInterstitialAd1.isLoaded()) {
                        mInterstitialAd1.show();
                    }
                    else{
                        Intent in = new Intent(MainActivity.this,CompassActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                }
            }
        });
        gps_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 6 maps to Gps_AlarmActivity in both listener callbacks.
                ad_code=6;
                if (mInterstitialAd1==null){
                    Intent in = new Intent(MainActivity.this,Gps_AlarmActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }
                else{
                    if (mInterstitialAd1.isLoaded()) {
                        mInterstitialAd1.show();
                    }
                    else{
                        Intent in = new Intent(MainActivity.this,Gps_AlarmActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                }
            }
        });
        map_tools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 7 maps to Map_toolsActivity in both listener callbacks.
                ad_code=7;
                if (mInterstitialAd1==null){
                    Intent in = new Intent(MainActivity.this,Map_toolsActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }
                else{
                    if (mInterstitialAd1.isLoaded()) {
                        mInterstitialAd1.show();
                    }
                    else{
                        Intent in = new Intent(MainActivity.this,Map_toolsActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                }
            }
        });
        // The share tile never goes through the interstitial. It offers the store link through a
        // chooser when a network is available, and shows a short toast otherwise.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline()) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The link ends with this app's package name, read at runtime from context.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a great Gps Tools application. Check it out:http://play.google.com/store/apps/details?id="+context.getPackageName());
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // createChooser lets the user pick any app that accepts plain text.
                    startActivity(Intent.createChooser(sendIntent,"Share with Friends"));
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to mark the event as consumed; any other id falls through
        // to the superclass.
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen rather than navigating to a
            // parent.
            case android.R.id.home:
                finish();
                return(true);
            // Opens ChangeConsent_Activity. ads_const is read only in onCreate, so a newly stored
            // value affects ad requests only after this activity is created again.
            case R.id.change_consent:
                Intent i = new Intent(MainActivity.this, ChangeConsent_Activity.class);
                startActivity(i);
                return (true);
            case R.id.privacy:
                Intent pri = new Intent(this, Privacy_Policy_activity.class);
                pri.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pri);

                return(true);
            case R.id.contact:
                // The message/rfc822 type limits the chooser to mail apps. The recipient goes in
                // EXTRA_EMAIL, and the subject and body start empty.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822"); //only email apps should handle this
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@app-support.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                // ActivityNotFoundException is caught, so the tap does not crash when no handler
                // exists and the item still returns true.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
                return(true);
            // Same behavior as the share tile: a chooser when online, a toast when offline.
            case R.id.share:
                if (isOnline()) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a great Gps Tools application. Check it out:http://play.google.com/store/apps/details?id="+context.getPackageName());
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(sendIntent,"Share with Friends"));
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                return(true);
            case R.id.rate:
                if (isOnline()) {
                    // A VIEW intent on the store web link, so any app registered for that link may
                    // open it. NEW_TASK runs it in its own task.
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+context.getPackageName()));
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                return (true);

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Online means an active network exists and is connected or still connecting. With no active
     * network the info is null and the result is false. The query needs the network state
     * permission.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
