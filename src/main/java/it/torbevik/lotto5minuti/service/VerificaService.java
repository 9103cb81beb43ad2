/*
 * Background worker that checks stored plays not yet verified against their draws, reports wins
 * and schedules its own next run. onHandleIntent resets the shared list fields and loads the
 * unverified plays. It then passes each play to verifica, which finds the draw locally or online,
 * saves verified plays and sorts each play into verificate, vincite or nonVerificate.
 * sendNotification reads vincite and nextCheckTime reads nonVerificate, so both may run only after
 * that loop has filled the lists. Every path through onHandleIntent except a full verification
 * ends by scheduling another check.
 */
package it.torbevik.lotto5minuti.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import android.util.Log;

import it.torbevik.lotto5minuti.MainActivity;
import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.Estrazione;
import it.torbevik.lotto5minuti.model.Giocata;
import it.torbevik.lotto5minuti.model.GiocataVincente;
import it.torbevik.lotto5minuti.service.database.EstrazioneDao;
import it.torbevik.lotto5minuti.service.database.GiocataDao;
import it.torbevik.lotto5minuti.util.LottoApi;
import it.torbevik.lotto5minuti.util.LottoHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VerificaService extends IntentService {
    private static final String TAG = VerificaService.class.getSimpleName();

    private EstrazioneDao estrazioneDao;
    private GiocataDao giocataDao;
    /**
     * Server time fetched at the start of a run; the delay to the next check is measured from it
     * rather than from the device clock.
     */
    private long startTime;
    /**
     * Per-run lists, rebuilt at the start of each onHandleIntent; verifica appends to them and the
     * notification and rescheduling steps read them.
     */
    private List<Giocata> giocate;
    private List<Giocata> verificate;
    private List<Giocata> nonVerificate;
    private List<GiocataVincente> vincite;

    public VerificaService() {
        super("VerificaService");
    }

    // Orario della prima estrazione non ancora verificata: mezzanotte del giorno più (numero + 1) * 5 minuti
    private long nextCheckTime() {
        // Finds the earliest date among pending plays, then the lowest draw number on that date.
        // For example, pending numbers 7 and 3 on the earliest date give next = 3, so the result
        // is midnight plus 20 minutes. With nonVerificate empty both values stay at MAX_VALUE, so
        // onHandleIntent calls this only when the list is non-empty.
        long primaData = Long.MAX_VALUE;
        for (Giocata g : nonVerificate) {
            if (primaData > g.getData().getTime()) {
                primaData = g.getData().getTime();
            }
        }

        int next = Integer.MAX_VALUE;
        for (Giocata g : nonVerificate) {
            // Exact equality works because dates loaded by giocataFromCursor carry only a day, so
            // plays on the same day share one timestamp.
            if (primaData == g.getData().getTime()) {
                if (next > g.getNumero()) next = g.getNumero();
            }
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(primaData);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        c.add(Calendar.MINUTE, ( next + 1) * 5);
        return c.getTimeInMillis();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each DAO builds its own LottoDatabase, so the service holds two separate database
        // wrappers.
        estrazioneDao = new EstrazioneDao(this);
        giocataDao = new GiocataDao(this);
    }

    private GiocataVincente verifica(Giocata g) {
        GiocataVincente vincente = null;
        Log.d(TAG, "Verifica: " + g);
        // The local lookup comes first; the network is asked only when no matching draw is stored.
        Estrazione e = estrazioneDao.getEstrazione(g.getNumero(), g.getData());
        Log.d(TAG, "ricerca estrazione...");
        if (e != null) {
             vincente = LottoHelper.verifyGiocata(g, e);
        }
        else {
            Log.d(TAG, "Chiedo estrazione online ");
            e = LottoApi.fetchEstrazione(g.getData(), g.getNumero());
            Log.d(TAG, "Estrazione trovata: " + e);
            if (e != null) {
                 // Salvo estrazione sul database

                    estrazioneDao.saveEstrazione(e);
                    // After saving, the draw is read back so verification uses the stored copy; if
                    // the read-back finds nothing, the fetched draw is used instead.
                    Estrazione e2  = estrazioneDao.getEstrazione(g.getNumero(), g.getData());
                    if (e2 != null) {
                        vincente = LottoHelper.verifyGiocata(g, e2);
                    }
                    else {
                         vincente = LottoHelper.verifyGiocata(g, e);
                    }
                }
            }

        // A play counts as done only when the returned play reports isVerificata. It is then
        // written back, so it drops out of the next getUnverifiedGiocate. A null result (no draw
        // available) or an unverified one keeps it in nonVerificate, which drives rescheduling.
        if (vincente != null) {
            if (vincente.getGiocata().isVerificata()) {
                Giocata gVerificata = vincente.getGiocata();
                giocataDao.updateGiocata(gVerificata);
                verificate.add(gVerificata);
                // Only winning plays reach vincite, which sendNotification relies on.
                if (vincente.getGiocata().isVincente()) vincite.add(vincente);
            }
            else
                nonVerificate.add(g);
        }
        else {
            nonVerificate.add(g);
        }

        return vincente;
    }

    private void sendNotification() {
        Log.d(TAG, "Creo notifica");
        // nVincite counts the entries in vincite, while totVincite sums getVincita over the
        // winning ones. For example, wins of 10 and 5 give nVincite 2 and totVincite 15, which
        // selects the plural message.
        int nVincite = 0;
        int totVincite = 0;
        if (vincite != null) {
            nVincite = vincite.size();
            for (GiocataVincente gv : vincite) {
                if (gv.getGiocata().isVincente()) {
                    totVincite += gv.getGiocata().getVincita();
                }
            }
        }

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String msg = "Complimenti!! Hai vinto " + totVincite + " Euro";
        if (nVincite > 1) msg = "Complimenti!! " + nVincite + " giocate sono vincenti. Hai vinto " + totVincite + " Euro ";

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("Vincita al 10 e Lotto")
                        .setContentText(msg);
        Intent resultIntent = new Intent(this, MainActivity.class);
        // Opens MainActivity with drawer position 3 under this extra key.
        resultIntent.putExtra("selected_navigation_drawer_position_from_notify", 3);

        // The stack built from MainActivity's parent chain gives Back from the notification a path
        // through the app's screens.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setSound(alarmSound);
        mBuilder.setAutoCancel(true);

        NotificationManager mNotificationManager =
                (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // With a fixed id, each new win notification replaces the previous one instead of
        // stacking.
        mNotificationManager.notify(666, mBuilder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without a network, no work is attempted and a retry is scheduled in five minutes.
        if (LottoHelper.isNetworkAvailable(this)) {
            try {
                Log.d(TAG, "OnHandleIntent: avvio processo di verifica giocate");

                // Server time is fetched first, so a failure here skips the whole run and falls
                // into the catch, which retries in five minutes.
                startTime = LottoApi.fetchServerTime();
                // The fields persist between intents handled by the same service instance, so they
                // are reset before each run.
                vincite = null;
                giocate = null;
                verificate = null;
                nonVerificate = null;

                // getUnverifiedGiocate returns null rather than an empty list when nothing is
                // pending, hence the null check below.
                giocate = giocataDao.getUnverifiedGiocate();
                verificate = new ArrayList<Giocata>();
                nonVerificate = new ArrayList<Giocata>();
                vincite = new ArrayList<GiocataVincente>();

                if (giocate != null && giocate.size() > 0) {
                    for (Giocata g : giocate) {
                        verifica(g);
                    }
                }

                if (vincite != null && vincite.size() > 0) {
                    sendNotification();
                }

                // Riprogrammo la verifica un minuto dopo la prossima estrazione attesa
                if (nonVerificate.size() > 0) {
                    // Waits until one minute past the next expected draw, measured from server
                    // time; a draw due 5 minutes after startTime gives 6 minutes. If that moment
                    // is already more than a minute past, the negative value is replaced by a
                    // one-minute retry.
                    long pause = nextCheckTime() - startTime + 1000 * 60;
                    LottoHelper.scheduleVerifica(this, pause < 0 ? 1000 * 60 : pause);
                }
            }
            catch (Exception e) {
                // Any exception during the run, from the network or the database, is printed and
                // retried in five minutes; plays already updated stay updated.
                e.printStackTrace();
                LottoHelper.scheduleVerifica(this,  1000 * 60 * 5);
            }
        }
        else {
            LottoHelper.scheduleVerifica(this, 1000 * 60 * 5);
        }
    }
}
