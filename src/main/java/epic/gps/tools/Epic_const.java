package epic.gps.tools;

/**
 * App-wide settings: whether the AdMob code runs, the ad unit ids, and the web addresses that
 * the weather and privacy screens load.
 */
public class Epic_const {
    public static final boolean isActive_adMob = true;
    public static final String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Weather page for a point: the first %s takes the latitude, the second the longitude.
     */
    public static final String WEATHER_URL = "https://wttr.in/%s,%s";
    public static final String PRIVACY_POLICY_URL = "http://privacy.example";
}
