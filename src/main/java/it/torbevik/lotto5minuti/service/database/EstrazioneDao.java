/*
 * Reads and stores draws through LottoDatabase, opening the database around each single operation
 * and closing it afterwards. Draws are matched by draw number and a yyyyMMdd day string formatted
 * in the Europe/Rome time zone, so a play and its draw must fall on the same Rome calendar day to
 * match.
 */
package it.torbevik.lotto5minuti.service.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import it.torbevik.lotto5minuti.model.Estrazione;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EstrazioneDao {
    private static final String TAG = EstrazioneDao.class.getSimpleName();
    private LottoDatabase database;
    /**
     * Holds only the cursor of the current call; each method closes it before returning.
     */
    private Cursor cursor;
    /**
     * Shared static formatter whose zone is set in the constructor, so formatting relies on an
     * instance having been built.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    public EstrazioneDao(Context context) {
        database = new LottoDatabase(context);
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
    }

    public Estrazione getEstrazione(int numero, Date data)  {
        Estrazione estrazione = null;
        Log.d(TAG, "getEstrazione");
        database.open("READ");
        cursor = database.queryEstrazione(DATE_FORMAT.format(data), numero);
        // estrazioneFromCursor returns null both when no row matches and when the row cannot be
        // parsed.
        estrazione = LottoDatabase.estrazioneFromCursor(cursor);
        cursor.close();
        database.close();
        if (estrazione != null) Log.d(TAG, "Recuperata estrazione: " + estrazione.toString());
        else Log.d(TAG, "Recuperata estrazione: null");

        return estrazione;
    }

    public Estrazione saveEstrazione(Estrazione e) {
        boolean result = false;

        Log.d(TAG, "Cerco estrazione su db: " + e.toString());
        // Estrazione trovata su server web
        // Controllo che non sia già presente sul database
        database.open("READ");
        cursor = database.queryEstrazione(DATE_FORMAT.format(e.getData()), e.getCodice());
        // queryEstrazione limits the result to one row, so the count is 0 or 1, and 1 means the
        // draw is already stored.
        result = (cursor.getCount() == 1);
        cursor.close();
        database.close();
        Log.d(TAG, "Risultato ricerca estrazione su db: " + result);
        // Se l'estrazione non è presente sul database la salvo
        if (!result) {
            Log.d(TAG, "Estrazione non trovata su db");
            try {
                Log.d(TAG, "Inserisco estrazione " + e.toString());
                database.open("WRITE");
                // The new row id, or -1 if insert fails without throwing, is stored on the draw; a
                // draw that already exists keeps its id unchanged.
                long id = database.insertEstrazione(e);
                database.close();
                e.setIdInDatabase(id);
                Log.d(TAG, "ID estrazione inserita " + e.getIdInDatabase());
            } catch (SQLException ex) {
                Log.e(TAG, ex.toString(), ex);
            }
        }
        return e;
    }

}
