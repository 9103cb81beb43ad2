// Stand-in di Google Maps (GoogleMap): tiene la camera e i marker, non disegna nulla.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	/**
	 * These setters do nothing here, whereas the real UiSettings change map controls and gestures.
	 */
	public static class UiSettings {
		public void setMyLocationButtonEnabled(boolean enabled) {
		}

		public void setCompassEnabled(boolean enabled) {
		}

		public void setAllGesturesEnabled(boolean enabled) {
		}

		public void setZoomControlsEnabled(boolean enabled) {
		}
	}

	private final View view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera;
	private OnCameraChangeListener cameraChangeListener;

	GoogleMap(View view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * This and the next two setters are empty here; the real map shows a location layer, switches
	 * map type and uses the info window adapter.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMapType(int type) {
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	/** Come la mappa vera, segnala il cambio di camera quando la vista ha una dimensione. */
	public void moveCamera(CameraUpdate update) {
		boolean inAttesa = camera != null && view.getHeight() == 0;
		camera = update.position;
		if (view.getHeight() > 0) {
			segnalaCamera();
		} else if (!inAttesa) {
			view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
					if (b > t) {
						view.removeOnLayoutChangeListener(this);
						segnalaCamera();
					}
				}
			});
		}
	}

	private void segnalaCamera() {
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	public Projection getProjection() {
		return new Projection(camera, view.getWidth() / view.getResources().getDisplayMetrics().density,
				view.getHeight() / view.getResources().getDisplayMetrics().density);
	}
}
