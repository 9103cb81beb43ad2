/*
 * Runs when the dialog it is attached to is dismissed, restoring the date row's normal background
 * and clearing dialogOpen, as DateSetListener does after a pick.
 */
package it.torbevik.lotto5minuti;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

    final InsertGiocataActivity activity;

    DismissListener(InsertGiocataActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        activity.dataRow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.list_row_bg));
        activity.dialogOpen = false;
    }
}
