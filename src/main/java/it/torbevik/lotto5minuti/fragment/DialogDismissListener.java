/*
 * Restores the date selector's normal background and clears the fragment's open-picker flag when
 * the date dialog is dismissed.
 */
package it.torbevik.lotto5minuti.fragment;

import android.content.DialogInterface;

import it.torbevik.lotto5minuti.R;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ArchivioFragment fragment;

    DialogDismissListener(ArchivioFragment f) {
        fragment = f;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

        // Updates only while the fragment is attached, because getResources() needs an attached
        // fragment.
        if (fragment.isAdded()) {
            fragment.dateSelector.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.list_row_bg));
            fragment.pickerOpen = false;
        }
    }
}
