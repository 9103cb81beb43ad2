/*
 * Displays a list of Ritardatario entries downloaded as JSON over HTTP, switching among a list
 * panel, a loading panel and an error panel. Each onStart and each refresh from the menu cancel
 * any running RecuperaRitardiTask and start a new one. The task checks connectivity before it runs
 * and fetches into the shared ritardi field in the background. Back on the UI thread it either
 * fills the adapter and sets the action bar subtitle or shows the error panel. Because ritardi
 * survives across runs, a later failed fetch falls back to the list already loaded instead of the
 * error panel.
 */
package it.torbevik.lotto5minuti.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.adapter.RitardatariListAdapter;
import it.torbevik.lotto5minuti.model.Ritardatario;
import it.torbevik.lotto5minuti.model.Ritardi;
import it.torbevik.lotto5minuti.service.storage.EstrazioneService;
import it.torbevik.lotto5minuti.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class RitardatariListActivity extends BaseActivity {

	private static final String LOG_TAG = RitardatariListActivity.class
			.getSimpleName();

	private EstrazioneService estrazioneService;
	/**
	 * Only the latest task is kept, and starting a new one cancels the previous one so two fetches
	 * do not both write ritardi and the adapter.
	 */
	private RecuperaRitardiTask task;

	private RitardatariListAdapter mAdapter;
	private ListView listViewRitardatari;

	/**
	 * Last successful result, never cleared; onPreExecute and onCancelled use it to choose between
	 * a toast over the old list and the error panel.
	 */
	private Ritardi ritardi;

	@Override
	protected int getLayout() {
		return R.layout.layout_ritardatari_list;
	}

	@Override
	protected int getMenuSelected() {
		return 5;
	}

	@Override
	protected void setVisibilityOfMenuItem(Menu menu) {
		// Menu.getItem is positional, so these indices depend on the order of items in the
		// inflated menu.
		menu.getItem(0).setVisible(true);
		menu.getItem(1).setVisible(false);
	}

	@Override
	public void onStart() {
		Log.d(LOG_TAG, "onStart");

		getActionBar().setTitle(R.string.ns_menu_snippet6);
		getActionBar().setSubtitle(null);

		if (estrazioneService == null) {
			estrazioneService = new EstrazioneService(this);
		}

		// Runs on every start, so coming back to the screen reloads the data.
		initAll();

		super.onStart();
	}

	private void initAll() {
		if (task != null) {
			task.cancel(true);
		}

		task = new RecuperaRitardiTask(this);
		task.execute();
	}

	@Override
	protected void onStop() {
		// Stops an in-flight fetch once the screen is no longer visible; cancel(true) also
		// interrupts the background thread.
		if (task != null)
			task.cancel(true);

		super.onStop();
	}

	private void showLoading() {
		RelativeLayout listView = (RelativeLayout) findViewById(R.id.ritardatariView);
		RelativeLayout loadingView = (RelativeLayout) findViewById(R.id.loading);
		RelativeLayout errorView = (RelativeLayout) findViewById(R.id.error);

		if (listView != null)
			listView.setVisibility(View.GONE);
		if (loadingView != null)
			loadingView.setVisibility(View.VISIBLE);
		if (errorView != null)
			errorView.setVisibility(View.GONE);
	}

	private void showList() {
		Log.d(LOG_TAG, "show list");
		RelativeLayout listView = (RelativeLayout) findViewById(R.id.ritardatariView);
		RelativeLayout loadingView = (RelativeLayout) findViewById(R.id.loading);
		RelativeLayout errorView = (RelativeLayout) findViewById(R.id.error);

		if (listView != null)
			listView.setVisibility(View.VISIBLE);
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
		if (errorView != null)
			errorView.setVisibility(View.GONE);
	}

	private void showError() {
		RelativeLayout listView = (RelativeLayout) findViewById(R.id.ritardatariView);
		RelativeLayout loadingView = (RelativeLayout) findViewById(R.id.loading);
		RelativeLayout errorView = (RelativeLayout) findViewById(R.id.error);

		if (listView != null)
			listView.setVisibility(View.GONE);
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
		if (errorView != null)
			errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.action_aggiorna:
			try {
				closeDrawer();
				aggiorna();
			} catch (Exception e) {
				Log.e(LOG_TAG, e.toString());
			}
			break;
		case R.id.action_aggiungi:
			// Consumed with no action and still reported as handled.
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void aggiorna() {
		if (task != null)
			task.cancel(true);

		task = new RecuperaRitardiTask(this);
		task.execute();
	}

	private class RecuperaRitardiTask extends AsyncTask<Void, Void, Void> {

		private final String LOG_TAG = RecuperaRitardiTask.class
				.getSimpleName();

		Activity activity;

		public RecuperaRitardiTask(Activity act) {
			activity = act;
		}

		@Override
		protected void onPreExecute() {
			Log.d(LOG_TAG, "On PreExecute");
			// Cancelling here makes doInBackground skip the request through its isCancelled check,
			// and AsyncTask then calls onCancelled instead of onPostExecute.
			if (!Utility.isOnline(activity)) {
				cancel(true);
				if (ritardi != null) {
					showToastMessage("Non sei connesso ad internet!");
				} else {
					showError();
				}
			} else {
				showLoading();
			}
		}

		@Override
		protected void onCancelled() {
			Log.d(LOG_TAG, "On Cancelled");
			if (ritardi != null) {
				showToastMessage("Non sei connesso ad internet!");
				showList();
			} else {
				showError();
			}

			super.onCancelled();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			Log.d(LOG_TAG, "On InBackground");
			if (!isCancelled()) {

				String url;
				if (Utility.isAmbienteTest()) {
					url = "http://api.lotto.example/10elotto/stats/ritardi";
				} else {
					url = "http://api.lotto.example/10elotto/stats/ritardi";
				}

				SimpleClientHttpRequestFactory factory = new SimpleClientHttpRequestFactory();
				// A response stalled for 5000 ms (5 seconds) throws and takes the catch branch
				// below; no connect timeout is set here.
				factory.setReadTimeout(5000);
				RestTemplate restTemplate = new RestTemplate(factory);
				// The Jackson converter lets getForObject map the JSON body onto Ritardi.
				restTemplate.getMessageConverters().add(
						new MappingJackson2HttpMessageConverter());

				try {
					// Written on the background thread and read later on the UI thread in
					// onPostExecute or onCancelled.
					ritardi = restTemplate.getForObject(url, Ritardi.class);

				} catch (Exception e) {
					// On failure ritardi keeps its previous value, and cancel(true) routes
					// completion to onCancelled rather than onPostExecute.
					cancel(true);
					Log.e(LOG_TAG, "Error in doInBackground", e);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d(LOG_TAG, "On PostExecute");

			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy",
					Locale.getDefault());

			if (ritardi != null) {

				showList();

				// Subtitle has the form "Al n. <numero> del <dd/MM/yyyy>" built from the reference
				// draw.
				activity.getActionBar().setSubtitle(
						"Al n. " + ritardi.getNumeroEstrazioneRiferimento()
								+ " del "
								+ formatter.format(ritardi
										.getDataEstrazioneRiferimento()));

				List<Ritardatario> listRitardatari = ritardi.getRitardi();

				// On a refresh the existing adapter is emptied and refilled so the ListView keeps
				// the same adapter; on the first result a new adapter wraps listRitardatari and is
				// attached to the list view once.
				if (mAdapter != null) {
					mAdapter.clear();
					for (Ritardatario ritardatario : listRitardatari) {
						mAdapter.add(ritardatario);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter = new RitardatariListAdapter(activity,
							R.layout.layout_row_ritardatari_list,
							listRitardatari);

					listViewRitardatari = (ListView) findViewById(R.id.ritardatari_list);

					listViewRitardatari.setAdapter(mAdapter);
				}

			} else {
				// Reached when ritardi is still null after a run that was not cancelled.
				showError();
			}
		}
	}

}
