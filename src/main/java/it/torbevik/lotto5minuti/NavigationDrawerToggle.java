/*
 * Drawer toggle that refreshes the host activity's options menu whenever the drawer opens or
 * closes. On the first open it also records, in the fragment and in default shared preferences,
 * that the user has learned the drawer.
 */
package it.torbevik.lotto5minuti;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;

class NavigationDrawerToggle extends ActionBarDrawerToggle {

    final NavigationDrawerFragment fragment;

    NavigationDrawerToggle(final NavigationDrawerFragment fragment, final Activity activity, final DrawerLayout drawerLayout, final int drawerImageRes, final int openDrawerContentDescRes, final int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // A callback can arrive after the fragment is detached, when getActivity() may be null;
        // returning early skips the menu refresh.
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (!this.fragment.isAdded()) {
            return;
        }
        // The key "navigation_drawer_learned" is written only once; later opens see the in-memory
        // flag already set and skip the preference write.
        if (!this.fragment.userLearnedDrawer) {
            this.fragment.userLearnedDrawer = true;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity());
            sp.edit().putBoolean("navigation_drawer_learned", true).apply();
        }
        this.fragment.getActivity().supportInvalidateOptionsMenu();
    }

}
