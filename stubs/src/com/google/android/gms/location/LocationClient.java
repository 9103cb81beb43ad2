// Stand-in del vecchio LocationClient di Google Play services, sopra il LocationManager di Android.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

public class LocationClient {

	private final LocationManager locationManager;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<LocationListener, android.location.LocationListener>();

	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		// The failure listener is dropped, so no connection failure is ever reported, unlike Play
		// services.
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
	}

	public void connect() {
		// Calls onConnected synchronously inside connect(); the Play services client connects in
		// the background and calls back later.
		callbacks.onConnected(null);
	}

	public void disconnect() {
		for (LocationListener listener : listeners.keySet().toArray(new LocationListener[0])) {
			removeLocationUpdates(listener);
		}
	}

	public Location getLastLocation() {
		Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return gps != null ? gps : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		android.location.LocationListener inoltro = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		listeners.put(listener, inoltro);
		for (String provider : locationManager.getProviders(true)) {
			locationManager.requestLocationUpdates(provider, request.interval, 0, inoltro, Looper.getMainLooper());
		}
	}

	public void removeLocationUpdates(LocationListener listener) {
		android.location.LocationListener inoltro = listeners.remove(listener);
		if (inoltro != null) {
			locationManager.removeUpdates(inoltro);
		}
	}
}
