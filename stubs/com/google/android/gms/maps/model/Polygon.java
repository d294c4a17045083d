package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for a polygon on the map stand-in; remove() takes it off the map.
 */
public final class Polygon {
    private final List<Polygon> map;

    public Polygon(List<Polygon> map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
