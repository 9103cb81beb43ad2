/*
 * Handles the result of the amount picker that the insert activity opens. Both callbacks restore
 * the amount row's normal background and clear the activity's dialogOpen flag. A selection also
 * stores the value on the activity's giocata.
 */
package it.torbevik.lotto5minuti;

import android.widget.NumberPicker;

import it.torbevik.lotto5minuti.view.NumberPickerListener;

class ImportoPickerListener implements NumberPickerListener {

    final InsertGiocataActivity activity;

    ImportoPickerListener(final InsertGiocataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(final NumberPicker numberPicker) {
        this.activity.importoRow.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.list_row_bg));
        this.activity.dialogOpen = false;
    }

    @Override
    public void onValueSelected(final NumberPicker numberPicker, int newVal) {
        this.activity.giocata.setImporto(newVal);
        // The label is built from newVal directly, e.g. 5 shows as "5 Euro".
        this.activity.importoValue.setText(newVal + " Euro");
        this.activity.importoRow.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.list_row_bg));
        this.activity.dialogOpen = false;
    }

}
