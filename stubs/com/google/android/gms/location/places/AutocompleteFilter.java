package com.google.android.gms.location.places;

/**
 * Stand-in for a Places autocomplete filter; the app passes none, so it holds nothing.
 */
public final class AutocompleteFilter {
}
