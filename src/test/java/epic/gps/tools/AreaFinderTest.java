/*
 * Drives AreaFinder under Robolectric through its map. Taps and drags go in through the GoogleMap
 * that map() captures, and the test reads back the area text, the markersList field and the map's
 * markers and polygons. press() clicks a button on the latest dialog and runs the looper so its
 * handler completes. The last test saves an area, then opens Map_toolsActivity to check that it
 * lists the area and reopens it with the same points and area.
 */
package epic.gps.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import epic.gps.tools.mapTools.Helper;

@RunWith(RobolectricTestRunner.class)
public class AreaFinderTest {
    /** A 1 x 1 degree square at the equator covers about 12,364 km2. */
    static final double SQUARE = 1.2364e10;

    /**
     * The array lets the anonymous callback hand the map out. Returning map[0] right away relies
     * on getMapAsync calling back before it returns.
     */
    static GoogleMap map(FragmentActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        return map[0];
    }

    /** Presses a button of the dialog on top; its handler runs on the main looper. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs the click handler posted by the dialog before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static double area(AreaFinder finder) {
        // The area text is parsed as a plain number in square metres.
        return Double.parseDouble(((TextView) finder.findViewById(R.id.txt_area)).getText().toString());
    }

    private static void tapSquare(GoogleMap map) {
        // The four corners go in order around the square, so they form a simple polygon rather
        // than a crossed one.
        map.tapMap(new LatLng(0, 0));
        map.tapMap(new LatLng(0, 1));
        map.tapMap(new LatLng(1, 1));
        map.tapMap(new LatLng(1, 0));
    }

    @Test
    public void tappedAndDraggedPointsShowTheArea() {
        AreaFinder finder = Robolectric.setupActivity(AreaFinder.class);
        GoogleMap map = map(finder);
        map.tapMap(new LatLng(0, 0));
        map.tapMap(new LatLng(0, 1));
        // Two points enclose nothing, so the area is 0.
        assertEquals(0, area(finder), 0);
        map.tapMap(new LatLng(1, 1));
        map.tapMap(new LatLng(1, 0));
        // The tolerance is 0.1% of the square's area.
        assertEquals(SQUARE, area(finder), SQUARE * 1e-3);
        assertEquals(1, map.getPolygons().size());

        // Moving the fourth point from (1,0) to (2,0) makes a trapezoid. With longitude as x and
        // latitude as y, its corners (0,0),(1,0),(1,1),(0,2) give a shoelace area of 1.5. The
        // polygon count stays 1, so the shape is redrawn rather than added.
        map.dragMarker(map.getMarkers().get(3), new LatLng(2, 0));
        assertEquals(1.5 * SQUARE, area(finder), SQUARE * 1e-3);
        assertEquals(1, map.getPolygons().size());
    }

    @Test
    public void anAreaAwayFromTheEquatorShrinksWithTheLatitude() {
        AreaFinder finder = Robolectric.setupActivity(AreaFinder.class);
        GoogleMap map = map(finder);
        map.tapMap(new LatLng(60, 0));
        map.tapMap(new LatLng(60, 0.02));
        map.tapMap(new LatLng(60.01, 0.02));
        map.tapMap(new LatLng(60.01, 0));
        // 0.01 x 0.02 degrees at 60 degrees north: about 1112 m x 1112 m.
        assertEquals(1.2362e6, area(finder), 1e3);
    }

    @Test
    public void aTwentySeventhTapIsIgnored() {
        AreaFinder finder = Robolectric.setupActivity(AreaFinder.class);
        GoogleMap map = map(finder);
        for (int i = 0; i < 27; i++) {
            // The longitude alternates between 0 and 1 and the latitude steps by one, so no two
            // taps fall on the same point.
            map.tapMap(new LatLng(i, i % 2));
        }
        // The points are labelled "a" to "z", so the cap is 26 and the 27th tap adds nothing.
        assertEquals(26, finder.markersList.size());
        assertEquals("z", finder.markersList.get(25).getTitle());
        assertEquals(26, map.getMarkers().size());
    }

    @Test
    public void deletingAPointRelabelsTheLaterOnes() {
        AreaFinder finder = Robolectric.setupActivity(AreaFinder.class);
        GoogleMap map = map(finder);
        map.tapMap(new LatLng(0, 0));
        map.tapMap(new LatLng(0, 1));
        map.tapMap(new LatLng(1, 1));
        // Tapping the middle point "b" opens the delete dialog, and the positive button confirms
        // it.
        map.tapMarker(finder.markersList.get(1));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, map.getMarkers().size());
        // The point at (1,1), first labelled "c", moves to index 1 and takes the label "b".
        assertEquals("b", finder.markersList.get(1).getTitle());
        assertEquals(new LatLng(1, 1), finder.markersList.get(1).getPosition());
    }

    @Test
    public void clearResetsTheArea() {
        AreaFinder finder = Robolectric.setupActivity(AreaFinder.class);
        GoogleMap map = map(finder);
        tapSquare(map);
        // Clear empties the marker list, removes all map markers and the polygon, and resets the
        // area text.
        finder.findViewById(R.id.clear).performClick();
        assertEquals(0, area(finder), 0);
        assertTrue(map.getMarkers().isEmpty() && map.getPolygons().isEmpty() && finder.markersList.isEmpty());
    }

    @Test
    public void aSavedAreaReopensFromMapTools() {
        AreaFinder finder = Robolectric.setupActivity(AreaFinder.class);
        tapSquare(map(finder));
        finder.findViewById(R.id.save).performClick();
        // Confirming with an empty name shows a toast and saves nothing.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter a name for the area.", ShadowToast.getTextOfLatestToast());
        finder.findViewById(R.id.save).performClick();
        // The name field is taken as the first child of the dialog's custom view.
        ViewGroup custom = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom);
        ((EditText) custom.getChildAt(0)).setText("Field");
        press(DialogInterface.BUTTON_POSITIVE);

        Map_toolsActivity tools = Robolectric.setupActivity(Map_toolsActivity.class);
        tools.findViewById(R.id.area_finder).performClick();
        // Tapping the area_finder row is checked to start AreaFinder.
        assertEquals(AreaFinder.class.getName(), HomeTest.started(tools));
        ListView areas = (ListView) tools.findViewById(R.id.area_list);
        assertEquals(1, areas.getAdapter().getCount());
        assertEquals("Field", areas.getAdapter().getItem(0));
        // Clicking row 0 sets Helper.areaName to "Field" and starts AreaFinder.
        areas.performItemClick(null, 0, 0);
        // Building from the intent Map_toolsActivity started runs AreaFinder's lifecycle through
        // onResume, where it reloads the named area.
        AreaFinder reopened = Robolectric.buildActivity(AreaFinder.class,
                shadowOf(tools).getNextStartedActivity()).setup().get();
        assertEquals(4, reopened.markersList.size());
        // The points come back in tap order, so the fourth is still (1,0).
        assertEquals(new LatLng(1, 0), reopened.markersList.get(3).getPosition());
        assertEquals(SQUARE, area(reopened), SQUARE * 1e-3);
        // The camera is centred on (0.5,0.5), the centre of the reloaded square.
        assertEquals(new LatLng(0.5, 0.5), map(reopened).getCameraTarget());
        // After reloading, the name is cleared, so a later plain open starts empty.
        assertEquals("", Helper.getInstance().areaName);
    }
}
