/*
 * Opens the frequency and overdue statistics screens from the side menu with the local server
 * fixed at 10:02:30, and compares the first row shown with a value recomputed from
 * ServerLotto.estrazione. That method builds the draws the server serves. piuFrequente counts the
 * numbers of the most recent draws of the day, while the overdue test walks back through 2016
 * draws across midnight. Both screens are expected to list 45 rows once the server has answered.
 */
package it.torbevik.lotto5minuti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.torbevik.lotto5minuti.view.NumberView;
import lottoserver.ServerLotto;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticheTest {

	private static final LocalDate GIORNO = LocalDate.of(2026, 3, 15);

	/**
	 * (10 * 60 + 2) / 5 = 120, so draw 120 at 10:00 is the newest one published.
	 */
	@Before
	public void server() throws Exception {
		// alle 10:02:30 l'ultima estrazione e' la 120 del giorno
		Prove.serverAlle("2026-03-15T10:02:30");
	}

	private MainActivity apri(int voce) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Prove.voce(activity, voce);
		return activity;
	}

	/** Il numero e il testo della prima colonna della prima riga. */
	private static String primo(LinearLayout righe) {
		View riga = righe.getChildAt(0);
		return ((NumberView) riga.findViewById(R.id.imgNumberViewLeft)).getNumber() + " "
				+ ((TextView) riga.findViewById(R.id.row1Left)).getText();
	}

	/** Il numero uscito piu' volte nelle ultime estrazioni della giornata (a parita', il minore) e quante. */
	private static String piuFrequente(int estrazioni) {
		// Index 0 stays unused so number n counts in volte[n]. Codes run down from 120, so
		// estrazioni = 50 covers draws 120 to 71.
		int[] volte = new int[91];
		for (int codice = 120; codice > 120 - estrazioni; codice--) {
			for (int n : ServerLotto.estrazione(GIORNO, codice).numeri) {
				volte[n]++;
			}
		}
		int migliore = 1;
		for (int n = 2; n <= 90; n++) {
			// The strict > keeps the smaller number on ties, as the server sorts by count
			// descending and then number ascending: if 3 and 7 both came out 9 times, 3 is
			// expected.
			migliore = volte[n] > volte[migliore] ? n : migliore;
		}
		return migliore + " " + volte[migliore] + " volte";
	}

	@Test
	public void iNumeriFrequentiSulCampioneDellePreferenze() throws Exception {
		MainActivity activity = apri(8);
		TextView titolo = activity.findViewById(R.id.titoloContenuto);
		LinearLayout righe = activity.findViewById(R.id.frequentiScrollContent);
		// The rows are filled only after the server answers, so the test waits for all 45 before
		// reading the first one.
		Prove.attendi(() -> righe.getChildCount() == 45);
		assertEquals("Più frequenti nelle ultime 50 estrazioni", titolo.getText().toString());
		assertEquals(piuFrequente(50), primo(righe));

		// Sample 999 makes the server count every draw of the day, so the title changes to
		// today's, and the expected value comes from draws 1 to 120.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("valore_calcolo_frequenza", "999").commit();
		shadowOf(activity).clickMenuItem(R.id.action_update);
		Prove.attendi(() -> "Più frequenti di oggi".equals(titolo.getText().toString()) && righe.getChildCount() == 45);
		assertEquals(piuFrequente(120), primo(righe));
	}

	@Test
	public void iRitardatariEIlLoroRitardoSenzaRigheDoppie() throws Exception {
		MainActivity activity = apri(9);
		LinearLayout righe = activity.findViewById(R.id.ritardatariScrollContentFF);
		Prove.attendi(() -> righe.getChildCount() == 45);

		// il piu' ritardatario: il numero uscito meno di recente
		int[] ritardo = new int[91];
		java.util.Arrays.fill(ritardo, -1);
		int codice = 120;
		LocalDate giorno = GIORNO;
		// 2016 draws is seven days of 288, the depth the server searches. After code 1 the walk
		// moves to draw 288 of the previous day, and ritardo[n] keeps the first step at which n
		// appears, which is how many draws have passed since it came out.
		for (int r = 0; r < 2016; r++) {
			for (int n : ServerLotto.estrazione(giorno, codice).numeri) {
				ritardo[n] = ritardo[n] < 0 ? r : ritardo[n];
			}
			giorno = codice == 1 ? giorno.minusDays(1) : giorno;
			codice = codice == 1 ? 288 : codice - 1;
		}
		int massimo = 1;
		for (int n = 2; n <= 90; n++) {
			// Ties again keep the smaller number, matching the server's order.
			massimo = ritardo[n] > ritardo[massimo] ? n : massimo;
		}
		assertEquals(massimo + " In ritardo da " + ritardo[massimo] + " estrazioni", primo(righe));

		TextView titolo = activity.findViewById(R.id.titoloContenuto);
		// Refreshing twice must leave exactly 45 rows each time, so a reload must replace the rows
		// rather than add to them.
		for (int volta = 0; volta < 2; volta++) {
			shadowOf(activity).clickMenuItem(R.id.action_update);
			shadowOf(Looper.getMainLooper()).idle();
			Prove.attendi(() -> "Ritardatari".equals(titolo.getText().toString()));
			assertEquals(45, righe.getChildCount());
		}
	}
}
