/*
 * Names the seven columns of the estrazioni table as one string array.
 */
package it.torbevik.lotto5minuti.service.database2;

import android.provider.BaseColumns;

public interface EstrazioniColumns extends BaseColumns {

	String[] COLUMNS = { "_id", "id",
			"data", "numero",
			"ora", "numeri", "oro" };

}
