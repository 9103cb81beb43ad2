/*
 * Shows MarkerRicevitoria points on a Google MapView and centers the camera on the device
 * location. onActivityCreated looks up the layouts, checks Play services, builds the location
 * client and request, and sets up the map. onStart connects the client, and onConnected then
 * either asks the user to enable location or moves the camera. Each camera move goes through
 * MapCameraChangeListener to updateData, which starts a FetchRicevitorieTask for the visible
 * bounds. showRicevitorie adds one marker per new id and enlarges a spread of the visible ones,
 * giving them the title and snippet that MarkerInfoWindowAdapter shows.
 */
package it.torbevik.lotto5minuti.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.torbevik.lotto5minuti.MainActivity;
import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.MarkerRicevitoria;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RicevitorieMapFragment extends Fragment implements
        GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Log tag shared with MapCameraChangeListener.
     */
    static final String TAG = RicevitorieMapFragment.class.getSimpleName();
    private MapView mapView;
    /**
     * Result of the Play services check; the map and the location client start only when it equals
     * SUCCESS.
     */
    private int playServicesStatus;
    /**
     * Package-visible so the listeners can clear the map and read its projection; it stays null
     * until initMap obtains it.
     */
    GoogleMap map;
    /**
     * Latest points to draw; showRicevitorie does nothing while this is null or empty.
     */
    List<MarkerRicevitoria> ricevitorie;
    private LocationClient locationClient;
    private LocationRequest locationRequest;
    /**
     * Only the most recent fetch is kept, because updateData cancels the previous one before
     * starting a new one.
     */
    private FetchRicevitorieTask updateTask;
    /**
     * Markers already on the map, keyed by id, so the same point is not added twice; clearMap
     * replaces it with an empty map.
     */
    private Map<BigInteger, MarkerRicevitoria> markersById;

    public RicevitorieMapFragment() {
        Log.d(TAG, "Costructor");
        this.markersById = new HashMap<BigInteger, MarkerRicevitoria>();
    }

    public static RicevitorieMapFragment newInstance(int sectionNumber) {
        Log.d(TAG, "new instance");
        RicevitorieMapFragment fragment = new RicevitorieMapFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing until the map is available.
     */
    private void moveCamera(double lat, double lon, int zoom) {
        if (map != null) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom);

            map.moveCamera(update);
        }
    }

    /**
     * True when the marker lies inside the current visible bounds; false when there is no map.
     */
    private boolean isMarkerVisible(Marker marker) {
        if (map == null) {
            return false;
        } else {
            LatLng coords = marker.getPosition();
            return map.getProjection().getVisibleRegion().latLngBounds.contains(coords);
        }
    }

    /**
     * Runs once, since later calls find map already set. It turns on location, compass, gestures
     * and zoom controls and installs the popup and camera listeners before the first camera move.
     */
    private void initMap() {
        if (mapView != null) {
            if (map == null) {
                // Try to obtain the map from the MapView.
                map = mapView.getMap();
                if (map != null) {
                    map.getUiSettings().setMyLocationButtonEnabled(true);
                    map.getUiSettings().setCompassEnabled(true);
                    map.getUiSettings().setAllGesturesEnabled(true);
                    map.setMyLocationEnabled(true);
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    map.getUiSettings().setZoomControlsEnabled(true);
                    map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
                    map.setOnCameraChangeListener(new MapCameraChangeListener(this));

                    MapsInitializer.initialize(this.getActivity());
                    // Zoom 12 is not below the listener's threshold, so the first camera change
                    // loads markers instead of showing the zoom prompt.
                    moveCamera(42.8333, 12.8333, 12);
                }
            }
        }
    }

    /**
     * Removes every marker from the map and forgets their ids, so the next showRicevitorie adds
     * them all again.
     */
    final void clearMap() {
        this.map.clear();
        this.markersById = new HashMap<BigInteger, MarkerRicevitoria>();
    }

    final void showRicevitorie() {
        Log.d(TAG, "showRicevitorieOnMap()");
        if (this.map == null || ricevitorie == null || ricevitorie.isEmpty()) {
            //map or ricevitorie null.
            //nothing to show
            return;
        }

        //puliamo se sono visibili troppi markers
        if (markersById.size() > 200) {
            // Example: with 201 known markers, all are removed and only the current list is drawn
            // again, which keeps the marker count bounded.
            clearMap();
        }

        for (MarkerRicevitoria ric : ricevitorie) {
            // Only points whose id has no marker yet get one. New markers start small, with no
            // title or snippet.
            if (markersById.get(ric.getId()) == null) {
                LatLng ll = new LatLng(ric.getLat(), ric.getLon());
                MarkerOptions options = new MarkerOptions().position(ll);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ico_small));
                Marker marker = map.addMarker(options);
                ric.setSmall(true);
                ric.setMarker(marker);
                markersById.put(ric.getId(), ric);
            }
        }
        if (markersById == null || markersById.size() <= 0 || markersById.size() <= 0) {
            return;
        }

        // Enlargement considers only markers inside the visible bounds, in the iteration order of
        // the HashMap.
        List<MarkerRicevitoria> currentlyVisible = getVisibleRicevitorie();
        int visibles = currentlyVisible.size();
        if (visibles > 0) {
            // enlarge one visible marker every "ogni"
            int ogni = visibles / (visibles < 20 ? 5 : visibles < 30 ? 6 : visibles < 40 ? 7 : visibles < 40 ? 8 : visibles < 50 ? 10 : visibles < 60 ? 12 : visibles < 70 ? 14 : visibles < 80 ? 15 : visibles < 90 ? 16 : visibles < 100 ? 18 : 20);
            // A step of zero becomes one, so with few markers every visible marker is a candidate.
            ogni = ogni == 0 ? 1 : ogni;
            Marker marker;
            String titolo;
            String citta;
            for (int i = 0; i < currentlyVisible.size(); i++) {
                MarkerRicevitoria ric = currentlyVisible.get(i);

                // Markers already enlarged are skipped, so an enlarged marker stays large until
                // clearMap.
                boolean aggiorna = i % ogni == 0 && ric.isSmall();

                if (aggiorna) {
                    ric.setSmall(false);
                    ric.getMarker().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ico));
                    titolo = ric.getIndirizzo();
                    // The street number is added after a comma only when it is not blank.
                    if (ric.getCivico() != null && !"".equals(ric.getCivico().trim())) {
                        titolo += ", " + ric.getCivico();
                    }
                    citta = ric.getCitta();
                    marker = ric.getMarker();
                    marker.setTitle(titolo);

                    // MarkerInfoWindowAdapter shows this title and snippet; small markers have
                    // neither.
                    marker.setSnippet(citta);
                }
            }
        }
    }

    /**
     * Collects the markers in markersById whose positions fall inside the visible bounds.
     */
    private List<MarkerRicevitoria> getVisibleRicevitorie() {
        List<MarkerRicevitoria> list = new ArrayList<MarkerRicevitoria>();
        Iterator<Map.Entry<BigInteger, MarkerRicevitoria>> it = markersById.entrySet().iterator();
        Map.Entry<BigInteger, MarkerRicevitoria> pair;
        MarkerRicevitoria ric;
        while (it.hasNext()) {
            pair = it.next();
            ric = pair.getValue();
            if (isMarkerVisible(ric.getMarker())) {
                list.add(ric);
            }
        }
        return list;

    }

    /**
     * Skips the check when MainActivity reports that a dialog is already shown. With neither GPS
     * nor network location enabled, it offers the settings dialog. Otherwise it centers on the
     * last known location at zoom 13, or requests updates when there is no last location yet.
     */
    private void checkLocationSettings() {
        if (((MainActivity) getActivity()).dialogShown) {
            return;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!gpsEnabled && !networkEnabled) {
            this.showLocationSettingsDialog();
        } else {
            Location last = locationClient.getLastLocation();
            if (last == null) {
                // onLocationChanged removes this request after the first fix, so it works as a
                // single update.
                locationClient.requestLocationUpdates(locationRequest, this);
            } else {
                this.moveCamera(last.getLatitude(), last.getLongitude(), 13);
            }
        }
    }

    /**
     * Shown through MainActivity with the tag LocPref; LocationSettingsListener and
     * CancelDialogListener handle the buttons.
     */
    private void showLocationSettingsDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).
                setTitle(R.string.setting_alert_dialog_titolo)
                .setMessage(R.string.setting_alert_dialog_message)
                .setPositiveButton(R.string.alert_dialog_ok, new LocationSettingsListener(this))
                .setNegativeButton(R.string.alert_dialog_cancel, new CancelDialogListener(this))
                .create();

        ((MainActivity) getActivity()).showDialog(alertDialog, "LocPref");
    }

    /**
     * Same dialog pattern with the tag ConnectionPref; its buttons go to SettingsDialogListener
     * and DismissDialogListener.
     */
    final void showConnectionDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).
                setTitle(R.string.noconnection_map_alert_dialog_titolo)
                .setMessage(R.string.noconnection_map_alert_dialog_message)
                .setPositiveButton(R.string.alert_dialog_ok, new SettingsDialogListener(this))
                .setNegativeButton(R.string.alert_dialog_cancel, new DismissDialogListener(this))
                .create();


        ((MainActivity) getActivity()).showDialog(alertDialog, "ConnectionPref");
    }


    /**
     * Clears the message text and hides its layout without any animation.
     */
    protected void hideMessage() {
        TextView mapMessage = (TextView) this.getActivity().findViewById(R.id.mapMessage);
        mapMessage.setText("");
        mapMessageLayout.setVisibility(View.GONE);
    }

    /**
     * Both layouts are looked up in onActivityCreated, so showMessage and hideMessage depend on
     * that having run.
     */
    RelativeLayout loadingLayout;
    RelativeLayout mapMessageLayout;

    /**
     * Cancels any running fetch, then starts a new FetchRicevitorieTask with the southwest and
     * northeast corners of the visible region.
     */
    protected void updateData(Projection projection) {

        Log.d(TAG, "updateDati");
        if (updateTask != null) {
            updateTask.cancel(true);
        }

        /* ricava punti */
        LatLngBounds latLngBounds = projection.getVisibleRegion().latLngBounds;
        Double minLat = latLngBounds.southwest.latitude;
        Double minLng = latLngBounds.southwest.longitude;
        Double maxLat = latLngBounds.northeast.latitude;
        Double maxLng = latLngBounds.northeast.longitude;
        updateTask = new FetchRicevitorieTask(this, minLat, minLng, maxLat, maxLng);
        updateTask.execute();
    }

    /**
     * Does nothing while the message is already visible, so repeated zoomed-out moves don't
     * restart the animation. Otherwise the layout is hidden, animated in from the top and made
     * visible.
     */
    protected void showMessage(String message) {
        if (mapMessageLayout.getVisibility() != View.VISIBLE) {
            TextView mapMessage = (TextView) this.getActivity().findViewById(R.id.mapMessage);
            mapMessage.setText(message);
            mapMessageLayout.setVisibility(View.GONE);
            Animation slide_down = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.slide_from_top);
            mapMessageLayout.startAnimation(slide_down);
            mapMessageLayout.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(RicevitorieMapFragment.TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // The views are looked up on the activity, so the fragment's layout must already be
        // attached when this runs.
        loadingLayout = (RelativeLayout) this.getActivity().findViewById(R.id.loadingLayout);
        mapMessageLayout = (RelativeLayout) this.getActivity().findViewById(R.id.mapMessageLayout);
        playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        locationClient = new LocationClient(getActivity(), this, this);
        locationRequest = new LocationRequest();
        // Low power priority, with updates every 5 seconds and never more often than once a
        // second.
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(1000);
        mapView = (MapView) this.getActivity().findViewById(R.id.map);
        // MapView needs onCreate forwarded before it can supply a map.
        mapView.onCreate(savedInstanceState);


        // Without Play services the map stays null, and the null checks elsewhere skip any
        // drawing.
        if (playServicesStatus == ConnectionResult.SUCCESS) {
            this.initMap();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "onAttach");
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(
                this.getArguments().getInt("section_number"));
    }

    /**
     * Location is checked only after the client connects, because getLastLocation needs a live
     * connection.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "Connected " + bundle);
        this.checkLocationSettings();
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "Connection failed");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d(TAG, "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the first two items of the activity's menu; GiocateListFragment makes them visible
        // again.
        if (menu.size() > 0) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate view");
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_ricevitorie, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "Disconn ");
    }

    /**
     * Works as a one-shot fix: updates are removed on the first call, and the camera moves to zoom
     * 13 when a location is given.
     */
    @Override
    public void onLocationChanged(Location location) {
        locationClient.removeLocationUpdates(this);
        double lat;
        double lon;
        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
            this.moveCamera(lat, lon, 13);
        }

    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "onLowMemory");
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "On Resume");
        // Each fragment lifecycle callback here is forwarded to the MapView, as MapView requires.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();

        // The client connects only when Play services were found, matching the check in
        // onActivityCreated.
        if (playServicesStatus == ConnectionResult.SUCCESS) {
            locationClient.connect();
        }
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        if (locationClient != null) {
            locationClient.disconnect();
        }
        super.onStop();
    }
}
