// Stand-in di Google Play services (GooglePlayServicesUtil): i servizi risultano sempre disponibili.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
