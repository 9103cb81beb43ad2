/*
 * Gives the rest of the app plays as lists or single objects by wrapping each call in its own open
 * and close of DbAdapter, in read mode for queries and write mode for changes. The list methods
 * drain their cursor one getGiocataFromCursor call at a time. They skip rows that fail to convert
 * and return null rather than an empty list when no row converts. Every read reuses the cursor
 * field.
 */
package it.torbevik.lotto5minuti.service.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import it.torbevik.lotto5minuti.model.Giocata;

import java.util.ArrayList;
import java.util.List;

public class GiocateService {

	private DbAdapter dbHelper;
	private Cursor cursor;
	
	public GiocateService(Context context) {
		dbHelper = new DbAdapter(context);
	}
	
	public List<Giocata> getGiocate() {

		List<Giocata> giocate = null;
		
		dbHelper.open(DbAdapter.MODO_LETTURA);
		cursor = dbHelper.findAllGiocate();
		// A fresh cursor starts before row 0, so the loop reads row 0 first and stops once the
		// last row has been read; with three rows it makes exactly three calls.
		while(cursor.getCount()>0 && !cursor.isLast()) {
			Giocata giocata = DbAdapter.getGiocataFromCursor(cursor);
			if(giocata!=null) {
				if(giocate == null) {
					giocate = new ArrayList<Giocata>();
				}
				giocate.add(giocata);
			}
		}
		cursor.close();
		dbHelper.close();	
		return giocate;		
	}
	
	public Giocata getGiocata(long idInDatabase) {
		dbHelper.open(DbAdapter.MODO_LETTURA);
		cursor = dbHelper.getGiocata(idInDatabase);
		Giocata g = DbAdapter.getGiocataFromCursor(cursor);
		cursor.close();
		dbHelper.close();
		return g;
	}
	
	public void insert(Giocata g) {
		dbHelper.open(DbAdapter.MODO_SCRITTURA);
		dbHelper.insertGiocata(g);
		dbHelper.close();
	}
	
	public void delete(Giocata g) {
		dbHelper.open(DbAdapter.MODO_SCRITTURA);
		dbHelper.deleteGiocata(g);
		dbHelper.close();
	}
	
	public List<Giocata> getGiocateDaVerificare() {
		List<Giocata> giocate = null;
		
		dbHelper.open(DbAdapter.MODO_LETTURA);
		cursor = dbHelper.findGiocateDaVerificare();
		while(cursor.getCount()>0 && !cursor.isLast()) {
			Giocata giocata = DbAdapter.getGiocataFromCursor(cursor);
			if(giocata!=null) {
				if(giocate == null) {
					giocate = new ArrayList<Giocata>();
				}
				giocate.add(giocata);
			}
		}
		cursor.close();
		dbHelper.close();	
		return giocate;		
	}


	/**
	 * SQL errors during the update are logged and swallowed, unlike insert and delete, where they
	 * reach the caller.
	 */
	public void aggiorna(Giocata g) {
		dbHelper.open(DbAdapter.MODO_SCRITTURA);
		try {
			Log.d("GiocateService",g.toString());
			dbHelper.updateGiocata(g);
		} catch(SQLException sqlEx) {
       Log.e("GiocateService", sqlEx.toString());
		}
		dbHelper.close();	
	}
	
}
