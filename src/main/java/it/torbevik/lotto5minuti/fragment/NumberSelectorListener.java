/*
 * On tap, gives the tapped row the hover background and asks the archive fragment to open its
 * number picker.
 */
package it.torbevik.lotto5minuti.fragment;

import android.view.View;

import it.torbevik.lotto5minuti.R;

class NumberSelectorListener implements View.OnClickListener {

	final ArchivioFragment fragment;

	NumberSelectorListener(final ArchivioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		view.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.list_row_bg_hover));
		fragment.showNumberPicker();
	}
}
