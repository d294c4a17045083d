package com.google.ads.consent;

/**
 * Stand-in for the Consent SDK's consent states.
 */
public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
