/*
 * Wraps a NumberPicker, inflated from a layout, in an AlertDialog. The positive button reports the
 * picked value to the listener, the negative button only closes the dialog, and every dismissal
 * then reports onDismissed. The picker's value survives instance-state save and restore under the
 * key "NUMBER".
 */
package it.torbevik.lotto5minuti.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import it.torbevik.lotto5minuti.R;

public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener {

	private final NumberPicker picker;
	private final NumberPickerListener listener;
	private int value;

	@SuppressLint("InflateParams")
	public NumberPickerDialog(Context context, int theme,
			NumberPickerListener listener, int valore, int inizio, int fine,
			String titolo) {
		super(context, theme);
		this.listener = listener;
		this.value = valore;

		setIcon(0);
		setTitle(titolo);

		final Context dialogContext = getContext();
		setButton(BUTTON_POSITIVE, dialogContext.getText(R.string.select), this);
		// A null listener means the button only closes the dialog; onDismiss still runs
		// afterwards.
		setButton(BUTTON_NEGATIVE, dialogContext.getText(R.string.annulla),
				(OnClickListener) null);

		LayoutInflater inflater = (LayoutInflater) dialogContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(R.layout.number_picker_dialog,
				null);
		setView(dialogView);

		picker = (NumberPicker) dialogView.findViewById(R.id.numberPicker);
		// NumberPicker clamps to its current range, so this call can be cut short; setPickerValue
		// repeats it once the range is set.
		picker.setValue(this.value);
		setOnDismissListener(this);

		picker.setMaxValue(fine);
		picker.setMinValue(inizio);

		setPickerValue(value);
	}

	public NumberPickerDialog(Context context, NumberPickerListener listener,
			int valore, int inizio, int fine, String titolo) {
		this(context, 0, listener, valore, inizio, fine, titolo);
	}

	public void setPickerValue(int value) {
		picker.setValue(value);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			// Clearing focus makes the picker take any value typed into its text field before
			// getValue reads it.
			picker.clearFocus();
			listener.onValueSelected(picker, picker.getValue());
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (listener != null) {
			picker.clearFocus();
			// This also runs after a positive click, so the listener sees onValueSelected and then
			// onDismissed.
			listener.onDismissed(picker);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt returns 0 when the key is absent, and setValue clamps it into the picker's range.
		int numero = savedInstanceState.getInt("NUMBER");
		picker.setValue(numero);
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		state.putInt("NUMBER", picker.getValue());
		return state;
	}

}
