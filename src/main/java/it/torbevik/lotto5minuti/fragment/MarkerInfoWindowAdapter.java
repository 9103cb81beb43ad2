/*
 * Builds marker popups from the map_popup layout, showing the marker's title on the first row and
 * its snippet on the second.
 */
package it.torbevik.lotto5minuti.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.torbevik.lotto5minuti.R;

class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    final RicevitorieMapFragment fragment;
    MarkerInfoWindowAdapter(RicevitorieMapFragment f) {
        fragment = f;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // Not used, because getInfoWindow returns a view that replaces the whole default window.
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getInfoWindow(Marker marker) {
        // Inflated with no parent because the Maps library draws the returned view itself; a new
        // view is built for each popup.
        View v = fragment.getActivity().getLayoutInflater().inflate(R.layout.map_popup, null);
        TextView text1 = (TextView) v.findViewById(R.id.content_row_1);
        TextView text2 = (TextView) v.findViewById(R.id.content_row_2);
        text1.setText(marker.getTitle());
        text2.setText(marker.getSnippet());


        return v;
    }

}
