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

import it.torbevik.lotto5minuti.fragment.HomeFragment;
import lottoserver.ServerLotto;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvvioTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerLotto.avvia();
	}

	@Test
	public void dalLauncherAllaSchermataPrincipaleConIlMenuAperto() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
		ListView menu = activity.findViewById(R.id.menu_list);
		assertEquals(14, menu.getAdapter().getCount());
		for (int i = 0; i < 14; i++) {
			boolean intestazione = i == 1 || i == 7 || i == 10 || i == 12;
			assertEquals("voce " + i, !intestazione, menu.getAdapter().isEnabled(i));
		}
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
	}
}
