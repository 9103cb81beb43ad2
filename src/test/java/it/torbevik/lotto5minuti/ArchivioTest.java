/*
 * Drives the archive section of MainActivity, opened from menu entry 2, against ServerLotto with
 * its reference instant fixed at 10:02:30 on 15/03/2026. The helper scegli picks a date and a draw
 * number through the two selector dialogs, and attendiTitolo waits for the section title to show
 * the expected text. The tests check that a past draw is fetched and stored, that Next and Prev
 * cross midnight, that stored draws are used when the network is off, and that a future draw is
 * reported as not found.
 */
package it.torbevik.lotto5minuti;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import it.torbevik.lotto5minuti.model.Estrazione;
import it.torbevik.lotto5minuti.service.database.EstrazioneDao;
import it.torbevik.lotto5minuti.view.EstrazioneLayout;
import it.torbevik.lotto5minuti.view.NumberView;
import lottoserver.ServerLotto;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ArchivioTest {

	private MainActivity activity;
	private TextView titolo;

	@Before
	public void apriArchivio() throws Exception {
		// Fixes the reference instant before the activity is built. The date chosen in each test
		// is placed against it: the 14th is already past, and draw 200 of the 15th is not yet due.
		Prove.serverAlle("2026-03-15T10:02:30");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Prove.voce(activity, 2);
		titolo = activity.findViewById(R.id.titoloEstrazione);
	}

	/** Sceglie data e numero con i due selettori dell'archivio. */
	private void scegli(int anno, int mese, int giorno, int numero) throws Exception {
		activity.findViewById(R.id.dateSelector).performClick();
		DatePickerDialog data = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog.updateDate takes a zero-based month, so March is passed as 2.
		data.updateDate(anno, mese - 1, giorno);
		data.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the date confirmation posted to the main looper before the number selector
		// is opened.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.numeroSelector).performClick();
		AlertDialog numeri = (AlertDialog) ShadowDialog.getLatestDialog();
		((NumberPicker) numeri.findViewById(R.id.numberPicker)).setValue(numero);
		numeri.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private void attendiTitolo(String atteso) throws Exception {
		Prove.attendi(() -> atteso.equals(titolo.getText().toString()));
	}

	@Test
	public void unEstrazionePassataSceltaArrivaDalServerESiSalva() throws Exception {
		scegli(2026, 3, 14, 100);
		// Each draw falls n times 5 minutes after midnight: 100 × 5 = 500 min, which is 08:20.
		attendiTitolo(" Estrazione 100 del 14/03/2026 (08:20)");

		// Cloned so that sorting does not reorder the array ServerLotto returned. The board is
		// expected in ascending order.
		int[] attesi = ServerLotto.estrazione(LocalDate.of(2026, 3, 14), 100).numeri.clone();
		Arrays.sort(attesi);
		EstrazioneLayout tabellone = activity.findViewById(R.id.estrazione);
		int[] mostrati = new int[tabellone.getChildCount()];
		for (int i = 0; i < mostrati.length; i++) {
			mostrati[i] = ((NumberView) tabellone.getChildAt(i)).getNumber();
		}
		assertArrayEquals(attesi, mostrati);

		// The DAO lookup takes the day as midnight in Europe/Rome.
		Date giorno = Date.from(LocalDate.of(2026, 3, 14).atStartOfDay(ZoneId.of("Europe/Rome")).toInstant());
		Estrazione salvata = new EstrazioneDao(activity).getEstrazione(100, giorno);
		// The first drawn number is compared with the gold number of the saved record.
		assertEquals(ServerLotto.estrazione(LocalDate.of(2026, 3, 14), 100).numeri[0], salvata.getOro());
	}

	@Test
	public void avantiEIndietroPassanoLaMezzanotteEUsanoLeEstrazioniGiaViste() throws Exception {
		scegli(2026, 3, 14, 288);
		attendiTitolo(" Estrazione 288 del 14/03/2026 (00:00)");
		// 288 × 5 = 1440 min, shown as 00:00. Next from draw 288 of the 14th therefore moves to
		// draw 1 of the 15th, at 00:05.
		activity.findViewById(R.id.buttonNext).performClick();
		attendiTitolo(" Estrazione 1 del 15/03/2026 (00:05)");

		// senza rete le estrazioni gia' viste vengono dal database, le altre no
		ConnectivityManager rete = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, going back to draw 288 still works because it was seen and
		// stored a moment ago. Draw 287 was never seen, so only the connection error can appear.
		shadowOf(rete).setActiveNetworkInfo(null);
		activity.findViewById(R.id.buttonPrev).performClick();
		attendiTitolo(" Estrazione 288 del 14/03/2026 (00:00)");
		activity.findViewById(R.id.buttonPrev).performClick();
		attendiTitolo("Connessione dati non disponibile");
	}

	@Test
	public void unEstrazioneNonAncoraAvvenutaNonVieneTrovata() throws Exception {
		scegli(2026, 3, 15, 200);
		// 200 × 5 = 1000 min, which is 16:40. That is after the fixed 10:02:30, so the draw does
		// not exist yet.
		attendiTitolo("Estrazione 200 del 15/03/2026 non trovata");
	}
}
