/*
 * Fetches the latest draw in the background and hands it to the owning HomeFragment. onPreExecute
 * clears owner.estrazioni and either shows a loading state or cancels the task when there is no
 * network. doInBackground builds the request from owner.prossima's previous draw and retries until
 * a non-null array arrives or the task is cancelled. onPostExecute then shows the result on the UI
 * thread. owner.estrazioni is shared state written by the worker thread and read by the UI thread,
 * and owner.prossima must already be set before execute is called.
 */
package it.torbevik.lotto5minuti.fragment;

import android.os.AsyncTask;
import android.util.Log;

import it.torbevik.lotto5minuti.model.Estrazione;
import it.torbevik.lotto5minuti.util.LottoHelper;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

class EstrazioneTask extends AsyncTask<Void, Void, Void> {

	private final String TAG = EstrazioneTask.class.getSimpleName();

	final HomeFragment owner;

	/**
	 * Set when an attempt returned null or threw, and when the network check fails.
	 */
	boolean failed = false;
	
	public EstrazioneTask(HomeFragment f) {
		this.owner = f;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Log.d(TAG, "On InBackground");
		if (!this.isCancelled()) {
			LottoHelper.isAmbienteTest();

			// owner.prossima must be non-null here, because getPrecedente is called outside the
			// retry loop's try block.
			String url = "http://10elotto.example/10elotto/estrazioni/list?v=12" + "&ids=" + LottoHelper.getCodiciEstrazioni(owner.prossima.getPrecedente(), 1);

			HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory();
			factory.setReadTimeout(30000);
			factory.setConnectTimeout(30000);

			RestTemplate template = new RestTemplate(factory);
			template.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
			boolean retry = true;
			// The loop has no attempt limit and ends only on success or cancellation. Each failed
			// round costs up to 30 s of timeouts plus a 3 s pause.
			while (retry && !this.isCancelled()) {
				try {
					owner.estrazioni =  template.getForObject(url, Estrazione[].class);
					if (owner.estrazioni == null) {
						failed = true;
					} else {
						failed = false;
						Log.d(TAG, "Recuperate ultima estrazione ");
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
			if (owner.estrazioni != null) {
				owner.showUltimaEstrazione();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		Log.d(TAG, "On PreExecute");
		owner.estrazioni = null;
		failed = false;
		if (LottoHelper.isNetworkAvailable(owner.getActivity())) {
			owner.showUltimaEstrazioneLoading();
		} else {
			failed = true;
			// Cancelling before doInBackground makes it skip its work, and onPostExecute is not
			// called.
			cancel(true);
		}
	}	
	
}
