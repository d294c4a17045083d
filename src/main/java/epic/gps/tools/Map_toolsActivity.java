/*
 * Lists the saved area names and opens AreaFinder in one of two ways. Tapping the area_finder row
 * opens it as it stands. Tapping a listed name first writes that name into the shared Helper
 * singleton, which AreaFinder reads to reload the area. onResume rebuilds the list from
 * SQLiteHelper, so the names and the positions the item listener reads stay in step.
 */
package epic.gps.tools;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import epic.gps.tools.mapTools.Helper;
import epic.gps.tools.mapTools.SQLiteHelper;

import java.util.ArrayList;

/**
 * Opens the area finder, empty or with one of the saved areas listed below it.
 */
public class Map_toolsActivity extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout area_finder;
    ListView area_list;
    /**
     * Holds the names in the same order as the adapter rows, so a click position is a valid index
     * into it.
     */
    ArrayList<String> areaNames;
    SQLiteHelper sqLiteHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_tools);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Map Tools");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        // Creating the helper here does not yet touch the database file; it is opened at the first
        // query in onResume.
        sqLiteHelper = new SQLiteHelper(getBaseContext());
        area_finder = (LinearLayout) findViewById(R.id.area_finder);
        area_list = (ListView) findViewById(R.id.area_list);
        area_finder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(Map_toolsActivity.this, AreaFinder.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an AreaFinder already in the task is brought to
                // the front, and any activities above it are closed, instead of stacking a second
                // copy.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
            }
        });
        area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AreaFinder reloads the area that areaName names in its onResume.
                Helper.getInstance().areaName = areaNames.get(position);
                Intent in = new Intent(Map_toolsActivity.this, AreaFinder.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
            }
        });
    }

    /**
     * Reloads the names, so that an area saved in AreaFinder is listed on coming back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, after onCreate as well, so the list is filled
        // before any tap can arrive.
        areaNames = sqLiteHelper.getNames();
        // Each row shows the name string as it is stored. An empty database gives an empty list.
        area_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, areaNames));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
