/*
 * Click handler for the repetition row: it switches the row to the hover background, then asks the
 * activity to open the repetition picker, whose listener resets it.
 */
package it.torbevik.lotto5minuti;

import android.view.View;

class MultiplaRowClickListener implements View.OnClickListener {

    final InsertGiocataActivity activity;

    MultiplaRowClickListener(final InsertGiocataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        v.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.list_row_bg_hover));
        this.activity.showMultiplaPicker();
    }

}
