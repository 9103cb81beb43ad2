/*
 * Dialog button handler that opens the device's main system settings screen, started from the map
 * fragment's activity.
 */
package it.torbevik.lotto5minuti.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class SettingsDialogListener implements DialogInterface.OnClickListener {
    final RicevitorieMapFragment fragment;

    SettingsDialogListener(RicevitorieMapFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.getActivity().startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

}
