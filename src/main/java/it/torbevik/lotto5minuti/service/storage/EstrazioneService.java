package it.torbevik.lotto5minuti.service.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import it.torbevik.lotto5minuti.model.Estrazione;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EstrazioneService {

	private static final String LOG_TAG = EstrazioneService.class.getSimpleName();
	
	private DbAdapter dbHelper;
	private Cursor cursor;
	
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
	
	public EstrazioneService(Context context) {
		dbHelper = new DbAdapter(context);
	}
	
		
	/**
	 * The lookup and the insert use separate connections. The read connection is closed before the
	 * write one is opened.
	 */
	public Estrazione store(Estrazione estrazione) {
		boolean trovata = false;
		Log.d(LOG_TAG, "Cerco estrazione "+estrazione.toString());
		
		/**
		 * Prima verifica che l'estrazione non sia registrata
		 */
		dbHelper.open(DbAdapter.MODO_LETTURA);
		
		// The key is the date plus the codice. A draw with the same pair is treated as already
		// stored.
		cursor = dbHelper.searchEstrazione(formatter.format(estrazione.getData()), estrazione.getCodice()+"");
		// searchEstrazione limits the result to one row, so 1 means found and 0 means absent.
		if(cursor.getCount()==1) {
			trovata = true;
		}
		
		cursor.close();
		dbHelper.close();
		if(!trovata) {
			Log.d(LOG_TAG, "Estrazione non trovata su db");
			try {
				dbHelper.open(DbAdapter.MODO_SCRITTURA);
				Log.d(LOG_TAG, "Inserisco estrazione "+estrazione.getData()+" "+estrazione.getCodice()+" "+DbAdapter.getNumeriStr(estrazione.getArrayNumeri()));
				long id = dbHelper.insertEstrazione(estrazione);
				dbHelper.close();
				// The id is set only after a successful insert. When the draw already exists, or
				// the insert throws, the object is returned with its idInDatabase unchanged.
				estrazione.setIdInDatabase(id);
			} catch(SQLException sqlEx) {
				Log.e(LOG_TAG, sqlEx.toString(), sqlEx);
			}
		}
		return estrazione;
	}

	/**
	 * Recupera l'ultima estrazione registrata
	 */
	public Estrazione getLastEstrazione() {
		Log.d(LOG_TAG, "Cerco ultima estrazione");
		
		dbHelper.open(DbAdapter.MODO_LETTURA);
		cursor = dbHelper.searchUltimaEstrazione();
		// The cursor is read before close() shuts the connection it depends on.
		Estrazione lastEstrazione = DbAdapter.getEstrazioneFromCursor(cursor);
		cursor.close();
		dbHelper.close();
		if(lastEstrazione!=null) {
			Log.d(LOG_TAG, "Recuperata ultima estrazione: "+lastEstrazione.getData()+" "+lastEstrazione.getCodice()+" "+DbAdapter.getNumeriStr(lastEstrazione.getArrayNumeri()));	
		} else {
			Log.d(LOG_TAG, "Recuperata ultima estrazione: null");	
		}
		return lastEstrazione;
	}

	public Estrazione getEstrazione(int codice, Date data) {
		Log.d(LOG_TAG, "Cerco estrazione");
		
		dbHelper.open(DbAdapter.MODO_LETTURA);
		cursor = dbHelper.searchEstrazione(formatter.format(data), codice+"");
		Estrazione estrazione = DbAdapter.getEstrazioneFromCursor(cursor);
		cursor.close();
		dbHelper.close();
		if(estrazione!=null) {
			Log.d(LOG_TAG, "Recuperata estrazione: "+estrazione.getData()+" "+estrazione.getCodice()+" "+DbAdapter.getNumeriStr(estrazione.getArrayNumeri()));	
		}
		return estrazione;
	}
	
}
