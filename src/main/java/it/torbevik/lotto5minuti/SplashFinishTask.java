/*
 * Runnable that starts MainActivity from the given splash screen and then finishes that splash so
 * back cannot return to it.
 */
package it.torbevik.lotto5minuti;

import android.content.Intent;

class SplashFinishTask implements Runnable {

    final SplashScreen splashScreen;

    SplashFinishTask(final SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void run() {
        Intent i = new Intent(this.splashScreen, MainActivity.class);
        this.splashScreen.startActivity(i);
        this.splashScreen.finish();
    }
}
