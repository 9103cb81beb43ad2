/*
 * Shows the outcome of one stored play (giocata), looked up through GiocataDao by the id in the
 * launching intent. showResult then uses one of two panels. A verified play shows its played
 * numbers and the drawn numbers, with matches and the gold number marked, plus a win or loss
 * message. An unverified play shows only its played numbers and a pending message. Default shared
 * preferences set the order of drawn numbers and the screen orientation, and EasyTracker is told
 * when the activity starts and stops.
 */
package it.torbevik.lotto5minuti;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import it.torbevik.lotto5minuti.util.OrientationHelper;
import it.torbevik.lotto5minuti.util.LottoHelper;
import it.torbevik.lotto5minuti.model.Giocata;
import it.torbevik.lotto5minuti.service.database.GiocataDao;
import it.torbevik.lotto5minuti.view.EstrazioneLayout;
import it.torbevik.lotto5minuti.view.NumberView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

public class ShowGiocataActivity extends AppCompatActivity {

	private static final String TAG = ShowGiocataActivity.class.getSimpleName();

	/**
	 * Panel for verified plays; showWinningPanel and showNoResultPanel always leave exactly one of
	 * this and noEstrazionePanel visible.
	 */
	private RelativeLayout estrazionePanel;
	private Giocata giocata;
	private GiocataDao giocataService;
	private RelativeLayout noEstrazionePanel;
	/**
	 * Created in onCreate with pattern dd/MM/yyyy in the Europe/Rome zone, so the shown date
	 * follows that zone whatever the device's zone is.
	 */
	private SimpleDateFormat dateFormat;

