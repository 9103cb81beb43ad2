/*
 * Tests the win calculator section, opened from menu entry 6, by setting the played numbers and
 * the stake through NumberPicker dialogs and toggling the gold number. Each result row is read
 * back as "description: amount" from the listEsiti layout. An allowed bet yields one row for each
 * count of matched numbers, with and without gold. A bet that is not allowed yields a single row
 * carrying the error text.
 */
package it.torbevik.lotto5minuti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalcolaVincitaTest {

	private MainActivity activity;
	private LinearLayout esiti;

	@Before
	public void apriCalcolaVincita() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Prove.voce(activity, 6);
		esiti = activity.findViewById(R.id.listEsiti);
	}

	/**
	 * Opens the selector's dialog, sets the picker, confirms, and drains the main looper so the
	 * result list is rebuilt before the caller reads it.
	 */
	private void scegli(int selettore, int valore) {
		activity.findViewById(selettore).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.numberPicker)).setValue(valore);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String riga(int i) {
		View riga = esiti.getChildAt(i);
		return ((TextView) riga.findViewById(R.id.description)).getText() + ": "
				+ ((TextView) riga.findViewById(R.id.textVincita)).getText();
	}

	@Test
	public void leVinciteDellaGiocataSceltaConIlNumeroOro() {
		assertEquals(4, esiti.getChildCount());
		scegli(R.id.numeriSelector, 5);
		scegli(R.id.importoSelector, 2);
		// The gold selector is a toggle with no dialog: each click flips it.
		activity.findViewById(R.id.numeroOroSelector).performClick();

		assertEquals("5 numeri giocati", ((TextView) activity.findViewById(R.id.numeriValue)).getText().toString());
		assertEquals("2 euro", ((TextView) activity.findViewById(R.id.importoValue)).getText().toString());
		// With 5 numbers played there are 6 match counts (5 down to 0), each with and without
		// gold, giving 12 rows. Row index = (5 − matched) × 2, plus 1 for "with gold": 2 matched
		// without gold is row 6, and 1 matched with gold is row 9.
		assertEquals(12, esiti.getChildCount());
		assertEquals("5 numeri giocati - 5 estratti - senza numero oro: 400 euro", riga(0));
		assertEquals("5 numeri giocati - 5 estratti - con numero oro: 1000 euro", riga(1));
		assertEquals("5 numeri giocati - 2 estratti - senza numero oro: 2 euro", riga(6));
		assertEquals("5 numeri giocati - 1 estratti - con numero oro: 20 euro", riga(9));
		assertEquals("5 numeri giocati - 0 estratti - senza numero oro: Non vincente", riga(10));
		// Each row also draws the played numbers, one child per number.
		assertEquals(5, ((ViewGroup) esiti.getChildAt(0).findViewById(R.id.numeriGiocati)).getChildCount());
	}

	@Test
	public void leGiocateNonAmmesseMostranoIlMotivo() {
		scegli(R.id.numeriSelector, 10);
		activity.findViewById(R.id.numeroOroSelector).performClick();
		scegli(R.id.importoSelector, 3);
		// 10 numbers with gold at 3 euro is rejected, so the whole list collapses to the one error
		// row.
		assertEquals(1, esiti.getChildCount());
		assertEquals("Con 10 numeri ed il numero oro l'importo massimo della giocata è di 2 Euro\n",
				((TextView) esiti.getChildAt(0).findViewById(R.id.textErrore)).getText().toString());

		// The second click turns gold off again. Without gold the ceiling for 10 numbers is 5
		// euro, so 6 is rejected and 5 gives 11 rows, one for each match count from 10 down to 0.
		activity.findViewById(R.id.numeroOroSelector).performClick();
		scegli(R.id.importoSelector, 6);
		assertEquals("Con 10 numeri l'importo massimo della giocata è di 5 Euro\n",
				((TextView) esiti.getChildAt(0).findViewById(R.id.textErrore)).getText().toString());
		scegli(R.id.importoSelector, 5);
		assertEquals(11, esiti.getChildCount());
	}
}
