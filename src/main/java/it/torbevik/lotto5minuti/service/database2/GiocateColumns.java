/*
 * Names the thirteen columns of the giocate table, in the same order as the column placeholders in
 * LottoDatabaseHelper.createGiocate.
 */
package it.torbevik.lotto5minuti.service.database2;

import android.provider.BaseColumns;

public interface GiocateColumns extends BaseColumns {

	String[] COLUMNS = { "_id", "datagiocata",
			"numero", "data", "numeri",
			"numeriesatti", "numeriestrazione", "importo",
			"verificata", "vincente", "vincita",
			"oro", "numerooroestratto" };

}
