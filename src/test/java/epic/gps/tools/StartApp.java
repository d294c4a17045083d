package epic.gps.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as the launcher does: the activity that the manifest's
 * MAIN/LAUNCHER intent names. Then prints the labels of the home screen's tiles.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("Started " + home.getClass().getName() + ", tiles:");
        printTiles(home.getWindow().getDecorView());
    }

    private static void printTiles(View view) {
        if (view.hasOnClickListeners() && view instanceof ViewGroup
                && ((ViewGroup) view).getChildAt(0) instanceof TextView) {
            System.out.println("  " + ((TextView) ((ViewGroup) view).getChildAt(0)).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTiles(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
