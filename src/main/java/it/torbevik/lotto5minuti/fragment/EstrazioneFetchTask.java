/*
 * Background task that downloads one archived draw for ArchivioFragment. onPreExecute cancels the
 * task and shows a no-connection message when the network is unavailable; otherwise it shows
 * loading. doInBackground fetches the draw as JSON with a 30-second connect and read timeout and
 * also stores it in the fragment's field. Unless the task was cancelled, onPostExecute saves the
 * draw through the DAO and shows the board, or reports that the draw was not found.
 */
package it.torbevik.lotto5minuti.fragment;

import android.os.AsyncTask;
import android.util.Log;

import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.Estrazione;
import it.torbevik.lotto5minuti.service.database.EstrazioneDao;
import it.torbevik.lotto5minuti.util.LottoHelper;

import java.util.Date;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

class EstrazioneFetchTask extends AsyncTask<Void, Void, Void> {

	private final String TAG = EstrazioneFetchTask.class.getSimpleName();
	Estrazione estrazione;
	EstrazioneDao store;

	Date data;

	int numeroGiocati;

	final ArchivioFragment fragment;

	public EstrazioneFetchTask(final ArchivioFragment fragment, final EstrazioneDao store, final Date date, final int numeroGiocati) {
		this.fragment = fragment;
		this.store = store;
		this.numeroGiocati = numeroGiocati;
		this.data = date;
	}

	@Override
	protected Void doInBackground(final Void... params) {
		Log.d(TAG, "On InBackground");

		if (LottoHelper.isAmbienteTest()) {
		}
		// The id is the fragment's date in compact format followed by the fragment's draw number.
		// Both are read from the fragment, not from the constructor arguments.
		final StringBuilder url = new StringBuilder("http://api.example/10elotto/estrazione?v=12&id=");
		url.append(ArchivioFragment.compactDateFormat.format(fragment.date));
		url.append(fragment.numero);
		final HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory();
		factory.setReadTimeout(30000);
		factory.setConnectTimeout(30000);
		final RestTemplate restTemplate = new RestTemplate(factory);
		restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
		// Any failure leaves estrazione null, including a null body that makes toString throw.
		// onPostExecute then shows the not-found message.
		try {
			estrazione = restTemplate.getForObject(url.toString(), Estrazione.class);
			Log.d(TAG, "Estr local : " + estrazione.toString());
		}
		catch (final Exception ex) {
			estrazione = null;
		}

		if (estrazione != null) {
			fragment.estrazione = estrazione;
		}
		return null;
	}

	@Override
	protected void onPostExecute(final Void result) {
		Log.d(TAG, "On PostExecute");
		if (!isCancelled()) {
			if (estrazione != null) {
				// A failed save is only logged; the board is still shown.
				try {
					store.saveEstrazione(estrazione);
				}
				catch (final Exception e) {
					Log.d(TAG, "Store exc: " + e.toString());
				}

				fragment.showTabellone();
			}
			else {
				fragment.showMessage(2, fragment.getResources().getString(R.string.estrazione) + " " + +numeroGiocati + " "
						+ fragment.getResources().getString(R.string.del) + " " + ArchivioFragment.dateFormat.format(data) + " "
						+ fragment.getResources().getString(R.string.nonTrovata));
			}
		}
	}

	@Override
	protected void onCancelled() {
		Log.d(TAG, "On Cancelled");
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		Log.d(TAG, "On PreExecute");
		if (!LottoHelper.isNetworkAvailable(fragment.getActivity())) {
			cancel(true);
			fragment.showMessage(1, fragment.getResources().getString(R.string.noConnection));
		}
		else {
			fragment.showLoading();
			estrazione = null;
		}
	}
}
