/*
 * Click handler that calls the ArchivioFragment's showCurrent method.
 */
package it.torbevik.lotto5minuti.fragment;

import android.view.View;

class LastButtonListener implements View.OnClickListener {
    final ArchivioFragment fragment;

    LastButtonListener(ArchivioFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.showCurrent();
    }
}
