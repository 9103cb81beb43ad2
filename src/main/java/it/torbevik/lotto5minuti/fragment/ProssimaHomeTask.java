/*
 * Fetches the next-draw information that drives the home screen cycle. onPreExecute clears
 * owner.prossima and, when autoRefresh is set, shows the loading state. When offline it cancels
 * the task and shows the offline fallback instead. doInBackground retries every five seconds until
 * the response has a previous draw and a non-negative second count. onPostExecute then starts the
 * countdown and calls reloadAll, so both steps run only after a full response.
 */
package it.torbevik.lotto5minuti.fragment;

import android.os.AsyncTask;
import android.util.Log;

import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.Prossima;
import it.torbevik.lotto5minuti.util.LottoHelper;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

class ProssimaHomeTask extends AsyncTask<Void, Void, Void> {

	private final String TAG = ProssimaHomeTask.class.getSimpleName();

	final HomeFragment owner;
	
	/**
	 * Only decides whether onPreExecute shows the loading state.
	 */
	boolean autoRefresh;
	
	boolean failed = false;
	
	String errorMessage;
	
	public ProssimaHomeTask(HomeFragment f, boolean autoRefresh) {
		this.owner = f;
		this.autoRefresh = autoRefresh;
	}

	@Override
	protected Void doInBackground(Void... params) {
		

		if (!this.isCancelled()) {
			Log.d(TAG, "On InBackground Recupera Prossima");
			LottoHelper.isAmbienteTest();

			HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory();
			factory.setReadTimeout(30000);
			factory.setConnectTimeout(30000);

			RestTemplate template = new RestTemplate(factory);
			template.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
			boolean retry = true;
			while (retry && !this.isCancelled()) {
				try {
					owner.prossima = template.getForObject("http://10elotto.example/10elotto/prossima?v=12", Prossima.class);
					if (owner.prossima == null) {
						failed = true;
						errorMessage = "Si è verificato un errore! (P1)";
					} else {
						failed = false;
					}
				} catch (Exception e) {
					Log.d(TAG, "Eccezione 4: " + e.toString());
					errorMessage = e.toString();
					failed = true;
				}
				if (failed) {
					Log.d(TAG, "Errore - aspetto e riprovo... ");
					Log.d(TAG, "Errore: " + errorMessage);
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						Log.w(TAG, e.toString());
					}
				}
				else if ((owner.prossima.getPrecedente() == null) || (owner.prossima.getSecond() < 0)) {
					Log.d(TAG, "Non ho i dati della prossima nè dell'ultima, aspetto 5 secondi e riprovo");
					try {
						Thread.sleep(5000);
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
		Log.d(TAG, "Ricevuta prossima: " + owner.prossima);
		if (!this.isCancelled()) {
			if (owner.prossima != null) {
				// Converts seconds to milliseconds, so 90 becomes a 90000 ms countdown.
				owner.startCountdown(owner.prossima.getSecond() * 1000);
				owner.reloadAll();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		owner.prossima = null;
		failed = false;
		if (LottoHelper.isNetworkAvailable(owner.getActivity())) {
			if (autoRefresh) {
				owner.showLoading();
			}
		} else {
			failed = true;
			errorMessage = "Connessione dati non disponibile";
			cancel(true);
			// Called here because a cancelled task skips onPostExecute, which would otherwise
			// update the screen.
			owner.showOfflineFallback(1, owner.getResources().getString(R.string.noConnection));
		}
	}	
	
}
