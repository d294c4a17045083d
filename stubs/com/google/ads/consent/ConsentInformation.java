package com.google.ads.consent;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Consent SDK, whose answers come from Google's servers on a phone. Here the
 * update answers at once, and whether the user is in the European Economic Area follows the
 * country that the device is configured for; no country counts as unknown, and so as in it.
 */
public class ConsentInformation {
    private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY",
            "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT",
            "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        String country = context.getResources().getConfiguration().locale.getCountry();
        return country.isEmpty() || EEA_COUNTRIES.contains(country);
    }
}