	/** adapt the screen to the preference */
	private void applyScreenOrientation() {
		// Reads blocca_rotazione_schermo, default false: true locks to portrait, false leaves
		// orientation unspecified.
		Log.d(TAG, "Setup orientation");
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"blocca_rotazione_schermo", false)) {
			OrientationHelper.setPortrait(this);
		} else {
			OrientationHelper.setUnspecifiedOrientation(this);
		}

	}

	/**
	 * Fills the given EstrazioneLayout with one NumberView per drawn number, in the order set by
	 * the valore_ordinamento preference; nothing is added when the play has no drawn numbers.
	 */
	@SuppressWarnings("deprecation")
	private void drawExtractedNumbers(final int target) {
		final EstrazioneLayout estrazioneLayout = (EstrazioneLayout) findViewById(target);

		try {
			estrazioneLayout.removeAllViews();
		} catch (final Exception exception) {

		}

		// recupera i numeri giocati e quelli estratti
		final int numeriGiocata[] = LottoHelper.parseNumbers(giocata.getNumeri());
		final int numeriEstrazione[] = LottoHelper.parseNumbers(giocata
				.getNumeriEstrazione());

		// ordina i numeri della giocata in senso crescente
		Arrays.sort(numeriGiocata);

		// disegna i numeri di estrazione
		if ((numeriEstrazione != null && numeriEstrazione.length > 0)) {

			// recupera l'ordinamento
			final String ordinamento = PreferenceManager
					.getDefaultSharedPreferences(this).getString(
							"valore_ordinamento", "1");

			// ordina i numeri estratti in senso crescente
			if ("1".equals(ordinamento)) {
				// The default "1" sorts ascending, "2" sorts and then reverses to descending, and
				// any other value keeps the numbers as parsed.
				Arrays.sort(numeriEstrazione);
			} else if ("2".equals(ordinamento)) {
				// disegna un array ordinato in senso decrescente
				Arrays.sort(numeriEstrazione);

				// inverte i valori nell'array
				for (int index = 0; index < numeriEstrazione.length / 2; index++) {
					// Swaps mirror pairs up to the middle: for [5, 12, 40], length / 2 is 1, so
					// only 5 and 40 swap, giving [40, 12, 5]; an odd middle element stays put.
					final int swap = numeriEstrazione[index];
					numeriEstrazione[index] = numeriEstrazione[numeriEstrazione.length
							- index - 1];
					numeriEstrazione[numeriEstrazione.length - index - 1] = swap;
				}
			}

			for (int index = 0; index < numeriEstrazione.length; index++) {

				final NumberView numberView = new NumberView(this);
				numberView.setNumber(numeriEstrazione[index]);
				numberView.setAnimateOnTouch(false);
				numberView.setVisibility(View.VISIBLE);

				// se era indovinato
				if (containsNumber(numeriEstrazione[index], numeriGiocata)) {
					// Stato 3 goes to the drawn gold number whether or not it was played; any
					// other drawn number gets 2 if played and 1 if not.
					if ((numeriEstrazione[index] == giocata
							.getNumeroOroEstratto())) {
						numberView
								.setStato(3);
					} else {
						numberView
								.setStato(2);
					}

				} else {
					if ((numeriEstrazione[index] == giocata
							.getNumeroOroEstratto())) {
						numberView
								.setStato(3);
					} else {
						numberView.setStato(1);
					}
				}

				estrazioneLayout.addView(numberView);
			}
		}
	}

	/**
	 * Fills the given layout with the played numbers in ascending order; only when
	 * isGiocataVerificata is true is each one found among the drawn numbers marked.
	 */
	@SuppressWarnings("deprecation")
	private void drawNumbersForLayout(final int target,
			final boolean isGiocataVerificata) {

		// disegna il layout dei numeri giocati
		final EstrazioneLayout numeriTuoiLayout = (EstrazioneLayout) findViewById(target);

		try {
			numeriTuoiLayout.removeAllViews();
		} catch (final Exception exception) {
		}

		// recupera i numeri del giocatore
		final int numeriGiocati[] = sortNumbers(LottoHelper.parseNumbers(giocata
				.getNumeri()));
		// Drawn numbers are parsed only for a verified play; the && below short-circuits on false,
		// so containsNumber never receives this null.
		final int numeriEstrazione[] = isGiocataVerificata ? LottoHelper.parseNumbers(giocata
				.getNumeriEstrazione()) : null;

		// disegna i numeri giocati, se c'è qualcosa
		if ((numeriGiocati != null && numeriGiocati.length > 0)) {

			for (int index = 0; index < numeriGiocati.length; index++) {
				// crea la view dei numeri
				final NumberView numberView = new NumberView(this);
				numberView.setNumber(numeriGiocati[index]);
				numberView.setAnimateOnTouch(false);
				numberView.setVisibility(View.VISIBLE);

				// se era indovinato
				if (isGiocataVerificata
						&& containsNumber(numeriGiocati[index], numeriEstrazione)) {
					// Unlike drawExtractedNumbers, stato 3 here needs a gold play and a played
					// number equal to the drawn gold number; other matches get 2, the rest 1.
					if ((numeriGiocati[index] == giocata.getNumeroOroEstratto() && giocata
							.isOro())) {
						numberView
								.setStato(3);
					} else {
						numberView
								.setStato(2);
					}

				} else {
					numberView.setStato(1);
				}

				// aggiunge la view al layout
				numeriTuoiLayout.addView(numberView);
			}
		}
	}

	/**
	 * Verifica se il numberToCheck è contenuto tra i numeri della lista.
	 */
	private boolean containsNumber(final int numberToCheck, final int[] numbers) {
		// Linear scan with early return, so the array need not be sorted; an empty array gives
		// false.
		for (final int number : numbers) {
			if (numberToCheck == number) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sorts in place and returns the same array, so the caller's array is reordered too.
	 */
	private int[] sortNumbers(final int[] numbers) {
		Arrays.sort(numbers);
		return numbers;
	}

	private void showResult() {
		// With no giocata, as when the intent carried no extras, nothing is filled in and both
		// panels keep the visibility set by the layout.
		if (giocata != null) {
			getSupportActionBar().setTitle("Esito giocata");

			// Title line built from the play's number, its date through dateFormat and its amount
			// in Euro; it is skipped if the layout has no titoloEstrazione view.
			final String dataEstrazioneStr = "Estrazione "
					+ giocata.getNumero() + " del "
					+ dateFormat.format(giocata.getData()) + " ("
					+ giocata.getImporto() + " Euro)";

			final TextView titleTxt = (TextView) findViewById(R.id.titoloEstrazione);
			if (titleTxt != null) {
				titleTxt.setText(dataEstrazioneStr);
			}

			// A verified play fills the A views and numeriEstratti and shows estrazionePanel;
			// otherwise only the B views are filled and noEstrazionePanel is shown.
			if (giocata.isVerificata()) {

				// disegna i numeri giocati su layout A
				drawNumbersForLayout(R.id.tuoiNumeriA, true);

				// indica se la giocata è con numero d'oro
				if (giocata.isOro()) {
					// In the verified branch this label is always made visible, with the
					// without-gold text set in the else branch.
					final TextView numeroOroTxt = (TextView) findViewById(R.id.numeroOroTxtC);
					numeroOroTxt.setText(getResources().getString(
							R.string.withGoldNumber));
					numeroOroTxt.setVisibility(View.VISIBLE);
				} else {
					final TextView numeroOroTxt = (TextView) findViewById(R.id.numeroOroTxtC);
					numeroOroTxt.setText(getResources().getString(
							R.string.withoutGoldNumber));
					numeroOroTxt.setVisibility(View.VISIBLE);
				}

				// disegna i numeri estratti su layout A
				drawExtractedNumbers(R.id.numeriEstratti);

				// compone il messaggio di esito
				String resultText = "";
				if (giocata.isVincente()) {
					resultText += "Congratulazioni!!! Hai vinto "
							+ giocata.getVincita() + " Euro";
				} else {
					resultText += "Spiacente!!! Non hai vinto";
				}

				// imposta il messaggio di esito
				final TextView esitoTxt = (TextView) findViewById(R.id.esitoA);
				esitoTxt.setText(resultText);

				showWinningPanel();

			} else {
				// disegna i numeri giocati su layout B
				drawNumbersForLayout(R.id.tuoiNumeriB, false);

				// indica se la giocata è con numero d'oro
				if (giocata.isOro()) {
					// For an unverified play the gold label is set only for gold plays; otherwise
					// it keeps whatever visibility the layout gives it.
					final TextView numeroOroTxt = (TextView) findViewById(R.id.numeroOroTxtB);
					numeroOroTxt.setText(getResources().getString(
							R.string.withGoldNumber));
					numeroOroTxt.setVisibility(View.VISIBLE);
				}

				final TextView esitoTxt = (TextView) findViewById(R.id.esitoB);
				esitoTxt.setText("I risultati non sono ancora disponibili...");
				showNoResultPanel();
			}
		}
	}

	private void showWinningPanel() {
		estrazionePanel.setVisibility(View.VISIBLE);
		noEstrazionePanel.setVisibility(View.GONE);
	}

	private void showNoResultPanel() {
		estrazionePanel.setVisibility(View.GONE);
		noEstrazionePanel.setVisibility(View.VISIBLE);

	}

	@SuppressLint("NewApi")
	private void enableHomeButton() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.layout_show_giocata);

		// Must exist before showResult, which formats the play date with it.
		dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));

		giocata = null;
		enableHomeButton();

		// inizializza il servizio di recupero dati
		if (giocataService == null) {
			giocataService = new GiocataDao(this);
		}

		estrazionePanel = (RelativeLayout) findViewById(R.id.estrazionePanel);
		noEstrazionePanel = (RelativeLayout) findViewById(R.id.noEstrazionePanel);

		// evita lo spegnimento dello schermo per riposo
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// recupera la giocata
		if ((getIntent().getExtras() != null)) {
			// The id is read with getLong, which gives 0 when the key is absent from the extras.
			final long giocataId = getIntent().getExtras().getLong("it._torbevik.lotto5minuti.tags.giocata.id");
			Log.d(TAG, "Recuperato da extras id: " + giocataId);
			giocata = giocataService.getGiocata(giocataId);
			Log.d(TAG, "Recupera giocata tramite extras: " + giocata.toString());
		}

		showResult();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main, menu);
		// The first two items inflated from R.menu.main are hidden on this screen.
		if (menu.size() > 0) {
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back always finishes this activity and consumes the key, so no other back handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Home finishes and settings opens PreferencesFromXml, both returning true; any other id
		// goes to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_settings:
			startActivity(new Intent(ShowGiocataActivity.this,
					PreferencesFromXml.class));
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onRestart() {
		Log.d(TAG, "onRestart");
		super.onRestart();
	}

	/**
	 * Orientation is applied before super.onResume on every resume, so a change made in the
	 * settings screen takes effect when this activity returns.
	 */
	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");
		// apply some program configurations
		applyScreenOrientation();

		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
		// Pairs with activityStop in onStop so the analytics library sees the activity's visible
		// span.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
