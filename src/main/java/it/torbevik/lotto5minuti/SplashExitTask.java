/*
 * Runnable that opens MainActivity from the splash screen, then finishes the splash activity so it
 * leaves the back stack.
 */
package it.torbevik.lotto5minuti;

import android.content.Intent;

class SplashExitTask implements Runnable {

    final SplashScreen splashScreen;

    SplashExitTask(final SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void run() {
        Intent i = new Intent(this.splashScreen, MainActivity.class);
        this.splashScreen.startActivity(i);
        this.splashScreen.finish();
    }
}
