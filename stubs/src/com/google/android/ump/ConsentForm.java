// Stand-in del consenso UMP: un modulo che si chiude subito.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {

	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError formError);
	}

	public void show(Activity activity, OnConsentFormDismissedListener listener) {
		listener.onConsentFormDismissed(null);
	}
}
