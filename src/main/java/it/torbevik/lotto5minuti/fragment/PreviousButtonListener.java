/*
 * Click handler that logs the tap and then calls the ArchivioFragment's previousNumber method.
 */
package it.torbevik.lotto5minuti.fragment;

import android.util.Log;
import android.view.View;

class PreviousButtonListener implements View.OnClickListener {
    final ArchivioFragment fragment;

    PreviousButtonListener(ArchivioFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        Log.d(ArchivioFragment.TAG, "Clck on previous button");
        fragment.previousNumber();
    }
}
