package com.google.android.gms.maps.model;

/**
 * Stand-in for a marker image; the map stand-in draws nothing, so it holds nothing.
 */
public final class BitmapDescriptor {
}
