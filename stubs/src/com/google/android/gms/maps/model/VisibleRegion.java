// Stand-in di Google Maps (VisibleRegion).
package com.google.android.gms.maps.model;

public class VisibleRegion {

	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLngBounds latLngBounds) {
		this.latLngBounds = latLngBounds;
	}
}
