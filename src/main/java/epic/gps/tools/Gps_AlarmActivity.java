/*
 * Shows the saved alarm locations kept in the "com.example.androidtablayout" preferences file as
 * indexed keys such as loc_name[i], with loc_array_size as the count. Users can switch each
 * location's alarm flag check[i] on or off, delete an entry, view it on a map or add a new one.
 * load_loc_name fills Loc_Name, ListAdapter draws one row per name, and after a delete both are
 * rebuilt so the rows match the shifted keys. A banner ad is loaded once at creation, with or
 * without the non-personalized extras depending on ads_const. The options menu handles going back,
 * consent, privacy, sharing, rating and contact.
 */
package epic.gps.tools;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import epic.gps.tools.gpsAlarm.AddLocation;
import epic.gps.tools.gpsAlarm.MyService;
import epic.gps.tools.gpsAlarm.ShowSavedLocationOnMap;

public class Gps_AlarmActivity extends AppCompatActivity {

    ListView loc_list;
    Button add_location;
    /**
     * Location names by stored index, so Loc_Name[i] always comes from loc_name[i]. load_loc_name
     * replaces the whole array, so an adapter keeps the array it was built with until a new
     * adapter is set.
     */
    String Loc_Name[];
    /**
     * Points at the same file that ListAdapter and Delete_Saved_Location use, and is reassigned by
     * load_loc_name and Delete_Saved_Location.
     */
    SharedPreferences customSharedPreference;
    SharedPreferences.Editor editor;

    ListAdapter lAdapter;
    Toolbar toolbar;
    Context context;
    RelativeLayout layout;
    SharedPreferences spref;
    /**
     * Read from "pref_ads". A value of 0 gives a plain ad request, and any other value adds the
     * npa extras.
     */
    int ads_const;

    /**
     * Returns the network extras passed to AdMob when ads_const is non-zero. The "npa" = "1" entry
     * asks AdMob for non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_alarm);

        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        // Defaults to 0 when the key was never written, so the plain request is used until
        // something stores another value.
        ads_const = spref.getInt("ads_const", 0);
        layout = (RelativeLayout) findViewById(R.id.adView);
        // Both branches build the same SMART_BANNER view inside the adView container, and they
        // differ only in the extras on the request.
        if (Epic_const.isActive_adMob) {
            // Any exception while setting up the ad is swallowed, so the screen still opens
            // without a banner.
            try {

                if (ads_const == 0) {
                    AdView adView = new AdView(this);
                    AdSize adSize = AdSize.SMART_BANNER;
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } else
                  {
                      AdView adView = new AdView(this);
                      AdSize adSize = AdSize.SMART_BANNER;
                      adView.setAdSize(adSize);
                      adView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                      layout.addView(adView);
                      AdRequest adRequest = new AdRequest.Builder()
                              .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                              .build();
                      adView.loadAd(adRequest);
                  }

            }
            catch (Exception e)
            {}

        }


        // Set a toolbar to replace the action bar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow shown here arrives as android.R.id.home in onOptionsItemSelected, which
        // finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gps Alarm");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        // Kept for getPackageName when the share and rate links are built.
        context = this;

        add_location = (Button) findViewById(R.id.add_location);
        loc_list = (ListView) findViewById(R.id.loc_list);

        // Must run before the adapter is built, because Loc_Name stays null until this call.
        load_loc_name();


        lAdapter = new ListAdapter(this, Loc_Name);
        loc_list.setAdapter(lAdapter);
        // A tap on the row itself, rather than on its icons, asks to delete the entry at that
        // position.
        loc_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                delete_Dialog(position);

            }
        });

        add_location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Gps_AlarmActivity.this,
                        AddLocation.class);
                // If AddLocation is already in the task, the activities above it are cleared
                // instead of a second copy being stacked.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

            }
        });
    }

    /**
     * Reads the count (0 when absent, which gives an empty list) and then loc_name[0] to
     * loc_name[count-1]. A missing slot becomes "". For example, a count of 2 reads loc_name[0]
     * and loc_name[1].
     */
    private void load_loc_name() {
        customSharedPreference = getSharedPreferences("com.example.androidtablayout",
                Context.MODE_PRIVATE);
        editor = customSharedPreference.edit();
        Loc_Name = new String[customSharedPreference.getInt("loc_array_size",
                0)];
        for (int i = 0; i < Loc_Name.length; i++) {
            Loc_Name[i] = customSharedPreference.getString(
                    "loc_name[" + String.valueOf(i) + "]", "");
        }
    }

