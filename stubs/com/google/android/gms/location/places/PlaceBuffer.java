package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

/**
 * Stand-in for the Places replacement's buffer of places found by id.
 */
public final class PlaceBuffer extends DataBuffer<Place> {

    PlaceBuffer(Status status, List<Place> places) {
        super(status, places);
    }
}
