/*
 * Runs the GPS alarm in the background. onCreate requests GPS fixes with the service as the
 * listener. onLocationChanged reads the whole list from shared preferences on every fix, rings via
 * ring for each switched-on entry in range, writes the flags in one commit, and stops the service
 * once nothing is left switched on. onDestroy removes the location listener.
 */
package epic.gps.tools.gpsAlarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Watches the GPS position while an alarm of the list is switched on. A fix within the radius of
 * a switched-on location rings once for it: a notification with the default sound and vibration,
 * check[i] back to false and loc_triger[i] true. With no alarm left on, the service stops.
 */
public class MyService extends Service implements LocationListener {

    LocationManager locationManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // onCreate runs once per service instance, so repeated starts do not add more listeners.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        SharedPreferences customSharedPreference = getSharedPreferences("com.example.androidtablayout",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = customSharedPreference.edit();
        // This becomes true only when a switched-on entry is still out of range. An empty list or
        // all-off list leaves it false.
        boolean alarmLeftOn = false;
        // One array is reused for every entry. distanceBetween writes the distance in metres into
        // index 0.
        float[] distance = new float[1];
        // The size is read from the stored preferences on each pass. The editor's changes are not
        // visible until the commit after the loop.
        for (int i = 0; i < customSharedPreference.getInt("loc_array_size", 0); i++) {
            if (!customSharedPreference.getBoolean("check[" + i + "]", false)) {
                continue;
            }
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    Double.parseDouble(customSharedPreference.getString("loc_lat[" + i + "]", "")),
                    Double.parseDouble(customSharedPreference.getString("loc_lan[" + i + "]", "")), distance);
            // For example, a fix 80 m away from an entry with radius "100" rings. At 120 m the
            // entry stays on and keeps the service running.
            if (distance[0] <= Float.parseFloat(customSharedPreference.getString("loc_rad[" + i + "]", ""))) {
                ring(i, customSharedPreference.getString("loc_name[" + i + "]", ""));
                // Switching the alarm off here means the same location rings only once per
                // switch-on.
                editor.putBoolean("check[" + i + "]", false);
                editor.putBoolean("loc_triger[" + i + "]", true);
            } else {
                alarmLeftOn = true;
            }
        }
        // One commit writes all entries that rang on this fix together.
        editor.commit();
        if (!alarmLeftOn) {
            // With no alarm left on, the service stops, and onDestroy then removes the GPS
            // listener.
            stopSelf();
        }
    }

    private void ring(int index, String name) {
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.ic_dialog_map)
                .setContentTitle("GPS Alarm")
                .setContentText("You have reached " + name)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(index, notification);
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
    public void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(this);
    }
}
