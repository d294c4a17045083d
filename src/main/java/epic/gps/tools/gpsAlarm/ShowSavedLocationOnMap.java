/*
 * Shows one saved alarm location on a map. onCreate reads the entry's name and coordinates from
 * the shared preferences list into fields, then asks the map fragment for its map. onMapReady uses
 * those fields to place the marker and centre the camera.
 */
package epic.gps.tools.gpsAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import epic.gps.tools.R;

/**
 * Shows the saved alarm location at the index in the "PositionValue" extra as a marker on the
 * map.
 */
public class ShowSavedLocationOnMap extends AppCompatActivity implements OnMapReadyCallback {

    Toolbar toolbar;
    String name;
    LatLng point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_saved_location);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Saved Location");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        // A missing extra falls back to index 0, the first saved location.
        int position = getIntent().getIntExtra("PositionValue", 0);
        SharedPreferences customSharedPreference = getSharedPreferences("com.example.androidtablayout",
                Context.MODE_PRIVATE);
        name = customSharedPreference.getString("loc_name[" + position + "]", "");
        // The coordinates are read back from the strings AddLocation stored, and loc_lan holds the
        // longitude.
        point = new LatLng(Double.parseDouble(customSharedPreference.getString("loc_lat[" + position + "]", "")),
                Double.parseDouble(customSharedPreference.getString("loc_lan[" + position + "]", "")));
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The fields are filled before this call, so onMapReady can use them whenever the map
        // becomes ready.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions().position(point).title(name));
        // Zoom level 15 centres a close street-level view on the marker.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
