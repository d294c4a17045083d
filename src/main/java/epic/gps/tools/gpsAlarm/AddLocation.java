/*
 * Adds a GPS alarm location. Picking an autocomplete prediction fills the name field and starts an
 * asynchronous place lookup, whose callback stores the point in pickedPoint. Save checks the
 * point, name and radius, appends the entry to the shared preferences list that the alarm screens
 * and MyService read, and returns to Gps_AlarmActivity. The Google API client is connected in
 * onStart and disconnected in onStop, so lookups run only while the screen is visible.
 */
package epic.gps.tools.gpsAlarm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;

import epic.gps.tools.AutocompleteAdapter;
import epic.gps.tools.Gps_AlarmActivity;
import epic.gps.tools.R;

/**
 * Finds a place through Places autocomplete and stores it, with a name and a radius in metres,
 * as the next entry of the GPS alarm list.
 */
public class AddLocation extends AppCompatActivity {

    Toolbar toolbar;
    AutoCompleteTextView search;
    EditText loc_name, loc_rad;
    Button save;
    GoogleApiClient mGoogleApiClient;
    AutocompleteAdapter mAdapter;
    /**
     * The point of the picked prediction; null until one is picked.
     */
    LatLng pickedPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_location);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Location");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        search = (AutoCompleteTextView) findViewById(R.id.search);
        loc_name = (EditText) findViewById(R.id.loc_name);
        loc_rad = (EditText) findViewById(R.id.loc_rad);
        save = (Button) findViewById(R.id.save);

        mGoogleApiClient = new GoogleApiClient.Builder(this).build();
        // The adapter gets its predictions through mGoogleApiClient, so it shares that client's
        // connection state.
        mAdapter = new AutocompleteAdapter(this, R.layout.auto_complete_list, mGoogleApiClient, null);
        search.setAdapter(mAdapter);
        search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AutocompletePrediction prediction = mAdapter.getItem(position);
                // The primary text with no style becomes the suggested name, which the user can
                // still edit before saving.
                loc_name.setText(prediction.getPrimaryText(null));
                // The lookup is asynchronous. A save pressed before the callback runs still sees
                // the earlier pickedPoint, or null on the first pick.
                Places.GeoDataApi.getPlaceById(mGoogleApiClient, prediction.getPlaceId())
                        .setResultCallback(new ResultCallback<PlaceBuffer>() {
                            @Override
                            public void onResult(PlaceBuffer places) {
                                // pickedPoint is only replaced on a successful lookup with at
                                // least one place. Otherwise any earlier value stays.
                                if (places.getStatus().isSuccess() && places.getCount() > 0) {
                                    pickedPoint = places.get(0).getLatLng();
                                }
                                // The buffer is released on both paths once the point has been
                                // copied out.
                                places.release();
                            }
                        });
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveLocation();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting in onStart and disconnecting in onStop pair up, so each return to the screen
        // reconnects.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Stores the location under the next index n, in the keys that Gps_AlarmActivity reads,
     * with its alarm off, then goes back to the list, which reloads.
     */
    private void SaveLocation() {
        // The name is trimmed before use, so "  Home " is stored as "Home". A name of only spaces
        // counts as empty.
        String name = loc_name.getText().toString().trim();
        String radius = loc_rad.getText().toString().trim();
        // The checks run in order: point, then name, then radius. Only the first failing one shows
        // its toast.
        if (pickedPoint == null) {
            Toast.makeText(this, "Search and pick a place first.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (name.isEmpty()) {
            Toast.makeText(this, "Please enter a name.", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The parse only validates. "150" and "1e3" pass, while "" and "abc" are rejected. The
            // trimmed text itself, not the parsed number, is what gets stored.
            Double.parseDouble(radius);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Please enter the radius in metres.", Toast.LENGTH_SHORT).show();
            return;
        }
        // This preferences file is the one MyService and ShowSavedLocationOnMap read the list
        // from.
        SharedPreferences customSharedPreference = getSharedPreferences("com.example.androidtablayout",
                Context.MODE_PRIVATE);
        // The entries sit at indices 0 to n-1. With three stored, n is 3, so the new keys end in
        // "[3]" and the size becomes 4.
        int n = customSharedPreference.getInt("loc_array_size", 0);
        // All keys and the new size go in one commit, so readers see the whole entry or none of
        // it. Coordinates are stored as strings and parsed back with Double.parseDouble when read.
        // check false leaves this alarm switched off.
        customSharedPreference.edit()
                .putString("loc_name[" + n + "]", name)
                .putString("loc_lat[" + n + "]", String.valueOf(pickedPoint.latitude))
                .putString("loc_lan[" + n + "]", String.valueOf(pickedPoint.longitude))
                .putString("loc_rad[" + n + "]", radius)
                .putBoolean("loc_triger[" + n + "]", false)
                .putBoolean("check[" + n + "]", false)
                .putInt("loc_array_size", n + 1)
                .commit();
        Intent i = new Intent(AddLocation.this, Gps_AlarmActivity.class);
        // CLEAR_TOP brings the existing list screen forward so it reloads, and finish removes this
        // screen from the stack.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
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
