/*
 * Loads the gold-delay statistics in the background for a HomeFragment. onPreExecute clears
 * owner.ritardiOro and shows its loading state, or cancels silently when offline. doInBackground
 * retries every three seconds until a non-null Ritardi arrives or the task is cancelled.
 * onPostExecute then calls showRitardatariOro on the UI thread.
 */
package it.torbevik.lotto5minuti.fragment;

import android.os.AsyncTask;
import android.util.Log;

import it.torbevik.lotto5minuti.model.Ritardi;
import it.torbevik.lotto5minuti.util.LottoHelper;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

class RitardiOroTask extends AsyncTask<Void, Void, Void> {

	private final String TAG = RitardiOroTask.class.getSimpleName();

	final HomeFragment owner;

	boolean failed = false;
	
	public RitardiOroTask(HomeFragment f) {
		this.owner = f;
	}

	@Override
	protected Void doInBackground(Void... params) {

		Log.d(TAG, "On InBackground");
		if (!this.isCancelled()) {
			LottoHelper.isAmbienteTest();

			HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory();
			factory.setReadTimeout(30000);
			factory.setConnectTimeout(30000);

			RestTemplate template = new RestTemplate(factory);
			template.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
			boolean retry = true;
			// There is no retry limit. Each round can take up to two 30 s timeouts plus the 3 s
			// pause.
			while (retry && !this.isCancelled()) {
				try {
					owner.ritardiOro = template.getForObject("http://10elotto.example/10elotto/stats/ritardioro?v=12", Ritardi.class);
					if (owner.ritardiOro == null) {
						failed = true;
					} else {
						failed = false;
						Log.d(TAG, "Recuperati ritardi oro ");
					}
				} catch (Exception e) {
					failed = true;
					Log.w(TAG, e.toString());
				}
				if (failed) {
					Log.d(TAG, "Errore - aspetto e riprovo... ");
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						Log.w(TAG, e.toString());
					}
				} else {
					retry = false;
				}
			}
		}
		return null;

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Void result) {
		Log.d(TAG, "On PostExecute");
		if (!this.isCancelled()) {
			// The null check guards the case where the fetch never produced a result.
			if (owner.ritardiOro != null) {
				owner.showRitardatariOro();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		Log.d(TAG, "On PreExecute");
		owner.ritardiOro = null;
		failed = false;
		if (LottoHelper.isNetworkAvailable(owner.getActivity())) {
			owner.showRitardatariOroLoading();
		} else {
			failed = true;
			// Cancelling before doInBackground skips both the download and onPostExecute, so the
			// loading state is left as it is.
			cancel(true);
		}
	}	
	
}
