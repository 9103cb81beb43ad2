/*
 * Click handler that restarts the home screen's data load by calling loadData(true).
 */
package it.torbevik.lotto5minuti.fragment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final HomeFragment owner;

	RefreshClickListener(HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.loadData(true);
	}
	
}
