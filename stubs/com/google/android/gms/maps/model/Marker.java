package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for a marker on the map stand-in: its point and title; remove() takes it off the map.
 */
public final class Marker {
    private final List<Marker> map;
    private final String title;
    private LatLng position;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        this.title = options.getTitle();
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        map.remove(this);
    }
}
