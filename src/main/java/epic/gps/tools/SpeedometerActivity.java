/*
 * Shows GPS speed live. onCreate requests GPS updates with the activity as the listener.
 * onLocationChanged converts each fix's speed to km/h text, and onDestroy removes the listener
 * through the shared locationManager field.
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

import java.util.Locale;

/**
 * Shows the speed of each GPS fix in km/h while the screen is open.
 */
public class SpeedometerActivity extends AppCompatActivity implements LocationListener {

    Toolbar toolbar;
    TextView txt_speed;
    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speedometer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Speedometer");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        txt_speed = (TextView) findViewById(R.id.txt_speed);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Fixes come roughly every second (1000 ms, 0 m), so the speed refreshes while standing
        // still too.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // getSpeed() is in metres per second, and 1 m/s is 3.6 km/h.
        txt_speed.setText(String.format(Locale.US, "%.1f km/h", location.getSpeed() * 3.6));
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
        // Removing the listener ends GPS use once the screen is gone.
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
