// Stand-in di Google Maps (MapsInitializer): non c'e' nulla da inizializzare.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

	public static void initialize(Context context) {
	}
}
