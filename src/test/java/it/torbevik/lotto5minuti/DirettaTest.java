/*
 * Exercises the live section, opened from menu entry 4, with ServerLotto's instant fixed per case.
 * The tests check that the board replays draw 120 until the gold number is marked, that the phase
 * title follows the seconds left before the next draw, and that the private ritardatariTask gives
 * up with a timeout when its request gets no answer. The timeout test reads private fields by
 * reflection and waits in real time.
 */
package it.torbevik.lotto5minuti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import it.torbevik.lotto5minuti.fragment.DirettaFragment;
import it.torbevik.lotto5minuti.view.EstrazioneLayout;
import it.torbevik.lotto5minuti.view.NumberView;
import lottoserver.ServerLotto;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirettaTest {

	/**
	 * The instant is fixed before the activity is built, and then menu entry 4 is opened.
	 */
	private MainActivity apriDiretta(String adesso) throws Exception {
		Prove.serverAlle(adesso);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Prove.voce(activity, 4);
		return activity;
	}

	@Test
	public void laDirettaRiproponeLEstrazioneFinoAlNumeroOro() throws Exception {
		// 30 s after draw 120, which falls at 120 × 5 min = 10:00.
		MainActivity activity = apriDiretta("2026-03-15T10:00:30");
		int[] estratti = ServerLotto.estrazione(LocalDate.of(2026, 3, 15), 120).numeri.clone();
		EstrazioneLayout tabellone = activity.findViewById(R.id.tabellone);
		Prove.attendi(() -> {
			try {
				// Until the gold number is on the board oro returns null and the state check can
				// throw. That is treated as not ready yet, rather than as a failure.
				return tabellone.getChildCount() == 20 && Prove.stato(oro(tabellone, estratti[0])) == 3;
			} catch (Exception e) {
				return false;
			}
		});
		int[] attesi = estratti.clone();
		Arrays.sort(attesi);
		int[] numeri = new int[tabellone.getChildCount()];
		for (int i = 0; i < numeri.length; i++) {
			numeri[i] = ((NumberView) tabellone.getChildAt(i)).getNumber();
		}
		// Compared as strings so a failure prints both sequences.
		assertEquals(Arrays.toString(attesi), Arrays.toString(numeri));
	}

	@Test
	public void laFaseDipendeDaiSecondiAllaProssimaEstrazione() throws Exception {
		// secondi alla prossima estrazione delle 10:05 e il titolo della fase scelta
		Object[][] casi = { { 180, "L'estrazione sta per iniziare..." }, { 179, "Numeri ritardatari" },
				{ 135, "Numeri ritardatari" }, { 134, "Più frequenti nelle ultime 50 estrazioni" },
				{ 90, "Più frequenti nelle ultime 50 estrazioni" }, { 89, "Ritardatari numero oro" },
				{ 45, "Ritardatari numero oro" }, { 44, "Ultime estrazioni" } };
		// Phases change every 45 s before the 10:05 draw. At 180 s the title says the draw is
		// about to start; 179–135 shows delays; 134–90 shows most frequent; 89–45 shows gold
		// delays; 44 and below shows the latest draws.
		for (Object[] caso : casi) {
			// For example 179 s gives LocalTime 10:02:01, which becomes "2026-03-15T10:02:01".
			MainActivity activity = apriDiretta(LocalTime.of(10, 5).minusSeconds((Integer) caso[0]).atDate(
					LocalDate.of(2026, 3, 15)).toString());
			TextView titolo = activity.findViewById(R.id.titoloContenuto);
			Prove.attendi(() -> caso[1].equals(titolo.getText().toString()));
		}
	}

	@Test
	public void senzaRispostaIRitardatariSmettonoDiAttendereDopoTrentaSecondi() throws Exception {
		// The property names the statistics path, and with it set the delays request is expected
		// to end in a timeout error. It is cleared in finally so later tests run with it unset.
		System.setProperty("lotto.muto", "lotto-api.example/10elotto/stats/ritardi");
		try {
			MainActivity activity = apriDiretta("2026-03-15T10:02:30");
			// The task field is private, so it is read by reflection. The loop below waits until
			// the fragment has created the task.
			Field campo = DirettaFragment.class.getDeclaredField("ritardatariTask");
			campo.setAccessible(true);
			Object diretta = activity.getFragmentManager().findFragmentById(R.id.container);
			Prove.attendi(() -> {
				try {
					return campo.get(diretta) != null;
				} catch (IllegalAccessException e) {
					return false;
				}
			});
			Object task = campo.get(diretta);
			Field errore = task.getClass().getDeclaredField("errorMessage");
			errore.setAccessible(true);
			// attesa vera: l'orologio di Robolectric resta fermo e la fase non cambia
			long inizio = System.nanoTime();
			// Polls the wall clock for up to 45 s, which is more than the 30 s the test name gives
			// for the timeout.
			while (errore.get(task) == null && System.nanoTime() - inizio < 45_000_000_000L) {
				Thread.sleep(100);
			}
			// The actual message is passed as the assertion text, so a different error shows up in
			// the failure.
			assertTrue(String.valueOf(errore.get(task)), String.valueOf(errore.get(task)).contains("timed out"));
		} finally {
			System.clearProperty("lotto.muto");
		}
	}

	/**
	 * Returns the board view that shows the given number, or null when it is not there.
	 */
	static NumberView oro(EstrazioneLayout tabellone, int oro) {
		for (int i = 0; i < tabellone.getChildCount(); i++) {
			if (((NumberView) tabellone.getChildAt(i)).getNumber() == oro) {
				return (NumberView) tabellone.getChildAt(i);
			}
		}
		return null;
	}
}
