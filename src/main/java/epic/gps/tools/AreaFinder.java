/*
 * Lets the user tap up to 26 points on a Google map, joins them into a filled polygon and shows
 * its area, with controls to clear, save or delete points. Taps, drags and deletions all change
 * markersList, after which DrawPolygon redraws the outline and ShowAreaOnMap recomputes the area
 * through polygonArea. Points are accepted only after the map has loaded, so a saved area named in
 * Helper is loaded from onResume and again from the map-loaded callback. Ads follow the ads_const
 * preference, and back shows a loaded interstitial whose closing ends the activity.
 */
package epic.gps.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import epic.gps.tools.mapTools.Helper;
import epic.gps.tools.mapTools.SQLiteHelper;

import java.util.ArrayList;

public class AreaFinder extends AppCompatActivity implements  OnMapReadyCallback {

    TextView txt_area;
    GoogleMap map ;
    Context context;
    Toolbar toolbar;


    LinearLayout back, clear, save;
    /**
     * Set by the marker click listener and read by DeleteClickListener, so it holds the marker
     * that the open dialog is about.
     */
    Marker markerTobeDeleted;

    /**
     * Index cursor for onMarkerDragEnd, reset to 0 at the start of each drag end.
     */
    int counter = 0;
    ArrayList<LatLng> markersPointsList;
    /**
     * List order is the polygon's vertex order and also decides each title: index 0 is 'a' and
     * index 25 is 'z'.
     */
    ArrayList<Marker> markersList;
    SharedPreferences spref;
    RelativeLayout layout;
    /**
     * Read from the pref_ads preferences in onCreate. 0, which is also the value when the key is
     * unset, requests ads plainly, and any other value adds the non-personalized extras.
     */
    int ads_const;
    InterstitialAd mInterstitialAd1;


    /**
     * Set true only by the map-loaded callback; until then AddMarker ignores every point.
     */
    boolean isMapLoaded = false;
    SQLiteHelper sqLiteHelper;

