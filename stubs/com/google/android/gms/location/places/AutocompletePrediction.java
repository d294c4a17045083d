package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

import java.util.Locale;

/**
 * A prediction of the Places replacement: a place whose name matched the query. The texts carry
 * the given style over the part that matches the query.
 */
public final class AutocompletePrediction {
    private final Place place;
    private final String query;

    AutocompletePrediction(Place place, String query) {
        this.place = place;
        this.query = query;
    }

    public String getPlaceId() {
        return place.id;
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return styled(place.name, matchStyle);
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return styled(place.address, matchStyle);
    }

    /** AutoCompleteTextView puts this into the search field when the prediction is picked. */
    @Override
    public String toString() {
        return place.name;
    }

    private CharSequence styled(String text, CharacterStyle matchStyle) {
        SpannableString spannable = new SpannableString(text);
        int start = text.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
        if (matchStyle != null && start >= 0 && !query.isEmpty()) {
            spannable.setSpan(CharacterStyle.wrap(matchStyle), start, start + query.length(), 0);
        }
        return spannable;
    }
}
