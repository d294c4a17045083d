package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's polygon options; nothing is drawn, so none of them is kept.
 */
public final class PolygonOptions {

    public PolygonOptions add(LatLng point) {
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        return this;
    }

    public PolygonOptions fillColor(int color) {
        return this;
    }
}
