/*
 * Data access for plays: each method opens the LottoDatabase for reading or writing, runs one
 * query or change, and closes it again. The list readers walk the cursor by calling
 * giocataFromCursor repeatedly, and each call advances one row.
 */
package it.torbevik.lotto5minuti.service.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import it.torbevik.lotto5minuti.model.Giocata;

import java.util.ArrayList;
import java.util.List;

public class GiocataDao {
    private LottoDatabase database;
    private Cursor cursor;

    public GiocataDao(Context context) {
        database = new LottoDatabase(context);
    }

    public Giocata getGiocata(long id) {
        Giocata g = null;
        database.open("READ");
        cursor = database.getGiocataById(id);
        // Returns null when no play has this id.
        g = LottoDatabase.giocataFromCursor(cursor);
        cursor.close();
        database.close();
        return g;
    }

    public List<Giocata> getAllGiocate() {
        List<Giocata> giocate = null;
        Giocata g = null;

        database.open("READ");
        cursor = database.queryAllGiocate();
        // Each giocataFromCursor call moves the cursor forward one row, so the loop ends once the
        // last row has been read. An empty cursor skips the loop and the method returns null
        // instead of an empty list. A row that fails to parse yields null and is skipped.
        while (cursor.getCount() > 0 && !cursor.isLast()) {
            g = LottoDatabase.giocataFromCursor(cursor);
            if (g != null) {
                if (giocate == null) giocate = new ArrayList<Giocata>();
                giocate.add(g);
            }
        }
        cursor.close();
        database.close();
        return giocate;
    }

    public void insertGiocata(Giocata g) {
        database.open("WRITE");
        database.insertGiocata(g);
        database.close();
    }

    public List<Giocata> getUnverifiedGiocate() {
        List<Giocata> giocate = null;
        database.open("READ");
        cursor = database.queryUnverifiedGiocate();
        Giocata g = null;
        // Same walk as getAllGiocate; VerificaService depends on the null return when no
        // unverified play exists.
        while (cursor.getCount() > 0 && !cursor.isLast()) {
            g = LottoDatabase.giocataFromCursor(cursor);
            if (g != null) {
                if (giocate == null) giocate = new ArrayList<Giocata>();
                giocate.add(g);
            }

        }
        cursor.close();
        database.close();
        return giocate;
    }

    public void deleteGiocata(Giocata g) {
        database.open("WRITE");
        database.deleteGiocata(g);
        database.close();
    }

    public void updateGiocata(Giocata g) {
        // The whole row is rewritten from the play's fields and matched by its database id.
        Log.d("GiocateService - aggiorna ", g.toString());
        database.open("WRITE");
        database.updateGiocata(g);
        database.close();
    }
}
