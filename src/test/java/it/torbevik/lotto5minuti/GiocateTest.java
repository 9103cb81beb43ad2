/*
 * Covers the "my bets" section, opened from menu entry 3. It tests inserting a bet through
 * InsertGiocataActivity, the rules in LottoHelper.validateBet, the list with its outcomes and
 * deletion, bets stored through GiocateService, and opening a bet in ShowGiocataActivity. Bets are
 * seeded through GiocataDao or GiocateService, the activity is then built, and the views are
 * inspected. Helpers tap board numbers with raw touch events, confirm selector dialogs and search
 * the view tree by text.
 */
package it.torbevik.lotto5minuti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import it.torbevik.lotto5minuti.model.Giocata;
import it.torbevik.lotto5minuti.service.database.GiocataDao;
import it.torbevik.lotto5minuti.service.storage.GiocateService;
import it.torbevik.lotto5minuti.util.LottoHelper;
import it.torbevik.lotto5minuti.view.EstrazioneLayout;
import it.torbevik.lotto5minuti.view.NumberView;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GiocateTest {

	/**
	 * Drains the main looper so posted UI work runs before assertions.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Un tocco del dito su una vista. */
	private static void tocca(View v) {
		// A down and an up at the same time and at coordinates 0,0 are dispatched straight to the
		// view, so the number is tapped without performClick.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Apre il selettore di una riga, vi sceglie il valore e conferma. */
	private static void scegli(View riga, int valore) {
		riga.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.numberPicker)).setValue(valore);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static MainActivity apriLeMieGiocate() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Prove.voce(activity, 3);
		return activity;
	}

	/**
	 * Builds a bet dated now on draw 100 at 1 euro. It counts as winning only when vincita > 0, so
	 * the values 0 and −1 used below both give non-winning bets.
	 */
	private static Giocata giocata(String numeri, boolean verificata, int vincita) {
		Giocata g = new Giocata();
		g.setData(new Date());
		g.setDataGiocata(new Date());
		g.setNumero(100);
		g.setNumeri(numeri);
		g.setImporto(1);
		g.setVerificata(verificata);
		g.setVincente(vincita > 0);
		g.setVincita(vincita);
		g.setNumeriEsatti("");
		g.setNumeriEstrazione("");
		return g;
	}

	/**
	 * Depth-first search that matches either a TextView's text or any view's content description,
	 * so icon-only buttons are found too. It returns the first match, or null.
	 */
	private static View cerca(View v, String testo) {
		if (v instanceof TextView && testo.equals(((TextView) v).getText().toString())
				|| testo.equals(String.valueOf(v.getContentDescription()))) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View trovata = cerca(((ViewGroup) v).getChildAt(i), testo);
			if (trovata != null) {
				return trovata;
			}
		}
		return null;
	}

	@Test
	public void unaGiocataInseritaSiSalvaConLeSueRipetizioniEPianificaLaVerifica() {
		MainActivity lista = apriLeMieGiocate();
		// The add action starts InsertGiocataActivity. The captured intent is used to build it, so
		// it receives the same extras.
		shadowOf(lista).clickMenuItem(R.id.action_add);
		Intent intent = shadowOf(lista).getNextStartedActivity();
		ActivityController<InsertGiocataActivity> schermata = Robolectric.buildActivity(InsertGiocataActivity.class, intent).setup();
		InsertGiocataActivity activity = schermata.get();

		// senza numeri la giocata non si salva
		activity.findViewById(R.id.insertGiocataButton).performClick();
		// startsWith is used because the message can carry more text after the first rule, as
		// validateBet's trailing newline below shows.
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()
				.startsWith("Bisogna selezionare almento un numero"));
		// When nothing has been stored, getAllGiocate returns null rather than an empty list.
		assertNull(new GiocataDao(activity).getAllGiocate());

		EstrazioneLayout tabellone = activity.findViewById(R.id.tabellone);
		// Child index is number − 1. Number 17 is tapped twice, so it ends deselected and only 5
		// and 33 remain.
		for (int n : new int[] { 5, 17, 33, 17 }) {
			tocca(tabellone.getChildAt(n - 1));
		}
		// lo schermo ruota: i numeri scelti restano
		activity = schermata.recreate().get();
		tabellone = activity.findViewById(R.id.tabellone);
		assertTrue(((NumberView) tabellone.getChildAt(4)).isSelected() && ((NumberView) tabellone.getChildAt(32)).isSelected());
		activity.oroRow.findViewById(R.id.bulletRowCB).performClick();
		scegli(activity.numeroRow, 100);
		// A multiplicity of 2 makes the insert store one bet for each of two consecutive draws.
		scegli(activity.multiplaRow, 2);
		scegli(activity.importoRow, 3);
		activity.findViewById(R.id.insertGiocataButton).performClick();

		assertTrue(activity.isFinishing());
		List<Giocata> salvate = new GiocataDao(activity).getAllGiocate();
		assertEquals(2, salvate.size());
		for (Giocata g : salvate) {
			assertEquals("5,33", g.getNumeri());
			assertTrue(g.isOro());
			assertEquals(3, g.getImporto());
		}
		// The two bets sit on draws 100 and 101, whose sum is 201, whatever order the DAO returns
		// them in.
		assertEquals(201, salvate.get(0).getNumero() + salvate.get(1).getNumero());
		AlarmManager allarmi = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Saving a bet must leave a scheduled alarm for checking it.
		assertNotNull(shadowOf(allarmi).getNextScheduledAlarm());

		// The list activity was not recreated, so it only shows the new bets after the update
		// action reloads them.
		shadowOf(lista).clickMenuItem(R.id.action_update);
		assertEquals(2, ((ListView) lista.findViewById(android.R.id.list)).getAdapter().getCount());
	}

	@Test
	public void laListaMostraLeGiocateConIlLoroEsitoEQuelleSelezionateSiEliminano() {
		GiocataDao dao = new GiocataDao(org.robolectric.RuntimeEnvironment.getApplication());
		// One bet won 12, one was checked and lost, and one was never checked. These give the
		// three labels asserted below.
		dao.insertGiocata(giocata("1,2,3", true, 12));
		dao.insertGiocata(giocata("4,5", true, 0));
		dao.insertGiocata(giocata("6", false, -1));
		MainActivity activity = apriLeMieGiocate();
		ListView lista = activity.findViewById(android.R.id.list);
		assertEquals(3, lista.getAdapter().getCount());
		String esiti = "";
		for (int i = 0; i < 3; i++) {
			// Rows are built directly through the adapter, so their text can be read without a
			// layout pass.
			View riga = lista.getAdapter().getView(i, null, lista);
			esiti += ((TextView) riga.findViewById(R.id.esitoRow)).getText() + ";";
		}
		assertTrue(esiti, esiti.contains("VINCENTE: 12") && esiti.contains("NON VINCENTE")
				&& esiti.contains("NON VERIFICATA"));

		// Checking an item makes the "Elimina" action appear. Deleting must remove the bet both
		// from the database and from the adapter.
		lista.setItemChecked(0, true);
		idle();
		cerca(activity.getWindow().getDecorView(), "Elimina").performClick();
		idle();
		assertEquals(2, new GiocataDao(activity).getAllGiocate().size());
		assertEquals(2, lista.getAdapter().getCount());
	}

	@Test
	public void leGiocateSalvateDallaVersionePrecedenteRestanoInLista() {
		// la versione precedente scriveva lo schema 4 del database
		new GiocateService(org.robolectric.RuntimeEnvironment.getApplication()).insert(giocata("8,9", false, -1));
		MainActivity activity = apriLeMieGiocate();
		assertEquals(1, ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount());
	}

	@Test
	public void unaGiocataApertaDallaListaMostraINumeriELaVincita() {
		Giocata vincente = giocata("7,21", true, 7);
		// A full draw of 20 numbers, with both played numbers among the exact matches.
		vincente.setNumeriEstrazione("7,21,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47");
		vincente.setNumeriEsatti("7,21");
		new GiocataDao(org.robolectric.RuntimeEnvironment.getApplication()).insertGiocata(vincente);
		MainActivity activity = apriLeMieGiocate();
		ListView lista = activity.findViewById(android.R.id.list);
		// Clicking the row starts ShowGiocataActivity, which is then built from the captured
		// intent.
		lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();

		ShowGiocataActivity giocata = Robolectric.buildActivity(ShowGiocataActivity.class, intent).setup().get();
		assertEquals("Congratulazioni!!! Hai vinto 7 Euro",
				((TextView) giocata.findViewById(R.id.esitoA)).getText().toString());
		EstrazioneLayout giocati = giocata.findViewById(R.id.tuoiNumeriA);
		assertEquals(2, giocati.getChildCount());
		assertEquals(7, ((NumberView) giocati.getChildAt(0)).getNumber());
		assertEquals(20, ((EstrazioneLayout) giocata.findViewById(R.id.numeriEstratti)).getChildCount());
	}

	@Test
	public void leRegoleDellaGiocata() {
		// The first argument is the count of numbers, then gold, then the amount, then the draw
		// number. An empty string means the bet is allowed; each broken rule adds a line ending in
		// a newline.
		assertEquals("Bisogna selezionare almento un numero\n", LottoHelper.validateBet(0, false, 1, 10));
		// 10 numbers with gold is allowed at 2 euro but rejected at 3. The 9 and 8 cases show
		// where their ceilings are exceeded: 21 and 101.
		assertEquals("", LottoHelper.validateBet(10, true, 2, 1));
		assertTrue(LottoHelper.validateBet(10, true, 3, 1).startsWith("Con 10 numeri ed il numero oro"));
		assertTrue(LottoHelper.validateBet(9, true, 21, 1).startsWith("Con 9 numeri ed il numero oro"));
		assertTrue(LottoHelper.validateBet(8, true, 101, 1).startsWith("Con 8 numeri ed il numero oro"));
		// Without gold, 8 numbers at 200 euro passes, while 10 numbers is capped at 5 and 9
		// numbers is rejected at 51.
		assertEquals("", LottoHelper.validateBet(8, false, 200, 288));
		assertTrue(LottoHelper.validateBet(10, false, 6, 1).startsWith("Con 10 numeri l'importo"));
		assertTrue(LottoHelper.validateBet(9, false, 51, 1).startsWith("Con 9 numeri l'importo"));
		// Draw numbers are valid only from 1 to 288, so both 0 and 289 are rejected.
		assertEquals("La giocata numero 289 non esiste\n", LottoHelper.validateBet(3, false, 1, 289));
		assertEquals("La giocata numero 0 non esiste\n", LottoHelper.validateBet(3, false, 1, 0));
	}
}
