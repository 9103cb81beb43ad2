/*
 * Downloads the frequency statistics for the given count and shows them in a FrequentiFragment.
 * onPreExecute clears owner.frequenza and shows a waiting message, or cancels and shows a
 * no-connection error when offline. doInBackground retries every three seconds until a non-null
 * Frequenza arrives or the task is cancelled. onPostExecute then calls showFrequenze.
 */
package it.torbevik.lotto5minuti.fragment;

import android.os.AsyncTask;
import android.util.Log;

import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.Frequenza;
import it.torbevik.lotto5minuti.util.LottoHelper;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

class FrequentiTask extends AsyncTask<Void, Void, Void> {

	private final String TAG = FrequentiTask.class.getSimpleName();

	final FrequentiFragment owner;
	
	/**
	 * Sent as the n query parameter. The constructor always replaces the default of 50.
	 */
	int count = 50;
	
	/**
	 * Only written to the log and never shown to the user.
	 */
	String errorMessage;
	
	boolean failed = false;
	
	public FrequentiTask(FrequentiFragment f, int count) {
		this.owner = f;
		this.count = count;
	}

	@Override
	protected Void doInBackground(Void... params) {

		Log.d(TAG, "On InBackground");
		if (!this.isCancelled()) {
			LottoHelper.isAmbienteTest();

			String url = "http://10elotto.example/10elotto/stats/frequenza?v=12" + "&n=" + count;

			HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory();
			factory.setReadTimeout(30000);
			factory.setConnectTimeout(30000);

			RestTemplate template = new RestTemplate(factory);
			template.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
			boolean retry = true;
			while (retry && !isCancelled()) {
				// Reset at the start of each attempt so an earlier failure does not carry over
				// into a successful round.
				failed = false;				
				try {
					owner.frequenza = template.getForObject(url, Frequenza.class);
					if (owner.frequenza == null) {
						failed = true;
						errorMessage = "Si è verificato un errore! (F1)";
					} else {
						Log.d(TAG, "Recuperata frequenza ");
					}
				} catch (Exception e) {
					Log.w(TAG, "Error in doInBackground: ", e);
					failed = true;
					errorMessage = "Errore ";
				}
				// A failed round sleeps 3 s and loops again. Cancelling the task is the only way
				// out besides success.
				if (failed) {
					Log.d(TAG, "Errore - aspetto e riprovo... ");
					Log.d(TAG, "Errore: " + errorMessage);					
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
	protected void onPostExecute(Void result) {
		Log.d(TAG, "On PostExecute");
		if (!this.isCancelled()) {
			if (owner.frequenza != null) {
				owner.showFrequenze();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		Log.d(TAG, "On PreExecute");
		owner.frequenza = null;
		failed = false;
		if (LottoHelper.isNetworkAvailable(owner.getActivity())) {
			owner.showLoading(owner.getResources().getString(R.string.attesaDati));
		} else {
			failed = true;
			cancel(true);
			// The error is shown here because a cancelled task never reaches onPostExecute, so no
			// other code clears the loading message.
			owner.showError(1, owner.getResources().getString(R.string.noConnection));
		}
	}	
	
}
