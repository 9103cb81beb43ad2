/*
 * Splash screen that checks for a newer release before moving on. onCreate starts
 * VersionCheckTask, which fetches the latest release data over HTTP through fetchLastVersion,
 * stores it in lastVersion and then calls checkForUpdate. checkForUpdate compares the installed
 * versionCode with lastVersion.getN() and either shows an update dialog or schedules the next step
 * after a delay.
 */
package it.torbevik.lotto5minuti;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;

import it.torbevik.lotto5minuti.util.LottoHelper;
import it.torbevik.lotto5minuti.model.LastVersion;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class SplashScreen extends Activity {

	static final String TAG = SplashScreen.class.getSimpleName();

	/**
	 * Filled from the package manager in checkForUpdate; it stays -1 until then.
	 */
	private int installedVersionCode = -1;

	private String installedVersionName = "";

	/**
	 * Last available version information
	 */
	LastVersion lastVersion;

	/**
	 * Task for version check
	 */
	private VersionCheckTask verifyTask;

	/**
	 * Perform remote check of last version.
	 * 
	 * @return Fields of last version.
	 */
	final LastVersion fetchLastVersion() {

		if ((LottoHelper.isAmbienteTest())) {
		}

		// Connect and read timeouts are both 5000 ms, so a slow server holds this background call
		// for about 5 s per phase at most.
		final HttpComponentsClientHttpRequestFactory httpRequestFactory = new HttpComponentsClientHttpRequestFactory();
		httpRequestFactory.setReadTimeout(5000);
		httpRequestFactory.setConnectTimeout(5000);
		final RestTemplate restTemplate = new RestTemplate(
				httpRequestFactory);
		restTemplate.getMessageConverters().add(
				new MappingJackson2HttpMessageConverter());

		// Stays null if the request or the JSON mapping fails; the exception is logged, not
		// rethrown.
		LastVersion version = null;

		try {
			version = restTemplate.getForObject("http://10elotto.example/10elotto/apps/ultimoRilascio?v=12",
					LastVersion.class);
		} catch (final Exception ex) {
			ex.printStackTrace();
			Log.e(TAG, ex.toString());
		}

		return version;
	}

	/**
	 * Check for update
	 */
	protected void checkForUpdate() {
		Log.d(TAG, "On Avanti");
		try {
			// recupera dal manifest la versione installata, per fare
			// eventualmente il controllo versioni a startup
			final PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			installedVersionCode = packageInfo.versionCode;

			installedVersionName = packageInfo.versionName;

			Log.d(TAG, "On Avanti-version: " + installedVersionName + " "
					+ installedVersionCode);

			// A null lastVersion, as after a failed fetch or with no network, throws here and
			// lands in the catch, which schedules SplashFinishTask. Example: installed code 11
			// with getN() 12 shows the dialog; 12 with 12 goes on.
			if ((installedVersionCode < lastVersion.getN())) {
				// dialog di aggiornamento

				new AlertDialog.Builder(this)
						.setTitle("Aggiornamento")
						.setCancelable(false)
						.setMessage("E' disponibile una nuova versione di Estrazioni 10 e lotto.\nVuoi scaricarla ora?")
						.setPositiveButton(android.R.string.yes,
								new SplashUpdateListener(SplashScreen.this))
						.setNegativeButton(android.R.string.no,
								new SplashDialogListener(SplashScreen.this))
						.setIcon(R.drawable.ic_action_warning).show();
			} else {
				// Up to date: SplashLaunchTask runs after 2000 ms through a Handler on this
				// thread.
				new Handler().postDelayed(new SplashLaunchTask(
						SplashScreen.this), 2000L);
			}
		} catch (final Exception ex) {
			// Any failure, including a missing package entry, schedules SplashFinishTask after the
			// same 2000 ms delay.
			new Handler().postDelayed(new SplashFinishTask(SplashScreen.this),
					2000L);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		Log.d(TAG, "OnActivityResult");
		// Any returning activity result, whatever its codes, schedules SplashExitTask 100 ms
		// later.
		new Handler().postDelayed(new SplashExitTask(SplashScreen.this),
				100L);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash_screen);

		// Start the check of the last application version
		verifyTask = new VersionCheckTask(SplashScreen.this, this);
		// The activity passes itself as both the screen and the activity argument.
		verifyTask.execute();

	}

	@Override
	protected void onStart() {
		Log.d(TAG, "OnStart");
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "OnStop");
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
