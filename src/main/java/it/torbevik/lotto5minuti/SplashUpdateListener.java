/*
 * Handles a click on a dialog shown by SplashScreen: it ignores which button was pressed and opens
 * a market details URI built from that screen's package name, started for a result with request
 * code 1.
 */
package it.torbevik.lotto5minuti;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class SplashUpdateListener implements DialogInterface.OnClickListener {

    final SplashScreen splashScreen;

    SplashUpdateListener(final SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // apre la pagina dell'app nello store, al ritorno onActivityResult prosegue
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + splashScreen.getPackageName()));
        splashScreen.startActivityForResult(intent, 1);
    }

}
