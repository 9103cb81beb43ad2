/*
 * Checks the launch path from SplashScreenActivity to MainActivity, the layout of the drawer menu,
 * and that every entry, the settings action and a notification extra each open the right section.
 * ServerLotto is started once for the whole class. The sezioni table maps each menu position to
 * the fragment it should show: null marks a header, and PreferencesFromXml marks an entry that
 * starts an activity instead of replacing the container.
 */
package it.torbevik.lotto5minuti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import it.torbevik.lotto5minuti.fragment.ArchivioFragment;
import it.torbevik.lotto5minuti.fragment.CalcolaVincitaFragment;
import it.torbevik.lotto5minuti.fragment.DirettaFragment;
import it.torbevik.lotto5minuti.fragment.FrequentiFragment;
import it.torbevik.lotto5minuti.fragment.GiocateListFragment;
import it.torbevik.lotto5minuti.fragment.HomeFragment;
import it.torbevik.lotto5minuti.fragment.InfoFragment;
import it.torbevik.lotto5minuti.fragment.RicevitorieMapFragment;
import it.torbevik.lotto5minuti.fragment.RitardatariFragment;
import lottoserver.ServerLotto;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AvvioTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once before all tests, so every test in the class talks to the same running server.
		ServerLotto.avvia();
	}

	@Test
	public void dalLauncherAllaSchermataPrincipaleConIlMenuAperto() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// Advances the main looper clock by 2 s so that the splash's delayed start of the next
		// activity fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The intent the splash produced is passed on, so MainActivity starts exactly as the
		// splash launched it.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
		ListView menu = activity.findViewById(R.id.menu_list);
		assertEquals(14, menu.getAdapter().getCount());
		for (int i = 0; i < 14; i++) {
			// Positions 1, 7, 10 and 12 are headers and must not be clickable. The other ten
			// entries must be enabled.
			boolean intestazione = i == 1 || i == 7 || i == 10 || i == 12;
			assertEquals("voce " + i, !intestazione, menu.getAdapter().isEnabled(i));
		}
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
	}

	@Test
	public void ogniVoceDelMenuApreLaSuaSezioneConIlSuoTitolo() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		DrawerLayout cassetto = activity.findViewById(R.id.drawer_layout);
		// Indexes match the menu positions checked above, with null at the four header positions
		// that are skipped.
		Class<?>[] sezioni = { HomeFragment.class, null, ArchivioFragment.class, GiocateListFragment.class,
				DirettaFragment.class, RicevitorieMapFragment.class, CalcolaVincitaFragment.class, null,
				FrequentiFragment.class, RitardatariFragment.class, null, PreferencesFromXml.class, null,
				InfoFragment.class };
		for (int i = 0; i < sezioni.length; i++) {
			if (sezioni[i] == null) {
				continue;
			}
			Prove.voce(activity, i);
			if (sezioni[i] == PreferencesFromXml.class) {
				assertEquals(PreferencesFromXml.class.getName(),
						shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
				continue;
			}
			assertEquals(sezioni[i], activity.getFragmentManager().findFragmentById(R.id.container).getClass());
			// Titles are looked up by name with a +1 offset, so menu entry 2 must show
			// title_section3.
			int titolo = activity.getResources().getIdentifier("title_section" + (i + 1), "string",
					activity.getPackageName());
			assertEquals(activity.getString(titolo), activity.getSupportActionBar().getTitle());
		}
		// After the last selection the drawer is expected to be closed.
		assertFalse(cassetto.isDrawerOpen(GravityCompat.START));

		shadowOf(activity).clickMenuItem(R.id.action_settings);
		assertEquals(PreferencesFromXml.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laNotificaApreLaSuaSezione() {
		Intent notifica = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("selected_navigation_drawer_position_from_notify", 3);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, notifica).setup().get();
		// Drains work posted while the activity was set up, so the notification's section can be
		// in place before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof GiocateListFragment);
	}
}
