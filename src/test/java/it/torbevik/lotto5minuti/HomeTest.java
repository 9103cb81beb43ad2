/*
 * Checks the home screen against ServerLotto fixed at 10:02:30 on 15/03/2026, when draw 120 is the
 * latest. It covers the order of numbers chosen in preferences, the gold number's marking, the
 * lucky numbers derived from an MD5 of the draw, the offline fallback with its reload button, and
 * the draw codes LottoHelper builds across midnight. numeriDellaHome stores the ordering, builds
 * the activity, waits for the 20 numbers and returns them in board order.
 */
package it.torbevik.lotto5minuti;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import it.torbevik.lotto5minuti.model.Estrazione;
import it.torbevik.lotto5minuti.util.LottoHelper;
import it.torbevik.lotto5minuti.view.EstrazioneLayout;
import it.torbevik.lotto5minuti.view.NumberView;
import lottoserver.ServerLotto;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** L'estrazione 120 del 15/03/2026 (10:00), l'ultima pubblicata alle 10:02:30. */
	private final int[] estratti = ServerLotto.estrazione(LocalDate.of(2026, 3, 15), 120).numeri.clone();

	@Before
	public void server() throws Exception {
		// Every test gets the same fixed instant, so the home always shows draw 120.
		Prove.serverAlle("2026-03-15T10:02:30");
	}

	private int[] numeriDellaHome(String ordinamento) throws Exception {
		// The preference is committed before the activity is built, so it is already stored when
		// the home is built. Tests show "1" is ascending, "2" descending and "0" the drawn order.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("valore_ordinamento", ordinamento).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		EstrazioneLayout ultima = activity.findViewById(R.id.ultimaEstrazioneLayout);
		Prove.attendi(() -> ultima.getChildCount() == 20);
		assertEquals(" Estrazione 120 del 15/03/2026 (10:00)",
				((TextView) activity.findViewById(R.id.titoloUltimaEstrazione)).getText().toString());
		int[] numeri = new int[20];
		for (int i = 0; i < 20; i++) {
			NumberView numero = (NumberView) ultima.getChildAt(i);
			numeri[i] = numero.getNumber();
			// The first drawn number is the gold one: it must have state 3, and every other number
			// state 1.
			assertEquals(numeri[i] == estratti[0] ? 3 : 1, Prove.stato(numero));
		}
		return numeri;
	}

	@Test
	public void laHomeMostraLUltimaEstrazioneDelServerConIlNumeroOro() throws Exception {
		int[] attesi = estratti.clone();
		Arrays.sort(attesi);
		assertArrayEquals(attesi, numeriDellaHome("1"));
	}

	@Test
	public void lOrdinamentoDellePreferenzeDecideLOrdineDeiNumeri() throws Exception {
		int[] crescenti = estratti.clone();
		Arrays.sort(crescenti);
		int[] decrescenti = new int[20];
		for (int i = 0; i < 20; i++) {
			decrescenti[i] = crescenti[19 - i];
		}
		assertArrayEquals(decrescenti, numeriDellaHome("2"));
		// With "0" the board keeps the numbers in the order they were drawn.
		assertArrayEquals(estratti, numeriDellaHome("0"));
	}

	@Test
	public void iNumeriFortunatiVengonoDallUltimaEstrazione() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		EstrazioneLayout fortuna = activity.findViewById(R.id.tentaLaFortunaLayout);
		Prove.attendi(() -> fortuna.getChildCount() > 0);

		// le cifre dell'md5 dei numeri (in ordine di uscita, con la "R" in coda) moltiplicano i numeri gia' ordinati della Home
		int[] ordinati = estratti.clone();
		Arrays.sort(ordinati);
		StringBuilder numeri = new StringBuilder();
		int somma = 0;
		// Builds the comma-joined numbers in drawn order and their sum, the two inputs to the
		// lucky numbers.
		for (int n : estratti) {
			numeri.append(numeri.length() > 0 ? "," : "").append(n);
			somma += n;
		}
		// The hash input is the joined list followed by "R", encoded in UTF-8.
		byte[] md5 = MessageDigest.getInstance("MD5").digest((numeri + "R").getBytes("UTF-8"));
		// Rendered as 32 lowercase hex digits, zero-padded on the left so no leading digit is
		// lost.
		String hash = String.format("%032x", new BigInteger(1, md5));
		List<Integer> attesi = new ArrayList<Integer>();
		// How many numbers to try depends on the last digit of the sum: 0 or 1 gives 2, 3 gives 3,
		// and 5 to 9 gives 5.
		for (int i = 0; i < Math.min(5, Math.max(2, somma % 10)); i++) {
			// A hex letter counts as 10.
			int cifra = Character.isDigit(hash.charAt(i)) ? hash.charAt(i) - '0' : 10;
			// A zero digit is replaced by 13. For example digit 4 with ordinati[i] = 3 gives 4 × 3
			// % 90 + 1 = 13. Duplicates are dropped, so the board can show fewer numbers than were
			// tried.
			int n = (cifra == 0 ? 13 : cifra) * ordinati[i] % 90 + 1;
			if (!attesi.contains(n)) {
				attesi.add(n);
			}
		}
		assertEquals(attesi.size(), fortuna.getChildCount());
		for (int i = 0; i < attesi.size(); i++) {
			assertEquals((int) attesi.get(i), ((NumberView) fortuna.getChildAt(i)).getNumber());
			// Lucky numbers are all expected in state 2.
			assertEquals(2, Prove.stato((NumberView) fortuna.getChildAt(i)));
		}
	}

	@Test
	public void senzaReteNumeriCasualiEPoiIlBottoneRicarica() throws Exception {
		ConnectivityManager rete = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored for the reload step.
		NetworkInfo connessa = rete.getActiveNetworkInfo();
		shadowOf(rete).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.errorLayout).getVisibility());
		assertEquals("Connessione dati non disponibile",
				((TextView) activity.findViewById(R.id.errorMessage)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.attesaMessage)).getText().toString()
				.endsWith(" fino a " + LottoHelper.getWinAmount(5, true, 1, 5, true) + " euro!"));
		EstrazioneLayout casuali = activity.findViewById(R.id.tentaLaFortunaNoConnLayout);
		// Offline, the home shows 5 numbers in place of the lucky numbers.
		assertEquals(5, casuali.getChildCount());

		shadowOf(rete).setActiveNetworkInfo(connessa);
		// With the network restored, pressing reload must fetch the last draw and hide the error
		// layout.
		activity.findViewById(R.id.aggiornaButton).performClick();
		EstrazioneLayout ultima = activity.findViewById(R.id.ultimaEstrazioneLayout);
		Prove.attendi(() -> ultima.getChildCount() == 20);
		assertEquals(View.GONE, activity.findViewById(R.id.errorLayout).getVisibility());
	}

	@Test
	public void iCodiciDelleEstrazioniPrecedentiPassanoAlGiornoPrima() {
		Estrazione seconda = new Estrazione();
		seconda.setCodice(2);
		seconda.setData(Date.from(LocalDate.of(2026, 3, 1).atStartOfDay(ZoneId.of("Europe/Rome")).toInstant()));
		// A code is the date as yyyyMMdd followed by the draw number. Going back from draw 1 of 1
		// March moves to draw 288 of 28 February, so 4 codes from draw 2 end at 287.
		assertEquals("202603012,202603011,20260228288,20260228287", LottoHelper.getCodiciEstrazioni(seconda, 4));
		assertEquals("202603012", LottoHelper.getCodiciEstrazioni(seconda, 1));
	}
}
