/*
 * Runnable that launches MainActivity using the splash screen as context, then calls finish so the
 * splash is closed.
 */
package it.torbevik.lotto5minuti;

import android.content.Intent;

class SplashLaunchTask implements Runnable {

    final SplashScreen splashScreen;

    SplashLaunchTask(final SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void run() {
        Intent i = new Intent(this.splashScreen, MainActivity.class);
        this.splashScreen.startActivity(i);
        this.splashScreen.finish();
    }
}
