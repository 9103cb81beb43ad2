/*
 * Handles the numbers picker's result. On dismissal it only restores the row background. A chosen
 * count is stored in the fragment, shown in its label, and the payout list is rebuilt from it.
 */
package it.torbevik.lotto5minuti.fragment;

import android.widget.NumberPicker;

import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.view.NumberPickerListener;

class NumeriPickerListener implements NumberPickerListener {

	final CalcolaVincitaFragment fragment;

	NumeriPickerListener(final CalcolaVincitaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismissed(final NumberPicker view) {
		fragment.numeriSelector.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.list_row_bg));
	}

	@Override
	public void onValueSelected(final NumberPicker view, final int value) {
		fragment.numeri = value;
		fragment.updateNumeriText();
		fragment.numeriSelector.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.list_row_bg));
		fragment.aggiornaConti();
	}
}
