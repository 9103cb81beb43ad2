/*
 * Creates and versions the SQLite file lotto.db through SQLiteOpenHelper, which calls onCreate for
 * a new file and onUpgrade when the stored version is lower than the one passed here. onCreate
 * builds both tables. onUpgrade keeps everything from schema 4 onward, and otherwise drops and
 * rebuilds both tables. Each statement is built with MessageFormat, which fills the table and
 * column names into the numbered placeholders.
 */
package it.torbevik.lotto5minuti.service.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.MessageFormat;

public class LottoDatabaseHelper extends SQLiteOpenHelper {

	public LottoDatabaseHelper(Context context) {
		// Schema version 5; raising it makes SQLiteOpenHelper call onUpgrade with the old number
		// on the next open.
		super(context, "lotto.db", null, 5);
	}

	private void dropEstrazioni(SQLiteDatabase database) {
		final String text = MessageFormat.format("drop table if exists {0};",
				"estrazioni");
		database.execSQL(text);
	}

	private void dropGiocate(SQLiteDatabase database) {
		final String text = MessageFormat.format("drop table if exists {0};",
				"giocate");
		database.execSQL(text);
	}

	private void createGiocate(SQLiteDatabase database) {
		// {0} is the table name and {1} to {13} take the column names in the order passed below.
		// The statement has no single quotes, which MessageFormat would treat as quoting.
		final String text = MessageFormat.format(
				" CREATE  TABLE  {0} ("
						+ "\t{1} INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
						+ "\t{2} TEXT NOT NULL , " + "\t{3} INTEGER NOT NULL , "
						+ "\t{4} TEXT NOT NULL , " + "\t{5} TEXT NOT NULL , "
						+ "\t{6} TEXT, " + "\t{7} TEXT, "
						+ "\t{8} INTEGER NOT NULL, "
						+ "\t{9} BOOL NOT NULL  DEFAULT FALSE, "
						+ "\t{10} BOOL NOT NULL  DEFAULT FALSE, "
						+ "\t{11} integer NOT NULL  DEFAULT 0,"
						+ "\t{12} BOOL not null default FALSE, "
						+ "   {13} INTEGER NOT NULL DEFAULT -1);",
				"giocate",
				"_id",
				"datagiocata",
				"numero",
				"data",
				"numeri",
				"numeriesatti",
				"numeriestrazione",
				"importo",
				"verificata",
				"vincente",
				"vincita",
				"oro",
				"numerooroestratto");
		database.execSQL(text);
	}

	private void createEstrazioni(SQLiteDatabase database) {
		// Here numero comes before data, the reverse of the order in EstrazioniColumns.COLUMNS.
		final String text = MessageFormat
				.format(" CREATE  TABLE  {0} ("
						+ "\t{1} INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
						+ "\t{2} TEXT NOT NULL , " + "\t{3} INTEGER NOT NULL , "
						+ "\t{4} TEXT NOT NULL , " + "\t{5} TEXT NOT NULL , "
						+ "\t{6} TEXT NOT NULL, " + "\t{7} INTEGER NOT NULL DEFAULT -1 );",
						"estrazioni", "_id",
						"id",
						"numero",
						"data",
						"ora",
						"numeri", "oro");
		database.execSQL(text);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		createEstrazioni(database);
		createGiocate(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// dalla versione 4 le tabelle sono le stesse: le giocate restano
		if (oldVersion >= 4) {
			return;
		}
		// Schemas before 4 lose all stored rows here. Using "if exists" means a missing table does
		// not make the drop fail.
		dropGiocate(database);
		dropEstrazioni(database);

		createGiocate(database);
		createEstrazioni(database);
	}

}
