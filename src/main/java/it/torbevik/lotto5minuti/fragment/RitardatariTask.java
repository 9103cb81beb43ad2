/*
 * Downloads the ritardatari statistics for a RitardatariFragment and keeps retrying until it
 * succeeds or is cancelled. onPreExecute clears the fragment's ritardi and shows loading; with no
 * network it cancels itself and shows the error layout instead. doInBackground writes the JSON
 * result into the fragment's ritardi field and sleeps 3 s after each failed attempt. onPostExecute
 * calls showRitardi only when the task was not cancelled and data arrived.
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

class RitardatariTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = RitardatariTask.class.getSimpleName();
    final RitardatariFragment fragment;
    /**
     * failed and errorMessage describe only the latest attempt; each loop pass resets failed
     * before trying.
     */
    boolean failed = false;
    String errorMessage;

    public RitardatariTask(RitardatariFragment f) {
        super();
        fragment = f;

    }

    @Override
    protected Void doInBackground(Void... params) {

        Log.d(TAG, "On InBackground");

        if (!isCancelled()) {
            LottoHelper.isAmbienteTest();

            String url = "http://lottoserver.example/10elotto/stats/ritardi?v=12";

            HttpComponentsClientHttpRequestFactory httpRequestFactory = new HttpComponentsClientHttpRequestFactory();
            // One attempt can take up to 30 s to connect plus 30 s to read before the 3 s pause.
            httpRequestFactory.setReadTimeout(30 * 1000);
            httpRequestFactory.setConnectTimeout(30 * 1000);

            RestTemplate restTemplate = new RestTemplate(httpRequestFactory);

            restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

            boolean retry = true;
            // There is no attempt limit: the loop ends only on a non-null result or when cancel()
            // is called, e.g. from the fragment's onStop.
            while (retry && !isCancelled()) {
                try {
                    failed = false;
                    fragment.ritardi = restTemplate.getForObject(url, Ritardi.class);
                    // A null body counts as a failure and is retried like an exception.
                    if (fragment.ritardi == null) {
                        errorMessage = "Si è verificato un errore! (R1)";
                        failed = true;
                    } else {
                        Log.d(TAG, "Recuperati ritardi ");
                    }
                } catch (Exception e) {
                    Log.w(TAG, "Error in doInBackground: ", e);
                    failed = true;
                    errorMessage = "Errore ";

                }
                if (failed) {
                    Log.d(TAG, "Errore - aspetto e riprovo... ");
                    Log.d(TAG, "Errore: " + errorMessage);
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException ite) {
                        Log.w(TAG, ite.toString());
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
        // Shows data only when a non-null Ritardi was stored.
        if (!isCancelled() && fragment.ritardi != null) {

            fragment.showRitardi();
        }

    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "On PreExecute");


        // ritardi is cleared first so that a failed run never shows a previous result.
        fragment.ritardi = null;
        failed = false;
        if (LottoHelper.isNetworkAvailable(fragment.getActivity())) {
            fragment.showLoading("Caricamento dati...");
        } else {
            failed = true;
            // Once cancelled, doInBackground finds isCancelled() true and makes no request; the
            // error uses status 1, so the message image is shown with the noConnection text.
            cancel(true);
            fragment.showError(1, fragment.getResources().getString(R.string.noConnection));
        }

    }
}
