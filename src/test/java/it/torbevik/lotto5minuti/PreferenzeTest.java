/*
 * Checks under Robolectric that the settings screen opened from the side menu shows the preference
 * defaults, and that turning on the rotation lock makes a newly built MainActivity ask for
 * portrait. It also checks that the info entry of the side menu puts an InfoFragment in the
 * container and leaves only the settings action visible.
 */
package it.torbevik.lotto5minuti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.Menu;

import it.torbevik.lotto5minuti.fragment.InfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PreferenzeTest {

	@Test
	@SuppressWarnings("deprecation")
	public void lePreferenzeHannoIValoriDelCodiceELaRotazioneArrivaAlleSchermate() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Menu entry 11 starts the preferences activity. Its intent is read back and used to build
		// PreferencesFromXml, so the settings screen gets exactly what MainActivity sent.
		Prove.voce(main, 11);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.getRequestedOrientation());
		Intent intent = shadowOf(main).getNextStartedActivity();
		PreferencesFromXml preferenze = Robolectric.buildActivity(PreferencesFromXml.class, intent).setup().get();

		CheckBoxPreference rotazione = (CheckBoxPreference) preferenze.findPreference("blocca_rotazione_schermo");
		assertFalse(rotazione.isChecked());
		assertEquals("1", ((ListPreference) preferenze.findPreference("valore_ordinamento")).getValue());
		assertEquals("50", ((ListPreference) preferenze.findPreference("valore_calcolo_frequenza")).getValue());
		assertTrue(((CheckBoxPreference) preferenze.findPreference("animazione_estrazione")).isChecked());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, preferenze.getRequestedOrientation());

		// Checking the box stores the rotation lock in the shared preferences. The home button
		// then has to finish the screen, and a MainActivity built afterwards reads the stored
		// value and requests portrait.
		rotazione.setChecked(true);
		assertTrue(preferenze.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(preferenze.isFinishing());
		MainActivity dopo = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, dopo.getRequestedOrientation());
	}

	@Test
	public void lInfoSiApreDalMenuSenzaAzioni() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Prove.voce(activity, 13);
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof InfoFragment);
		Menu azioni = shadowOf(activity).getOptionsMenu();
		// With the info screen in the container, add and update are hidden while settings stays
		// visible.
		assertFalse(azioni.findItem(R.id.action_add).isVisible());
		assertFalse(azioni.findItem(R.id.action_update).isVisible());
		assertTrue(azioni.findItem(R.id.action_settings).isVisible());
	}
}
