/*
 * Handles the result of the repetition picker. Dismissal and selection both reset the row
 * background and clear the activity's dialogOpen flag. A selection also stores the count on
 * giocata and writes an Italian sentence describing how many times the play repeats.
 */
package it.torbevik.lotto5minuti;

import android.widget.NumberPicker;

import it.torbevik.lotto5minuti.view.NumberPickerListener;

class MultiplaPickerListener implements NumberPickerListener {

    final InsertGiocataActivity activity;

    MultiplaPickerListener(final InsertGiocataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(final NumberPicker numberPicker) {
        this.activity.multiplaRow.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.list_row_bg));
        this.activity.dialogOpen = false;
    }

    @Override
    public void onValueSelected(final NumberPicker numberPicker, int newVal) {
        this.activity.giocata.setGiocataMultipla(newVal);
        // The count is read back from giocata rather than from newVal, so the label shows what the
        // setter kept; 1 gets the singular "volta", while 3 gives "ripetuta 3 volte".
        if (this.activity.giocata.getGiocataMultipla() == 1) {
            this.activity.multiplaValue.setText("La giocata sarà ripetuta 1 volta");
        } else {
            this.activity.multiplaValue.setText("La giocata sarà ripetuta " + this.activity.giocata.getGiocataMultipla() + " volte");
        }
        this.activity.multiplaRow.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.list_row_bg));
        this.activity.dialogOpen = false;
    }

}
