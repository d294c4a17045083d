/*
 * Defines two permission names, each prefixed with the app package, as String constants.
 */
package epic.gps.tools;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "epic.gps.tools.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "epic.gps.tools.permission.MAPS_RECEIVE";
    }
}
