/*
 * Receives the outcome of the archive number picker. A chosen value updates the label and the
 * fragment's numero, then reloads data; a dismissal only clears the open-picker flag. Both paths
 * restore the selector's normal background.
 */
package it.torbevik.lotto5minuti.fragment;

import android.widget.NumberPicker;

import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.view.NumberPickerListener;

class NumberPickerChangeListener implements NumberPickerListener {
    final ArchivioFragment fragment;

    NumberPickerChangeListener(ArchivioFragment f) {
        fragment = f;
    }

    @Override
    public void onDismissed(NumberPicker picker) {

        // Updates only while the fragment is attached, because getResources() needs an attached
        // fragment.
        if (fragment.isAdded()) {
            fragment.pickerOpen = false;
            fragment.numberSelector.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.list_row_bg));
        }
    }

    @Override
    public void onValueSelected(NumberPicker picker, int value) {
        fragment.numberSelector.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.list_row_bg));
        // Concatenating with an empty string turns the int into text, e.g. 7 becomes "7".
        fragment.numberText.setText("" + value);
        fragment.numero = value;
        fragment.pickerOpen = false;
        fragment.refreshData();
    }
}
