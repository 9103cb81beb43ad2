/*
 * Downloads the ricevitorie inside a latitude/longitude box for a RicevitorieMapFragment.
 * onPreExecute shows the loading layout when a network is available, or the fragment's connection
 * dialog otherwise. doInBackground builds a query URL from the two corners, fetches a JSON array
 * with RestTemplate and stores it as the fragment's ricevitorie list. onPostExecute hides the
 * loading layout and asks the fragment to draw the markers. A null reply or any exception cancels
 * the task, so onCancelled runs instead and only hides the loading layout.
 */
package it.torbevik.lotto5minuti.fragment;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import it.torbevik.lotto5minuti.model.MarkerRicevitoria;
import it.torbevik.lotto5minuti.util.LottoHelper;

import java.util.Arrays;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

class FetchRicevitorieTask extends AsyncTask<Void, Void, Void> {
    final RicevitorieMapFragment fragment;
    /**
     * The box corners, copied as they are into the lat1, lon1, lat2 and lon2 query parameters.
     */
    double lat1;
    double lon1;
    double lat2;
    double lon2;

    public FetchRicevitorieTask(RicevitorieMapFragment f, double lt1, double lg1, double lt2, double lg2) {
        super();
        fragment = f;
        lat1 = lt1;
        lon1 = lg1;
        lat2 = lt2;
        lon2 = lg2;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.d(RicevitorieMapFragment.TAG, "doInBackground");

        // If the task was cancelled before the thread started, no request is made and onCancelled
        // follows.
        if (!isCancelled()) {
            LottoHelper.isAmbienteTest();

            String ricevitorieURL = "http://lottoserver.example/10elotto/ricevitorie?v=12";
            // Doubles are appended in Double.toString form: corners (45.0, 9.0) and (45.5, 9.5)
            // give a URL ending &lat1=45.0&lon1=9.0&lat2=45.5&lon2=9.5&m=500&r=false.
            ricevitorieURL += "&lat1=" + lat1;
            ricevitorieURL += "&lon1=" + lon1;
            ricevitorieURL += "&lat2=" + lat2;
            ricevitorieURL += "&lon2=" + lon2;
            ricevitorieURL += "&m=" + 500;
            ricevitorieURL += "&r=" + false;

            Log.d(RicevitorieMapFragment.TAG, "URL " + ricevitorieURL);

            // Create a new RestTemplate instance
            HttpComponentsClientHttpRequestFactory httpRequestFactory = new HttpComponentsClientHttpRequestFactory();
            // Only the read timeout is set, 15 s; the connect timeout keeps the factory default.
            httpRequestFactory.setReadTimeout(15 * 1000);
            RestTemplate restTemplate = new RestTemplate(httpRequestFactory);

            // The Jackson converter maps the JSON body to MarkerRicevitoria[].
            restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
            try {
                MarkerRicevitoria[] ricList = restTemplate.getForObject(ricevitorieURL, MarkerRicevitoria[].class);
                Log.d(RicevitorieMapFragment.TAG, "Recuperata lista " + ricList);
                if (ricList == null) {
                    // Cancelling makes AsyncTask call onCancelled rather than onPostExecute, so
                    // the fragment's existing ricevitorie list stays as it was.
                    cancel(true);
                } else {
                    // Written from the background thread; showRicevitorie reads it on the UI
                    // thread after onPostExecute. Arrays.asList gives a fixed-size list backed by
                    // the array.
                    fragment.ricevitorie = Arrays.asList(ricList);
                }
            } catch (Exception e) {
                Log.e(RicevitorieMapFragment.TAG, "Error in doInBackground: ", e);
                cancel(true);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.showRicevitorie();
    }

    @Override
    protected void onCancelled() {
        fragment.loadingLayout.setVisibility(View.GONE);
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        if (LottoHelper.isNetworkAvailable(fragment.getActivity())) {
            fragment.loadingLayout.setVisibility(View.VISIBLE);
        } else {
            // The task is not cancelled here, so doInBackground still tries the request.
            fragment.showConnectionDialog();
        }
    }
}
