// Stand-in di Google Maps (Projection): l'area visibile dalla camera (Mercatore, 256 dp per il mondo a zoom 0).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {

	private final VisibleRegion visibleRegion;

	Projection(CameraPosition camera, float widthDp, float heightDp) {
		double gradiPerDp = 360.0 / (256.0 * Math.pow(2, camera.zoom));
		double mezzaLon = widthDp / 2 * gradiPerDp;
		// A linear cos(latitude) approximation, not the real map's exact Mercator projection.
		double mezzaLat = heightDp / 2 * gradiPerDp * Math.cos(Math.toRadians(camera.target.latitude));
		LatLng sw = new LatLng(camera.target.latitude - mezzaLat, camera.target.longitude - mezzaLon);
		LatLng ne = new LatLng(camera.target.latitude + mezzaLat, camera.target.longitude + mezzaLon);
		visibleRegion = new VisibleRegion(new LatLngBounds(sw, ne));
	}

	public VisibleRegion getVisibleRegion() {
		return visibleRegion;
	}
}
