/*
 * On a tap of the row, toggles the gold-number flag. It then refreshes the label, which also syncs
 * the checkbox, and rebuilds the payout list.
 */
package it.torbevik.lotto5minuti.fragment;

import android.view.View;

class GoldNumberClickListener implements View.OnClickListener {

	final CalcolaVincitaFragment fragment;

	GoldNumberClickListener(final CalcolaVincitaFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(final View view) {
		fragment.numeroOro = !fragment.numeroOro;
		fragment.updateNumeroOroText();
		fragment.aggiornaConti();
	}
}
