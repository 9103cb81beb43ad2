/*
 * Static info screen: it loads the info layout, sets its title with no subtitle, and hides the
 * first two menu items.
 */
package it.torbevik.lotto5minuti.activity;

import android.view.Menu;

import it.torbevik.lotto5minuti.R;

public class InfoActivity extends BaseActivity {

	@Override
	protected int getLayout() {
		return R.layout.layout_info;
	}

	@Override
	protected int getMenuSelected() {
		return 8;
	}

	@Override
	protected void setVisibilityOfMenuItem(Menu menu) {
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
	}

	@Override
	protected void onStart() {
		getActionBar().setTitle(R.string.ns_menu_snippet9);
		getActionBar().setSubtitle(null);
		super.onStart();
	}

}
