// Stand-in di Google Play services (LocationRequest).
package com.google.android.gms.location;

public class LocationRequest {

	public static final int PRIORITY_LOW_POWER = 104;

	long interval;

	/**
	 * Priority is ignored in this stub.
	 */
	public LocationRequest setPriority(int priority) {
		return this;
	}

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		return this;
	}
}
