/*
 * Checks through the Consent SDK whether the user is in the EEA, then stores the ad choice as
 * ads_const in the pref_ads preferences, which AreaFinder reads. Outside the EEA it writes 0 at
 * once. Inside the EEA, or when the location is unknown, it shows a form where Yes writes 0 and No
 * writes 1, the value that adds the non-personalized extras. Either button then closes the screen.
 */
package epic.gps.tools;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ChangeConsent_Activity extends AppCompatActivity {

    TextView txtConcent;
    SharedPreferences spref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_consent);
        spref = getSharedPreferences("pref_ads",MODE_PRIVATE);
        editor = spref.edit();
        txtConcent = (TextView)findViewById(R.id.txtConcent);
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);

        String[] publisherIds = {"pub-0000000000000000"};
        // The update is asynchronous, so the listener runs after onCreate has returned and the
        // layout is already shown.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());
                if(consentInformation.isRequestLocationInEeaOrUnknown()){
                    txtConcent.setText("You are in EEA Country ");
                    showdailog();
                }else
                {
                    txtConcent.setText("You are not in EEA Country ");
                    // commit writes synchronously, so the value is stored before any later screen
                    // reads it.
                    editor.putInt("ads_const",0);
                    editor.commit();
                }


            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {

            }
        });
    }

    /**
     * Touching outside does not close the form, so the user has to pick Yes or No. The back key
     * can still cancel the dialog, and then nothing is written.
     */
    private void showdailog() {
        final Dialog dailog = new Dialog(ChangeConsent_Activity.this);
        dailog.setContentView(R.layout.consent_form_epic);
        dailog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dailog.setCanceledOnTouchOutside(false);

        LinearLayout lin_yes = (LinearLayout)dailog.findViewById(R.id.lin_yes);
        LinearLayout lin_no = (LinearLayout)dailog.findViewById(R.id.lin_no);
        TextView txt_privacy = (TextView)dailog.findViewById(R.id.txt_privacy);


        txt_privacy.setText(Html.fromHtml("<a href='http://privacy.example'>Learn how our partners will collect and use data under our Privacy Policy.</a>"));

        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChangeConsent_Activity.this,Privacy_Policy_activity.class);
                // If a policy screen is already in the task, the screens above it are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        lin_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                editor.putInt("ads_const",0);
                editor.commit();
                dailog.dismiss();
                finish();
            }
        });

        lin_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 makes AreaFinder add npa=1 to its banner and interstitial requests.
                editor.putInt("ads_const",1);
                editor.commit();
                dailog.dismiss();
                finish();
            }
        });
        dailog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
