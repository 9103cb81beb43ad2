/*
 * Shows one past draw from the archive, chosen by date and draw number, and lets the user step to
 * the previous, next or current draw or pick one in the date and number dialogs. Every change ends
 * in refreshData, which looks the draw up in the local store first and starts an
 * EstrazioneFetchTask on this fragment only when the store has no match. Three layouts (loading,
 * content, message) are toggled so that one shows at a time. The store is created in onResume,
 * before refreshData first runs. Date and number are written back into the arguments on save.
 */
package it.torbevik.lotto5minuti.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.torbevik.lotto5minuti.MainActivity;
import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.Estrazione;
import it.torbevik.lotto5minuti.service.database.EstrazioneDao;
import it.torbevik.lotto5minuti.util.OrientationHelper;
import it.torbevik.lotto5minuti.view.EstrazioneLayout;
import it.torbevik.lotto5minuti.view.NumberPickerDialog;
import it.torbevik.lotto5minuti.view.NumberView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fragment - Permette di visualizzare l'archivio delle estrazioni
 */
public class ArchivioFragment extends Fragment {

	/**
	 * Kept as a field so onSaveInstanceState can dismiss it.
	 */
	private DatePickerDialog datePicker;
	private NumberPickerDialog numberPicker;
	/**
	 * Set when a date or number dialog opens and cleared on refresh, save and stop, so a second
	 * tap cannot stack another dialog.
	 */
	boolean pickerOpen;

	/**
	 * The fetch started by the latest refreshData, if any; refreshData and onStop cancel it.
	 */
	private EstrazioneFetchTask loadTask;
	static final String TAG = ArchivioFragment.class.getSimpleName();
	/**
	 * Shared by all instances; onResume sets its time zone to Europe/Rome. The same pattern stores
	 * the date in the arguments and parses it back.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"dd/MM/yyyy", Locale.getDefault());
	static SimpleDateFormat compactDateFormat = new SimpleDateFormat(
			"yyyyMMdd", Locale.getDefault());

	/**
	 * Draw currently shown; updateView reads it, and a store hit in refreshData sets it.
	 */
	Estrazione estrazione;

	Date date;
	/**
	 * Draw number within the day, kept in 1..288 by the navigation methods; showCurrent derives it
	 * as minutes since midnight divided by five.
	 */
	int numero;

	// Database helper
	private EstrazioneDao estrazioneStore;

	private RelativeLayout loadingLayout;
	private RelativeLayout contentLayout;
	private RelativeLayout messageLayout;

	private Button prevButton;
	private Button lastButton;
	private Button nextButton;

	View dateSelector;

	TextView dateText;

	View numberSelector;

	TextView numberText;

	public ArchivioFragment() {
	}

