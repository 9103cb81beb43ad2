/*
 * Holds a RicevitorieMapFragment reference for a dialog button whose click handler takes no action
 * of its own.
 */
package it.torbevik.lotto5minuti.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final RicevitorieMapFragment fragment;

    DismissDialogListener(RicevitorieMapFragment e) {
        fragment = e;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }

}
