/*
 * Reacts to camera moves on the map. Below zoom 12 it clears the markers and shows a prompt to
 * zoom in; otherwise it hides the prompt and asks the fragment to load data for the visible
 * region.
 */
package it.torbevik.lotto5minuti.fragment;

import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class MapCameraChangeListener implements GoogleMap.OnCameraChangeListener {

    final RicevitorieMapFragment fragment;

    MapCameraChangeListener(RicevitorieMapFragment f) {
        fragment = f;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.d(RicevitorieMapFragment.TAG, "Camera change!!!");

        float minZoom = 12F;

        if (cameraPosition.zoom < minZoom) {
            fragment.map.clear();
            fragment.showMessage("Aumenta lo zoom per visualizzare le ricevitorie");
        } else {
            // A visible prompt means the markers were cleared while zoomed out, so the marker
            // index is reset too before the reload.
            if (fragment.mapMessageLayout.getVisibility() == View.VISIBLE) {
                fragment.clearMap();
            }
            fragment.hideMessage();
          /* aggiorna i dati */
            fragment.updateData(fragment.map.getProjection());
        }

    }
}
