/*
 * Screen where the user picks how many numbers are played, the stake and whether the gold number
 * is included, and then sees the payout for every possible count of matched numbers. The three
 * settings arrive in the fragment arguments, are read in onActivityCreated, and are written back
 * into the same arguments on save, so a recreated fragment gets them again. Separate listener
 * classes change the package-visible fields, then call the update*Text methods and aggiornaConti,
 * which rebuilds the result list from scratch each time. Views are looked up through the activity,
 * so the layout must already be attached when onActivityCreated runs.
 */
package it.torbevik.lotto5minuti.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.torbevik.lotto5minuti.MainActivity;
import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.util.LottoHelper;
import it.torbevik.lotto5minuti.util.OrientationHelper;
import it.torbevik.lotto5minuti.view.EstrazioneLayout;
import it.torbevik.lotto5minuti.view.NumberPickerDialog;
import it.torbevik.lotto5minuti.view.NumberView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class CalcolaVincitaFragment extends Fragment {

	private static final String TAG = CalcolaVincitaFragment.class.getSimpleName();

	/**
	 * Stores the section index and the starting bet settings in the arguments bundle. The keys
	 * must match the ones read in onActivityCreated and onAttach and rewritten in
	 * onSaveInstanceState.
	 */
	public static CalcolaVincitaFragment newInstance(final int sectionNumber, final int numeri, final int importo, final boolean numeroOro) {
		final CalcolaVincitaFragment fragment = new CalcolaVincitaFragment();
		final Bundle args = new Bundle();
		args.putInt("section_number", sectionNumber); //$NON-NLS-1$
		args.putInt("CALCOLAVINCITA.NUMERI", numeri); //$NON-NLS-1$
		args.putInt("CALCOLAVINCITA.IMPORTO", importo); //$NON-NLS-1$
		args.putBoolean("CALCOLAVINCITA.NUMEROORO", numeroOro); //$NON-NLS-1$
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Row views are package-visible so the picker listeners can reset their background after a
	 * dialog closes.
	 */
	View importoSelector;
	View numeriSelector;
	private CheckBox numeroOroCheckBox;

	private View numeroOroSelector;

	/**
	 * Current bet settings. The listener classes write these fields directly and must call
	 * aggiornaConti afterwards to refresh the list.
	 */
	int numeri;
	int importo;

	boolean numeroOro;

	private SimpleDateFormat dateFormat;

	/**
	 * Kept so that onSaveInstanceState can dismiss an open dialog.
	 */
	private NumberPickerDialog numeriDialog;

	private NumberPickerDialog importoDialog;

	/**
	 * Rebuilds the result list. LottoHelper.validateBet returns an empty string for a valid bet;
	 * any other text is shown in a single error row. For a valid bet one row is added for each
	 * matched count, from numeri down to 0. When the gold number is on, a second row is added for
	 * the same count with the gold ball included. For example, numeri 3 with the gold number gives
	 * 8 rows.
	 */
	final void aggiornaConti() {
		Log.d(TAG, "AggiornaConti");
		final String result = LottoHelper.validateBet(this.numeri, numeroOro, importo, 100);
		if ("".equals(result)) {
			final LinearLayout esitiView = (LinearLayout) getActivity().findViewById(R.id.listEsiti);
			// The list may be missing from the current layout; then nothing is drawn.
			if (esitiView != null) {
				esitiView.removeAllViews();
				// Counts down so the best outcome is listed first.
				for (int e = this.numeri; e >= 0; e--) {
					//esito semplice, senza numero oro
					RelativeLayout rowEsito = (RelativeLayout) (getActivity().getLayoutInflater().inflate(R.layout.layout_row_list_calcola_vincita, null, false));

					final EstrazioneLayout estrazioneLayout = (EstrazioneLayout) rowEsito.findViewById(R.id.numeriGiocati);
					fillEsitiLayout(this.numeri, false, e, estrazioneLayout);
					final TextView descrizioneValue = (TextView) rowEsito.findViewById(R.id.description);
					String description = this.numeri + " numeri giocati - " + e + " estratti";
					if (this.numeroOro) {
						description += " - senza numero oro";
					}
					descrizioneValue.setText(description);

					final TextView vincitaView = (TextView) rowEsito.findViewById(R.id.textVincita);
					// An amount of zero or less is shown as not winning.
					final int vincita = LottoHelper.getWinAmount(numeri, numeroOro, importo, e, false);
					if (vincita > 0) {
						vincitaView.setText(vincita + " euro");
					}
					else {
						vincitaView.setText("Non vincente");
					}

					esitiView.addView(rowEsito);

					if (numeroOro) {
						//esito con numero oro
						rowEsito = (RelativeLayout) (getActivity().getLayoutInflater().inflate(R.layout.layout_row_list_calcola_vincita, null, false));

						final EstrazioneLayout estrazioneLayoutOro = (EstrazioneLayout) rowEsito.findViewById(R.id.numeriGiocati);
						fillEsitiLayout(numeri, true, e, estrazioneLayoutOro);
						final TextView oroValue = (TextView) rowEsito.findViewById(R.id.description);
						String descrizioneOro = numeri + " numeri giocati - " + e + " estratti";
						if (this.numeroOro) {
							descrizioneOro += " - con numero oro";
						}
						oroValue.setText(descrizioneOro);

						final TextView vincitaOroView = (TextView) rowEsito.findViewById(R.id.textVincita);
						final int vincitaOro = LottoHelper.getWinAmount(numeri, numeroOro, importo, e, true);
						if (vincitaOro > 0) {
							vincitaOroView.setText(vincitaOro + " euro");
						}
						else {
							vincitaOroView.setText("Non vincente");
						}

						esitiView.addView(rowEsito);
					}
				}
			}
		}
		else {
			final LinearLayout esitiView = (LinearLayout) getActivity().findViewById(R.id.listEsiti);
			if (esitiView != null) {
				esitiView.removeAllViews();
				RelativeLayout rowEsito = (RelativeLayout) (getActivity().getLayoutInflater().inflate(R.layout.layout_row_list_calcola_vincita_errore, null, false));

				final TextView errorView = (TextView) rowEsito.findViewById(R.id.textErrore);
				errorView.setText(result);

				esitiView.addView(rowEsito);
			}
		}
	}

	/**
	 * Draws numeriGiocati balls that differ only by state. The first ball gets state 3 on a
	 * gold-number row, otherwise 2 if estratti is above 0, else 1. Each later ball i gets 2 while
	 * i < estratti and 1 after that. Example: 4 played, 2 drawn, no gold gives states 2,2,1,1.
	 */
	private void fillEsitiLayout(final int numeriGiocati, final boolean numeroOro, final int estratti, final EstrazioneLayout estrazioneLayout) {
		if (estrazioneLayout != null) {
			estrazioneLayout.removeAllViews();
			for (int i = 0; i < numeriGiocati; i++) {
				final NumberView numberView = new NumberView(getActivity());
				// Every ball carries number 0; only the state set below tells them apart.
				numberView.setNumber(0);
				numberView.setAnimateOnTouch(false);
				numberView.setVisibility(View.VISIBLE);
				if (i == 0) {
					if (numeroOro) {
						numberView.setStato(3);
					}
					else if (estratti > 0) {
						numberView.setStato(2);
					}
					else {
						numberView.setStato(1);
					}
				}
				else if (estratti <= i) {
					numberView.setStato(1);
				}
				else {
					numberView.setStato(2);
				}

				estrazioneLayout.addView(numberView);
			}
		}
	}

	/**
	 * The picker is limited to 1–10 and starts at the current value; NumeriPickerListener writes
	 * the choice back.
	 */
	final void showNumeriPicker() {
		numeriDialog = new NumberPickerDialog(getActivity(), new NumeriPickerListener(this), numeri, 1, 10, "Numeri giocati");
		numeriDialog.show();
	}

	/**
	 * The stake picker is limited to 1–100; ImportoPickerListener writes the choice back.
	 */
	final void showImportoPicker() {
		importoDialog = new NumberPickerDialog(getActivity(), new ImportoPickerListener(this), importo, 1, 100, "Importo giocata");
		importoDialog.show();
	}

	/**
	 * Looks the label up through the activity on each call, so it works only once the layout is
	 * attached.
	 */
	final void updateImportoText() {
		final TextView importoValue = (TextView) getActivity().findViewById(R.id.importoValue);
		importoValue.setText(importo + " euro");
	}

	final void updateNumeriText() {
		final TextView numeriValue = (TextView) getActivity().findViewById(R.id.numeriValue);
		numeriValue.setText(numeri + " numeri giocati");
	}

	/**
	 * Syncs the checkbox with numeroOro. If setChecked changes the box, it fires
	 * GoldNumberCheckListener, which sets the same value, calls this method again (no further
	 * change) and rebuilds the list.
	 */
	final void updateNumeroOroText() {
		final TextView oroValue = (TextView) getActivity().findViewById(R.id.numeroOroValue);
		if (numeroOro) {
			numeroOroCheckBox.setChecked(true);
			oroValue.setText(getResources().getString(R.string.withGoldNumber));
		}
		else {
			numeroOroCheckBox.setChecked(false);
			oroValue.setText(getResources().getString(R.string.withoutGoldNumber));
		}
	}

	/**
	 * Reads the settings, wires the row listeners, fills the labels and draws the list. The
	 * checkbox listener is attached before updateNumeroOroText, so the setChecked call there can
	 * already fire it.
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);

		dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));

		// If reading fails, the fields keep their current values (0 and false on a new instance)
		// and only a log line is written.
		try {
			numeri = getArguments().getInt("CALCOLAVINCITA.NUMERI"); //$NON-NLS-1$
			importo = getArguments().getInt("CALCOLAVINCITA.IMPORTO"); //$NON-NLS-1$
			numeroOro = getArguments().getBoolean("CALCOLAVINCITA.NUMEROORO"); //$NON-NLS-1$
		}
		catch (final Exception e) {
			Log.e(TAG, e.getMessage());
		}

		importoSelector = getActivity().findViewById(R.id.importoSelector);
		importoSelector.setOnClickListener(new ImportoClickListener(this));

		numeriSelector = getActivity().findViewById(R.id.numeriSelector);
		numeriSelector.setOnClickListener(new NumeriClickListener(this));

		numeroOroCheckBox = (CheckBox) getActivity().findViewById(R.id.numeroOroCheckBox);
		numeroOroCheckBox.setOnCheckedChangeListener(new GoldNumberCheckListener(this));

		numeroOroSelector = getActivity().findViewById(R.id.numeroOroSelector);
		numeroOroSelector.setOnClickListener(new GoldNumberClickListener(this));

		updateNumeriText();
		updateImportoText();
		updateNumeroOroText();

		aggiornaConti();
	}

	/**
	 * The host must be a MainActivity; it is told which section is shown, using the section_number
	 * argument.
	 */
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		((MainActivity) activity).onSectionAttached(getArguments().getInt("section_number")); //$NON-NLS-1$
	}

	/**
	 * Hides the first two items of the options menu on this screen.
	 */
	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		final int count = menu.size();
		if (count > 0) {
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		}
	}

	/**
	 * Picks the landscape or portrait layout. Both must contain the ids looked up in
	 * onActivityCreated.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View rootView = null;

		if (OrientationHelper.isLandscape(getActivity())) {
			rootView = inflater.inflate(R.layout.fragment_calcola_vincita_horizontal, container, false);
		}
		else {
			rootView = inflater.inflate(R.layout.fragment_calcola_vincita, container, false);
		}
		return rootView;
	}

	/**
	 * Dismisses any open picker dialog, then writes the current settings into the arguments
	 * bundle, which onActivityCreated reads after recreation.
	 */
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		Log.d(TAG, "onSaveinstance");
		if (numeriDialog != null) {
			numeriDialog.dismiss();
		}

		if (importoDialog != null) {
			importoDialog.dismiss();
		}

		super.onSaveInstanceState(outState);

		getArguments().putInt("CALCOLAVINCITA.NUMERI", numeri); //$NON-NLS-1$
		getArguments().putInt("CALCOLAVINCITA.IMPORTO", importo); //$NON-NLS-1$
		getArguments().putBoolean("CALCOLAVINCITA.NUMEROORO", numeroOro); //$NON-NLS-1$

	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
	}
}
