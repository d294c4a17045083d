package epic.gps.tools.mapTools;

import android.content.Context;
import android.graphics.Path;
import android.widget.Toast;

/**
 * What the map tools share between screens: the name of the saved area that AreaFinder is to
 * reload ("" for none) and the shape it last drew.
 */
public class Helper {
    private static Helper instance;

    public String areaName = "";
    public Path path;

    public static Helper getInstance() {
        if (instance == null) {
            instance = new Helper();
        }
        return instance;
    }

    public void ShowMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
