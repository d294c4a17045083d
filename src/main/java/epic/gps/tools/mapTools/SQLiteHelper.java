/*
 * Stores AreaFinder's saved areas in a single area_points table. saveArea writes an area's points
 * under its name, getNames lists the distinct names, and getNamesPoints returns one area's points
 * in placement order. Readers and the writer open the database through the same helper, and the
 * table is created on first use.
 */
package epic.gps.tools.mapTools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * The areas saved from AreaFinder: one row per point, numbered in the order it was placed.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    public SQLiteHelper(Context context) {
        // The database is at version 1 and onUpgrade does nothing, so a version change would keep
        // the old table as it is.
        super(context, "map_tools.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key. An area is all rows sharing area_name, and point_order gives each row's
        // position within its area.
        db.execSQL("CREATE TABLE area_points (area_name TEXT, point_order INTEGER, latitude REAL, longitude REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * DISTINCT collapses the rows of each area to one name, sorted alphabetically. No saved areas
     * gives an empty list.
     */
    public ArrayList<String> getNames() {
        ArrayList<String> names = new ArrayList<String>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT DISTINCT area_name FROM area_points ORDER BY area_name", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    /**
     * Sorting by point_order restores the tap order, so polygon edges join in the same sequence.
     * An unknown name gives an empty list.
     */
    public ArrayList<LatLng> getNamesPoints(String areaName) {
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT latitude, longitude FROM area_points WHERE area_name = ? ORDER BY point_order",
                new String[]{areaName});
        while (cursor.moveToNext()) {
            points.add(new LatLng(cursor.getDouble(0), cursor.getDouble(1)));
        }
        cursor.close();
        return points;
    }

    /**
     * Stores the points under the name, in place of any area already saved under it.
     */
    public void saveArea(String areaName, ArrayList<LatLng> points) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first makes a save replace the old area. Saving "Field" with 4 points over an
        // older 6-point "Field" leaves rows 0 to 3 only.
        db.delete("area_points", "area_name = ?", new String[]{areaName});
        for (int i = 0; i < points.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("area_name", areaName);
            // The loop index becomes point_order, so positions run from 0 without gaps.
            values.put("point_order", i);
            values.put("latitude", points.get(i).latitude);
            values.put("longitude", points.get(i).longitude);
            db.insert("area_points", null, values);
        }
    }
}
