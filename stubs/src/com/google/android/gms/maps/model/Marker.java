// Stand-in di Google Maps (Marker): posizione, titolo, descrizione e icona.
package com.google.android.gms.maps.model;

public class Marker {

	private final LatLng position;
	private BitmapDescriptor icon;
	private String title;
	private String snippet;

	/**
	 * Google Maps creates markers through GoogleMap.addMarker, not a public constructor.
	 */
	public Marker(MarkerOptions options) {
		this.position = options.position;
		this.icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}
}
