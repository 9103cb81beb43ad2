/*
 * Copies the checkbox state into the calculator's gold-number flag, then refreshes its label and
 * rebuilds the payout list.
 */
package it.torbevik.lotto5minuti.fragment;

import android.widget.CompoundButton;

class GoldNumberCheckListener implements CompoundButton.OnCheckedChangeListener {

	final CalcolaVincitaFragment fragment;

	GoldNumberCheckListener(final CalcolaVincitaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		fragment.numeroOro = isChecked;
		fragment.updateNumeroOroText();
		fragment.aggiornaConti();
	}
}
