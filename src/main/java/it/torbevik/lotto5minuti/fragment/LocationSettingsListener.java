/*
 * Dialog button handler that opens the system location source settings screen, started from the
 * map fragment's activity.
 */
package it.torbevik.lotto5minuti.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements DialogInterface.OnClickListener {
    final RicevitorieMapFragment fragment;

    LocationSettingsListener(RicevitorieMapFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
