/*
 * Builds the screen for entering a new lottery ticket: a board of 90 tappable numbers plus rows
 * for date, draw number, repeat count, stake and a gold-number checkbox. onCreate fills one
 * Giocata with defaults, and each row's picker or checkbox writes straight back into it. The
 * static dialogOpen flag lets only one picker be open at a time. On save, the tapped numbers are
 * joined into the ticket and checked by verificaDati; if checks pass, one or several rows are
 * stored through GiocateService and the screen closes, otherwise an alert lists every error.
 */
package it.torbevik.lotto5minuti.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.Giocata;
import it.torbevik.lotto5minuti.service.storage.GiocateService;
import it.torbevik.lotto5minuti.utility.DatePickerFragment;
import it.torbevik.lotto5minuti.utility.NumberPickerFragment;
import it.torbevik.lotto5minuti.view.EstrazioneLayout;
import it.torbevik.lotto5minuti.view.NumberView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InsertGiocataActivity extends ActionBarActivity{
	private final static String LOG_TAG = InsertGiocataActivity.class.getSimpleName();
	/**
	 * Static and shared by all instances; used both to show the initial date and to refresh the
	 * label after a date is picked.
	 */
	private final static SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	/**
	 * Static, so it outlives a single activity instance; onCreate resets it so a flag left set by
	 * an earlier instance cannot block every picker. Each row click sets it, and each picker's
	 * set, dismiss, close or cancel callback clears it.
	 */
	private static boolean dialogOpen = false;
	/**
	 * The single ticket being edited; every row listener mutates this object in place and insert()
	 * saves it.
	 */
	private Giocata giocata;
	TextView dateValue;
	TextView giocataValue;
	TextView importoValue;
	/**
	 * Numbers tapped on the board, in tap order; toggleSelectNumber keeps it to at most 10
	 * entries.
	 */
	private List<Integer> numeriSelezionati;
	DatePickerFragment datePickerFragment;
	NumberPickerFragment giocataPickerFragment;
	NumberPickerFragment giocataMultiplaPickerFragment;
	NumberPickerFragment importoPickerFragment;
	NumberPickerFragment numeroOroPickerFragment;
	private GiocateService giocateService;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(LOG_TAG, "onCreate");
		numeriSelezionati = new ArrayList<Integer>();
		giocateService = new GiocateService(this);
		// The default draw comes from the current time, for example 13:07 gives (13*60+7)/5+1 =
		// 787/5+1 = 157+1 = 158 with integer division.
		Calendar cal = Calendar.getInstance();
		int minute = cal.get(Calendar.MINUTE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		// one draw every 5 minutes since midnight: the next one is 1..288
		int currentGiocata = ((hour*60)+minute)/5 + 1;
		giocata = new Giocata();
		giocata.setData(new Date());
		giocata.setNumero((currentGiocata));
		giocata.setImporto(1);
		giocata.setGiocataMultipla(1);
		giocata.setOro(false);
		// The defaults must be set before the rows are built, because each selector reads the
		// Giocata to show its initial label.
		dialogOpen = false;

		setContentView(R.layout.layout_insert_giocata);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setupTabellone();

		setupActionBar();

		// The rows are added in this order, so the screen shows date, draw, repeat, stake and gold
		// from top to bottom.
		LinearLayout listPropertis = (LinearLayout)findViewById(R.id.settingsEstrazioneListView);
		listPropertis.addView(getDateSelector());
		listPropertis.addView(getGiocataSelector());
		listPropertis.addView(getGiocataMultiplaSelector());
		listPropertis.addView(getImportoSelector());
		listPropertis.addView(getNumeroOroSelector());
		
		Button buttonSalva = (Button) findViewById(R.id.insertGiocataButton);
		buttonSalva.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				insert();
			}
		});
	}
	
	private View getDateSelector(){
		View dateSelector = getLayoutInflater().inflate(R.layout.layout_row_insert_giocata, null);
		
        TextView nomeMobilita = (TextView) dateSelector.findViewById(R.id.propertyName);
        nomeMobilita.setText("Data della giocata");
        dateValue = (TextView) dateSelector.findViewById(R.id.propertyValue);
        dateValue.setText(formatter.format(giocata.getData()));
        
        
        // Highlights the row while pressed and clears it on release; returning false leaves the
        // event unconsumed so the click listener still fires.
        dateSelector.setOnTouchListener( new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundColor(getResources().getColor(R.color.selectedItem));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundColor(getResources().getColor(R.color.transparent));
				}
				return false;
			}
		});
        
        dateSelector.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View vista) {
				// Opens the date picker only when no other picker is already open.
				if (!dialogOpen){
					dialogOpen = true;
					showDatePicker();
				}
			}
		});
       
        return dateSelector;
	}
	
	/**
	 * Starts from the current instant and overwrites only year, month and day, so the stored Date
	 * keeps the current time of day. monthOfYear is zero-based, the same as Calendar.MONTH, so it
	 * is passed through unchanged.
	 */
	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, monthOfYear );
			c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			giocata.setData(c.getTime());
			dateValue.setText(formatter.format(giocata.getData()));
		}
	};
	
	/**
	 * Prefills the picker with the ticket's current date. The listener set below clears dialogOpen
	 * on dismiss or cancel, so the row can be opened again afterwards.
	 */
	private void showDatePicker() {
		datePickerFragment = new DatePickerFragment();
		Calendar calender = Calendar.getInstance();
		calender.setTime(giocata.getData());
		Bundle args = new Bundle();
		args.putInt("year", calender.get(Calendar.YEAR));
		args.putInt("month", calender.get(Calendar.MONTH));
		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
	    datePickerFragment.setArguments(args);
	    datePickerFragment.setCallBack(ondate);
	    datePickerFragment.setMyListner(new DatePickerFragment.MyListner() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialogOpen = false;
			}

			@Override
			public void onCancel(DialogInterface dialog) {
				dialogOpen = false;
			}
		});
	    datePickerFragment.show(getSupportFragmentManager(), "Date Picker");
	}
	
	private View getGiocataSelector(){
		View giocataSelector = getLayoutInflater().inflate(R.layout.layout_row_insert_giocata, null);
		
		TextView nomeGiocata = (TextView) giocataSelector.findViewById(R.id.propertyName);
        nomeGiocata.setText("Numero della giocata");
        giocataValue = (TextView) giocataSelector.findViewById(R.id.propertyValue);
        giocataValue.setText("A partire dalla numero "+giocata.getNumero());
        
        giocataSelector.setOnTouchListener( new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundColor(getResources().getColor(R.color.selectedItem));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundColor(getResources().getColor(R.color.transparent));
				}
				return false;
			}
		});
        
        // The 1..288 range matches the draw check in verificaDati. The clicked row is handed to
        // the fragment with setView, and onNumberSet gets it back to update that row's own value
        // label.
        giocataSelector.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View vista) {
				if (!dialogOpen){
					dialogOpen = true;
					giocataPickerFragment = new NumberPickerFragment();
					giocataPickerFragment.setMaxValue(288);
					giocataPickerFragment.setMinValue(1);
					giocataPickerFragment.setTitle("Numero della giocata");
					giocataPickerFragment.setValue(giocata.getNumero());
					giocataPickerFragment.show(getSupportFragmentManager(), "giocataPicker");
					giocataPickerFragment.setView(vista);
					giocataPickerFragment.setOnNumberSetListener(new NumberPickerFragment.OnNumberSetListener() {
						
						@Override
						public void onNumberSet(Integer number, View v) {
							dialogOpen = false;
							giocata.setNumero(number);
							TextView value = (TextView) v.findViewById(R.id.propertyValue);
							value.setText("A partire dalla numero "+giocata.getNumero());
						}
						
						@Override
						public void onDismiss() {
							dialogOpen = false;
						}

						@Override
						public void onClose() {
							dialogOpen = false;
						}
					});
				}
			}
		});
       
        return giocataSelector;
	}
	
	private View getGiocataMultiplaSelector(){
		View giocataMultiplaSelector = getLayoutInflater().inflate(R.layout.layout_row_insert_giocata, null);
		
		TextView nomeOra = (TextView) giocataMultiplaSelector.findViewById(R.id.propertyName);
        nomeOra.setText("Giocata multipla");
        TextView giocataMultiplaValue = (TextView) giocataMultiplaSelector.findViewById(R.id.propertyValue);
        // Chooses singular "volta" for 1 and plural "volte" otherwise, and the update in
        // onNumberSet repeats this logic.
        if (giocata.getGiocataMultipla()==1)
        	giocataMultiplaValue.setText("La giocata sarà ripetuta 1 volta");
        else 
        	giocataMultiplaValue.setText("La giocata sarà ripetuta "+giocata.getGiocataMultipla()+" volte");
        
        giocataMultiplaSelector.setOnTouchListener( new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundColor(getResources().getColor(R.color.selectedItem));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundColor(getResources().getColor(R.color.transparent));
				}
				return false;
			}
		});
        
        giocataMultiplaSelector.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View vista) {
				if (!dialogOpen){
					dialogOpen = true;
					// This picker is stored in the importoPickerFragment field, the same field the
					// stake row uses, so onPause and onStop dismiss it through that field. Its
					// 1..50 range matches the upper bound checked in verificaDati.
					importoPickerFragment = new NumberPickerFragment();
					importoPickerFragment.setMaxValue(50);
					importoPickerFragment.setMinValue(1);
					importoPickerFragment.setUnit("");
					importoPickerFragment.setTitle("Giocata multipla");
					importoPickerFragment.setValue(giocata.getGiocataMultipla());
					importoPickerFragment.show(getSupportFragmentManager(), "importoPicker");
					importoPickerFragment.setView(vista);
					importoPickerFragment.setOnNumberSetListener(new NumberPickerFragment.OnNumberSetListener() {
						
						@Override
						public void onNumberSet(Integer number, View v) {
							dialogOpen = false;
							giocata.setGiocataMultipla(number);
							TextView value = (TextView) v.findViewById(R.id.propertyValue);
							if (giocata.getGiocataMultipla()==1)
					        	value.setText("La giocata sarà ripetuta 1 volta");
					        else 
					        	value.setText("La giocata sarà ripetuta "+giocata.getGiocataMultipla()+" volte");
						}

						@Override
						public void onDismiss() {
							dialogOpen = false;
						}
						
						@Override
						public void onClose() {
							dialogOpen = false;
						}
					});
				}
			}
		});
       
        return giocataMultiplaSelector;
	}
	
	private View getImportoSelector(){
		View importoSelector = getLayoutInflater().inflate(R.layout.layout_row_insert_giocata, null);
		
		TextView nomeImporto = (TextView) importoSelector.findViewById(R.id.propertyName);
        nomeImporto.setText("Importo della giocata");
        TextView importoValue = (TextView) importoSelector.findViewById(R.id.propertyValue);
        importoValue.setText(""+giocata.getImporto());
        
        importoSelector.setOnTouchListener( new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundColor(getResources().getColor(R.color.selectedItem));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundColor(getResources().getColor(R.color.transparent));
				}
				return false;
			}
		});
        
        importoSelector.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View vista) {
				if (!dialogOpen){
					dialogOpen = true;
					// The 1..200 range is the picker's own limit; verificaDati adds lower caps
					// that depend on how many numbers are picked and on the gold option.
					importoPickerFragment = new NumberPickerFragment();
					importoPickerFragment.setMaxValue(200);
					importoPickerFragment.setMinValue(1);
					importoPickerFragment.setUnit("Euro");
					importoPickerFragment.setTitle("Importo della giocata");
					importoPickerFragment.setValue(giocata.getImporto());
					importoPickerFragment.show(getSupportFragmentManager(), "importoPicker");
					importoPickerFragment.setView(vista);
					importoPickerFragment.setOnNumberSetListener(new NumberPickerFragment.OnNumberSetListener() {
						
						@Override
						public void onNumberSet(Integer number, View v) {
							dialogOpen = false;
							giocata.setImporto(number);
							TextView value = (TextView) v.findViewById(R.id.propertyValue);
							value.setText(""+giocata.getImporto());
						}

						@Override
						public void onDismiss() {
							dialogOpen = false;
						}

						@Override
						public void onClose() {
							dialogOpen = false;
						}
					});
				}
			}
		});
       
        return importoSelector;
	}
	
	private View getNumeroOroSelector(){
		// Declared final so the checkbox listener can look up this row's value label again.
		final View numeroOroSelector = getLayoutInflater().inflate(R.layout.layout_row_insert_giocata_checkbox, null);
		TextView nomeOra = (TextView) numeroOroSelector.findViewById(R.id.propertyName);
        nomeOra.setText("Numero d'oro");
        TextView importoValue = (TextView) numeroOroSelector.findViewById(R.id.propertyValue);
        // The checkbox starts unchecked, which matches setOro(false) in onCreate, so the label
        // starts in the without-gold state.
        importoValue.setText(getResources().getString(R.string.withoutGoldNumber));
        CheckBox checkBoxNumeroOro = (CheckBox) numeroOroSelector.findViewById(R.id.bulletRow);
        checkBoxNumeroOro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					giocata.setOro(true);
					TextView importoValue = (TextView) numeroOroSelector.findViewById(R.id.propertyValue);
					importoValue.setText(getResources().getString(R.string.withGoldNumber));
				}else{
					giocata.setOro(false);
					TextView importoValue = (TextView) numeroOroSelector.findViewById(R.id.propertyValue);
					importoValue.setText(getResources().getString(R.string.withoutGoldNumber));
				}
			}
		});
        
        
       
        return numeroOroSelector;
	}
	
	/**
	 * Joins the picked numbers in tap order into a comma-separated string, for example taps 7, 23,
	 * 90 give "7,23,90". It then resets the result fields (vincita -1, not verified, not winning)
	 * and validates. If validation fails, the alert is shown and the screen stays open with the
	 * Giocata already updated, and a retry overwrites these fields.
	 */
	private void insert() {
		if (numeriSelezionati!=null){
			int[] nn = new int[numeriSelezionati.size()];
			String num = "";
			for (int i=0;i<numeriSelezionati.size();i++){
				nn[i] = numeriSelezionati.get(i);
				if (i==0)
					num += nn[i];
				else
					num += ","+nn[i];
			}		      
			giocata.setNumeri(num);
		}
		giocata.setDataGiocata(new Date());
		
		giocata.setVincita(-1);
		giocata.setVerificata(false);
		giocata.setVincente(false);
		
		String esitoVerifica = verificaDati();
		if ("".equals(esitoVerifica)){
			// A repeat count of 1 stores the ticket as is; larger counts go through the loop that
			// moves to later draws.
			if (giocata.getGiocataMultipla()<=1){
				giocateService.insert(giocata);
			}else{
				salvaGiocateMultiple(giocata);
			}
			// The activity closes only after a successful save.
			finish();
		}else{
			showAlert(esitoVerifica);
		}

	}
	
	/**
	 * Stores the same Giocata object once per repeat, moving it forward one draw each time and
	 * rolling over to draw 1 of the next day after 288. For example, draw 287 with repeat 3 stores
	 * 287 and 288 of the chosen day, then draw 1 of the following day. The passed object is
	 * changed as the loop runs and ends with repeat count 0, so the screen finishes right after.
	 */
	private void salvaGiocateMultiple(Giocata giocata){

		while (giocata.getGiocataMultipla()>0){
			Log.d(LOG_TAG, "Inserisco giocata: " + giocata.toString());
			giocateService.insert(giocata);
			giocata.setNumero(giocata.getNumero() + 1);
			if (giocata.getNumero() > 288) {
				// dopo la 288 si gioca la prima estrazione del giorno dopo
				Calendar c = Calendar.getInstance();
				c.setTime(giocata.getData());
				c.add(Calendar.DATE, 1);
				giocata.setData(c.getTime());
				giocata.setNumero(1);
			}
			giocata.setGiocataMultipla(giocata.getGiocataMultipla()-1);
		}
		Log.d(LOG_TAG, "Fine ciclo");
	}
	
	private void showAlert(String esitoVerifica){
    	  // Not cancelable, so the user must press OK, whose handler does nothing beyond closing
    	  // the dialog.
    	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(esitoVerifica).setTitle("Errore!")
		.setCancelable(false)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog,
					int id) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
    }
	
	/**
	 * Returns an empty string when every check passes. Otherwise it returns all failed checks
	 * joined with newlines, so the alert can show several problems at once.
	 */
	private String verificaDati(){
		String esito = "";
		if (numeriSelezionati==null || numeriSelezionati.size()<=0) esito += "Bisogna selezionare almento un numero\n";
		
		// Stake caps depend on how many numbers are picked and on the gold option. With gold the
		// caps are 10 numbers up to 2, 9 up to 20 and 8 up to 100. Without gold they are 10 up to
		// 5 and 9 up to 50. For example, 10 numbers at 3 Euro fail with gold but pass without it.
		// Other counts are limited only by the picker's 1..200.
		if (giocata.isOro()){
			if (numeriSelezionati!=null && numeriSelezionati.size()==10 && giocata.getImporto()>2) esito += "Con 10 numeri l'importo massimo della giocata è di 2 Euro\n";
			if (numeriSelezionati!=null && numeriSelezionati.size()==9 && giocata.getImporto()>20) esito += "Con 9 numeri l'importo massimo della giocata è di 20 Euro\n";
			if (numeriSelezionati!=null && numeriSelezionati.size()==8 && giocata.getImporto()>100) esito += "Con 8 numeri l'importo massimo della giocata è di 100 Euro\n";
		}else{
			if (numeriSelezionati!=null && numeriSelezionati.size()==10 && giocata.getImporto()>5) esito += "Con 10 numeri l'importo massimo della giocata è di 5 Euro\n";
			if (numeriSelezionati!=null && numeriSelezionati.size()==9 && giocata.getImporto()>50) esito += "Con 9 numeri l'importo massimo della giocata è di 50 Euro\n";
		}
		
		// Draw numbers run from 1 to 288, the same range as the draw picker and the rollover in
		// salvaGiocateMultiple.
		if (giocata.getNumero()<1 || giocata.getNumero()>288) esito += "La giocata numero "+giocata.getNumero()+" non esiste\n";
		
		if (giocata.getGiocataMultipla()<=0) esito += "Giocata multipla non può essere negativo\n";
		if (giocata.getGiocataMultipla()>50) esito += "Puoi ripetere la giocata al massimo 50 volte\n";
		
		return esito;
	}
	
	/**
	 * Clears the board and adds one NumberView for each value 1..90, with index n-1 giving its
	 * zero-based position.
	 */
	private void setupTabellone() {

		EstrazioneLayout ev = (EstrazioneLayout) findViewById(R.id.tabellone);

		try {
			ev.removeAllViews();
		} catch (Exception e) {

		}

		for (int n = 1; n <= 90; n++) {
			NumberView iv = new NumberView(this);
			iv.setSelectable(false);
			iv.setNumber(n);
			iv.setIndex(n - 1);
			iv.setSelectable(true);
			iv.setAnimateOnTouch(true);
			iv.setVisibility(View.VISIBLE);
			iv.setBackgroundResource(R.drawable.blu);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// toggleSelect runs first, so toggleSelectNumber sees the state after the tap.
					NumberView n = (NumberView) v;
					n.toggleSelect();
					toggleSelectNumber(n);
				}				
			});
			ev.addView(iv);
		}
	}
	
	/**
	 * A newly selected number is added unless 10 are already held. In that case the view is
	 * deselected again and a toast explains the limit, so the list and the board stay in step.
	 */
	private void toggleSelectNumber(NumberView n){
		if (n.isSelected()){
		if (numeriSelezionati.size()==10) {
			n.deselect();
			Toast.makeText(getBaseContext(), "Puoi scegliere al massimo 10 numeri", Toast.LENGTH_SHORT).show();
		}else 
			numeriSelezionati.add(Integer.valueOf(n.getNumber()));
		}else{
			// Passing an Integer calls List.remove(Object), which removes that value; passing an
			// int would remove by position instead.
			numeriSelezionati.remove(Integer.valueOf(n.getNumber()));
		}
	}
	
	@SuppressLint("NewApi")
	private void setupActionBar() {
		// From Honeycomb on the framework action bar is used, and on older versions the support
		// one. Either way the up arrow is enabled, and onOptionsItemSelected handles it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}else{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the ticket list as a new activity and returns true, which consumes the key so
		// the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(InsertGiocataActivity.this,
					GiocateListActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow leads to the same ticket list as the back key.
		case android.R.id.home:
			Intent intent = new Intent(InsertGiocataActivity.this,
					GiocateListActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onStart() {
		// Analytics tracking starts here, and the matching activityStop call is in onStop.
		EasyTracker.getInstance(this).activityStart(this);
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		Log.d(LOG_TAG, "onPause");
		// Closes any picker that was ever created, so no dialog fragment is left showing while the
		// activity is paused.
		if (datePickerFragment!=null) 	datePickerFragment.dismiss();
		if (giocataPickerFragment!=null) 	giocataPickerFragment.dismiss();
		if (importoPickerFragment!=null) 	importoPickerFragment.dismiss();
		if (numeroOroPickerFragment!=null) 	numeroOroPickerFragment.dismiss();
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		Log.d(LOG_TAG, "onStop");
		if (datePickerFragment!=null) 	datePickerFragment.dismiss();
		if (giocataPickerFragment!=null) 	giocataPickerFragment.dismiss();
		if (importoPickerFragment!=null) 	importoPickerFragment.dismiss();
		if (numeroOroPickerFragment!=null) 	numeroOroPickerFragment.dismiss();
		EasyTracker.getInstance(this).activityStop(this);
		// Finishing on stop means that leaving this screen throws away the ticket being entered
		// instead of keeping it for later.
		finish();
		super.onStop();
	}
}
