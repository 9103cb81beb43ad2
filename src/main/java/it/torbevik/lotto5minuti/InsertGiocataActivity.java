/*
 * Lets the user enter a Lotto bet and saves it. The bet lives in `giocata` and the picked numbers
 * in `selectedNumbers`; a grid of 90 tappable numbers and five setting rows, each opening a picker
 * or checkbox, edit them. On save the numbers are joined into `giocata`, checked by
 * `LottoHelper.validateBet`, and stored through `GiocataDao`, once per repetition, before a
 * verification is scheduled and the screen closes. `dialogOpen` stops a second picker from opening
 * until `onStop` clears it. `onSaveInstanceState` writes the bet into the Bundle under "GIOCATA.*"
 * keys and `onCreate` reads the same keys back after a rotation.
 */
package it.torbevik.lotto5minuti;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import it.torbevik.lotto5minuti.model.Giocata;
import it.torbevik.lotto5minuti.service.database.GiocataDao;
import it.torbevik.lotto5minuti.util.LottoHelper;
import it.torbevik.lotto5minuti.util.OrientationHelper;
import it.torbevik.lotto5minuti.view.EstrazioneLayout;
import it.torbevik.lotto5minuti.view.NumberPickerDialog;
import it.torbevik.lotto5minuti.view.NumberView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class InsertGiocataActivity extends AppCompatActivity {
	private static final String logTag = InsertGiocataActivity.class.getSimpleName();

	/**
	 * Stays null when the current layout has no ad view, so every lifecycle call on it checks for
	 * null first.
	 */
	protected AdView adView;
	/**
	 * Holds the grid numbers in the order they were tapped, at most 10 of them; `saveGiocata` and
	 * `onSaveInstanceState` read it.
	 */
	private List<Integer> selectedNumbers;

	/**
	 * Variabili di utility per mantenere lo stato del salvataggio della scheda
	 * di inserimento della giocata
	 */
	Giocata giocata;
	View dataRow, numeroRow, importoRow, multiplaRow, oroRow;
	private DatePickerDialog datePicker;
	private NumberPickerDialog numeroDialog;
	private NumberPickerDialog importoDialog;
	private NumberPickerDialog multiplaDialog;
	SimpleDateFormat dateFormat;
	TextView dataValue, numeroValue, importoValue, multiplaValue;
	private GiocataDao giocataStore;
	/**
	 * True from the moment a picker is created; each `show*Picker` checks it so taps do not stack
	 * dialogs. This class only resets it in `onStop`.
	 */
	boolean dialogOpen;

	/**
	 * Builds the row that shows the draw number and opens the number picker when tapped; it fills
	 * `numeroValue` for the listeners to update later.
	 */
	private View createNumeroRow(LinearLayout settingsListView) {
		numeroRow = getLayoutInflater().inflate(R.layout.layout_row_insert_giocata,
				settingsListView, false);
		numeroRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_row_bg));
		((TextView) numeroRow.findViewById(R.id.propertyName))
				.setText("Numero della giocata");

		numeroValue = (TextView) numeroRow.findViewById(R.id.propertyValue);
		numeroValue.setText("Numero " + giocata.getNumero());
		numeroRow.setOnClickListener(new NumeroRowClickListener(this));

		return numeroRow;
	}

	/**
	 * Metodo per impostare l'orientazione dello schermo in Portrait o
	 * landscape. Dalle preferenze utente setPortrait e' settato a true
	 */
	private void setupOrientation() {
		Log.d(logTag, "Setup orientation");
		boolean setPortrait = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("blocca_rotazione_schermo", false);
		if (setPortrait) {
			OrientationHelper.setPortrait(this);
		} else {
			OrientationHelper.setUnspecifiedOrientation(this);
		}
	}

	/**
	 * Stores the bet once per repetition, moving to the next draw after each insert. The passed
	 * object is changed in place and ends with a repetition count of 0. Example: number 287 with 3
	 * repetitions stores draws 287 and 288, then moves the date on one day and stores draw 1.
	 */
	private void insertGiocata(Giocata giocata) {
		while (giocata.getGiocataMultipla() > 0) {
			Log.d(logTag, "Inserisco giocata: " + giocata.toString());
			// The same `giocata` instance is passed on each pass, with the number and date changed
			// between inserts.
			giocataStore.insertGiocata(giocata);
			giocata.setNumero(giocata.getNumero() + 1);
			if (giocata.getNumero() > 288) {
				// dopo la 288 si gioca la prima estrazione del giorno dopo
				Calendar c = Calendar.getInstance();
				c.setTime(giocata.getData());
				c.add(Calendar.DATE, 1);
				giocata.setData(c.getTime());
				giocata.setNumero(1);
			}
			giocata.setGiocataMultipla(giocata.getGiocataMultipla() - 1);
		}
		Log.d(logTag, "Fine ciclo");
	}

	/**
	 * Runs after the tapped view has already flipped its selection, so `isSelected()` is the new
	 * state. An eleventh selection is undone on the view and never added to the list.
	 */
	void toggleNumero(NumberView numbVw) {
		if (numbVw.isSelected()) {
			if (selectedNumbers.size() >= 10) {
				numbVw.deselect();
				Toast.makeText(getBaseContext(),
				"Puoi scegliere al massimo 10 numeri", Toast.LENGTH_SHORT).show();

		} else {
				selectedNumbers.add(numbVw.getNumber());
			}
		} else {
			// The cast makes this `remove(Object)`, which removes the number by value; without it
			// `remove(int)` would treat the number as a list index.
			selectedNumbers.remove((Integer) numbVw.getNumber());
		}
	}

	/**
	 * Shows a modal alert that the user must close with OK; `saveGiocata` uses it for validation
	 * messages.
	 */
	private void showError(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setMessage(message)
				.setTitle("Errore!")
				.setCancelable(false)
				.setPositiveButton("OK", new EmptyDialogClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Builds the amount row, showing the current amount in euro and opening the amount picker when
	 * tapped.
	 */
	private View createImportoRow(LinearLayout settingsListView) {
		importoRow = getLayoutInflater().inflate(R.layout.layout_row_insert_giocata,
				settingsListView, false);
		importoRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_row_bg));
		((TextView) importoRow.findViewById(R.id.propertyName))
				.setText("Importo della giocata");

		importoValue = (TextView) importoRow.findViewById(R.id.propertyValue);
		importoValue.setText(giocata.getImporto() + " Euro");
		importoRow.setOnClickListener(new ImportoRowClickListener(this));

		return importoRow;
	}

	/**
	 * Metodo per visualizzare il Picker della data
	 */
	final void showDatePicker() {
		// The calendar is seeded from the bet's date so the picker opens on that day.
		// `Calendar.MONTH` is zero-based, which is what `DatePickerDialog` expects.
		Calendar c = Calendar.getInstance();
		c.setTime(giocata.getData());
		if (!dialogOpen) {
			datePicker = new DatePickerDialog(this, new DateSetListener(this), c
					.get(Calendar.YEAR), c.get(Calendar.MONTH), c
					.get(Calendar.DAY_OF_MONTH));
			datePicker.setOnDismissListener(new DismissListener(this));
			dialogOpen = true;
			datePicker.show();
		}
	}

	/**
	 * Builds the repetition row, using the singular text when the count is exactly 1 and the
	 * plural text otherwise.
	 */
	private View createMultiplaRow(LinearLayout settingsListView) {
		multiplaRow = getLayoutInflater().inflate(
				R.layout.layout_row_insert_giocata, settingsListView, false);
		multiplaRow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.list_row_bg));
		((TextView) multiplaRow.findViewById(R.id.propertyName)).setText("Giocata multipla");

		multiplaValue = (TextView) multiplaRow.findViewById(R.id.propertyValue);
		if (giocata.getGiocataMultipla() == 1) {
			multiplaValue.setText("La giocata sarà ripetuta 1 volta");
		} else {
			multiplaValue.setText("La giocata sarà ripetuta "
					+ giocata.getGiocataMultipla() + " volte");
		}
		multiplaRow.setOnClickListener(new MultiplaRowClickListener(this));

		return multiplaRow;
	}

	/**
	 * Metodo per visualizzare il Picker del numero della giocata
	 */
	final void showNumeroPicker() {
		if (!dialogOpen) {
			// The draw number is limited to 1..288, the same wrap point `insertGiocata` uses.
			numeroDialog = new NumberPickerDialog(this, new NumeroPickerListener(
					this), giocata.getNumero(), 1, 288,
					(String) getText(R.string.numeroGiocataTitle));
			dialogOpen = true;
			numeroDialog.show();
		}
	}

	/**
	 * Builds the gold-number row with a checkbox instead of a picker. The label always starts with
	 * the "without" text, whatever `giocata.isOro()` holds, and its listener handles later
	 * changes.
	 */
	private View createOroRow(LinearLayout settingsListView) {
		oroRow = getLayoutInflater().inflate(
				R.layout.layout_row_insert_giocata_checkbox, settingsListView,
				false);
		oroRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_row_bg));
		((TextView) oroRow.findViewById(R.id.propertyNameCB)).setText("Numero d'oro");

		TextView oroValue = (TextView) oroRow.findViewById(R.id.propertyValueCB);
		oroValue.setText(getResources().getString(R.string.withoutGoldNumber));
		CheckBox bullet = (CheckBox) oroRow.findViewById(R.id.bulletRowCB);
		bullet.setOnCheckedChangeListener(new GoldNumberCheckListener(this));

		return oroRow;
	}

	/**
	 * Metodo per visualizzare il Picker dell'importo
	 */
	final void showImportoPicker() {
		if (!dialogOpen) {
			// The amount is limited to 1..100 and starts at the bet's current amount.
			importoDialog = new NumberPickerDialog(this, new ImportoPickerListener(
					this), giocata.getImporto(), 1, 100, (String) getText(R.string.importoTitle));
			dialogOpen = true;
			importoDialog.show();
		}
	}

	/**
	 * Formats the bet date with `dateFormat`, so `onCreate` must create that formatter before
	 * building this row.
	 */
	private View createDataRow(LinearLayout settingsListView) {
		dataRow = getLayoutInflater().inflate(R.layout.layout_row_insert_giocata,
				settingsListView, false);
		dataRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_row_bg));
		((TextView) dataRow.findViewById(R.id.propertyName))
				.setText("Data della giocata");

		dataValue = (TextView) dataRow.findViewById(R.id.propertyValue);
		dataValue.setText(dateFormat.format(giocata.getData()));
		dataRow.setOnClickListener(new DataRowClickListener(this));

		return dataRow;
	}

	/**
	 * Metodo per visualizzare il Picker della giocata multipla
	 */
	final void showMultiplaPicker() {
		if (!dialogOpen) {
			// The repetition count is limited to 1..20; values above 1 make `saveGiocata` store
			// consecutive draws through `insertGiocata`.
			multiplaDialog = new NumberPickerDialog(this, new MultiplaPickerListener(
					this), giocata.getGiocataMultipla(), 1, 20,
					(String) getText(R.string.giocataMultiplaTitle));
			dialogOpen = true;
			multiplaDialog.show();
		}
	}

	/**
	 * Metodo per salvare la giocata nel database
	 */
	final void saveGiocata() {
		// prepare giocata
		if (selectedNumbers != null) {
			// Joins the picked numbers in tap order with commas and no spaces, e.g. [5, 12, 40]
			// becomes "5,12,40"; an empty list gives "".
			int[] elencoNumeri = new int[selectedNumbers.size()];
			String elenco = "";
			for (int i = 0; i < selectedNumbers.size(); i++) {
				elencoNumeri[i] = selectedNumbers.get(i);
				if (i == 0) {
					elenco = elenco + elencoNumeri[i];
				} else {
					elenco = elenco + "," + elencoNumeri[i];
				}
			}
			giocata.setNumeri(elenco);
		}
		// Marks the bet as placed now and not yet checked; -1 means no win amount has been worked
		// out yet.
		giocata.setDataGiocata(new Date());
		giocata.setVincita(-1);
		giocata.setVerificata(false);
		giocata.setVincente(false);

		// Validate data
		int nNumeri = selectedNumbers != null ? selectedNumbers.size() : 0;
		boolean isOro = giocata.isOro();
		int importGioc = giocata.getImporto();
		int numeroGioc = giocata.getNumero();
		String errorMsg = LottoHelper.validateBet(nNumeri, isOro, importGioc,
				numeroGioc);

		// An empty message from `validateBet` means the bet passed; any other text is shown to the
		// user and nothing is saved.
		if ("".equals(errorMsg)) {
			if (giocata.getGiocataMultipla() <= 1) {
				giocataStore.insertGiocata(giocata);
				// Both branches schedule the check one second later and then close the screen, so
				// the bet is in the database before the check runs.
				LottoHelper.scheduleVerifica(this, 1000L);
				finish();
			} else {
				insertGiocata(giocata);
				LottoHelper.scheduleVerifica(this, 1000L);
				finish();
			}

		} else {
			showError(errorMsg);
		}
	}

	/**
	 * Rebuilds the 90-number grid from scratch, pre-selecting the numbers in `selectedNumbers`, so
	 * it must run after that list is filled.
	 */
	private void fillTabellone() {

		EstrazioneLayout layout = (EstrazioneLayout) this.findViewById(R.id.tabellone);
		try {
			// Any error while clearing the grid is ignored and the numbers are added anyway.
			layout.removeAllViews();
		} catch (Exception e) {
			// ignoro l'errore
		}
		// Aggiungo sempre i 90 numeri
		for (int numero = 1; numero <= 90; numero++) {
			NumberView imgvw = new NumberView(this);
			imgvw.setNumber(numero);
			imgvw.setAnimateOnTouch(true);
			imgvw.setVisibility(View.VISIBLE);
			imgvw.setStato(1);
			if (selectedNumbers.contains(numero)) {
				imgvw.select();
			}
			imgvw.setOnClickListener(new NumberViewClickListener(this));
			layout.addView(imgvw);
		}

	}

	private void enableHomeUp() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(logTag, "onCreate");

		// Dates are shown and saved as day/month/year in the Rome time zone; the saved text keeps
		// no time of day.
		dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
		// A non-null Bundle means the activity is being rebuilt, for example after a rotation, so
		// the bet comes from the keys written in `onSaveInstanceState`. If parsing fails the error
		// is only logged, which can leave `giocata` partly filled.
		if (savedInstanceState != null) {
			try {
				giocata = new Giocata();
				giocata.setData(dateFormat.parse(savedInstanceState
						.getString("GIOCATA.DATA")));
				giocata.setNumero(savedInstanceState.getInt("GIOCATA.NUMERO"));
				giocata.setImporto(savedInstanceState.getInt("GIOCATA.IMPORTO"));
				giocata.setGiocataMultipla(savedInstanceState.getInt("GIOCATA.MULTIPLA"));
				giocata.setOro(savedInstanceState.getBoolean("GIOCATA.ORO"));
				giocata.setNumeri(savedInstanceState.getString("GIOCATA.NUMERI"));

			} catch (Exception e) {
				Log.e(logTag, e.getMessage());
			}
		} else {
			Calendar c = Calendar.getInstance();
			// Defaults to the next five-minute draw of the day. Example: at 14:07 the minutes are
			// 847, 847 / 5 = 169, plus 1 gives draw 170. The time comes from the device's default
			// time zone, while dates are formatted for Rome.
			int minuti = c.get(Calendar.MINUTE) + (c.get(Calendar.HOUR_OF_DAY) * 60);
			int numero = minuti / 5 + 1;

			// Normal start
			Date now = new Date();
			giocata = new Giocata();
			giocata.setData(now);
			giocata.setNumero(numero);
			giocata.setImporto(1);
			giocata.setGiocataMultipla(1);
			giocata.setNumeri("");
			giocata.setOro(false);
		}

		// Rebuilt from the bet's number string, empty on a fresh start, so the grid and save logic
		// share one list.
		selectedNumbers = new ArrayList<Integer>();
		// dopo una rotazione si riprendono i numeri scelti
		int[] numeriScelti = giocata.getArrayNumeri();
		for (int i = 0; numeriScelti != null && i < numeriScelti.length; i++) {
			selectedNumbers.add(numeriScelti[i]);
		}
		giocataStore = new GiocataDao(this);

		// The layout must be set before `fillTabellone` and the row builders, because they look up
		// views in it.
		setContentView(R.layout.layout_insert_giocata);

		// Keep the screen on
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		fillTabellone();

		enableHomeUp();

		LinearLayout settingsEstrazioneListView = (LinearLayout) findViewById(R.id.settingsEstrazioneListView);

		settingsEstrazioneListView.addView(createDataRow(settingsEstrazioneListView));
		settingsEstrazioneListView.addView(createNumeroRow(settingsEstrazioneListView));
		settingsEstrazioneListView
				.addView(createMultiplaRow(settingsEstrazioneListView));
		settingsEstrazioneListView
				.addView(createImportoRow(settingsEstrazioneListView));
		settingsEstrazioneListView.addView(createOroRow(settingsEstrazioneListView));

		Button salvaGiocataButton = (Button) findViewById(R.id.insertGiocataButton);
		salvaGiocataButton.setOnClickListener(new InsertGiocataClickListener(this));

		// Ads load only when the current layout contains an ad view.
		if (this.findViewById(R.id.adView) != null) {
			adView = (AdView) findViewById(R.id.adView);
			if (adView != null) {
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.addTestDevice("8E7766CAA99B1C695541F86EB72D76D2").build();
				adView.loadAd(adRequest);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main, menu);
		if (menu.size() > 0) {
			// Hides the first two items of the shared main menu on this screen and keeps the rest.
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// The Up arrow just closes this activity, returning to whatever screen started it.
		case android.R.id.home:
			this.finish();
			result = true;
			break;
		case R.id.action_settings:
			Intent intent = new Intent(this, PreferencesFromXml.class);
			startActivity(intent);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		Log.d(logTag, "onPause");
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onRestart() {
		Log.d(logTag, "onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.d(logTag, "onResume");
		// Orientation is applied before `super.onResume()` so the lock is in place as the screen
		// becomes visible.
		setupOrientation();
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d(logTag, "onSaveinstance");
		// Closes any open picker before the state is saved, so no dialog is left tied to the
		// activity being destroyed.
		if (datePicker != null) {
			datePicker.dismiss();
		}
		if (numeroDialog != null) {
			numeroDialog.dismiss();
		}
		if (importoDialog != null) {
			importoDialog.dismiss();
		}
		if (multiplaDialog != null) {
			multiplaDialog.dismiss();
		}
		super.onSaveInstanceState(outState);
		// The numbers are taken from `selectedNumbers` rather than `giocata`, because `giocata`
		// only receives them on save.
		String elenco = LottoHelper.joinIntegers(selectedNumbers);

		// These keys must match the ones `onCreate` reads; the date goes through `dateFormat`, so
		// `onCreate` must parse it with the same pattern.
		outState.putString("GIOCATA.DATA", dateFormat.format(giocata.getData()));
		outState.putInt("GIOCATA.NUMERO", giocata.getNumero());
		outState.putInt("GIOCATA.IMPORTO", giocata.getImporto());
		outState.putBoolean("GIOCATA.ORO", giocata.isOro());
		outState.putString("GIOCATA.NUMERI", elenco);
		outState.putInt("GIOCATA.MULTIPLA", giocata.getGiocataMultipla());
	}

	@Override
	protected void onStart() {
		Log.d(logTag, "onStart");
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		Log.d(logTag, "onStop");
		// Clearing the flag lets pickers open again when the screen returns, even if a dialog
		// never reported its dismissal.
		dialogOpen = false;
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
