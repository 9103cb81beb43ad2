/*
 * Runnable that starts MainActivity from the splash screen held by the given listener, then
 * finishes the splash so back does not return to it.
 */
package it.torbevik.lotto5minuti;

import android.content.Intent;

class SplashDelayedLaunchTask implements Runnable {

    final SplashDialogListener listener;

    SplashDelayedLaunchTask(final SplashDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Intent i = new Intent(this.listener.splashScreen, MainActivity.class);
        this.listener.splashScreen.startActivity(i);
        this.listener.splashScreen.finish();
    }
}
