package com.google.android.gms.location.places;

/**
 * Stand-in entry point of the Places API (a Google server, not reachable here); its GeoDataApi
 * is the small built-in replacement.
 */
public final class Places {
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
