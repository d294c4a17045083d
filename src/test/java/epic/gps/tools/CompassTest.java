/*
 * Checks under Robolectric that the compass screen turns each orientation reading's azimuth into a
 * heading text and a counter-rotated dial, feeding readings through the sensor helpers in
 * LevelmeterTest.
 */
package epic.gps.tools;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    @Test
    public void headingAndDialFollowTheAzimuth() {
        // The sensor is added before the activity is set up, so that it exists when the screen
        // starts.
        Sensor sensor = LevelmeterTest.addOrientationSensor();
        CompassActivity compass = Robolectric.setupActivity(CompassActivity.class);
        TextView heading = (TextView) compass.findViewById(R.id.txt_heading);
        float[] azimuths = {0, 100, 350};
        // 100 reads E, while 350 reads N just as 0 does, so the cases check that the label wraps
        // round north.
        String[] shown = {"0\u00B0 N", "100\u00B0 E", "350\u00B0 N"};
        for (int i = 0; i < azimuths.length; i++) {
            LevelmeterTest.read(sensor, azimuths[i], 0, 0);
            assertEquals(shown[i], heading.getText().toString());
            // The dial turns against the azimuth: a reading of 100 expects rotation -100, within
            // 0.001.
            assertEquals(-azimuths[i], compass.findViewById(R.id.iv_dial).getRotation(), 0.001f);
        }
    }
}