    /**
     * Draws one row per location name, each with an alarm switch icon and a map icon. It keeps its
     * own handle to the same preferences file, so toggles write the same check[i] keys that
     * Delete_Saved_Location shifts.
     */
    public class ListAdapter extends BaseAdapter {

        String[] location;
        Context context;
        LayoutInflater inflater;
        SharedPreferences customSharedPreference;
        SharedPreferences.Editor editor;
        int flag = 0;

        public ListAdapter(Context context, String[] location) {
            this.location = location;
            this.context = context;
            inflater = LayoutInflater.from(context);
            customSharedPreference = getSharedPreferences(
                    "com.example.androidtablayout", Context.MODE_PRIVATE);
            editor = customSharedPreference.edit();

        }

        /**
         * The row count is the length of the array given at construction, which is the stored
         * count at the last load.
         */
        public int getCount() {
            return location.length;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return location.length;
        }

        /**
         * Inflates a fresh row on every call and ignores convertView. Each row therefore gets its
         * own holder, and its listeners capture that row's final position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.customlist_item, null);
            holder.location_name = (TextView) convertView
                    .findViewById(R.id.location);
            holder.img_alarm = (ImageView) convertView.findViewById(R.id.on_off);
            holder.img_onMap= (ImageView) convertView.findViewById(R.id.on_map);
            // The icon starts from the stored check flag for this index, and a flag that was never
            // stored shows as off.
            if (customSharedPreference.getBoolean(
                    "check[" + String.valueOf(position) + "]", false)) {
                holder.img_alarm.setImageResource(R.drawable.btn_on);
            } else {
                holder.img_alarm.setImageResource(R.drawable.btn_off);
            }
            holder.location_name.setText(location[position]);
            holder.img_alarm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Re-reads the stored flag instead of trusting the icon and flips it. commit
                    // writes synchronously, so the next tap or redraw sees the new value.
                    if (!customSharedPreference.getBoolean("check[" + String.valueOf(position)
                            + "]", false)) {
                        holder.img_alarm.setImageResource(R.drawable.btn_on);
                        editor.putBoolean("check[" + String.valueOf(position) + "]",
                                true);
                        editor.commit();
                        // Started each time an alarm is switched on. Switching an alarm off only
                        // clears the flag and does not call stopService here.
                        startService(new Intent(Gps_AlarmActivity.this, MyService.class));

                    } else {
                        holder.img_alarm.setImageResource(R.drawable.btn_off);
                        editor.putBoolean("check[" + String.valueOf(position) + "]",
                                false);
                        editor.commit();

                    }
                }
            });


            holder.img_onMap.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Gps_AlarmActivity.this, ShowSavedLocationOnMap.class);
                    // The row index is passed as "PositionValue". Because rows are numbered like
                    // the stored keys, it names the same entry as loc_*[position].
                    intent.putExtra("PositionValue", position);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Only groups the three row views for the listeners. It is not stored as a view tag,
         * because rows are never reused.
         */
        class ViewHolder {
            TextView location_name;
            ImageView img_alarm;
            ImageView img_onMap;
        }

    }

