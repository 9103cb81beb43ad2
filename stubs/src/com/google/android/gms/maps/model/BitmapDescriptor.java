// Stand-in di Google Maps (BitmapDescriptor): l'immagine di un marker, per id di risorsa.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
