/*
 * Shows the outcome of one saved play, loaded through GiocateService by an id taken from the
 * launching intent's extras. setupView picks one of three panels: the error panel when no play is
 * loaded, the results panel when the play is verified, and the pending panel otherwise. The
 * player's numbers and the drawn numbers are built as NumberView children of EstrazioneLayout
 * containers. Numbers common to both sets get the orange background and the rest get blue. The
 * screen keeps the display on, reports start and stop to EasyTracker, and finishes on back, on the
 * up button and whenever it is stopped.
 */
package it.torbevik.lotto5minuti.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.Giocata;
import it.torbevik.lotto5minuti.service.storage.GiocateService;
import it.torbevik.lotto5minuti.view.EstrazioneLayout;
import it.torbevik.lotto5minuti.view.NumberView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

public class ShowGiocataActivity extends ActionBarActivity {

	private static final String LOG_TAG = ShowGiocataActivity.class
			.getSimpleName();

	/**
	 * Shared by all instances for the dd/MM/yyyy date in the subtitle.
	 */
	private static final SimpleDateFormat formatter = new SimpleDateFormat(
			"dd/MM/yyyy", Locale.getDefault());

	private RelativeLayout errorView;
	private RelativeLayout estrazioneView;
	private RelativeLayout noEstrazioneView;
	private Giocata giocata;
	private GiocateService giocateService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(LOG_TAG, "onCreate");

		setContentView(R.layout.layout_show_giocata);

		// Stays null when the intent has no extras, which makes setupView show the error panel.
		giocata = null;

		setupActionBar();

		// Keeps the display on while this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Looked up before setupView because showError, showEstrazione and showNoEstrazione use
		// these fields directly.
		errorView = (RelativeLayout) findViewById(R.id.error);
		estrazioneView = (RelativeLayout) findViewById(R.id.estrazionePanel);
		noEstrazioneView = (RelativeLayout) findViewById(R.id.noEstrazionePanel);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing key reads as 0, the Bundle default for getLong.
			long id = getIntent().getExtras().getLong(
					"it.torbevik.lotto5minuti.tags.giocata.id");
			Log.d(LOG_TAG, "Recuperato da extras id: " + id);

