/*
 * Loads a weather page for the current position. onCreate starts GPS updates. The first fix in
 * onLocationChanged builds the URL from Epic_const.WEATHER_URL, loads it, and stops the updates.
 * onDestroy removes the listener in case the screen closes before any fix came.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads the weather page for the first GPS fix (Epic_const.WEATHER_URL).
 */
public class WeatherActivity extends AppCompatActivity implements LocationListener {

    Toolbar toolbar;
    WebView webView;
    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Weather");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        webView = (WebView) findViewById(R.id.webview);
        // Keeps the page's own links inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Until the first fix arrives, the WebView stays blank.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        webView.loadUrl(String.format(Epic_const.WEATHER_URL, location.getLatitude(), location.getLongitude()));
        // One fix is enough for the page.
        locationManager.removeUpdates(this);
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
        // This covers leaving before any fix arrived, when the listener is still registered.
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
