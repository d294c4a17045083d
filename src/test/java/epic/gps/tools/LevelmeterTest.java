/*
 * Checks the spirit-level screen. It shows tilt from orientation readings, cycles through X, Y and
 * XY modes with matching views, can hold a fixed zero angle, and pulses its text when the device
 * has no orientation sensor. addOrientationSensor and read are shared with CompassTest. A reading
 * is a three-value orientation event (azimuth, pitch, roll) sent to every registered listener.
 */
package epic.gps.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class LevelmeterTest {

    static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Gives the device an orientation sensor; returns it. */
    static Sensor addOrientationSensor() {
        // Sensor has no public constructor, so the shadow builds one of the orientation type.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensorManager()).addSensor(sensor);
        return sensor;
    }

    /** One orientation reading: azimuth, pitch, roll. */
    static void read(Sensor sensor, float azimuth, float pitch, float roll) {
        shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{azimuth, pitch, roll}).build());
    }

    private static String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_tilt_text)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void readingsFollowTheModeCycle() {
        Sensor sensor = addOrientationSensor();
        LevelmeterActivity meter = Robolectric.setupActivity(LevelmeterActivity.class);
        // With a sensor present the text has no animation; the last test checks the opposite case.
        assertNull(meter.findViewById(R.id.tv_tilt_text).getAnimation());
        // X mode shows the roll: pitch 20 with roll 10 gives X = 10.0.
        read(sensor, 0, 20, 10);
        assertEquals("X = 10.0\u00B0", text(meter));
        View mode = meter.findViewById(R.id.iv_TiltOptions);

        // Mode clicks cycle X, Y, XY and back to X, and each step changes which SurfaceView
        // container is visible.
        mode.performClick();
        read(sensor, 0, 20, 10);
        assertEquals("Y = -10.0\u00B0", text(meter));
        assertEquals(true, shown(meter, R.id.Tilt_rl_SurfaceView_Y) && !shown(meter, R.id.Tilt_rl_SurfaceView_X));

        mode.performClick();
        read(sensor, 0, 20, 10);
        assertEquals("X = 10.0\u00B0, Y = -10.0\u00B0", text(meter));
        assertEquals(true, shown(meter, R.id.Tilt_rl_SurfaceView_XY) && !shown(meter, R.id.Tilt_rl_SurfaceView_Y));

        mode.performClick();
        // The fourth click returns to X, closing the cycle.
        assertEquals(true, shown(meter, R.id.Tilt_rl_SurfaceView_X) && !shown(meter, R.id.Tilt_rl_SurfaceView_XY));
    }

    @Test
    public void fixedAngleIsTheZeroUntilReleased() {
        Sensor sensor = addOrientationSensor();
        LevelmeterActivity meter = Robolectric.setupActivity(LevelmeterActivity.class);
        View fix = meter.findViewById(R.id.ivFixAngle);
        // Fixing at roll 10 makes 10 the zero, so a later roll of 15 reads 15 - 10 = 5.0.
        // Releasing the fix shows the raw 15.0 again.
        read(sensor, 0, 0, 10);
        fix.performClick();
        read(sensor, 0, 0, 15);
        assertEquals("X = 5.0\u00B0", text(meter));
        fix.performClick();
        read(sensor, 0, 0, 15);
        assertEquals("X = 15.0\u00B0", text(meter));
    }

    @Test
    public void withoutASensorTheTextPulses() {
        // No sensor is added here, so the screen starts without one and animates the text.
        LevelmeterActivity meter = Robolectric.setupActivity(LevelmeterActivity.class);
        assertNotNull(meter.findViewById(R.id.tv_tilt_text).getAnimation());
    }
}
