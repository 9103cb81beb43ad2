/*
 * Fetches the same frequency statistics as FrequentiTask, but stores them on a HomeFragment and
 * shows them through showFrequenti. onPreExecute clears owner.frequenza and shows the home loading
 * indicator, or cancels when offline. doInBackground retries every three seconds until a non-null
 * result arrives or the task is cancelled. onPostExecute then updates the home screen on the UI
 * thread.
 */
package it.torbevik.lotto5minuti.fragment;

import android.os.AsyncTask;
import android.util.Log;

import it.torbevik.lotto5minuti.model.Frequenza;
import it.torbevik.lotto5minuti.util.LottoHelper;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

class FrequenzaRetryTask extends AsyncTask<Void, Void, Void> {

	private final String TAG = FrequenzaRetryTask.class.getSimpleName();
	
	final HomeFragment owner;
	
	/**
	 * Sent as the n query parameter. The constructor always overwrites the default of 50.
	 */
	int count = 50;
	
	String errorMessage;
	
	boolean failed = false;
	
	public FrequenzaRetryTask(HomeFragment f, int count) {
		this.owner = f;
		this.count = count;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Log.d(TAG, "On InBackground");
		// Returns early when onPreExecute already cancelled the task for lack of network.
		if (this.isCancelled()) {
			return null;
		}

		LottoHelper.isAmbienteTest();

		String url = "http://10elotto.example/10elotto/stats/frequenza?v=12" + "&n=" + count;

		HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory();
		factory.setReadTimeout(30000);
		factory.setConnectTimeout(30000);

		RestTemplate template = new RestTemplate(factory);
		template.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
		boolean retry = true;
		while (retry && !this.isCancelled()) {
			try {
				// Cleared before each request so a successful attempt after failures ends the
				// loop.
				failed = false;
				owner.frequenza = template.getForObject(url, Frequenza.class);
				if (owner.frequenza == null) {
					failed = true;
					errorMessage = "Si è verificato un errore! (F1)";
				} else {
					Log.d(TAG, "Recuperata frequenza ");
				}
			} catch (Exception e) {
				Log.e(TAG, "Error in doInBackground: ", e);
				failed = true;
				// Keeps the exception text so the next log line can show why the attempt failed.
				errorMessage = e.toString();
			}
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
			if (owner.frequenza != null) {
				owner.showFrequenti();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		Log.d(TAG, "On PreExecute");
		owner.frequenza = null;
		failed = false;
		if (LottoHelper.isNetworkAvailable(owner.getActivity())) {
			owner.showFrequentiLoading();
		} else {
			failed = true;
			// Nothing is shown to the user when offline; the message only stays on the task.
			errorMessage = "Connessione dati non disponibile";
			cancel(true);
		}
	}	
	
}
