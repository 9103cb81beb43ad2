package it.torbevik.lotto5minuti;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import it.torbevik.lotto5minuti.view.NumberView;
import lottoserver.ServerLotto;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Aiuti comuni alle prove: il server a un'ora fissa, l'attesa dei task, lo stato di un numero. */
public final class Prove {

	/** Avvia il server sostitutivo e ne fissa l'ora ("yyyy-MM-ddTHH:mm:ss", ora di Roma; null: l'ora vera). */
	public static void serverAlle(String adesso) throws Exception {
		if (adesso == null) {
			// System properties are shared by the whole JVM. Clearing the property keeps a fixed
			// time set by an earlier test from leaking in.
			System.clearProperty("lotto.adesso");
		} else {
			System.setProperty("lotto.adesso", adesso);
		}
		ServerLotto.avvia();
	}

	/** Lascia lavorare i task in sottofondo e il looper principale finche' la condizione vale (al piu' 60 s dell'orologio di Robolectric). */
	public static void attendi(BooleanSupplier condizione) throws InterruptedException {
		// At most 1000 rounds. Each sleeps 10 ms of real time so background threads can advance,
		// and moves the Robolectric clock 60 ms: 1000 * 60 ms = 60 s.
		for (int i = 0; i < 1000 && !condizione.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		}
		assertTrue("attesa scaduta", condizione.getAsBoolean());
	}

	/** Sceglie una voce del menu laterale, come un dito, e lascia chiudere il cassetto. */
	public static void voce(MainActivity activity, int voce) {
		ListView menu = activity.findViewById(R.id.menu_list);
		DrawerLayout cassetto = activity.findViewById(R.id.drawer_layout);
		// The position is passed both as position and as id.
		menu.performItemClick(menu.getAdapter().getView(voce, null, menu), voce, voce);
		// Robolectric non disegna: il passo di disegno che fa scorrere il cassetto lo fa la prova
		for (int passo = 0; passo < 20; passo++) {
			// 20 steps of 50 ms give the drawer one second of simulated time to close.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			cassetto.computeScroll();
		}
	}

	/** Lo stato con cui e' disegnato un numero: 1 normale, 2 selezionato, 3 oro. */
	public static int stato(NumberView numero) throws Exception {
		// This reads a private field by reflection, so renaming `stato` in `NumberView` breaks
		// every test that uses it.
		Field stato = NumberView.class.getDeclaredField("stato");
		stato.setAccessible(true);
		return stato.getInt(numero);
	}

	private Prove() {
	}
}
