/*
 * Wraps a LottoDatabaseHelper and converts plays and draws between model objects and rows of the
 * giocate and estrazioni tables. open chooses a readable or writable SQLiteDatabase and keeps it
 * in db. The insert, update and delete methods and most queries use db, so open must come before
 * them and close after. Dates are stored as yyyyMMdd strings in the Europe/Rome zone, and flags
 * are read back by comparing with "1". The static cursor readers convert one row per call, which
 * both DAOs rely on.
 */
package it.torbevik.lotto5minuti.service.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import it.torbevik.lotto5minuti.model.Estrazione;
import it.torbevik.lotto5minuti.model.Giocata;
import it.torbevik.lotto5minuti.service.database2.EstrazioniColumns;
import it.torbevik.lotto5minuti.service.database2.GiocateColumns;
import it.torbevik.lotto5minuti.service.database2.LottoDatabaseHelper;
import it.torbevik.lotto5minuti.util.LottoHelper;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LottoDatabase {
    private static final String TAG = LottoDatabase.class.getSimpleName();
    private LottoDatabaseHelper helper;
    /**
     * Shared across instances; every constructor resets its zone to Europe/Rome.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * Set only by open and null until the first open call.
     */
    private SQLiteDatabase db;

    public LottoDatabase(Context context) {
        helper = new LottoDatabaseHelper(context);
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
    }

    public static Giocata giocataFromCursor(Cursor c) {
        // Reads only the next row: moveToNext advances once and the loop breaks after building one
        // play, so callers step through a cursor by calling again. The play is created only after
        // every column is read. Null is returned for an empty or exhausted cursor and whenever a
        // column fails to parse.
        if (c.getCount() == 0) return null;
        Giocata g = null;
        try {
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndex("_id"));
                // A null or non-numeric value in any integer column throws, and the exception is
                // caught below, so the whole row yields null.
                int numero = Integer.parseInt(c.getString(c.getColumnIndex("numero")));
                Date data = DATE_FORMAT.parse(c.getString(c.getColumnIndex("data")));
                Date dataGiocata = DATE_FORMAT.parse(c.getString(c.getColumnIndex("datagiocata")));
                String numeri = c.getString(c.getColumnIndex("numeri"));
                int importo = Integer.parseInt(c.getString(c.getColumnIndex("importo")));
                // A flag is true only for the string "1"; any other value, including null, reads
                // as false.
                boolean verificata = "1".equals(c.getString(c.getColumnIndex("verificata")));
                boolean vincente = "1".equals(c.getString(c.getColumnIndex("vincente")));
                int vincita = Integer.parseInt(c.getString(c.getColumnIndex("vincita")));
                String numeriEsatti = c.getString(c.getColumnIndex("numeriesatti"));
                String numeriEstrazione = c.getString(c.getColumnIndex("numeriestrazione"));
                boolean oro = "1".equals(c.getString(c.getColumnIndex("oro")));
                int numeroOroEstratto = Integer.parseInt(c.getString(c.getColumnIndex("numerooroestratto")));

                g = new Giocata();
                g.setNumero(numero);
                g.setData(data);
                g.setDataGiocata(dataGiocata);
                g.setIdInDatabase(id);
                g.setImporto(importo);
                g.setNumeri(numeri);
                g.setVerificata(verificata);
                g.setVincente(vincente);
                g.setVincita(vincita);
                g.setNumeriEsatti(numeriEsatti);
                g.setNumeriEstrazione(numeriEstrazione);
                g.setOro(oro);
                g.setNumeroOroEstratto(numeroOroEstratto);

                break;
            }
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return g;
    }

    private ContentValues estrazioneToValues(Estrazione estrazione) {
        ContentValues values = new ContentValues();
        // _id is sent only for a draw that already has a positive database id; a new draw leaves
        // it out, so insert does not supply one.
        if (estrazione.getIdInDatabase() > 0) values.put("_id", estrazione.getIdInDatabase());
        values.put("id", estrazione.getId().toString());
        values.put("data", DATE_FORMAT.format(estrazione.getData()));
        // codice is stored in the numero column as text, matching the quoted number in
        // queryEstrazione.
        values.put("numero", ""+estrazione.getCodice());
        values.put("ora", estrazione.getOra());
        // Numbers are joined by LottoHelper.joinInts; estrazioneFromCursor splits them on commas,
        // so "3,17,42" becomes {3, 17, 42}.
        values.put("numeri", LottoHelper.joinInts(estrazione.getArrayNumeri()));
        values.put("oro", estrazione.getOro() + "");
        return values;
    }

    public static Estrazione estrazioneFromCursor(Cursor c) {
        // Same one-row-per-call pattern as giocataFromCursor, but parse errors are dropped without
        // logging and yield null.
        if (c.getCount() == 0) return null;
        Estrazione e = null;
        try {
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndex("_id"));
                int numero = Integer.parseInt(c.getString(c.getColumnIndex("numero")));
                int oro = Integer.parseInt(c.getString(c.getColumnIndex("oro")));
                String numeri = c.getString(c.getColumnIndex("numeri"));
                String ora = c.getString(c.getColumnIndex("ora"));
                Log.d(TAG, "Data letta da db: " + c.getString(c.getColumnIndex("data")));
                Date data = DATE_FORMAT.parse(c.getString(c.getColumnIndex("data")));
                // The draw identifier is rebuilt as a BigInteger from its text column.
                BigInteger idestrazione = new BigInteger(c.getString(c.getColumnIndex("id")));

                String[] numeriArray = numeri.split(",");
                int[] arrayNumeri=new int[numeriArray.length];
                for(int j=0; j<numeriArray.length; j++){
                    arrayNumeri[j]=Integer.parseInt(numeriArray[j]);
                }

                e = new Estrazione();
                e.setNumeri(numeri);
                e.setArrayNumeri(arrayNumeri);
                e.setCodice(numero);
                e.setId(idestrazione);
                e.setIdInDatabase(id);
                e.setData(data);
                e.setOra(ora);
                e.setOro(oro);
                break;
            }
        }
        catch (Exception ex) {

        }
        return e;
    }

    private ContentValues giocataToValues(Giocata g) {
        ContentValues values = new ContentValues();
        if (g.getIdInDatabase() > 0l) values.put("_id", g.getIdInDatabase());
        values.put("numero", g.getNumero());
        values.put("datagiocata", DATE_FORMAT.format(g.getDataGiocata()));
        values.put("numeri", g.getNumeri());
        values.put("data", DATE_FORMAT.format(g.getData()));
        values.put("importo", g.getImporto());
        // The Boolean values are stored by SQLite as 1 or 0, and giocataFromCursor reads them back
        // as strings compared with "1".
        values.put("verificata", g.isVerificata());
        values.put("vincente", g.isVincente());
        values.put("vincita", g.getVincita());
        values.put("numeriesatti", g.getNumeriEsatti());
        values.put("numeriestrazione", g.getNumeriEstrazione());
        values.put("oro", g.isOro());
        values.put("numerooroestratto", g.getNumeroOroEstratto());
        return values;
    }


    public long insertEstrazione(Estrazione e) {
        ContentValues values = estrazioneToValues(e);
        // Returns the new row id, or -1 on failure, as SQLiteDatabase.insert does; it relies on db
        // set by open("WRITE").
        return db.insert("estrazioni", null, values);

    }

    public long insertGiocata(Giocata g) {
        ContentValues values = giocataToValues(g);
        return db.insert("giocate", null, values);
    }

    public Cursor getGiocataById(long id) {
        // Uses db, so open must have been called first.
        Cursor c = db.query(
                false,
                "giocate",
                GiocateColumns.COLUMNS,
                "_id = ?",
                new String[] { id + ""},
                null, null, null, null);

        return c;
    }

    public Cursor queryEstrazione(String data, int numero) {
        // Distinct query limited to one row; numero is compared as quoted text and data as the
        // bare yyyyMMdd digits.
        Cursor c = db.query(
                true,
                "estrazioni",
                EstrazioniColumns.COLUMNS,
                "numero = '" + numero + "' AND "
                        + "data=" + data,
                null, null, null, null, "1");
        return c;
    }

    public LottoDatabase open(String op) {
        // An op other than "READ" or "WRITE" leaves db as it was.
        if ("READ".equals(op)) {
            db = helper.getReadableDatabase();
        } else if ("WRITE".equals(op)) {
            db = helper.getWritableDatabase();
        }
        return this;
    }

    public void close() {
        // Closing the helper also closes the database that db refers to, so open must be called
        // again before further use.
        helper.close();
    }

    public Cursor queryAllGiocate() {
        // Unlike the other queries, this one asks the helper for a readable database itself, so it
        // works without open; rows come newest play date first.
        Cursor c = helper.getReadableDatabase().query(false, "giocate",
                new String[] {
                        "_id",
                        "numero",
                        "numeri",
                        "data",
                        "importo",
                        "verificata",
                        "vincente",
                        "vincita",
                        "datagiocata",
                        "numeriesatti",
                        "numeriestrazione",
                        "oro",
                        "numerooroestratto" },
                null, null, null,
                null, "datagiocata desc, numero desc", null);
        return c;
    }

    public void deleteGiocata(Giocata g) {
        // Deletes by the play's database id; a play that was never stored matches no row.
        db.delete("giocate", "_id=" + g.getIdInDatabase(), null);
    }

    public int updateGiocata(Giocata g) {
        ContentValues values = giocataToValues(g);
        // The returned value is the number of rows changed; 0 means no row has this play's id.
        int id = db.update("giocate", values, "_id=?", new String[] {g.getIdInDatabase() + ""});
        return id;
    }

    public Cursor queryUnverifiedGiocate() {
        // Selects plays whose verificata column equals "0", newest draw date first and, within a
        // day, highest draw number first.
        Cursor c = db.query(false, "giocate",
                new String[] {
                        "_id",
                        "numero",
                        "numeri",
                        "data",
                        "importo",
                        "verificata",
                        "vincente",
                        "vincita",
                        "datagiocata",
                        "numeriesatti",
                        "numeriestrazione",
                        "oro",
                        "numerooroestratto" },
                "verificata = ?", new String[] { "0"},
                null,
                null, "data desc, numero desc", null);
        return c;
    }
}
