/*
 * Handles the result of the draw-number picker. Both callbacks reset the number row's background
 * and clear dialogOpen. A selection also stores the number on giocata and shows it as text.
 */
package it.torbevik.lotto5minuti;

import android.widget.NumberPicker;

import it.torbevik.lotto5minuti.view.NumberPickerListener;

class NumeroPickerListener implements NumberPickerListener {

    final InsertGiocataActivity activity;

    NumeroPickerListener(final InsertGiocataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(final NumberPicker numberPicker) {
        this.activity.numeroRow.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.list_row_bg));
        this.activity.dialogOpen = false;
    }

    @Override
    public void onValueSelected(final NumberPicker numberPicker, int newVal) {
        this.activity.giocata.setNumero(newVal);
        // The label is built from newVal, e.g. 42 shows as "Numero 42".
        this.activity.numeroValue.setText("Numero " + newVal);
        this.activity.numeroRow.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.list_row_bg));
        this.activity.dialogOpen = false;
    }

}
