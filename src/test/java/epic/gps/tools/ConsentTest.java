/*
 * Checks the ad-consent screen for each locale. Outside the EEA it stores a value without asking.
 * Inside the EEA a dialog records the answer in the pref_ads preferences and closes the screen,
 * and the dialog's privacy link opens the policy page. Each test's @Config qualifiers set the
 * device locale, and the locale decides which EEA case applies here.
 */
package epic.gps.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * This is the file and key the screen writes, so the tests can seed the stored consent and
     * read it back.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideTheEeaStoresPersonalizedWithoutAsking() {
        // Seeding 1 means the later 0 proves the screen overwrote the value and did not just leave
        // a default.
        prefs().edit().putInt("ads_const", 1).commit();
        ChangeConsent_Activity consent = Robolectric.setupActivity(ChangeConsent_Activity.class);
        assertEquals("You are not in EEA Country ",
                ((TextView) consent.findViewById(R.id.txtConcent)).getText().toString());
        assertEquals(0, prefs().getInt("ads_const", -1));
        // No dialog is shown in this case.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void insideTheEeaTheDialogStoresTheAnswer() {
        ChangeConsent_Activity consent = Robolectric.setupActivity(ChangeConsent_Activity.class);
        assertEquals("You are in EEA Country ",
                ((TextView) consent.findViewById(R.id.txtConcent)).getText().toString());
        // lin_no stores 1 and finishes the activity; the second run below shows that lin_yes
        // stores 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_no).performClick();
        assertEquals(1, prefs().getInt("ads_const", -1));
        assertTrue(consent.isFinishing());

        // A fresh activity is needed because the first one is finishing, and its new dialog
        // becomes the latest one.
        Robolectric.setupActivity(ChangeConsent_Activity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_yes).performClick();
        assertEquals(0, prefs().getInt("ads_const", -1));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void privacyLinkOpensThePolicy() {
        ChangeConsent_Activity consent = Robolectric.setupActivity(ChangeConsent_Activity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_privacy).performClick();
        // The started intent is replayed into a real activity so that its WebView's loaded URL can
        // be checked.
        Privacy_Policy_activity policy = Robolectric.buildActivity(Privacy_Policy_activity.class,
                shadowOf(consent).getNextStartedActivity()).setup().get();
        assertEquals("http://privacy.example",
                shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
