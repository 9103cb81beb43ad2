/*
 * Fetches the Ritardi statistics used by DirettaFragment's ritardatari oro view and stores them in
 * owner.ritardiOro. onPreExecute clears that field, then either shows a loading message or, with
 * no connection, cancels the task and shows a message. doInBackground requests the data, pausing 3
 * seconds between attempts until it gets a non-null object or the task is cancelled. onPostExecute
 * calls showRitardatariOro only when the task was not cancelled and data arrived.
 */
package it.torbevik.lotto5minuti.fragment;

import android.os.AsyncTask;
import android.util.Log;

import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.Ritardi;
import it.torbevik.lotto5minuti.util.LottoHelper;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

class FetchRitardiOroTask extends AsyncTask<Void, Void, Void> {
	
	private final String tag = FetchRitardiOroTask.class.getSimpleName();
	final DirettaFragment owner;
    String errorMessage;	
	boolean failed = false;	
	
	public FetchRitardiOroTask(DirettaFragment owner) {
		this.owner = owner;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		Log.d(tag, "On InBackground");

		if(!isCancelled()) {
		
			String url = "http://lotto-api.example/10elotto/stats/ritardioro?v=12";
			
			if(LottoHelper.isAmbienteTest()) {
				
			}
			
			
			boolean retry = true;

			HttpComponentsClientHttpRequestFactory rf = new HttpComponentsClientHttpRequestFactory();
			rf.setReadTimeout(30 * 1000);
			rf.setConnectTimeout(30 * 1000);
			
			RestTemplate restTemplate = new RestTemplate(rf);
			restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
				
			// Unbounded retry: failures, including timeouts after 30 seconds for connect or read,
			// loop forever unless the task is cancelled.
			while(retry) {
				
				if(isCancelled()) {
					break;
				}
				
				// Cleared at the start of every attempt, so that after the loop failed reflects
				// only the last try.
				failed = false;
				try {
					owner.ritardiOro = restTemplate.getForObject(url, Ritardi.class);
					if(owner.ritardiOro == null) {
						errorMessage = "Si è verificato un errore! (O2)";
						failed = true;
					} else {
						Log.d(tag, "Recuperati ritardi oro ");
					}
				} catch (Exception e) {
					failed = true;
					errorMessage = e.toString();
				}
				
				if(failed) {
					//Attendo e riprovo
					retry = true;
					Log.d(tag, "Errore - aspetto e riprovo... ");
					Log.d(tag, "Errore: " + errorMessage);
					try {
						// An interrupt here is swallowed. Cancellation is noticed on the next
						// isCancelled() check at the top of the loop.
						Thread.sleep(3000L);
					} catch (InterruptedException e) {
						Log.w(tag, e.toString());
					}
				} else {
					
					retry = false;
				}
			}
	
		}
		
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		
		Log.d(tag, "On PreExecute");
		
		owner.ritardiOro = null;
		failed = false;
		
		//Controllo se sono connesso alla Rete Dati
		if(LottoHelper.isNetworkAvailable(owner.getActivity())) {
			owner.showLoading(owner.getResources().getString(R.string.attesaDati));
		} else {
			failed = true;
	        errorMessage = "Connessione dati non disponibile";
	        // Cancelling here makes doInBackground skip the request and makes onPostExecute skip
	        // the display, so the no-connection message stays on screen.
	        this.cancel(true);
	        owner.showMessage(1, owner.getResources().getString(R.string.noConnection));
		}
	}
	
    protected void onPostExecute(Void result) { 

    	Log.d(tag, "On PostExecute");
    	
    	if(!isCancelled() && owner.ritardiOro != null) {
    		
    		owner.showRitardatariOro();
			
		}
    	
    }	
	
}
