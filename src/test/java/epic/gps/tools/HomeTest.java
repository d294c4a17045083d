/*
 * Checks the home screen and the app-wide features. Each tile starts its tool, the share tile and
 * menu entries need a network, the application object holds an interstitial ad, and screens load
 * their ads whatever consent is stored. Network state is switched through the shadow
 * ConnectivityManager: setOnline(null) removes the active network, and network() captures the
 * default one so that it can be restored. started() pops the next started activity, so each check
 * sees only the latest launch.
 */
package epic.gps.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The same store page appears in the share text and as the data of the rate intent.
     */
    static final String STORE_PAGE = "http://play.google.com/store/apps/details?id=epic.gps.tools";

    static String started(Activity activity) {
        // If nothing was started, getNextStartedActivity returns null and the call chain throws,
        // which fails the test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static void setOnline(NetworkInfo network) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    static NetworkInfo network() {
        Context app = RuntimeEnvironment.getApplication();
        return ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    @Test
    public void tilesOpenEachTool() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // tiles and tools are parallel arrays: tile i must start tool i.
        int[] tiles = {R.id.speedometer, R.id.my_location, R.id.weather, R.id.level_meter, R.id.compass,
                R.id.alarm, R.id.map_tools};
        Class<?>[] tools = {SpeedometerActivity.class, MylocationActivity.class, WeatherActivity.class,
                LevelmeterActivity.class, CompassActivity.class, Gps_AlarmActivity.class, Map_toolsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(tools[i].getName(), started(home));
        }
    }

    @Test
    public void shareTileSharesOnlyWhenOnline() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.share).performClick();
        // The share is wrapped in a chooser, and the real send intent is its EXTRA_INTENT.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hi! I'm using a great Gps Tools application. Check it out:" + STORE_PAGE,
                send.getStringExtra(Intent.EXTRA_TEXT));

        // With no active network the share starts nothing and shows a toast instead.
        setOnline(null);
        home.findViewById(R.id.share).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuEntriesOnEveryScreenThatHasTheMenu() {
        // The online network is captured before the loop because each pass ends offline; it is
        // restored at the top of every pass.
        NetworkInfo online = network();
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, LevelmeterActivity.class,
                Gps_AlarmActivity.class)) {
            setOnline(online);
            Activity activity = Robolectric.setupActivity(screen);
            ShadowActivity shadow = shadowOf(activity);
            // The consent and privacy entries open screens directly, while contact and share
            // arrive wrapped in chooser intents.
            shadow.clickMenuItem(R.id.change_consent);
            assertEquals(ChangeConsent_Activity.class.getName(), started(activity));
            shadow.clickMenuItem(R.id.privacy);
            assertEquals(Privacy_Policy_activity.class.getName(), started(activity));
            shadow.clickMenuItem(R.id.contact);
            Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // message/rfc822 is the email MIME type, so the contact entry sends mail.
            assertEquals("message/rfc822", mail.getType());
            shadow.clickMenuItem(R.id.share);
            Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            shadow.clickMenuItem(R.id.rate);
            assertEquals(STORE_PAGE, shadow.getNextStartedActivity().getDataString());

            setOnline(null);
            // Counting toasts before the clicks proves that share and rate each showed one toast
            // offline, not only the last click.
            int toasts = ShadowToast.shownToastCount();
            shadow.clickMenuItem(R.id.share);
            shadow.clickMenuItem(R.id.rate);
            assertNull(shadow.getNextStartedActivity());
            assertEquals(toasts + 2, ShadowToast.shownToastCount());
            assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void applicationHoldsTheSharedInterstitial() {
        App app = (App) RuntimeEnvironment.getApplication();
        // createWallAd alone leaves the ad unloaded; loading starts only with
        // requestNewInterstitial.
        app.createWallAd();
        assertFalse(app.isAdLoaded());
        app.requestNewInterstitial();
        assertTrue(app.mInterstitialAd.isLoading());
    }

    @Test
    public void screensLoadTheirAdsForEitherConsent() {
        // Runs once with consent 0 and once with 1, the two values the consent screen stores, and
        // expects ads to load either way.
        for (int consent = 0; consent < 2; consent++) {
            RuntimeEnvironment.getApplication().getSharedPreferences("pref_ads", Context.MODE_PRIVATE).edit()
                    .putInt("ads_const", consent).commit();
            MainActivity home = Robolectric.setupActivity(MainActivity.class);
            AreaFinder finder = Robolectric.setupActivity(AreaFinder.class);
            assertTrue(home.mInterstitialAd1.isLoading() && finder.mInterstitialAd1.isLoading());
            for (Activity screen : Arrays.asList(home, finder, Robolectric.setupActivity(LevelmeterActivity.class),
                    Robolectric.setupActivity(Gps_AlarmActivity.class))) {
                // The banner is the first child of the adView container on each of the four
                // screens.
                ViewGroup container = (ViewGroup) screen.findViewById(R.id.adView);
                assertTrue(((AdView) container.getChildAt(0)).isLoading());
            }
        }
    }
}
