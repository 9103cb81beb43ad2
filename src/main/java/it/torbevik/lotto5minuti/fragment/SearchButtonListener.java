package it.torbevik.lotto5minuti.fragment;

import android.view.View;

class SearchButtonListener implements View.OnClickListener {
    final ArchivioFragment fragment;

    SearchButtonListener(ArchivioFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.showCurrent();
    }
}
