package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place of the Places replacement's built-in list: its id, name, address and point.
 */
public final class Place {
    final String id;
    final String name;
    final String address;
    private final LatLng latLng;

    Place(String id, String name, String address, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
