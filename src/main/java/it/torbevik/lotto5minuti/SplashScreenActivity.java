/*
 * Shows a full-screen splash, asks the User Messaging Platform for the consent status, and then
 * opens MainActivity. If the update succeeds and a form is available, the form is loaded and shown
 * only when consent is REQUIRED. Every outcome ends by posting startMainRunnable with a two-second
 * delay: update failure, no form available, form not required, form dismissed and form load
 * failure. That runnable starts MainActivity and finishes the splash.
 */
package it.torbevik.lotto5minuti;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class SplashScreenActivity extends AppCompatActivity {

	/**
	 * Tag for log output, taken from the runtime class name.
	 */
	private final String tag = this.getClass().getSimpleName();

    private ConsentForm consentForm;
    private ConsentInformation consentInformation;
	/**
	 * Created when the activity is constructed, so it is bound to the main thread's Looper, and
	 * the delayed runnable runs there.
	 */
	private final Handler handler = new Handler();

	private void requestConsentInfo(){

		// Declares the user as not under the age of consent for this request.
		ConsentRequestParameters params = new ConsentRequestParameters
				.Builder()
				.setTagForUnderAgeOfConsent(false)
				.build();

		consentInformation = UserMessagingPlatform.getConsentInformation(this);
		consentInformation.requestConsentInfoUpdate(
				this,
				params,
				new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
					@Override
					public void onConsentInfoUpdateSuccess() {
						// With no form available there is nothing to show, so navigation is
						// scheduled straight away.
						if(consentInformation.isConsentFormAvailable())
							loadConsentForm();
						else
							handler.postDelayed(startMainRunnable, 2000);
					}
				},
				new ConsentInformation.OnConsentInfoUpdateFailureListener() {
					@Override
					public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                        System.out.println("ddd");
						handler.postDelayed(startMainRunnable, 2000);
					}
				});

	}

    public void loadConsentForm(){
		UserMessagingPlatform.loadConsentForm(this,
				new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
					@Override
					public void onConsentFormLoadSuccess(ConsentForm consentform) {
						consentForm = consentform;

						// The form is displayed only when the status is REQUIRED; any other status
						// skips it and moves on after the delay.
						if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
							consentForm.show(
								SplashScreenActivity.this,
								new ConsentForm.OnConsentFormDismissedListener() {
									@Override
									public void onConsentFormDismissed(@Nullable FormError formError) {
										// Continue to the main screen once the form is closed.
										handler.postDelayed(startMainRunnable, 2000);
									}
								});
						}else
							handler.postDelayed(startMainRunnable, 2000);
					}
				},
				new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
					@Override
					public void onConsentFormLoadFailure(FormError formError) {
                        System.out.println("aa");
						handler.postDelayed(startMainRunnable, 2000);
					}
				}
		);

	}

    @Override
	protected void onCreate(final Bundle savedInstanceState) {
		Log.d(tag, " :: OnCreate");
		super.onCreate(savedInstanceState);

		Context context = this.getApplicationContext();
		MyApplication globalVariable = (MyApplication) getApplication();

        // The request is asynchronous, and the listeners above decide when MainActivity starts, so
        // onCreate never navigates itself.
        requestConsentInfo();

		setContentView(R.layout.activity_splashscreen);

		final View contentView = findViewById(R.id.fullscreen_content);
		// insert UI visibility flags
		final int mHideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		contentView.setSystemUiVisibility(mHideFlags);

	}

	/**
	 * finish() takes the splash off the back stack, so pressing back in MainActivity does not
	 * return here.
	 */
	private final Runnable startMainRunnable = new Runnable() {
		public void run() {
			final Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
			startActivity(i);
			finish();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		Log.i(tag, "Setting screen name: " + "SplashScreen");
	}
}
