/*
 * Runnable that, when run, makes the fragment's drawer toggle sync its indicator with the drawer's
 * current state.
 */
package it.torbevik.lotto5minuti;

class DrawerSyncRunnable implements Runnable {

    final NavigationDrawerFragment fragment;

    DrawerSyncRunnable(final NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.drawerToggle.syncState();
    }
}
