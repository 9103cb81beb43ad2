/*
 * Dialog button handler with an empty onClick, so pressing that button only lets the dialog
 * dismiss itself as usual.
 */
package it.torbevik.lotto5minuti;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final InsertGiocataActivity activity;
    EmptyDialogClickListener(InsertGiocataActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
