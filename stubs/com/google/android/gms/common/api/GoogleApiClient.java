package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for the Play services client: the Places replacement runs in this app, so connecting
 * needs no server and takes effect at once.
 */
public class GoogleApiClient {
    private boolean connected;

    private GoogleApiClient() {
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
