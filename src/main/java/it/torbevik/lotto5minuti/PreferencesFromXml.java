/*
 * Settings screen built from the preferences XML resource, with an up arrow in the action bar that
 * closes it. On every resume it reads the blocca_rotazione_schermo boolean, default false, and
 * locks the screen to portrait when it is true or leaves orientation unspecified otherwise.
 */
package it.torbevik.lotto5minuti;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;

import it.torbevik.lotto5minuti.util.OrientationHelper;

public class PreferencesFromXml extends PreferenceActivity {

	private static final String TAG = PreferenceActivity.class.getSimpleName();

	/** adapt the screen to the preference */
	private void applyScreenOrientation() {
		Log.d(TAG, "Setup orientation");
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("blocca_rotazione_schermo", false)) {
			OrientationHelper.setPortrait(this);
		} else {
			OrientationHelper.setUnspecifiedOrientation(this);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.preferences);

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		// Applied on each resume rather than once in onCreate, so coming back to this screen picks
		// up the current value of the setting.
		Log.d(TAG, "onResume");
		// apply some program configurations
		applyScreenOrientation();

		super.onResume();
	}
}
