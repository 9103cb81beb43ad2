/*
 * Creates and versions the SQLite file that holds two tables, one for draws (estrazioni) and one
 * for placed plays (giocate), through the platform's open-helper callbacks. The platform calls
 * onCreate when the file does not exist yet and onUpgrade when the stored version is lower than
 * the one passed to the constructor; onUpgrade rebuilds the whole schema by dropping and
 * recreating both tables.
 */
package it.torbevik.lotto5minuti.service.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "lotto.db";

    /**
     * Raising this number makes the next open run onUpgrade, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * The drawn numbers are kept as one comma-separated text column; oro falls back to -1 when an
     * insert gives no value.
     */
    private static final String CREATE_TABLE_ESTRAZIONI = "create table estrazioni (" +
            "\t_id integer primary key autoincrement, " +
            "\tid text not null, " +
            "\tnumero integer not null, " +
            "\tdata text not null, " +
            "\tora text not null, " +
            "\tnumeri text not null," +
            "\toro integer not null default -1);";

    private static final String CREATE_TABLE_GIOCATE = "CREATE  TABLE  giocate (" +
            "\t_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
            "\tdatagiocata TEXT NOT NULL , " +
            "\tnumero INTEGER NOT NULL , " +
            "\tdata TEXT NOT NULL , " +
            "\tnumeri TEXT NOT NULL , " +
            "\tnumeriesatti TEXT, " +
            "\tnumeriestrazione TEXT, " +
            "\timporto INTEGER NOT NULL, " +
            "\tverificata BOOL NOT NULL  DEFAULT FALSE, " +
            "\tvincente BOOL NOT NULL  DEFAULT FALSE, " +
            "\tvincita integer NOT NULL  DEFAULT 0," +
            "\toro BOOL not null default FALSE," +
            "    numerooroestratto INTEGER NOT NULL DEFAULT -1);";

    private static final String DROP_TABLE_ESTRAZIONI = "drop table estrazioni;";
    private static final String DROP_TABLE_GIOCATE = "drop table giocate;";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_ESTRAZIONI);
        database.execSQL(CREATE_TABLE_GIOCATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not consulted, so every upgrade ends in the same freshly
        // created, empty schema.
        db.execSQL(DROP_TABLE_ESTRAZIONI);
        db.execSQL(DROP_TABLE_GIOCATE);
        onCreate(db);
    }

}
