/*
 * Both lookups scan the fixed PLACES list in this app, only when the client is connected, and wrap
 * the matches and a status in a PendingResult that already holds its answer.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Replacement for the Places server: a small built-in list of real places. Predictions are the
 * places whose name contains the query (ignoring case), within the bounds when bounds are given.
 * A client that is not connected gets an API_NOT_CONNECTED status and no places.
 */
public final class GeoDataApi {
    private static final List<Place> PLACES = Arrays.asList(
            new Place("1", "Eiffel Tower", "Champ de Mars, 5 Av. Anatole France, 75007 Paris, France", new LatLng(48.8584, 2.2945)),
            new Place("2", "Louvre Museum", "Rue de Rivoli, 75001 Paris, France", new LatLng(48.8606, 2.3376)),
            new Place("3", "Big Ben", "Westminster, London SW1A 0AA, United Kingdom", new LatLng(51.5007, -0.1246)),
            new Place("4", "Tower Bridge", "Tower Bridge Rd, London SE1 2UP, United Kingdom", new LatLng(51.5055, -0.0754)),
            new Place("5", "Brandenburg Gate", "Pariser Platz, 10117 Berlin, Germany", new LatLng(52.5163, 13.3777)),
            new Place("6", "Colosseum", "Piazza del Colosseo, 1, 00184 Rome, Italy", new LatLng(41.8902, 12.4922)),
            new Place("7", "Statue of Liberty", "Liberty Island, New York, NY 10004, USA", new LatLng(40.6892, -74.0445)),
            new Place("8", "Central Park", "New York, NY, USA", new LatLng(40.7829, -73.9654)),
            new Place("9", "Golden Gate Bridge", "San Francisco, CA, USA", new LatLng(37.8199, -122.4783)),
            new Place("10", "Sydney Opera House", "Bennelong Point, Sydney NSW 2000, Australia", new LatLng(-33.8568, 151.2153)),
            new Place("11", "Taj Mahal", "Dharmapuri, Agra, Uttar Pradesh 282001, India", new LatLng(27.1751, 78.0421)),
            new Place("12", "Tokyo Tower", "4 Chome-2-8 Shibakoen, Minato City, Tokyo 105-0011, Japan", new LatLng(35.6586, 139.7454)));

    GeoDataApi() {
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>();
        if (client.isConnected()) {
            for (Place place : PLACES) {
                // The filter argument is ignored here, unlike the Places API, which narrows
                // predictions by it; bounds here also drop every place outside them, where the
                // Places API only biases predictions toward the bounds.
                if (place.name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))
                        && (bounds == null || bounds.contains(place.getLatLng()))) {
                    predictions.add(new AutocompletePrediction(place, query));
                }
            }
        }
        return new PendingResult<AutocompletePredictionBuffer>(
                new AutocompletePredictionBuffer(status(client), predictions));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String placeId) {
        List<Place> found = new ArrayList<Place>();
        if (client.isConnected()) {
            for (Place place : PLACES) {
                if (place.id.equals(placeId)) {
                    found.add(place);
                }
            }
        }
        return new PendingResult<PlaceBuffer>(new PlaceBuffer(status(client), found));
    }

    private static Status status(GoogleApiClient client) {
        return new Status(client.isConnected() ? 0 : Status.API_NOT_CONNECTED);
    }
}
