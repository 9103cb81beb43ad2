// Stand-in del consenso UMP: non c'e' mai un modulo di consenso da mostrare.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {

	public interface OnConsentFormLoadSuccessListener {
		void onConsentFormLoadSuccess(ConsentForm consentForm);
	}

	public interface OnConsentFormLoadFailureListener {
		void onConsentFormLoadFailure(FormError formError);
	}

	public static ConsentInformation getConsentInformation(Context context) {
		return new ConsentInformation();
	}

	public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success,
			OnConsentFormLoadFailureListener failure) {
		failure.onConsentFormLoadFailure(new FormError());
	}
}
