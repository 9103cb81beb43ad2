/*
 * Fetches details of the next draw for the live-draw fragment, then starts the fragment's
 * countdown and picks its phase from the seconds left. onPreExecute clears the old value and shows
 * waiting text; offline, it shows the no-connection message and cancels. doInBackground keeps
 * retrying until the reply is non-null, has a previous draw and a non-negative second count, or
 * until the task is cancelled.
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

class ProssimaTask extends AsyncTask<Void, Void, Void> {

    private final String TAG = ProssimaTask.class.getSimpleName();
    /**
     * Set on any failed attempt and on a missing connection; it is not read after the loop ends.
     */
    boolean failed;

    final DirettaFragment fragment;

    public ProssimaTask(DirettaFragment direttaFragment) {
        fragment = direttaFragment;
        failed = false;
    }

    protected Void doInBackground(Void... params) {
        if (!isCancelled()) {
            Log.d(TAG, "On InBackground Recupera Prossima");
            String url;
            if (LottoHelper.isAmbienteTest()) {
            } else {
            }
            url = "http://10elotto.example/10elotto/prossima?v=12";
            HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
            // Timeouts of 5 seconds keep each attempt short; a failed request is retried after 1.5
            // seconds.
            requestFactory.setReadTimeout(5000);
            requestFactory.setConnectTimeout(5000);
            RestTemplate restTemplate = new RestTemplate(requestFactory);
            restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
            boolean error = true;
            // No attempt limit: only cancellation or a usable reply ends the loop.
            while (error && !isCancelled()) {
                error = false;
                try {
                    failed = false;
                    Log.d(TAG, "URL: " + url);
                    fragment.prossimaEstrazione = restTemplate.getForObject(url, Prossima.class);
                    if (fragment.prossimaEstrazione == null) {
                        Log.d(TAG, "Prossima è null");
                        failed = true;
                    }

                } catch (Exception e) {
                    Log.d(TAG, "Eccezione: " + e.toString());
                    failed = true;
                }
                if (failed) {
                    Log.d(TAG, "Errore - aspetto e riprovo... ");
                    error = true;
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        Log.w(TAG, e.toString());
                    }
                } else {
                    // A reply without the previous draw, or with negative seconds, is treated as
                    // not ready: wait 5 seconds and ask again. SortTabelloneRunnable reads
                    // getPrecedente from this same field, so it must be present.
                    if (fragment.prossimaEstrazione.getPrecedente() == null || fragment.prossimaEstrazione.getSecond() < 0) {
                        Log.d(TAG, "Non ho i dati della prossima nè dell'ultima, aspetto 5 secondi e riprovo");
                        error = true;
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            Log.w(TAG, e.toString());
                        }
                    } else {
                        error = false;
                    }
                }
            }
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        Log.d(TAG, "Ricevuta prossima: " + String.valueOf(fragment.prossimaEstrazione));
        if (isCancelled()) {
            return;
        }
        if (fragment.prossimaEstrazione != null) {
            if (fragment.prossimaEstrazione != null) {
                // Seconds become milliseconds for the countdown, so 42 seconds left gives 42000,
                // while chooseFase gets the raw seconds.
                fragment.startCountdown(fragment.prossimaEstrazione.getSecond() * 1000);
            }
            if (fragment.prossimaEstrazione != null) {
                fragment.chooseFase(fragment.prossimaEstrazione.getSecond());
            }
        }
    }

    protected void onPreExecute() {
        // Cleared first, so a value left from an earlier run is never shown as the new result.
        fragment.prossimaEstrazione = null;
        failed = false;
        if (LottoHelper.isNetworkAvailable(fragment.getActivity())) {
            // comunica attesa dati
            fragment.showLoading(fragment.getResources().getString(R.string.attesaDatiProssima));
        } else {
            // connessione non disponibile
            failed = true;
            // Annulla lo scaricamento
            this.cancel(true);
            fragment.showMessage(1, fragment.getResources().getString(R.string.noConnection));
        }

    }

}