    /**
     * Shows a confirmation that cannot be dismissed by back or an outside tap. Ok deletes the
     * index captured when the row was tapped, and Cancel closes the dialog without changes.
     */
    private void delete_Dialog(final int index_del) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GPS Location Alert");
        builder.setMessage("Are you sure want to delete this?")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Delete_Saved_Location(index_del);
                            }
                        })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Removes entry id by copying each later slot one place down and then lowering the count by
     * one. For example, with size 3 and id 1, slot 1 gets slot 2's values and slot 2 gets slot 3's
     * values. Slot 3 was never stored, so slot 2 becomes "" and false. The count then becomes 2.
     * The alarm switch check[i] moves with the loc_* keys, so each row keeps its own.
     */
    protected void Delete_Saved_Location(int id) {


        customSharedPreference = getSharedPreferences("com.example.androidtablayout",
                Context.MODE_PRIVATE);
        // A stored count of 0 makes the shift loop run zero times.
        int loc_array_size = customSharedPreference.getInt("loc_array_size", 0);
        editor = customSharedPreference.edit();
        // Shift every following entry one slot down over the deleted one
        for (int i = id; i < loc_array_size; i++) {
            editor.putString("loc_name[" + String.valueOf(i) + "]",
                    customSharedPreference.getString(
                            "loc_name[" + String.valueOf(i + 1) + "]", ""));
            editor.putString("loc_lat[" + String.valueOf(i) + "]",
                    customSharedPreference.getString(
                            "loc_lat[" + String.valueOf(i + 1) + "]", ""));
            editor.putString("loc_lan[" + String.valueOf(i) + "]",
                    customSharedPreference.getString(
                            "loc_lan[" + String.valueOf(i + 1) + "]", ""));
            editor.putString("loc_rad[" + String.valueOf(i) + "]",
                    customSharedPreference.getString(
                            "loc_rad[" + String.valueOf(i + 1) + "]", ""));
            editor.putBoolean("loc_triger[" + String.valueOf(i) + "]",
                    customSharedPreference.getBoolean(
                            "loc_triger[" + String.valueOf(i + 1) + "]", false));
            editor.putBoolean("check[" + String.valueOf(i) + "]",
                    customSharedPreference.getBoolean(
                            "check[" + String.valueOf(i + 1) + "]", false));
        }
        // The reads in the loop see the stored values from before this edit, because editor
        // changes are not applied until commit. Slot i+1 is therefore read unchanged even after
        // slot i was queued for overwrite.
        editor.putInt("loc_array_size", loc_array_size - 1);
        editor.commit();
        // The old adapter still holds the old array, so a new adapter is built from the reloaded
        // names. Setting it redraws every row with the shifted check flags.
        load_loc_name();


        lAdapter = new ListAdapter(this, Loc_Name);
        loc_list.setAdapter(lAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the event, and any other item goes to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.change_consent:
                Intent change = new Intent(Gps_AlarmActivity.this, ChangeConsent_Activity.class);
                startActivity(change);
                return true;
            case R.id.privacy:

                Intent i = new Intent(Gps_AlarmActivity.this, Privacy_Policy_activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;

            case R.id.share:
                // Sharing and rating first check for a network, and offline they show a toast
                // instead of starting anything.
                if (isOnline()) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text ends with a store listing link built from this app's package
                    // name.
                    sendIntent
                            .putExtra(
                                    Intent.EXTRA_TEXT,
                                    "Hi! I'm using a great Gps Tools application. Check it out:"
                                            + "http://play.google.com/store/apps/details?id="
                                            + context.getPackageName());
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendIntent.setType("text/plain");
                    // The chooser lets the user pick which app sends the text.
                    Gps_AlarmActivity.this
                            .startActivity(
                                    Intent.createChooser(sendIntent,
                                            "Share with Friends"));
                } else {
                    Toast.makeText(getApplicationContext(),
                            "No Internet Connection..", Toast.LENGTH_SHORT)
                            .show();
                }
                return true;
            case R.id.rate:
                if (isOnline()) {
                    Intent ratingintent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://play.google.com/store/apps/details?id="
                                    + context.getPackageName()));
                    ratingintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK opens the store page in its own task instead of on top of this
                    // activity.
                    ratingintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Gps_AlarmActivity.this.startActivity(ratingintent);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "No Internet Connection..", Toast.LENGTH_SHORT)
                            .show();
                }
                return true;

            case R.id.contact:
                // The message/rfc822 type limits the chooser to mail apps, with the support
                // address filled in and the subject and body empty.
                Intent contact = new Intent(Intent.ACTION_SEND);
                contact.setType("message/rfc822");
                contact.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"support@mail.example"});
                contact.putExtra(Intent.EXTRA_SUBJECT, "");
                contact.putExtra(Intent.EXTRA_TEXT, "");
                // If no app can take the intent, the exception is caught and the tap does nothing.
                try {
                    startActivity(Intent.createChooser(contact,
                            "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns true only when there is an active network that is connected or connecting. No active
     * network gives null and therefore false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and finish() is then called on this activity.
        super.onBackPressed();
        finish();
    }

}
