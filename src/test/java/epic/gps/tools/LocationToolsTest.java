/*
 * Drives the location screens with simulated GPS fixes. The speedometer converts speed to km/h and
 * unregisters when destroyed, the my-location screen prints each fix, and the weather page loads
 * only once, for the first fix. fix() is also used by GpsAlarmTest to feed the alarm service.
 */
package epic.gps.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocationToolsTest {

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A GPS fix, a few seconds after the one before it. */
    static void fix(double latitude, double longitude, float speed) {
        // Advances the main looper clock 5 s first, so that each fix carries later times read from
        // the advanced clocks. Idling after the simulation lets listeners posted to the main
        // thread run before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void speedometerShowsEachFixInKmhUntilClosed() {
        ActivityController<SpeedometerActivity> controller = Robolectric.buildActivity(SpeedometerActivity.class).setup();
        TextView speed = (TextView) controller.get().findViewById(R.id.txt_speed);
        fix(51.5, -0.12, 10f);
        // Speed arrives in metres per second: 10 m/s × 3.6 = 36.0 km/h.
        assertEquals("36.0 km/h", speed.getText().toString());
        fix(51.5, -0.12, 0f);
        assertEquals("0.0 km/h", speed.getText().toString());
        controller.destroy();
        // Destroying the activity must leave no location listener registered.
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void myLocationShowsEachFix() {
        MylocationActivity activity = Robolectric.setupActivity(MylocationActivity.class);
        TextView position = (TextView) activity.findViewById(R.id.txt_location);
        fix(48.8584, 2.2945, 0f);
        assertEquals("Latitude: 48.8584\nLongitude: 2.2945", position.getText().toString());
        fix(-33.8568, 151.2153, 0f);
        assertEquals("Latitude: -33.8568\nLongitude: 151.2153", position.getText().toString());
    }

    @Test
    public void weatherLoadsThePageForTheFirstFix() {
        WeatherActivity activity = Robolectric.setupActivity(WeatherActivity.class);
        WebView page = (WebView) activity.findViewById(R.id.webview);
        fix(48.8584, 2.2945, 0f);
        // The URL embeds the fix as latitude,longitude. The second fix leaves it unchanged, so
        // only the first fix is used.
        assertEquals("https://wttr.in/48.8584,2.2945", shadowOf(page).getLastLoadedUrl());
        fix(51.5, -0.12, 0f);
        assertEquals("https://wttr.in/48.8584,2.2945", shadowOf(page).getLastLoadedUrl());
    }
}
