/*
 * Supplies Places autocomplete predictions to a dropdown as the user types. The Filter passes each
 * typed text to getAutocomplete on a worker thread, which blocks on a Places query biased by
 * mBounds and returns a frozen list. publishResults then swaps that list into mResultList, which
 * getCount, getItem and getView read. The GoogleApiClient must already be connected, or queries
 * yield no results.
 */
package epic.gps.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {
    private static final String TAG = "AutocompleteAdapter";
    /**
     * getPrimaryText and getSecondaryText apply this style to the parts of each prediction that
     * match the typed text.
     */
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);

    /**
     * Null until the first filter result is published, after which publishResults replaces it
     * whole.
     */
    private ArrayList<AutocompletePrediction> mResultList;

    private GoogleApiClient mGoogleApiClient;

    private LatLngBounds mBounds;

    private AutocompleteFilter mPlaceFilter;
    Context context;
    public AutocompleteAdapter(Context context, int resource, GoogleApiClient googleApiClient,LatLngBounds bounds) {
        super(context, resource);
        this.context=context;
        mGoogleApiClient = googleApiClient;
        mBounds = bounds;

    }

    /**
     * Affects only queries started after the call.
     */
    public void setBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }

    @Override
    public int getCount() {
        // Zero before any result is published, so the dropdown starts empty.
        return mResultList == null ? 0 : mResultList.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        // Reads the most recently published list, so position must be below getCount.
        return mResultList.get(position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.auto_complete_list, null,true);

        AutocompletePrediction prediction = getItem(position);
        TextView route_desc = (TextView)row.findViewById(R.id.route_desc);
        TextView route_name = (TextView)row.findViewById(R.id.route_name);
        // route_name gets the primary text and route_desc the secondary text, each with its
        // matched parts in bold.
        route_name.setText(prediction.getPrimaryText(STYLE_BOLD));
        route_desc.setText(prediction.getSecondaryText(STYLE_BOLD));
        return row;
    }
    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Filter runs performFiltering on a worker thread, so the blocking query can run
                // here. A null constraint returns empty results and leaves mResultList as it was;
                // a failed query (null) counts as no results.
                if (constraint != null) {
                    ArrayList<AutocompletePrediction> resultList = getAutocomplete(constraint);
                    results.values = resultList;
                    results.count = resultList == null ? 0 : resultList.size();
                }
                return results;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is swapped here, on the UI thread, right before the list view is told.
                if (constraint != null) {
                    mResultList = (ArrayList<AutocompletePrediction>) results.values;
                }
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }
    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        // Returns null when the client is disconnected or the query fails, and performFiltering
        // counts null as no results.
        if (mGoogleApiClient.isConnected()) {
            Log.i(TAG, "Starting autocomplete query for:" + constraint);
            PendingResult<AutocompletePredictionBuffer> results =
                    Places.GeoDataApi
                            .getAutocompletePredictions(mGoogleApiClient, constraint.toString(), mBounds, mPlaceFilter);
            // await blocks this thread for up to 60 seconds, so it belongs on the filter's worker
            // thread. A timeout comes back as a non-success status and is handled below.
            AutocompletePredictionBuffer autocompletePredictions = results
                    .await(60, TimeUnit.SECONDS);
            final Status status = autocompletePredictions.getStatus();
            if (!status.isSuccess()) {
                Log.e(TAG, "Error getting autocomplete prediction API call: " + status.toString());
                // The buffer is released on failure too, since a prediction buffer must be
                // released once it is no longer needed.
                autocompletePredictions.release();
                return null;
            }
            Log.i(TAG, "Query completed. Received " + autocompletePredictions.getCount() + " predictions.");
            // freezeAndClose copies each prediction into a standalone object and closes the
            // buffer, so the returned list stays valid after the buffer is gone.
            return DataBufferUtils.freezeAndClose(autocompletePredictions);
        }
        Log.e(TAG, "Google API client is not connected for autocomplete query.");
        return null;
    }
}
