/*
 * Tests the outlet map opened from side menu entry 5. With a last known GPS position set on the
 * shadow LocationManager, the outlets in the visible area must arrive from the local server as
 * markers, and new ones must load when the camera moves to another city. Below zoom 12 the map
 * shows a message asking to zoom in. With both location providers off, it offers the location
 * settings, also after the activity is recreated.
 */
package it.torbevik.lotto5minuti.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import it.torbevik.lotto5minuti.MainActivity;
import it.torbevik.lotto5minuti.Prove;
import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.MarkerRicevitoria;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RicevitorieTest {

	private final LocationManager posizione = (LocationManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.LOCATION_SERVICE);

	/**
	 * Kept as a field so the third test can recreate the same activity that apriMappa built.
	 */
	private ActivityController<MainActivity> schermata;

	/**
	 * Starts the server at the fixed time, opens the map from menu entry 5 and returns the
	 * fragment now in the container.
	 */
	private RicevitorieMapFragment apriMappa() throws Exception {
		Prove.serverAlle("2026-03-15T10:02:30");
		schermata = Robolectric.buildActivity(MainActivity.class).setup();
		Prove.voce(schermata.get(), 5);
		return (RicevitorieMapFragment) schermata.get().getFragmentManager().findFragmentById(R.id.container);
	}

	/**
	 * The tests call this before apriMappa, so the position is already in place when the fragment
	 * starts.
	 */
	private void ultimaPosizione(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		shadowOf(posizione).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** Attende che le ricevitorie arrivate dal server siano sulla mappa. */
	private static void attendiMarker(RicevitorieMapFragment mappa) throws Exception {
		// A marker on the first outlet shows the list was both downloaded and drawn; checking only
		// the list could pass before any marker exists.
		Prove.attendi(() -> mappa.ricevitorie != null && mappa.ricevitorie.get(0).getMarker() != null);
	}

	@Test
	public void leRicevitorieDellAreaInquadrataDiventanoMarkerConIlLoroIndirizzo() throws Exception {
		ultimaPosizione(42.8333, 12.8333);
		RicevitorieMapFragment mappa = apriMappa();
		attendiMarker(mappa);
		// Every outlet must be in the city under the start position and lie inside the visible
		// bounds. Not every marker needs a title, but at least one must have a title starting with
		// its address and the city as snippet.
		assertTrue(mappa.ricevitorie.size() > 5);
		int conIndirizzo = 0;
		for (MarkerRicevitoria r : mappa.ricevitorie) {
			assertEquals("Foligno", r.getCitta());
			assertTrue(mappa.map.getProjection().getVisibleRegion().latLngBounds.contains(r.getMarker().getPosition()));
			if (r.getMarker().getTitle() != null) {
				conIndirizzo++;
				assertTrue(r.getMarker().getTitle().startsWith(r.getIndirizzo()));
				assertEquals("Foligno", r.getMarker().getSnippet());
			}
		}
		assertTrue(conIndirizzo > 0);

		// la finestra del marker mostra indirizzo e citta'
		MarkerRicevitoria r = mappa.ricevitorie.get(0);
		// Title and snippet are set by hand so the info window adapter has known text to show.
		r.getMarker().setTitle("Via Roma, 1");
		r.getMarker().setSnippet("Foligno");
		View finestra = new MarkerInfoWindowAdapter(mappa).getInfoWindow(r.getMarker());
		assertEquals("Via Roma, 1", ((TextView) finestra.findViewById(R.id.content_row_1)).getText().toString());

		// spostandosi nell'altra citta' arrivano le sue ricevitorie
		mappa.ricevitorie = null;
		mappa.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.9028, 12.4964), 12));
		attendiMarker(mappa);
		assertEquals("Roma", mappa.ricevitorie.get(0).getCitta());
	}

	@Test
	public void sottoLoZoomDodiciLaMappaSiSvuotaEChiedeDiIngrandire() throws Exception {
		ultimaPosizione(42.8333, 12.8333);
		RicevitorieMapFragment mappa = apriMappa();
		attendiMarker(mappa);
		// At zoom 11 the message layout must be visible; moving back to zoom 12 must hide it
		// again.
		mappa.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(42.8333, 12.8333), 11));
		TextView messaggio = mappa.getActivity().findViewById(R.id.mapMessage);
		assertEquals("Aumenta lo zoom per visualizzare le ricevitorie", messaggio.getText().toString());
		assertEquals(View.VISIBLE, mappa.mapMessageLayout.getVisibility());

		mappa.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(42.8333, 12.8333), 12));
		assertEquals(View.GONE, mappa.mapMessageLayout.getVisibility());
	}

	@Test
	public void conLaLocalizzazioneSpentaSiPropongonoLeImpostazioni() throws Exception {
		// With both GPS and network off, the fragment is expected to show the location disabled
		// dialog.
		shadowOf(posizione).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(posizione).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		apriMappa();
		// lo schermo ruota con il dialogo aperto: la mappa lo ripropone
		schermata.recreate();
		RicevitorieMapFragment mappa = (RicevitorieMapFragment) schermata.get().getFragmentManager()
				.findFragmentById(R.id.container);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Localizzazione disattivata", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(mappa.getActivity()).getNextStartedActivity().getAction());
	}
}
