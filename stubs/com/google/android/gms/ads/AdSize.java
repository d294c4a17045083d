package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's banner sizes: only the size that the app names.
 */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
