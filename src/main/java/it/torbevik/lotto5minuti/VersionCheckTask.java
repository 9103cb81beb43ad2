/*
 * Background step of the splash version check: fetches the latest release data off the UI thread
 * and, in onPostExecute, hands it to SplashScreen.lastVersion before calling checkForUpdate.
 */
package it.torbevik.lotto5minuti;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import it.torbevik.lotto5minuti.util.LottoHelper;
import it.torbevik.lotto5minuti.model.LastVersion;

class VersionCheckTask extends AsyncTask<Void, Void, Void> {
    final SplashScreen screen;

    LastVersion fetchedVersion = null;

   Activity activity;

    public VersionCheckTask(SplashScreen screen, Activity activity) {
        super();
        this.screen = screen;
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... unused) {
        Log.d(SplashScreen.TAG, "On InBackground VerifyTask");
        try {
            fetchedVersion = screen.fetchLastVersion();

        } catch (Exception ex) {
            Log.d(SplashScreen.TAG, "On InBackground Error: " + ex.toString());
            ex.printStackTrace();
            ((SplashScreen)activity).checkForUpdate();
        }
        return (null);
    }

    @Override
    protected void onPostExecute(Void unused) {
        Log.d(SplashScreen.TAG, "On Postexcute VerifyTask");
        super.onPostExecute(unused);

        // Assigned even when null, since fetchLastVersion returns null on failure; checkForUpdate
        // then takes its failure path.
        screen.lastVersion = fetchedVersion;
        ((SplashScreen)activity).checkForUpdate();

    }

    @Override
    protected void onCancelled() {
        Log.d(SplashScreen.TAG, "On Cancelled VerifyTask");
        fetchedVersion = null;
    }

    @Override
    protected void onPreExecute() {
        // With no network the task is cancelled, and AsyncTask then calls onCancelled instead of
        // onPostExecute, so checkForUpdate is called here directly while lastVersion is still
        // unset.
        if (!LottoHelper.isNetworkAvailable(activity)) {
            fetchedVersion = null;
            cancel(true);
            ((SplashScreen)activity).checkForUpdate();
        }
    }
}
