package it.torbevik.lotto5minuti;

/**
 * Receives the index of the drawer row the user selected.
 */
public interface NavigationCallbacks {

    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onPositionSelected(int position);
}