			giocateService = new GiocateService(this);
			giocata = giocateService.getGiocata(id);
		}

		setupView();

	}

	private void setupView() {

		if (giocata != null) {

			getActionBar().setTitle("Esito giocata");
			getActionBar().setSubtitle(
					"Estrazione " + giocata.getNumero() + " del "
							+ formatter.format(giocata.getData()) + " ("
							+ giocata.getImporto() + " \u20ac)");

			Log.w(LOG_TAG, "B GIOCATA: " + giocata.toString());
			// Verified plays fill the A views of the results panel, unverified ones the B views of
			// the pending panel.
			if (giocata.isVerificata()) {
				setTuoiNumeri(R.id.tuoiNumeriA, true);
				if (giocata.isOro()) {
					TextView noText = (TextView) findViewById(R.id.numeroOroTxtC);
					noText.setText(getResources().getString(
							R.string.withGoldNumber));
					noText.setVisibility(View.VISIBLE);
				} else {
					TextView noText = (TextView) findViewById(R.id.numeroOroTxtC);
					noText.setText(getResources().getString(
							R.string.withoutGoldNumber));
					noText.setVisibility(View.VISIBLE);
				}
				// The gold box is shown only for a positive drawn gold number; otherwise it keeps
				// its layout visibility.
				if (giocata.getNumeroOroEstratto() > 0) {
					LinearLayout numeroOroBox = (LinearLayout) findViewById(R.id.numeroOroBoxA);
					NumberView numeroOroView = (NumberView) findViewById(R.id.numeroOroA);
					numeroOroView.setNumber(giocata.getNumeroOroEstratto());
					numeroOroView.invalidate();
					numeroOroView.setVisibility(View.VISIBLE);
					numeroOroBox.setVisibility(View.VISIBLE);
				}

				setNumeriEstratti(R.id.numeriEstratti);

				String esito = "";
				if (giocata.isVincente()) {
					esito += "Congratulazioni!!! Hai vinto "
							+ giocata.getVincita() + " Euro";
				} else {
					esito += "Spiacente!!! Non hai vinto";
				}

				TextView esitoView = (TextView) findViewById(R.id.esitoA);
				esitoView.setText(esito);

				showEstrazione();
			} else {
				// Passing false skips reading the drawn numbers, so every number gets the blue
				// background.
				setTuoiNumeri(R.id.tuoiNumeriB, false);
				if (giocata.isOro()) {
					TextView noText = (TextView) findViewById(R.id.numeroOroTxtB);
					noText.setText(getResources().getString(
							R.string.withGoldNumber));
					noText.setVisibility(View.VISIBLE);
				}

				String esito = "I risultati non sono ancora disponibili...";

				TextView esitoView = (TextView) findViewById(R.id.esitoB);
				esitoView.setText(esito);
				showNoEstrazione();
			}
		} else {
			showError();
		}
	}

	/**
	 * Rebuilds the container: each sorted played number becomes a non-selectable, non-animated
	 * NumberView, orange when verificata and the number was drawn, blue otherwise.
	 */
	private void setTuoiNumeri(int viewId, boolean verificata) {
		EstrazioneLayout tuoiNumeriView = (EstrazioneLayout) findViewById(viewId);

		try {
			// Clears views from an earlier call so numbers are not appended twice; any exception
			// here is ignored.
			tuoiNumeriView.removeAllViews();
		} catch (Exception e) {
		}

		int[] numeri = giocata.getArrayNumeri();

		// Arrays.sort orders in place, so the array returned by getArrayNumeri is itself reordered
		// and the same reference comes back; for example {45, 3, 17} becomes {3, 17, 45}.
		numeri = orderNumeri(numeri);

		int[] numeriEstratti = null;
		if (verificata) {
			numeriEstratti = giocata.getArrayEstrazione();
		}

		if (numeri != null && numeri.length > 0) {
			NumberView iv;
			for (int n = 0; n < numeri.length; n++) {
				iv = new NumberView(this);
				iv.setSelectable(false);
				iv.setNumber(numeri[n]);
				iv.setSelectable(false);
				iv.setAnimateOnTouch(false);
				iv.setVisibility(View.VISIBLE);
				if (verificata && isEstratto(numeri[n], numeriEstratti)) {
					iv.setBackgroundResource(R.drawable.arancio);
				} else {
					iv.setBackgroundResource(R.drawable.blu);
				}
				tuoiNumeriView.addView(iv);
			}
		}
	}

	private int[] orderNumeri(int[] numeri) {
		Arrays.sort(numeri);
		return numeri;
	}

	/**
	 * Counterpart of setTuoiNumeri for the drawn numbers: each drawn number is orange when the
	 * player also chose it.
	 */
	private void setNumeriEstratti(int viewId) {
		EstrazioneLayout numeriEstrattiView = (EstrazioneLayout) findViewById(viewId);

		try {
			numeriEstrattiView.removeAllViews();
		} catch (Exception e) {
		}

		int[] tuoiNumeri = giocata.getArrayNumeri();

		int[] numeriEstratti = giocata.getArrayEstrazione();

		Arrays.sort(tuoiNumeri);

		Log.w(LOG_TAG, "A GIOCATA: " + giocata.toString());
		Log.w(LOG_TAG, "A TUOI NUMERI: " + tuoiNumeri);
		Log.w(LOG_TAG, "A NUMERI ESTRATTI: " + numeriEstratti);

		if (numeriEstratti != null && numeriEstratti.length > 0) {
			// Sorted only after the null and empty check, since Arrays.sort throws on null.
			Arrays.sort(numeriEstratti);
			NumberView iv;
			for (int n = 0; n < numeriEstratti.length; n++) {
				iv = new NumberView(this);
				iv.setSelectable(false);
				iv.setNumber(numeriEstratti[n]);
				iv.setSelectable(false);
				iv.setAnimateOnTouch(false);
				iv.setVisibility(View.VISIBLE);
				if (isEstratto(numeriEstratti[n], tuoiNumeri)) {
					iv.setBackgroundResource(R.drawable.arancio);
				} else {
					iv.setBackgroundResource(R.drawable.blu);
				}
				numeriEstrattiView.addView(iv);
			}
		}
	}

	/**
	 * Linear search that stops at the first equal element: 17 in {3, 17, 45} gives true, 20 gives
	 * false, and an empty array gives false.
	 */
	private boolean isEstratto(int numero, int[] tuoiNumeri) {
		boolean found = false;
		for (int x : tuoiNumeri) {
			if (numero == x) {
				found = true;
				break;
			}
		}

		return found;
	}

	private void showError() {
		errorView.setVisibility(View.VISIBLE);
		estrazioneView.setVisibility(View.GONE);
		noEstrazioneView.setVisibility(View.GONE);
	}

	private void showEstrazione() {
		errorView.setVisibility(View.GONE);
		estrazioneView.setVisibility(View.VISIBLE);
		noEstrazioneView.setVisibility(View.GONE);
	}

	private void showNoEstrazione() {
		errorView.setVisibility(View.GONE);
		estrazioneView.setVisibility(View.GONE);
		noEstrazioneView.setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	private void setupActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onStop() {
		Log.d(LOG_TAG, "onStop");
		EasyTracker.getInstance(this).activityStop(this);
		// Finishing on stop closes the screen once it leaves the foreground, so opening it again
		// rebuilds it from a new intent.
		finish();
		super.onStop();
	}

	@Override
	protected void onStart() {
		EasyTracker.getInstance(this).activityStart(this);
		super.onStart();
	}
}
