/*
 * Click handler that only forwards the click to InsertGiocataActivity.saveGiocata; the clicked
 * view itself is ignored.
 */
package it.torbevik.lotto5minuti;

import android.view.View;

class InsertGiocataClickListener implements View.OnClickListener {
    final InsertGiocataActivity activity;
    InsertGiocataClickListener(InsertGiocataActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveGiocata();
    }
}
