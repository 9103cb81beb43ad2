/*
 * Callbacks from NumberPickerDialog: the confirmed value, and notice of each dismissal.
 */
package it.torbevik.lotto5minuti.view;

import android.widget.NumberPicker;

public interface NumberPickerListener {

	void onValueSelected(NumberPicker picker, int number);

	void onDismissed(NumberPicker picker);
}
