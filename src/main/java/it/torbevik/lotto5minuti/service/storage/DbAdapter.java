/*
 * Maps draw and play objects to rows of the two tables and back, on top of DatabaseHelper. A
 * caller first calls open in read or write mode, then runs inserts, deletes, updates or queries
 * against the database field, and calls close once any returned Cursor has been read. The static
 * getXFromCursor methods turn the cursor's next row into an object, so a caller walks a cursor by
 * calling them repeatedly. Dates travel as yyyyMMdd text through the shared formatter, and number
 * lists as comma-separated text.
 */
package it.torbevik.lotto5minuti.service.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import it.torbevik.lotto5minuti.model.Estrazione;
import it.torbevik.lotto5minuti.model.Giocata;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DbAdapter {

	private static final String DATABASE_ESTRAZIONI_TABLE = "estrazioni";
    private static final String DATABASE_GIOCATE_TABLE = "giocate";
    
	public static final String KEY_ESTRAZIONI_DBID = "_id";
	public static final String KEY_ESTRAZIONI_ID = "id";
	public static final String KEY_ESTRAZIONI_NUMERO = "numero";
	public static final String KEY_ESTRAZIONI_NUMERI = "numeri";
	public static final String KEY_ESTRAZIONI_DATA = "data";
	public static final String KEY_ESTRAZIONI_ORA = "ora";
	public static final String KEY_ESTRAZIONI_ORO = "oro";
    
    public static final String KEY_GIOCATE_DBID = "_id";
    public static final String KEY_GIOCATE_NUMERO = "numero";
    public static final String KEY_GIOCATE_NUMERI = "numeri";
    public static final String KEY_GIOCATE_DATA = "data";
    public static final String KEY_GIOCATE_IMPORTO = "importo";
    public static final String KEY_GIOCATE_VERIFICATA = "verificata";
    public static final String KEY_GIOCATE_VINCENTE = "vincente";
    public static final String KEY_GIOCATE_VINCITA = "vincita";
    public static final String KEY_GIOCATE_DATA_GIOCATA = "datagiocata";
    public static final String KEY_GIOCATE_NUMERI_ESATTI = "numeriesatti";
    public static final String KEY_GIOCATE_NUMERI_ESTRAZIONE = "numeriestrazione";
	public static final String KEY_GIOCATE_ORO = "oro";
	public static final String KEY_GIOCATE_ORO_ESTRATTO = "numerooroestratto";

    /**
     * open recognises only these two strings; any other value leaves the database field as it was.
     */
    public static final String MODO_LETTURA = "READ";
	public static final String MODO_SCRITTURA = "WRITE";
	
    /**
     * The eight-digit year-month-day text sorts lexically in date order, which the "data desc"
     * orderings below rely on.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private Context context;
    
    public DbAdapter(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a fresh helper and replaces the previous one, so close reaches only the
     * helper from the latest open. Getting the database may run onCreate or onUpgrade first.
     * Returns this so calls can be chained.
     */
    public DbAdapter open(String modo) throws SQLException {
        dbHelper = new DatabaseHelper(context);
        if(MODO_LETTURA.equals(modo)) {
        	database = dbHelper.getReadableDatabase();	
        } else if(MODO_SCRITTURA.equals(modo)) {
        	database = dbHelper.getWritableDatabase();
        }
        return this;
    }

    /**
     * Closes the helper from the latest open; GiocateService closes each cursor before calling
     * this.
     */
    public void close() {
        dbHelper.close();
    }
    
    // ***********************
    // ESTRAZIONI
    // ***********************
    private ContentValues createEstrazioneContentValues(Estrazione estrazione) {
        ContentValues values = new ContentValues();
        // The row key is written only for an object that already has a positive id; otherwise
        // SQLite's autoincrement assigns one. A positive id that already exists makes
        // insertOrThrow raise an SQLException.
        if(estrazione.getIdInDatabase()>0) {
        	values.put(KEY_ESTRAZIONI_DBID, estrazione.getIdInDatabase());
        }
        // The BigInteger id is kept as its decimal text and parsed back by
        // getEstrazioneFromCursor.
        values.put(KEY_ESTRAZIONI_ID, estrazione.getId().toString());
        values.put(KEY_ESTRAZIONI_DATA, formatter.format(estrazione.getData()));
        // Code and oro are put as strings; the integer columns' affinity stores them as integers,
        // and the reader turns them back with Integer.parseInt.
        values.put(KEY_ESTRAZIONI_NUMERO, estrazione.getCodice() + "");
        values.put(KEY_ESTRAZIONI_ORA, estrazione.getOra());
        values.put(KEY_ESTRAZIONI_NUMERI, getNumeriStr(estrazione.getArrayNumeri()));
        values.put(KEY_ESTRAZIONI_ORO, estrazione.getOro()+"");
        return values;
    }

    /**
     * Returns the new row id; a failed insert surfaces as SQLException rather than as -1.
     */
    public long insertEstrazione(Estrazione estrazione) throws SQLException {
        ContentValues initialValues = createEstrazioneContentValues(estrazione);
        return database.insertOrThrow(DATABASE_ESTRAZIONI_TABLE, null, initialValues);
    }    

    /**
     * True when at least one row with the object's _id was removed; an id that matches no row
     * gives false.
     */
    public boolean deleteEstrazione(Estrazione estrazione) {
        return database.delete(DATABASE_ESTRAZIONI_TABLE, KEY_ESTRAZIONI_DBID + "=" + estrazione.getIdInDatabase(), null) > 0;
    }

    /**
     * data must be in the yyyyMMdd form the rows hold. The argument array lists numero before data
     * to match the placeholder order, and the limit "1" returns at most one row.
     */
    public Cursor searchEstrazione(String data, String numero) {
        Cursor mCursor = database.query(true, DATABASE_ESTRAZIONI_TABLE, new String[] {
        		KEY_ESTRAZIONI_DBID,
        		KEY_ESTRAZIONI_ID, 
        		KEY_ESTRAZIONI_DATA,
        		KEY_ESTRAZIONI_NUMERO, 
        		KEY_ESTRAZIONI_ORA,
        		KEY_ESTRAZIONI_NUMERI,
        		KEY_ESTRAZIONI_ORO }, KEY_ESTRAZIONI_NUMERO + " = ?"+" AND "+KEY_ESTRAZIONI_DATA+"=?", new String[]{numero, data},
                null, null, null, "1");
        
        return mCursor;
    }
    
    /**
     * Sorting by date text descending, then by number descending, puts the highest-numbered draw
     * of the latest day first; the limit keeps only that row.
     */
    public Cursor searchUltimaEstrazione() {
        Cursor mCursor = database.query(DATABASE_ESTRAZIONI_TABLE, new String[] {
        		KEY_ESTRAZIONI_DBID,
        		KEY_ESTRAZIONI_ID, 
        		KEY_ESTRAZIONI_DATA,
        		KEY_ESTRAZIONI_NUMERO, 
        		KEY_ESTRAZIONI_ORA,
        		KEY_ESTRAZIONI_NUMERI,
        		KEY_ESTRAZIONI_ORO }, null , null,
                null, null, KEY_ESTRAZIONI_DATA+" desc, "+KEY_ESTRAZIONI_NUMERO+" desc", "1");
        
        return mCursor;
    }
    
  /**
   * Reads only the row after the cursor's current position, so a fresh cursor yields its first
   * row. Returns null for an empty or exhausted cursor and whenever a column fails to parse,
   * because the object is built only after every value is read and all exceptions are swallowed.
   * For example numeri "3,17,42" becomes the array {3, 17, 42}, while the text is kept too.
   */
  public static Estrazione getEstrazioneFromCursor(Cursor cursor) {
  	Estrazione estrazione = null;
      if(cursor.getCount()==0) {
          return null;
      }
      try {
      	if( cursor.moveToNext() ) {
      		long dbID = cursor.getLong(cursor.getColumnIndex(KEY_ESTRAZIONI_DBID));
      		int numero = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ESTRAZIONI_NUMERO)));
      		int oro = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ESTRAZIONI_ORO)));
          String numeri = cursor.getString(cursor.getColumnIndex(KEY_ESTRAZIONI_NUMERI));
          String ora = cursor.getString(cursor.getColumnIndex(KEY_ESTRAZIONI_ORA));
          Date data = formatter.parse(cursor.getString(cursor.getColumnIndex(KEY_ESTRAZIONI_DATA)));
          BigInteger id = new BigInteger(cursor.getString(cursor.getColumnIndex(KEY_ESTRAZIONI_ID)));
          String numeriArrayStr[] = numeri.split(",");
          int[] numeriArray = new int[numeriArrayStr.length];
          for(int i=0;i<numeriArrayStr.length;i++) {
          	numeriArray[i] = Integer.parseInt(numeriArrayStr[i]);
          }
          
	        estrazione = new Estrazione();
	        estrazione.setNumeri(numeri);
	        estrazione.setArrayNumeri(numeriArray);
	        estrazione.setCodice(numero);
	        estrazione.setId(id);
	        estrazione.setIdInDatabase(dbID);
	        estrazione.setData(data);
	        estrazione.setOra(ora);
	        estrazione.setOro(oro);
          
      	}
      }
      catch(Exception ex) {
      }
      return estrazione;
  }
  
  /**
   * Joins the array with commas, e.g. {3, 17, 42} gives "3,17,42"; the array needs at least one
   * element, since the first is read unconditionally.
   */
  public static String getNumeriStr(int[] numeri) {
      String retValue = ""+numeri[0];
      for(int i=1;i<numeri.length;i++) {
          retValue+=","+numeri[i];
      }
      return retValue;
  }

    // ***********************
    // GIOCATE
    // ***********************
    private ContentValues createGiocataContentValues(Giocata giocata) {
        ContentValues values = new ContentValues();
        // Same rule as for draws: a positive id becomes the row key, otherwise one is generated.
        if(giocata.getIdInDatabase()>0) {
        	values.put(KEY_GIOCATE_DBID, giocata.getIdInDatabase());
        }
        values.put(KEY_GIOCATE_NUMERO, giocata.getNumero());
        values.put(KEY_GIOCATE_DATA_GIOCATA, formatter.format(giocata.getDataGiocata()));
        values.put(KEY_GIOCATE_NUMERI, giocata.getNumeri());
        values.put(KEY_GIOCATE_DATA, formatter.format(giocata.getData()));
        values.put(KEY_GIOCATE_IMPORTO, giocata.getImporto());
        // Booleans are stored as 1 or 0, which getGiocataFromCursor reads back by comparing the
        // text with "1".
        values.put(KEY_GIOCATE_VERIFICATA, giocata.isVerificata());
        values.put(KEY_GIOCATE_VINCENTE, giocata.isVincente());
        values.put(KEY_GIOCATE_VINCITA, giocata.getVincita());
        values.put(KEY_GIOCATE_NUMERI_ESATTI, giocata.getNumeriEsatti());
        values.put(KEY_GIOCATE_NUMERI_ESTRAZIONE, giocata.getNumeriEstrazione());
        values.put(KEY_GIOCATE_ORO, giocata.isOro());
		  values.put(KEY_GIOCATE_ORO_ESTRATTO, giocata.getNumeroOroEstratto());

        return values;
    }

    /**
     * Returns the new row id; a failed insert surfaces as SQLException.
     */
    public long insertGiocata(Giocata giocata) throws SQLException {
        ContentValues initialValues = createGiocataContentValues(giocata);
        return database.insertOrThrow(DATABASE_GIOCATE_TABLE, null, initialValues);
    }    

    public boolean deleteGiocata(Giocata giocata) {
        return database.delete(DATABASE_GIOCATE_TABLE, KEY_GIOCATE_DBID + "=" + giocata.getIdInDatabase(), null) > 0;
    }

    /**
     * Returns every play, newest date first and, within a date, highest number first; distinct is
     * set, but _id already makes each row unique.
     */
    public Cursor findAllGiocate() {
        Cursor mCursor = database.query(true, DATABASE_GIOCATE_TABLE, new String[] {
        		KEY_GIOCATE_DBID,
        		KEY_GIOCATE_NUMERO, 
        		KEY_GIOCATE_NUMERI,
        		KEY_GIOCATE_DATA,
            KEY_GIOCATE_IMPORTO, 
            KEY_GIOCATE_VERIFICATA, 
            KEY_GIOCATE_VINCENTE,
            KEY_GIOCATE_VINCITA, 
            KEY_GIOCATE_DATA_GIOCATA, 
            KEY_GIOCATE_NUMERI_ESATTI,
            KEY_GIOCATE_NUMERI_ESTRAZIONE,
				KEY_GIOCATE_ORO,
				KEY_GIOCATE_ORO_ESTRATTO   }, null, null,
                null, null, KEY_GIOCATE_DATA+" desc, "+KEY_GIOCATE_NUMERO+" desc", null);
        return mCursor;
    }
    
  /**
   * Works like getEstrazioneFromCursor: it advances one row and returns null on an empty or
   * exhausted cursor or on any parse failure. numero, importo, vincita and numerooroestratto are
   * read as text and parsed, so a null in any of them makes the whole row yield null.
   */
  public static Giocata getGiocataFromCursor(Cursor cursor) {
  	Giocata giocata = null;
      if(cursor.getCount()==0) {
          return null;
      }
      try {
      	if( cursor.moveToNext() ) {
      		long dbID = cursor.getLong(cursor.getColumnIndex(KEY_GIOCATE_DBID));
      		int numero = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_GIOCATE_NUMERO)));
      		Date data = formatter.parse(cursor.getString(cursor.getColumnIndex(KEY_GIOCATE_DATA)));
      		Date dataGiocata = formatter.parse(cursor.getString(cursor.getColumnIndex(KEY_GIOCATE_DATA_GIOCATA)));
          String numeri = cursor.getString(cursor.getColumnIndex(KEY_GIOCATE_NUMERI));
          int importo = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_GIOCATE_IMPORTO)));
          boolean verificata = "1".equals(cursor.getString(cursor.getColumnIndex(KEY_GIOCATE_VERIFICATA)));
          boolean vincente = "1".equals(cursor.getString(cursor.getColumnIndex(KEY_GIOCATE_VINCENTE)));
          int vincita = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_GIOCATE_VINCITA)));
          String numeriEsatti = cursor.getString(cursor.getColumnIndex(KEY_GIOCATE_NUMERI_ESATTI));
          String numeriEstrazione = cursor.getString(cursor.getColumnIndex(KEY_GIOCATE_NUMERI_ESTRAZIONE));
			 boolean isOro = "1".equals(cursor.getString(cursor.getColumnIndex(KEY_GIOCATE_ORO)));
			 int numeroOroEstratto = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_GIOCATE_ORO_ESTRATTO)));
          
	        giocata = new Giocata();
	        giocata.setNumero(numero);
	        giocata.setData(data);
	        giocata.setDataGiocata(dataGiocata);
	        giocata.setIdInDatabase(dbID);
	        giocata.setImporto(importo);
	        giocata.setNumeri(numeri);
	        giocata.setVerificata(verificata);
	        giocata.setVincente(vincente);
	        giocata.setVincita(vincita);
	        giocata.setNumeriEsatti(numeriEsatti);
	        giocata.setNumeriEstrazione(numeriEstrazione);
				 giocata.setOro(isOro);
				 giocata.setNumeroOroEstratto(numeroOroEstratto);
      	}
      }
      catch(Exception ex) {
      }
      return giocata;
  }

	/**
	 * Selects plays whose verificata flag was stored as 0, in the same order as findAllGiocate;
	 * the column's numeric affinity converts the text argument "0" for the comparison.
	 */
	public Cursor findGiocateDaVerificare() {
        Cursor mCursor = database.query(false, DATABASE_GIOCATE_TABLE, new String[] {
        		KEY_GIOCATE_DBID,
        		KEY_GIOCATE_NUMERO, 
        		KEY_GIOCATE_NUMERI,
        		KEY_GIOCATE_DATA,
            KEY_GIOCATE_IMPORTO, 
            KEY_GIOCATE_VERIFICATA, 
            KEY_GIOCATE_VINCENTE,
            KEY_GIOCATE_VINCITA, 
            KEY_GIOCATE_DATA_GIOCATA, 
            KEY_GIOCATE_NUMERI_ESATTI,
            KEY_GIOCATE_NUMERI_ESTRAZIONE,
				KEY_GIOCATE_ORO,
				KEY_GIOCATE_ORO_ESTRATTO }, 
                KEY_GIOCATE_VERIFICATA+" = ?", new String[]{"0"},
                null, null, KEY_GIOCATE_DATA+" desc, "+KEY_GIOCATE_NUMERO+" desc", null);
        return mCursor;
    }

  /**
   * Rewrites every column of the row whose _id equals the object's id, and returns the number of
   * rows changed: 0 when no row has that id.
   */
  public int updateGiocata(Giocata giocata) throws SQLException{
    return database.update(DATABASE_GIOCATE_TABLE, createGiocataContentValues(giocata), KEY_GIOCATE_DBID+"=?", new String[]{""+giocata.getIdInDatabase()});
	}

	/**
	 * Because _id is the primary key, the cursor holds zero or one row, which getGiocataFromCursor
	 * turns into an object or null.
	 */
	public Cursor getGiocata(long id) {
        Cursor mCursor = database.query(false, DATABASE_GIOCATE_TABLE, new String[] {
        		KEY_GIOCATE_DBID,
        		KEY_GIOCATE_NUMERO, 
        		KEY_GIOCATE_NUMERI,
        		KEY_GIOCATE_DATA,
            KEY_GIOCATE_IMPORTO, 
            KEY_GIOCATE_VERIFICATA, 
            KEY_GIOCATE_VINCENTE,
            KEY_GIOCATE_VINCITA, 
            KEY_GIOCATE_DATA_GIOCATA, 
            KEY_GIOCATE_NUMERI_ESATTI,
            KEY_GIOCATE_NUMERI_ESTRAZIONE,
				KEY_GIOCATE_ORO,
				KEY_GIOCATE_ORO_ESTRATTO},
                KEY_GIOCATE_DBID+" = ?", new String[]{id+""},
                null, null, null, null);
        return mCursor;
    }
}
