package it.torbevik.lotto5minuti;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.fragment.app.Fragment;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import it.torbevik.lotto5minuti.adapter.MenuAdapter;
import it.torbevik.lotto5minuti.model.MenuItemModel;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * Shared preference tracking whether the user has learned about the drawer.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationCallbacks callbacks;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	ActionBarDrawerToggle drawerToggle;

	private DrawerLayout drawerLayout;
	private View fragmentContainerView;

	/**
	 * The list position to highlight and report. It is restored from saved state in onCreate.
	 */
	private int selectedPosition = 0;
	/**
	 * True after recreation from saved state. It stops setUp from opening the drawer again.
	 */
	private boolean restoredFromState;

	/**
	 * Indicates whether the user has learned about the drawer UI.
	 */
	boolean userLearnedDrawer;
	private String[] menuItemTitles;
	private MenuAdapter menuAdapter;
	private LinearLayout contentView;
	private ListView menuList;
	private boolean keepDrawerOpen;

	/**
	 * Selects an item from the drawer's menu and notifies the listener (the Activity).
	 */
	final void selectItem(final int position) {
		// la voce in posizione 11 non viene marcata come selezionata
		if ((position != 11)) {
			// Position 11 never becomes the remembered selection. The previous highlight and saved
			// position stay as they were, but the callback still fires.
			selectedPosition = position;

			// menuList is null until onCreateView runs. The first call comes from onCreate, so
			// then only the position is stored.
			if ((menuList != null)) {
				// Every flag is cleared before one is set, so at most one item shows as selected.
				for (int i = 0; ((i < menuAdapter.getCount())); i++) {
					menuAdapter.getItem(i).setSelected(false);
				}
				menuAdapter.getItem(position).setSelected(true);
				menuList.setItemChecked(position, true);
			}
		}

		// With keepDrawerOpen set, the drawer stays open after a pick.
		if (((drawerLayout != null) && !keepDrawerOpen)) {
			drawerLayout.closeDrawer(fragmentContainerView);
		}

		// callbacks is null before onAttach and after onDetach. A selection made then is not
		// reported.
		if ((callbacks != null)) {
			callbacks.onPositionSelected(position);
		}
	}

	/**
	 * Sets up the menu items
	 */
	private void setupMenuItems() {
		// Builds a fresh adapter each call. The caller must set it on menuList afterwards, as
		// onCreateView does.
		menuAdapter = new MenuAdapter(getActivity());

		// recupera i dati del menu dalle risorse
		menuItemTitles = getResources().getStringArray(R.array.ns_menu_items);
		final String[] menuItemsIcon = getResources().getStringArray(
				R.array.ns_menu_items_icon);
		final String[] menuItemsIconSelected = getResources()
				.getStringArray(R.array.ns_menu_items_icon_select);

		int index = 0;
		// The icon arrays are read by the same index as the titles. Each needs at least as many
		// entries as the titles, or the loop throws ArrayIndexOutOfBoundsException.
		for (final String menuTitle : menuItemTitles) {
			// recupera gli identificativi delle risorse
			final int title_resource_id = getResources().getIdentifier(
					menuTitle, "string", getActivity().getPackageName());
			// getIdentifier returns 0 when no resource has that name, and the item then carries id
			// 0.
			final int icon_resource_id = getResources().getIdentifier(
					menuItemsIcon[index], "drawable",
					getActivity().getPackageName());
			final int icon_selected_resource_id = getResources()
					.getIdentifier(menuItemsIconSelected[index], "drawable",
							getActivity().getPackageName());

			// crea l'item
			final MenuItemModel menuItem = new MenuItemModel(title_resource_id,
					icon_resource_id, icon_selected_resource_id, ((index == 1)
							|| (index == 7) || (index == 10) || (index == 12)));

			// se è la selezionata mette il flag
			if ((index == selectedPosition)) {
				menuItem.setSelected(true);
			}

			// aggiunge l'item al menu
			menuAdapter.addItem(menuItem);

			index++;
		}
	}

	/**
	 * Restores the plain app title. It is called only while the drawer is open.
	 */
	private void setupActionBar() {
		final ActionBar actionBar = getSupportActionBarCompat();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.app_name);
	}

	/**
	 * The host must be an AppCompatActivity, or this cast throws ClassCastException.
	 */
	private ActionBar getSupportActionBarCompat() {
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * The host calls this with the drawer container id once the activity's views exist.
	 * drawerToggle is created only here, and onConfigurationChanged and onOptionsItemSelected rely
	 * on it.
	 */
	public void setUp(final int fragmentId, final DrawerLayout drawerLayout) {
		fragmentContainerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;

		// set a custom shadow that overlays the main content when the drawer
		// opens
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		// set up the ActionBarDrawerToggle, which handles opening and closing
		// the drawer
		final ActionBar actionBar = getSupportActionBarCompat();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		drawerToggle = new NavigationDrawerToggle(this, getActivity(),
				drawerLayout, R.drawable.ic_drawer,
				R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);

		// If the user hasn't 'learned' about the drawer, open it to introduce
		// them to the drawer.
		if (!userLearnedDrawer && !restoredFromState) {
			// The drawer opens on its own only when the user has not learned it and the fragment
			// is not being restored.
			drawerLayout.openDrawer(fragmentContainerView);
		}

		// Defer code dependent on restoration of previous instance state.
		drawerLayout.post(new Runnable() {
			@Override
			public void run() {
				// Posted so it runs after the drawer layout has restored its own open or closed
				// state. The indicator then matches it.
				drawerToggle.syncState();
			}
		});

		// The toggle also listens to drawer slides and open or close events to update the
		// indicator.
		this.drawerLayout.setDrawerListener(drawerToggle);
	}

	public boolean isKeepDrawerOpen() {
		return keepDrawerOpen;
	}

	public boolean isDrawerOpen() {
		return ((drawerLayout != null) && drawerLayout
				.isDrawerOpen(fragmentContainerView));
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Indicate that this fragment would like to influence the set of
		// actions in the action bar.
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// The cast fails fast if the host does not implement NavigationCallbacks.
		try {
			callbacks = (NavigationCallbacks) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read in the flag indicating whether or not the user has demonstrated
		// awareness of the
		// drawer. See PREF_USER_LEARNED_DRAWER for details.
		userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(
				getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);

		// savedInstanceState is null on first creation. selectedPosition then stays 0 and setUp
		// may open the drawer.
		if ((savedInstanceState != null)) {
			selectedPosition = savedInstanceState
					.getInt(STATE_SELECTED_POSITION);
			restoredFromState = true;
		}

		// Runs after onAttach, so the Activity hears the initial or restored position on every
		// creation. The list does not exist yet.
		selectItem(selectedPosition);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu,
			final MenuInflater inflater) {

		// While the drawer is open, the global menu and app title replace whatever the host shows.
		if (((drawerLayout != null) && isDrawerOpen())) {
			inflater.inflate(R.menu.global, menu);
			setupActionBar();
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// attachToRoot is false because the framework attaches the returned view itself.
		contentView = (LinearLayout) inflater.inflate(
				R.layout.fragment_navigation_drawer, container, false);

		menuList = (ListView) contentView.findViewById(R.id.menu_list);
		menuList.setOnItemClickListener(new NavigationItemClickListener(this));

		setupMenuItems();

		menuList.setAdapter(menuAdapter);

		// Puts selectedPosition, which may have been restored, onto the new list as its checked
		// item.
		menuList.setItemChecked(selectedPosition, true);

		return contentView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropped so that later selections do not reach a detached activity.
		callbacks = null;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		// The toggle handles the home or drawer button first.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the selected position is saved. The drawer's open state is not.
		outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
	}

}
