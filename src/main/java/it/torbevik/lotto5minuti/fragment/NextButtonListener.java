/*
 * Click handler that calls the ArchivioFragment's nextNumber method.
 */
package it.torbevik.lotto5minuti.fragment;

import android.view.View;

class NextButtonListener implements View.OnClickListener {
    final ArchivioFragment fragment;

    NextButtonListener(ArchivioFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.nextNumber();
    }
}
