package com.google.android.gms.common.data;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Play services result buffer: the items of one answer and its status, readable
 * until release().
 */
public class DataBuffer<T> {
    private final Status status;
    private List<T> items;

    public DataBuffer(Status status, List<T> items) {
        this.status = status;
        this.items = items;
    }

    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return items.size();
    }

    public T get(int position) {
        return items.get(position);
    }

    public void release() {
        items = new ArrayList<T>();
    }
}
