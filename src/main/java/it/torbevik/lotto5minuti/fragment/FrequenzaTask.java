/*
 * Downloads frequency statistics for the live-draw fragment in the background, asking for as many
 * draws as count. onPreExecute clears the fragment's old result. It then shows a waiting message,
 * or, with no network, shows the no-connection message and cancels the task. doInBackground writes
 * the result straight into the fragment's frequenza field and retries until it gets one or the
 * task is cancelled. onPostExecute then has the fragment display it.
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

class FrequenzaTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = FrequenzaTask.class.getSimpleName();
    String errorMessage;
    boolean failed;

    final DirettaFragment fragment;

    /**
     * This default is always replaced by the constructor's value.
     */
    int count = 50;

    public FrequenzaTask(DirettaFragment direttaFragment, int count) {
        fragment = direttaFragment;
        this.count = count;
        failed = false;
    }

    protected Void doInBackground(Void... params) {
        Log.d(TAG, "On InBackground");
        if (!isCancelled()) {
            String url;
            if (LottoHelper.isAmbienteTest()) {
            } else {
            }
            url = "http://10elotto.example/10elotto/stats/frequenza?v=12" + "&n=" + this.count;
            HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
            // Read and connect timeouts are 30 seconds each, so one failed attempt can take that
            // long before the 3-second retry pause.
            requestFactory.setReadTimeout(30000);
            requestFactory.setConnectTimeout(30000);

            RestTemplate restTemplate = new RestTemplate(requestFactory);
            // The Jackson converter maps the JSON reply onto a Frequenza.
            restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
            boolean error = true;
            // There is no attempt limit: the loop ends only on a non-null result or on
            // cancellation, with a 3-second sleep after each failure. An interrupted sleep is
            // logged, and the cancelled check then ends the loop.
            while (error && !isCancelled()) {
                error = false;
                try {
                    failed = false;
                    fragment.frequenza = restTemplate.getForObject(url, Frequenza.class);
                    // A null body counts as a failure with its own message, just like an
                    // exception.
                    if (fragment.frequenza == null) {
                        errorMessage = "Si è verificato un errore! (F1)";
                        failed = true;
                    } else {
                        Log.d(TAG, "Recuperata frequenza ");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error in doInBackground: ", e);
                    failed = true;
                    errorMessage = e.toString();
                }
                if (failed) {
                    Log.d(TAG, "Errore - aspetto e riprovo... ");
                    error = true;
                    Log.d(TAG, "Errore: " + errorMessage);
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        Log.w(TAG, e.toString());
                    }
                }
            }
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        Log.d(TAG, "On PostExecute");
        // A cancelled task leaves the view as it is, so the no-connection message set in
        // onPreExecute stays.
        if (isCancelled()) {
            return;
        }
        if (fragment.frequenza != null) {
            fragment.showFrequenti();
        }
    }

    protected void onPreExecute() {
        Log.d(TAG, "On PreExecute");
        fragment.frequenza = null;
        failed = false;
        // Without a network no request is tried. Cancelling here means the isCancelled check in
        // doInBackground skips the download.
        if (LottoHelper.isNetworkAvailable(fragment.getActivity())) {
            // comunica attesa dati
            fragment.showLoading(fragment.getResources().getString(R.string.attesaDati));
        } else {
            // connessione dati non disponibile
            failed = true;
            errorMessage = "Connessione dati non disponibile";
            // Annulla lo scaricamento
            this.cancel(true);
            fragment.showMessage(1, fragment.getResources().getString(R.string.noConnection));
        }

    }

}
