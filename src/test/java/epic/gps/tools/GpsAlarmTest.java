/*
 * Exercises the GPS alarm feature under Robolectric. It covers the list screen built from entries
 * in shared preferences, each row's on/off switch and delete, the map button, place search and
 * save on AddLocation, and MyService ringing notifications as fixes arrive. Entries are indexed
 * keys (loc_name[i], loc_lat[i], loc_lan[i], loc_rad[i], check[i]) plus a loc_array_size count.
 * Fixes come from LocationToolsTest.fix and the map from AreaFinderTest.map.
 */
package epic.gps.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import epic.gps.tools.gpsAlarm.AddLocation;
import epic.gps.tools.gpsAlarm.MyService;
import epic.gps.tools.gpsAlarm.ShowSavedLocationOnMap;

@RunWith(RobolectricTestRunner.class)
public class GpsAlarmTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.example.androidtablayout",
                Context.MODE_PRIVATE);
    }

    /** Appends a location to the alarm list, as AddLocation stores it, with its alarm on or off. */
    private static void store(String name, double latitude, double longitude, String radius, boolean on) {
        // The current size is the next free index: with two entries stored n is 2, so the new keys
        // end in [2]. The size is bumped in the same commit, which keeps the indexes contiguous.
        int n = prefs().getInt("loc_array_size", 0);
        // Coordinates are stored as strings through "" + double, so 48.8584 becomes "48.8584", the
        // form the save test later reads back from loc_lat.
        prefs().edit().putString("loc_name[" + n + "]", name).putString("loc_lat[" + n + "]", "" + latitude)
                .putString("loc_lan[" + n + "]", "" + longitude).putString("loc_rad[" + n + "]", radius)
                .putBoolean("check[" + n + "]", on).putInt("loc_array_size", n + 1).commit();
    }

    /**
     * Takes the row straight from the adapter with a null convertView, so a fresh row view exists
     * even if the ListView has not laid it out.
     */
    private static View row(Gps_AlarmActivity list, int position) {
        ListView view = (ListView) list.findViewById(R.id.loc_list);
        return view.getAdapter().getView(position, null, view);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.location)).getText().toString();
    }

    private static int alarmIcon(View row) {
        // Compares drawables by the resource id they were created from, read through the
        // Robolectric shadow.
        return shadowOf(((ImageView) row.findViewById(R.id.on_off)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listSwitchesAlarmsAndDeletesWithTheSwitchesInStep() {
        store("Big Ben", 51.5007, -0.1246, "100", true);
        store("Eiffel Tower", 48.8584, 2.2945, "100", false);
        Gps_AlarmActivity list = Robolectric.setupActivity(Gps_AlarmActivity.class);
        assertEquals("Big Ben", name(row(list, 0)));
        // The icons mirror check[i]: Big Ben was stored on and the Eiffel Tower off.
        assertEquals(R.drawable.btn_on, alarmIcon(row(list, 0)));
        View second = row(list, 1);
        assertEquals(R.drawable.btn_off, alarmIcon(second));

        // Switching an alarm on saves check[1] as true, swaps the icon and starts MyService.
        second.findViewById(R.id.on_off).performClick();
        assertTrue(prefs().getBoolean("check[1]", false));
        assertEquals(R.drawable.btn_on, alarmIcon(second));
        assertEquals(MyService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        second.findViewById(R.id.on_off).performClick();
        assertFalse(prefs().getBoolean("check[1]", true));
        // getNextStartedService pops what it returns, so null here means that switching off
        // started no new service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        ((ListView) list.findViewById(R.id.loc_list)).performItemClick(row(list, 0), 0, 0);
        // Confirming the delete dialog removes entry 0. Idling the main looper lets posted work
        // finish before the checks run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The remaining entry has moved to index 0 and kept its off switch, so names and switches
        // shift together.
        assertEquals(1, prefs().getInt("loc_array_size", 0));
        assertEquals(1, ((ListView) list.findViewById(R.id.loc_list)).getAdapter().getCount());
        assertEquals("Eiffel Tower", name(row(list, 0)));
        assertEquals(R.drawable.btn_off, alarmIcon(row(list, 0)));
    }

    @Test
    public void mapButtonShowsThatRowsLocation() {
        store("Big Ben", 51.5007, -0.1246, "100", false);
        store("Eiffel Tower", 48.8584, 2.2945, "100", false);
        Gps_AlarmActivity list = Robolectric.setupActivity(Gps_AlarmActivity.class);
        // Tapping the second row's map button must open the map for that row and not the first.
        row(list, 1).findViewById(R.id.on_map).performClick();
        ShowSavedLocationOnMap onMap = Robolectric.buildActivity(ShowSavedLocationOnMap.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The map must show exactly one marker, titled with the stored name, and centre the camera
        // on the stored coordinates.
        GoogleMap map = AreaFinderTest.map(onMap);
        assertEquals(1, map.getMarkers().size());
        assertEquals("Eiffel Tower", map.getMarkers().get(0).getTitle());
        assertEquals(new LatLng(48.8584, 2.2945), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(48.8584, 2.2945), map.getCameraTarget());
    }

    /** Types into the search field and waits for the predictions, which are found off the main thread. */
    private static ListAdapter search(AddLocation add, String typed) throws InterruptedException {
        AutoCompleteTextView search = (AutoCompleteTextView) add.findViewById(R.id.search);
        search.setText(typed);
        // Polls up to 250 times at 20 ms, about 5 seconds in all. It idles the main looper each
        // time so that results posted from the worker reach the adapter, stops as soon as the
        // count is non-zero, and returns the adapter even if it is still empty.
        for (int i = 0; i < 250 && search.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return search.getAdapter();
    }

    @Test
    public void filteringLeavesTheDropdownsListToTheMainThread() throws Exception {
        AddLocation add = Robolectric.setupActivity(AddLocation.class);
        ListAdapter adapter = ((AutoCompleteTextView) add.findViewById(R.id.search)).getAdapter();
        Filter filter = ((Filterable) adapter).getFilter();
        // On a device this part runs on the filter's worker thread; publishResults brings the list.
        Method perform = filter.getClass().getDeclaredMethod("performFiltering", CharSequence.class);
        perform.setAccessible(true);
        perform.invoke(filter, "tower");
        assertEquals(0, adapter.getCount());
    }

    private static void pick(AddLocation add, int position) {
        AutoCompleteTextView search = (AutoCompleteTextView) add.findViewById(R.id.search);
        // Calls the item listener directly with a null parent and view, so the pick depends only
        // on the position, which is also passed as the id.
        search.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    private static void type(AddLocation add, int field, String text) {
        ((EditText) add.findViewById(field)).setText(text);
    }

    @Test
    public void aSearchedPlaceIsSavedToTheList() throws InterruptedException {
        AddLocation add = Robolectric.setupActivity(AddLocation.class);
        ListAdapter predictions = search(add, "tower");
        // A search for "tower" expects three predictions, and row 1 shows Tower Bridge with its
        // address as the description.
        assertEquals(3, predictions.getCount());
        View row = predictions.getView(1, null, null);
        assertEquals("Tower Bridge", ((TextView) row.findViewById(R.id.route_name)).getText().toString());
        assertEquals("Tower Bridge Rd, London SE1 2UP, United Kingdom",
                ((TextView) row.findViewById(R.id.route_desc)).getText().toString());

        pick(add, 1);
        // Picking a prediction fills the name field with the place's name.
        assertEquals("Tower Bridge", ((EditText) add.findViewById(R.id.loc_name)).getText().toString());
        type(add, R.id.loc_rad, "200");
        // Save must return to the list with FLAG_ACTIVITY_CLEAR_TOP. The list rebuilt from that
        // intent holds the new entry at index 0, because it started empty, along with the picked
        // place's latitude and the typed radius.
        add.findViewById(R.id.save).performClick();
        Intent back = shadowOf(add).getNextStartedActivity();
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Gps_AlarmActivity list = Robolectric.buildActivity(Gps_AlarmActivity.class, back).setup().get();
        assertEquals("Tower Bridge", name(row(list, 0)));
        assertEquals("51.5055", prefs().getString("loc_lat[0]", ""));
        assertEquals("200", prefs().getString("loc_rad[0]", ""));
    }

    @Test
    public void saveRefusesWithoutAPlaceANameOrARadius() throws InterruptedException {
        AddLocation add = Robolectric.setupActivity(AddLocation.class);
        type(add, R.id.loc_name, "Home");
        type(add, R.id.loc_rad, "100");
        add.findViewById(R.id.save).performClick();
        // Each save rule is checked on its own: no picked place, then a name that is only a space,
        // then an empty radius. Each time the toast names the rule that failed.
        assertEquals("Search and pick a place first.", ShadowToast.getTextOfLatestToast());

        search(add, "colos");
        pick(add, 0);
        type(add, R.id.loc_name, " ");
        add.findViewById(R.id.save).performClick();
        assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());

        type(add, R.id.loc_name, "Home");
        type(add, R.id.loc_rad, "");
        add.findViewById(R.id.save).performClick();
        assertEquals("Please enter the radius in metres.", ShadowToast.getTextOfLatestToast());
        // None of the refused saves wrote an entry or left the screen.
        assertEquals(0, prefs().getInt("loc_array_size", 0));
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void alarmRingsOnceInsideItsRadiusAndStopsWhenNoneIsLeftOn() {
        store("Big Ben", 51.5007, -0.1246, "100", true);
        store("Eiffel Tower", 48.8584, 2.2945, "100", true);
        MyService service = Robolectric.buildService(MyService.class).create().get();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // 51.4900 lies 0.0107 degrees of latitude south of Big Ben's 51.5007, about 1.2 km at
        // roughly 111 km per degree, far outside 100 m, so nothing rings.
        LocationToolsTest.fix(51.4900, -0.1246, 0f);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // 51.5010 is about 33 m from Big Ben, inside 100 m. The fix is sent twice to check that
        // the alarm rings only once: ringing clears check[0] and sets loc_triger[0].
        LocationToolsTest.fix(51.5010, -0.1246, 0f);
        LocationToolsTest.fix(51.5010, -0.1246, 0f);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification rung = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("You have reached Big Ben", rung.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse(prefs().getBoolean("check[0]", true));
        assertTrue(prefs().getBoolean("loc_triger[0]", false));
        assertTrue(prefs().getBoolean("check[1]", false));
        // The Eiffel Tower alarm is still on, so the service keeps running.
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Reaching the last active alarm rings a second notification, and with no alarm left on
        // the service stops itself.
        LocationToolsTest.fix(48.8584, 2.2945, 0f);
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
