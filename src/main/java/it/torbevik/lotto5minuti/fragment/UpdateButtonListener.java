package it.torbevik.lotto5minuti.fragment;

import android.view.View;

class UpdateButtonListener implements View.OnClickListener {
    final ArchivioFragment fragment;

    UpdateButtonListener(ArchivioFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.nextNumber();
    }
}
