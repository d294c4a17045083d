package com.google.android.gms.common.data;

import java.util.ArrayList;

/**
 * Stand-in for Play services' buffer helpers.
 */
public final class DataBufferUtils {

    private DataBufferUtils() {
    }

    /** Copies the buffer's items into a list that outlives it, then releases the buffer. */
    public static <T> ArrayList<T> freezeAndClose(DataBuffer<T> buffer) {
        ArrayList<T> items = new ArrayList<T>();
        for (int i = 0; i < buffer.getCount(); i++) {
            items.add(buffer.get(i));
        }
        buffer.release();
        return items;
    }
}
