/*
 * Runs the compass screen. onCreate sets up the toolbar and registers the activity for orientation
 * sensor readings. onSensorChanged then redraws the dial and the heading text for each reading.
 * onDestroy removes the same listener through the shared mySensorManager field.
 */
package epic.gps.tools;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Turns the dial against the azimuth of the orientation sensor, so that its N mark points north,
 * and shows the heading in degrees with its compass direction.
 */
public class CompassActivity extends AppCompatActivity implements SensorEventListener {

    /**
     * Each direction is 45 degrees wide and centred on its own bearing, N at 0.
     */
    static final String[] DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    Toolbar toolbar;
    ImageView iv_dial;
    TextView txt_heading;
    SensorManager mySensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Compass");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        iv_dial = (ImageView) findViewById(R.id.iv_dial);
        txt_heading = (TextView) findViewById(R.id.txt_heading);
        mySensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The listener stays registered from here until onDestroy. SENSOR_DELAY_NORMAL sets the
        // rate at which readings reach onSensorChanged.
        mySensorManager.registerListener(this,
                mySensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float azimuth = event.values[0];
        // The negative angle turns the dial against the heading. At an azimuth of 90 the dial
        // turns 90 degrees anticlockwise, which leaves its N mark pointing north.
        iv_dial.setRotation(-azimuth);
        // Rounding can give 360 from a reading such as 359.6, and % 360 folds that back to 0.
        // Dividing by 45 and rounding then picks the nearest bearing, and % 8 wraps 8 back to N.
        // For example, 350 gives 350/45 = 7.78, which rounds to 8 and becomes index 0, N. 100
        // gives 2.22, which rounds to 2, E.
        int degrees = Math.round(azimuth) % 360;
        txt_heading.setText(degrees + "\u00B0 " + DIRECTIONS[Math.round(degrees / 45f) % 8]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops readings from reaching the views of a destroyed activity.
        mySensorManager.unregisterListener(this);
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
