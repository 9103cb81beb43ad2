package it.torbevik.lotto5minuti.fragment;

import android.view.View;

import it.torbevik.lotto5minuti.R;

class HoverClickListener implements View.OnClickListener {

	final ArchivioFragment activity;

	HoverClickListener(final ArchivioFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.list_row_bg_hover));
		activity.showNumberPicker();
	}
}
