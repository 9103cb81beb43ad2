/*
 * Holds a RicevitorieMapFragment reference for a dialog button whose click handler takes no action
 * of its own.
 */
package it.torbevik.lotto5minuti.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final RicevitorieMapFragment fragment;

    CancelDialogListener(RicevitorieMapFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }

}