    /**
     * Called at setup and again each time an ad closes, so a fresh interstitial is loading for the
     * next back press.
     */
    private void requestNewInterstitial() {
        if (ads_const == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd1.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd1.loadAd(adRequest);
        }
    }

    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_finder);
        // Lifts all main-thread StrictMode checks, so disk or network work done on the UI thread
        // is not flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // ChangeConsent_Activity writes this key; a missing key reads as 0.
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const = spref.getInt("ads_const",0);
        layout = (RelativeLayout) findViewById(R.id.adView);
        mInterstitialAd1 = new InterstitialAd(this);
        // Ad setup runs only when AdMob is switched on in Epic_const. Any exception inside it is
        // swallowed, so the map screen still opens, just without ads.
        if (Epic_const.isActive_adMob) {
            try {
                mInterstitialAd1.setAdUnitId(Epic_const.INTRESTITIAL_AD_PUB_ID);
                // Closing the interstitial starts loading the next one and finishes the activity,
                // so showing the ad is what ends the screen.
                mInterstitialAd1.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        requestNewInterstitial();
                        finish();
                    }
                });
                requestNewInterstitial();
                // Both branches add a smart banner to the adView layout and differ only in whether
                // the request carries the npa extras.
                if (ads_const == 0) {
                    AdView mAdView = new AdView(AreaFinder.this);
                    AdSize adSize = AdSize.SMART_BANNER;
                    mAdView.setAdSize(adSize);
                    mAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(mAdView);
                    AdRequest request = new AdRequest.Builder() .build();
                    mAdView.loadAd(request);
                } else {
                    AdView mAdView = new AdView(AreaFinder.this);
                    AdSize adSize = AdSize.SMART_BANNER;
                    mAdView.setAdSize(adSize);
                    mAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(mAdView);
                    AdRequest  request = new AdRequest.Builder() .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
                    mAdView.loadAd(request);
                }
            } catch (Exception e) {
            }

        }
        back = (LinearLayout) findViewById(R.id.back);
        clear = (LinearLayout) findViewById(R.id.clear);
        save = (LinearLayout) findViewById(R.id.save);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a loaded interstitial the ad is shown and its onAdClosed then calls finish.
                // In every other case the activity finishes at once.
                if (mInterstitialAd1 == null) {
                    finish();
                } else if (mInterstitialAd1.isLoaded()) {
                    mInterstitialAd1.show();
                } else {
                    finish();
                }
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResetData();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveArea();
            }
        });
        // txt_area must be bound before the ShowAreaOnMap call at the end of onCreate. The map
        // itself arrives later, through onMapReady.
        sqLiteHelper=new SQLiteHelper(getBaseContext());
        markersList = new ArrayList<Marker>();
        markersPointsList = new ArrayList<LatLng>();
        txt_area = (TextView)findViewById(R.id.txt_area);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // With false the marker list is not read, so this only puts 0.0 in the area text before
        // any map exists.
        ShowAreaOnMap(false);
    }
    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the map may still be null. ShowSavedArea's own catch absorbs that,
        // and onMapLoaded runs it again.
        ShowSavedArea();
    }
    /**
     * Shows the area and, when Map tools selected a saved one, reloads and frames it. Runs from
     * onResume and again once the map has loaded, as no point can be placed before that.
     */
    private void ShowSavedArea() {
        try {
            ShowAreaOnMap(true);
            if(Helper.getInstance().areaName != "")
            {
                // The saved points are fetched first. ResetData then wipes the current markers and
                // polygon, so the saved set replaces them instead of extending them, and AddMarker
                // re-letters the points from 'a'.
                ArrayList<LatLng> mList = sqLiteHelper.getNamesPoints(Helper.getInstance().areaName);
                ResetData();
                for (int i = 0; i < mList.size(); i++) {
                    AddMarker(mList.get(i));
                }
                // The camera is fitted to the bounds of all markers with no padding.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (Marker m : markersList) {
                    builder.include(m.getPosition());
                }
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
            }
            // Cleared only when the steps above succeed. After an exception it stays set, and the
            // map's load or the next onResume tries again.
            Helper.getInstance().areaName = "";
        }catch (Exception ex){}
    }
    /**
     * map.clear removes both the markers and the polygon from the map. On failure, for example
     * while the map is still null, a message is shown and the list stays cleared, because that
     * step runs first.
     */
    private void ResetData() {
        try {
            markersList.clear();
            map.clear();
            ShowAreaOnMap(false);
        }catch (Exception ex)
        {
            Helper.getInstance().ShowMessage(getBaseContext(), "Error! Unable to process your request.");
        }
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Wires the drag, click, load and tap handlers. Every later change to the points comes
        // through these callbacks.
        map = googleMap;
        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // The dragged Marker object is already in markersList, and DrawPolygon reads each
                // marker's current position, so the outline and area follow the drop. The loop
                // writes the marker back at the index whose position matches it.
                try {
                    counter = 0;
                    for (Marker m : markersList) {
                        if (m.getPosition().equals(marker.getPosition())) {
                            markersList.set(counter,marker);
                        } else {
                            counter++;
                        }

                    }
                    DrawPolygon(true);
                    ShowAreaOnMap(true);
                }catch (Exception ex){}
            }
        });
        // Location permission must already be granted for the my-location layer.
        map.setMyLocationEnabled(true);

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker markerremove) {
               try {
                   // Remembered for DeleteClickListener. The icon is looked up by name, so marker
                   // 'c' uses the drawable mark_c; getIdentifier gives 0 when no such drawable
                   // exists.
                   markerTobeDeleted = markerremove;
                   AlertDialog alertDialog = new AlertDialog.Builder(AreaFinder.this).create();
                   alertDialog.setIcon(getResources().getIdentifier("mark_" + markerremove.getTitle(), "drawable", getPackageName()));
                   alertDialog.setTitle("Point");
                   alertDialog.setMessage(Html.fromHtml("What you want to do with Point '<b>" + markerremove.getTitle().toUpperCase() + "</b>'?"));
                   alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Delete", new AreaFinder.DeleteClickListener());
                   alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new AreaFinder.CancelClickListener());
                   alertDialog.show();
               }catch (Exception ex)
               {
                   Toast.makeText(AreaFinder.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
               }

               // Returning true consumes the click, so Maps neither opens an info window nor moves
               // the camera.
               return true;
         }
        });
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                    // The flag must be set before ShowSavedArea, because AddMarker checks it for
                    // every saved point.
                    isMapLoaded = true;
                    ShowSavedArea();
            }
        });
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Each tap appends a vertex at the end of the list, so points join in the order
                // they were tapped.
                AddMarker(latLng);
            }
        });

    }
    /**
     * The last polygon drawn, removed by DrawPolygon before it draws the next. It is null before
     * the first draw, where the remove throws and the exception is swallowed.
     */
    Polygon polygon;
    /**
     * Rebuilds the outline from markersList in list order and stores a screen-space copy in
     * Helper's path. The copy spreads longitude -180..180 across the screen width and latitude
     * 90..-90 down its height. On a 1080x1920 screen, lat 0 and lon 0 land at (540, 960).
     */
    private void DrawPolygon(boolean removePolygon){
        if(removePolygon ){
            try {
                polygon.remove();
            }catch (Exception ex){}
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        Helper.getInstance().path = new Path();
        if(markersList.size()>=1){

            PolygonOptions polygonOptions=new PolygonOptions();
           for (Marker mi:markersList){
               polygonOptions.add(mi.getPosition());
               int x = (int) (width / 360.0 * (180 + mi.getPosition().longitude));
               int y = (int) (height / 180.0 * (90 - mi.getPosition().latitude));
               Helper.getInstance().path.moveTo(x, y);
               Helper.getInstance().path.lineTo(x,y);
           }

            // Closes the screen-space copy with a line back to the first vertex, using the same
            // projection with its factors reordered.
            Helper.getInstance().path.lineTo((int) ((180+markersList.get(0).getPosition().longitude) * (width / 360.0)),
                    (int)((90-markersList.get(0).getPosition().latitude) * (height / 180.0)));
            polygonOptions.strokeColor(Color.BLUE);
            polygonOptions.strokeWidth(7);
            polygonOptions.fillColor(getResources().getColor(R.color.fill));
            // Maps closes polygons itself, so the first point is not repeated in polygonOptions.
            polygon= map.addPolygon(polygonOptions);

        }
    }
    /**
     * Writes the area into txt_area as a bare number. With false, or with fewer than two markers,
     * it shows 0.0, and two markers also give 0 because their shoelace terms cancel. Math.abs
     * removes the sign that comes from clockwise or anticlockwise point order.
     */
    private void ShowAreaOnMap(boolean showPolygon){
        double area=0;
        txt_area.setText("Area :0.00 ");
        if(showPolygon){
            try {
                if(markersList.size()>=2) {
                    area = Math.abs(polygonArea());
                }
            }catch (Exception ex) {
                txt_area.setText("Area : Error! ");
            }
        }
        txt_area.setText("" + area);
    }
    /**
     * Appends a draggable, lettered marker and then redraws. Points are ignored before the map
     * loads and once 26 markers exist. The letter is the char 97 + index, so the fourth marker,
     * index 3, is 'd'.
     */
    private void AddMarker(LatLng mPoint){
        try {
            if (isMapLoaded) {
                int position_index = markersList.size();
                if (position_index < 26) {
                    char alphabet = (char) (position_index + 97);
                    markersList.add(map.addMarker(new MarkerOptions()
                            .position(mPoint)
                            .anchor(0.5f,1.0f)
                            .title(String.valueOf(alphabet))
                            .draggable(true)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin_icon))));

                    DrawPolygon(true);
                    ShowAreaOnMap(true);
                }
            }
        }catch (Exception exp){}
    }

    /**
     * Shoelace formula on raw degrees, with latitude as x and longitude as y, and the first point
     * copied to index n to close the ring. Any exception yields 0.
     */
    private double polygonArea() {
        double area=0;
        double meanLatitude=0;
        try {

            int n=markersList.size();
            double x[]=new double[n+1];
            double y[]=new double[n+1];
            int count=0;
            for (Marker mi:markersList) {
               x[count]=mi.getPosition().latitude;
               y[count]=mi.getPosition().longitude;
                count++;
            }
            x[count]=markersList.get(0).getPosition().latitude;
            y[count]=markersList.get(0).getPosition().longitude;
            for (int i=0; i<n; i++) {
                area+= x[i]*y[i+1]-y[i]*x[i+1];
                // Each latitude is divided by n as it is added, which builds the mean used for the
                // cosine scaling.
                meanLatitude+= x[i]/n;

            }
            // For corners (0,0), (0,1), (1,1), (1,0) the terms are 0, -1, -1, 0, so this gives -1
            // square degree and meanLatitude is 0.5. Scaled below, that is about -1.236e10 square
            // metres, and the sign follows point order.
            area /= 2;
        }catch (Exception ex){
            return 0;
        }
        // Degrees squared become square metres: a degree of latitude is 111195.08 m (mean Earth
        // radius 6371009 m), and a degree of longitude that times the cosine of the mean latitude.
        return area*111195.08*111195.08*Math.cos(Math.toRadians(meanLatitude));
    }

    /**
     * Asks for a name and stores the markers' positions under it, in their order. An empty name
     * stores nothing.
     */
    private void SaveArea() {
        final EditText input = new EditText(this);
        AlertDialog alertDialog = new AlertDialog.Builder(AreaFinder.this).create();
        alertDialog.setTitle("Save area as");
        alertDialog.setView(input);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The name is trimmed, so input made only of spaces counts as empty and gets the
                // message.
                String name = input.getText().toString().trim();
                if (name.isEmpty()) {
                    Helper.getInstance().ShowMessage(getBaseContext(), "Please enter a name for the area.");
                    return;
                }
                ArrayList<LatLng> points = new ArrayList<LatLng>();
                for (Marker m : markersList) {
                    points.add(m.getPosition());
                }
                // Positions are stored in marker order, so a later reload rebuilds the same
                // polygon with the same letters.
                sqLiteHelper.saveArea(name, points);
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new AreaFinder.CancelClickListener());
        alertDialog.show();
    }

    /**
     * Deletes one marker, then rebuilds the rest through AddMarker so the letters close up:
     * removing 'b' from a, b, c leaves markers lettered a and b. map.clear also drops the old
     * polygon before the redraw.
     */
    private void RemoveMarkerfromList(Marker marker){
        try {
            markersList.remove(marker);
            marker.remove();

            int length = markersList.size();

            // Positions are copied before markersList.clear(), because AddMarker appends to that
            // same list during the rebuild.
            LatLng[] mMarkerPoints = new LatLng[markersList.size()];
            for (int i = 0; i < length; i++) {
                mMarkerPoints[i] = new LatLng(markersList.get(i).getPosition().latitude, markersList.get(i).getPosition().longitude);
            }
            markersList.clear();
            map.clear();

            for (int i = 0; i < length; i++) {
                AddMarker(mMarkerPoints[i]);
            }
        }catch (Exception ex){
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same ad-or-finish choice as the back button in the layout.
        if (mInterstitialAd1 == null) {
            finish();
        } else if (mInterstitialAd1.isLoaded()) {
            mInterstitialAd1.show();
        } else {
            finish();
        }
    }
    /**
     * Acts on markerTobeDeleted, the marker whose click opened the dialog.
     */
    class DeleteClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            RemoveMarkerfromList(markerTobeDeleted);
        }
    }
    /**
     * An AlertDialog closes itself when any of its buttons is pressed, so Cancel leaves the
     * markers as they were.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }
}
