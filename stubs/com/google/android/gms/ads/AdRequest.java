package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for an AdMob ad request: built as the app builds it, and never sent anywhere.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
