/*
 * Click handler for the date row: it switches the clicked row to its hover background, then asks
 * InsertGiocataActivity to open the date picker.
 */
package it.torbevik.lotto5minuti;

import android.view.View;

class DataRowClickListener implements View.OnClickListener {
    final InsertGiocataActivity activity;
    DataRowClickListener(InsertGiocataActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        v.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.list_row_bg_hover));
        activity.showDatePicker();
    }
}
