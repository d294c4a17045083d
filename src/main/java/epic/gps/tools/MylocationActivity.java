/*
 * Shows the GPS position live. onCreate asks the location service for GPS updates with this
 * activity as the listener. onLocationChanged rewrites the text for each fix, and onDestroy
 * removes the listener through the same locationManager field. The status and provider callbacks
 * do nothing.
 */
package epic.gps.tools;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Shows the latitude and longitude of each GPS fix while the screen is open.
 */
public class MylocationActivity extends AppCompatActivity implements LocationListener {

    Toolbar toolbar;
    TextView txt_location;
    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylocation);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Location");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        txt_location = (TextView) findViewById(R.id.txt_location);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A 1000 ms minimum interval and 0 m minimum distance ask for a fix about every second
        // even when standing still. Until the first fix arrives, the text view keeps whatever the
        // layout gives it.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // The coordinates are shown with Double's default string form, for example "Latitude:
        // 51.5\nLongitude: -0.12", on two lines.
        txt_location.setText("Latitude: " + location.getLatitude() + "\nLongitude: " + location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the location service would keep calling a destroyed activity.
        locationManager.removeUpdates(this);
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
