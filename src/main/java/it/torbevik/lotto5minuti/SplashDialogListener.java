/*
 * Dialog click handler for the splash screen: a tap on any button schedules a
 * SplashDelayedLaunchTask to run about 100 milliseconds later.
 */
package it.torbevik.lotto5minuti;

import android.content.DialogInterface;
import android.os.Handler;

class SplashDialogListener implements DialogInterface.OnClickListener {

    final SplashScreen splashScreen;

    SplashDialogListener(final SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The Handler is bound to the calling thread's looper, so the launch task runs on that
        // same thread.
        new Handler().postDelayed(new SplashDelayedLaunchTask(this), 100);
    }

}