	/**
	 * Fills the fields directly, and newInstance also puts them in the bundle; a null argument
	 * leaves the field at its default.
	 */
	public ArchivioFragment(Date data, Integer numero) {
		if (data != null) {
			this.date = data;
		}
		if (numero != null) {
			this.numero = numero;
		}
	}

	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static ArchivioFragment newInstance(int sectionNumber, Date data,
			Integer numero) {
		ArchivioFragment fragment = new ArchivioFragment(data, numero);
		Bundle args = new Bundle();
		args.putInt("section_number", sectionNumber);
		if (data != null) {
			// The date travels as a dd/MM/yyyy string and onActivityCreated parses it back.
			args.putString("ARCHIVIO.DATA", dateFormat.format(data));
		}
		if (numero != null) {
			args.putInt("ARCHIVIO.NUMERO", numero);
		}
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Mostra un messaggio rimpiazzando la progress bar
	 * 
	 * @param text
	 */
	final void showMessage(int code, String text) {
		// Code 1 is the no-connection case: it shows the matching image and hides the navigation
		// buttons. Code 2 only hides the image. Other codes leave both as they are.
		if (code == 1) {
			ImageView image = (ImageView) getActivity().findViewById(
					R.id.imageMessage);
			image.setVisibility(View.VISIBLE);
			image.setImageResource(R.drawable.no_connection);
			// hide buttons
			LinearLayout layout = (LinearLayout) getActivity().findViewById(
					R.id.buttonArea);
			layout.setVisibility(View.GONE);
		}
		if (code == 2) {
			ImageView image = (ImageView) getActivity().findViewById(
					R.id.imageMessage);
			image.setVisibility(View.GONE);
		}

		// The title view also carries the message text; a null text is shown as empty.
		TextView errorText = (TextView) getActivity().findViewById(
				R.id.titoloEstrazione);
		errorText.setText(text != null ? text : "");
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		messageLayout.setVisibility(View.VISIBLE);
	}

	final void refreshData() {
		Log.d(TAG, "Refrsh data");
		pickerOpen = false;
		// A fetch still running is cancelled so an older result cannot replace the draw just
		// requested.
		if (this.loadTask != null) {
			this.loadTask.cancel(true);
		}
		// ricerca in cache
		Estrazione estraz = this.estrazioneStore.getEstrazione(numero, date);
		if (estraz != null) {
			this.estrazione = estraz;
			showTabellone();
		} else {
			this.loadTask = new EstrazioneFetchTask(this, estrazioneStore, date,
					numero);
			this.loadTask.execute();
		}
	}

	/**
	 * Visualizza il date picker per impostare la data della giocata
	 */
	final void showDatePicker() {
		// Opens only when no dialog is up. The dialog starts on the current date, and both its set
		// listener and dismiss listener get this fragment.
		if (!this.pickerOpen) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(this.date);
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DATE);
			datePicker = new DatePickerDialog(getActivity(),
					new DateSetListener(this), year, month, day);
			datePicker.setOnDismissListener(new DialogDismissListener(this));
			datePicker.show();
			this.pickerOpen = true;
		}
	}

	/**
	 * Permette di selezionare il numero della giocata
	 */
	final void showNumberPicker() {
		if (!this.pickerOpen) {
			// Draw numbers are limited to 1..288, the same range the navigation methods wrap
			// around.
			this.numberPicker = new NumberPickerDialog(getActivity(),
					new NumberPickerChangeListener(this), this.numero, 1, 288,
					(String) getText(R.string.numeroGiocataTitle));
			this.numberPicker.show();
			this.pickerOpen = true;
		}
	}

	/**
	 * Imposta la gestione del selettore di data
	 * 
	 */
	private View setupDateSelector() {
		Log.d(TAG, "setupDateSelector");

		this.dateText = (TextView) getActivity().findViewById(
				R.id.dataSelected);
		// This needs date to be set by now, because it is formatted directly.
		String formatted = dateFormat.format(this.date);
		this.dateText.setText(formatted);
		this.dateSelector = getActivity().findViewById(
				R.id.dateSelector);

		this.dateSelector.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.list_row_bg));
		this.dateSelector.setOnClickListener(new DateSelectorListener(this));
		return this.dateSelector;
	}

	/**
	 * Imposta la gestione del selettore di numero giocata
	 * 
	 */
	private View setupNumberSelector() {
		Log.d(TAG, "setupNumberSelector");

		this.numberText = (TextView) getActivity().findViewById(
				R.id.numeroSelected);
		String formatted = String.valueOf(this.numero);
		this.numberText.setText(formatted);
		this.numberSelector = getActivity().findViewById(
				R.id.numeroSelector);

		this.numberSelector.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.list_row_bg));
		this.numberSelector.setOnClickListener(new NumberSelectorListener(this));
		return this.numberSelector;
	}

	/**
	 * Visualizza durante il caricamento
	 * 
	 */
	final void showLoading() {
		TextView messageView = (TextView) getActivity().findViewById(
				R.id.titoloEstrazione);
		messageView
				.setText(getResources().getString(R.string.attesaDati));
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
	}

	/**
	 * Visualizza il tabellone delle estrazioni
	 * 
	 */
	final void showTabellone() {
		Log.d(TAG, "showTabelloneEstrazioni");
		updateView();
		// updateView runs first so the content layout is already filled when it becomes visible.
		messageLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Aggiorna la vista con i numeri dell'estrazione
	 * 
	 */
	private void updateView() {
		Log.d(TAG, "UpdateView");
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",
				Locale.getDefault());
		// Uses a local format in Rome time, so the title date is the Italian calendar day whatever
		// the device zone.
		sdf.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));

		LinearLayout buttonsArea = (LinearLayout) getActivity().findViewById(R.id.buttonArea);
		buttonsArea.setVisibility(View.VISIBLE);
		
		final EstrazioneLayout layout = (EstrazioneLayout) getActivity()
				.findViewById(R.id.estrazione);

		// Ten columns in landscape, five in portrait.
		if (OrientationHelper.isLandscape(getActivity())) {
			layout.setColumns(10);
		} else {
			layout.setColumns(5);
		}

		if (this.estrazione != null) {
			// Old number views are cleared so that repeated refreshes do not add to the grid.
			layout.removeAllViews();
			int[] numeri = this.estrazione.getArrayNumeri();

			// Ordina numeri
			SharedPreferences shared = PreferenceManager
					.getDefaultSharedPreferences(this.getActivity());
			String ordinamento = shared.getString("valore_ordinamento", "1");
			// Preference "1" sorts ascending. Preference "2" sorts and then reverses in place by
			// swapping ends toward the middle, so [3,7,9] becomes [9,7,3]. Any other value keeps
			// the order from getArrayNumeri.
			if ("1".equals(ordinamento)) {
				Arrays.sort(numeri);
			} else if ("2".equals(ordinamento)) {
				Arrays.sort(numeri);
				for (int i = 0; i < numeri.length / 2; i++) {
					int temp = numeri[i];
					numeri[i] = numeri[numeri.length - i - 1];
					numeri[numeri.length - i - 1] = temp;
				}
			}

			for (int estratto : numeri) {
				NumberView numberView = new NumberView(getActivity());
				numberView.setNumber(estratto);
				numberView.setAnimateOnTouch(false);
				numberView.setVisibility(View.VISIBLE);
				numberView.setPadding(2, 2, 2, 2);
				// evidenzia il numero oro
				if (this.estrazione.getOro() > 0
						&& this.estrazione.getOro() == estratto) {
					numberView.setStato(3);
				} else {
					numberView.setStato(1);
				}
				layout.addView(numberView);
			}

			String ora = this.estrazione.getOra();
			// The title is built from the draw's code, its date in Rome time and its time string
			// in brackets.
			String title = " "
					+ getResources().getString(R.string.estrazione) + " "
					+ this.estrazione.getCodice() + " "
					+ getResources().getString(R.string.del) + " "
					+ sdf.format(this.estrazione.getData()) + " ("
					+ ora + ")";
			TextView titleLabel = (TextView) getActivity().findViewById(
					R.id.titoloEstrazione);
			titleLabel.setText(title);
		}
	}

	protected void nextNumber() {
		// calcola il prossimo numero sulla griglia
		this.numero++;
		// Past 288 the number wraps to draw 1 of the following day; below that only the number
		// changes.
		if (this.numero > 288) {
			this.numero = 1;
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.DATE, 1);
			this.date = cal.getTime();
		}

		// Both selector labels are updated before refreshing, so they show the new draw while it
		// loads.
		this.dateText.setText(dateFormat.format(this.date));
		this.numberText.setText(String.valueOf(this.numero));
		refreshData();
	}

	protected void showCurrent() {
		// Integer division of minutes since midnight in Rome time gives the number: at 10:37, 637
		// / 5 = 127. Before 00:05 the result is 0, which the branch below turns into 288.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/Rome"));
		int minuti = cal.get(Calendar.MINUTE);
		int ore = cal.get(Calendar.HOUR_OF_DAY);
		ore = ore * 60 + minuti;
		this.numero = ore / 5;
		if (this.numero < 1) {
			// prima delle 00:05 l'ultima estrazione e' la 288 del giorno prima
			this.numero = 288;
			cal.add(Calendar.DATE, -1);
		}
		// The date comes from the same Rome calendar, after any step back, so it matches the
		// number just chosen.
		this.date = cal.getTime();
		this.dateText.setText(dateFormat.format(this.date));
		this.numberText.setText(String.valueOf(this.numero));
		refreshData();
	}

	protected void previousNumber() {
		// calcola il numero precedente sulla griglia
		this.numero--;
		// Below 1 it wraps to 288 of the previous day, the mirror of nextNumber.
		if (this.numero < 1) {
			this.numero = 288;
			// giorno precedente

			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.DATE, -1);
			this.date = cal.getTime();
		}

		this.dateText.setText(dateFormat.format(this.date));
		this.numberText.setText(String.valueOf(this.numero));
		refreshData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// If the date argument is missing or cannot be parsed, the exception is only logged and
		// the number line is skipped, so both fields keep their constructor values.
		try {
			// Recupera i dati relativi agli argomenti
			this.date = dateFormat.parse(getArguments().getString("ARCHIVIO.DATA"));
			this.numero = getArguments().getInt("ARCHIVIO.NUMERO");
			Log.d(TAG,
					"onActivityCreated: " + this.date + " " + this.numero);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		this.loadingLayout = (RelativeLayout) getActivity().findViewById(R.id.loadingLayout);
		this.contentLayout = (RelativeLayout) getActivity().findViewById(R.id.contentLayout);
		this.messageLayout = (RelativeLayout) getActivity()
				.findViewById(R.id.messageLayout);

		this.prevButton = (Button) getActivity().findViewById(R.id.buttonPrev);
		this.lastButton = (Button) getActivity().findViewById(R.id.buttonLast);
		this.nextButton = (Button) getActivity().findViewById(R.id.buttonNext);

		// Each button listener gets this fragment and calls back into its navigation methods.
		this.prevButton.setOnClickListener(new PreviousButtonListener(this));

		this.lastButton.setOnClickListener(new LastButtonListener(this));

		this.nextButton.setOnClickListener(new NextButtonListener(this));

		// The selectors show the date and number read from the arguments above.
		this.setupDateSelector();
		this.setupNumberSelector();
	}

	@Override
	public void onAttach(Activity activity) {
		Log.d(TAG, "onAttach");
		super.onAttach(activity);
		((MainActivity) activity).onSectionAttached(getArguments().getInt(
				"section_number"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "On create");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Log.d(TAG, "onCreateOptionsMenu");
		super.onCreateOptionsMenu(menu, inflater);
		// On a non-empty menu the first item is hidden and the second shown, so such a menu needs
		// at least two items.
		if (menu.size() > 0) {
			MenuItem stopItem = menu.getItem(0);
			stopItem.setVisible(false);
			MenuItem refreshItem = menu.getItem(1);
			refreshItem.setVisible(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.fragment_archivio, container,
				false);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		Log.d(TAG, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Log.d(TAG, "onDetach");
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG, "onOptionsItemSelected");
		int id = item.getItemId();
		// The update action reloads the draw, which still checks the local store first.
		if (id == R.id.action_update) {
			refreshData();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		Log.d(TAG, "On Paues");
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "On Resume");
		super.onResume();
		// Created before refreshData, because refreshData queries it.
		this.estrazioneStore = new EstrazioneDao(getActivity());

		// imposta il fuso orario italiano
		dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
		compactDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));

		refreshData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "onSaveinstance");
		// Open dialogs are dismissed and the flag cleared so they are not left open across
		// recreation.
		if (this.datePicker != null) {
			this.datePicker.dismiss();
			this.pickerOpen = false;
		}
		if (this.numberPicker != null) {
			this.numberPicker.dismiss();
			this.pickerOpen = false;
		}
		super.onSaveInstanceState(outState);
		// State goes into the arguments rather than outState, because onActivityCreated reads date
		// and number from the arguments.
		getArguments().putInt("ARCHIVIO.NUMERO", this.numero);
		// A missing date falls back to now, so format always gets a Date.
		if (this.date == null) {
			this.date = new Date();
		}
		getArguments().putString("ARCHIVIO.DATA",
				dateFormat.format(this.date));
		Log.d(TAG, "onSaveinstance: " + outState);
	}

	@Override
	public void onStart() {
		Log.d(TAG, "On Start");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "On Stop");
		// The fetch is cancelled when the fragment stops, and the picker flag is reset so dialogs
		// can open again on return.
		if (this.loadTask != null) {
			this.loadTask.cancel(true);
		}
		this.pickerOpen = false;
		super.onStop();
	}
}
