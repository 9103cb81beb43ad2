/*
 * Click handler for the archive date selector: it switches the tapped view to the hover
 * background, then asks the ArchivioFragment to open its date picker.
 */
package it.torbevik.lotto5minuti.fragment;

import android.view.View;

import it.torbevik.lotto5minuti.R;

class DateSelectorListener implements View.OnClickListener {
    final ArchivioFragment fragment;

    DateSelectorListener(ArchivioFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        // The hover background stays until DateSetListener or DialogDismissListener puts
        // list_row_bg back.
        v.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.list_row_bg_hover));
        fragment.showDatePicker();
    }
}
