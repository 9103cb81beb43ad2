/*
 * Covers the background check of played tickets. An alarm scheduled by
 * LottoHelper.scheduleVerifica starts VerificaService, which verifies tickets whose draw is
 * already out, notifies a win and schedules the next check; without network it reschedules five
 * minutes later. A boot broadcast starts the same service. The payout rules are exercised directly
 * through verifyGiocata and getWinAmount on a fixed draw of 1 to 20 with gold number 1.
 */
package it.torbevik.lotto5minuti.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import it.torbevik.lotto5minuti.MainActivity;
import it.torbevik.lotto5minuti.Prove;
import it.torbevik.lotto5minuti.model.Estrazione;
import it.torbevik.lotto5minuti.model.Giocata;
import it.torbevik.lotto5minuti.service.database.GiocataDao;
import it.torbevik.lotto5minuti.util.LottoHelper;
import lottoserver.ServerLotto;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class VerificaTest {

	private static final ZoneId ROMA = ZoneId.of("Europe/Rome");
	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager allarmi = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	/**
	 * The ticket's date is midnight in Rome of the given day, with the numbers as comma separated
	 * text, stake 1 and vincita -1.
	 */
	private static Giocata giocata(LocalDate giorno, int numero, String numeri, boolean oro) {
		Giocata g = new Giocata();
		g.setData(Date.from(giorno.atStartOfDay(ROMA).toInstant()));
		g.setDataGiocata(new Date());
		g.setNumero(numero);
		g.setNumeri(numeri);
		g.setImporto(1);
		g.setOro(oro);
		g.setVincita(-1);
		return g;
	}

	/** Fa scattare l'allarme della verifica: Android avvia il servizio e il servizio lavora. */
	private void scattaLAllarme() throws Exception {
		ShadowAlarmManager.ScheduledAlarm allarme = shadowOf(allarmi).getNextScheduledAlarm();
		allarme.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent servizio = shadowOf(app).getNextStartedService();
		assertEquals(VerificaService.class.getName(), servizio.getComponent().getClassName());
		Robolectric.buildService(VerificaService.class, servizio).create().startCommand(0, 1);
		Prove.attendi(() -> shadowOf(allarmi).peekNextScheduledAlarm() != null);
	}

	@Test
	public void unaGiocataVincenteSuUnEstrazioneAvvenutaVieneVerificataENotificata() throws Exception {
		// Real time is used, so yesterday's draw 100 is already out and tomorrow's is not.
		Prove.serverAlle(null);
		LocalDate ieri = LocalDate.now(ROMA).minusDays(1);
		LocalDate domani = ieri.plusDays(2);
		// The first three numbers drawn give three hits, including the gold number, which the
		// server puts at numeri[0].
		int[] estratti = ServerLotto.estrazione(ieri, 100).numeri;
		GiocataDao dao = new GiocataDao(app);
		dao.insertGiocata(giocata(ieri, 100, estratti[0] + "," + estratti[1] + "," + estratti[2], true));
		dao.insertGiocata(giocata(domani, 100, "1,2", false));
		LottoHelper.scheduleVerifica(app, 1000L);

		scattaLAllarme();

		List<Giocata> giocate = dao.getAllGiocate();
		// The test does not rely on the DAO order: both tickets have number 100, so the verified
		// one is taken as the winner.
		Giocata vincente = giocate.get(0).getNumero() == 100 && giocate.get(0).isVerificata() ? giocate.get(0) : giocate.get(1);
		Giocata futura = vincente == giocate.get(0) ? giocate.get(1) : giocate.get(0);
		assertTrue(vincente.isVincente());
		assertEquals(150, vincente.getVincita());
		assertFalse(futura.isVerificata());

		NotificationManager notifiche = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notifica = shadowOf(notifiche).getAllNotifications().get(0);
		assertEquals("Complimenti!! Hai vinto 150 Euro", shadowOf(notifica).getContentText().toString());
		Intent apre = shadowOf(notifica.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), apre.getComponent().getClassName());
		// Tapping the notification must open MainActivity at drawer position 3.
		assertEquals(3, apre.getIntExtra("selected_navigation_drawer_position_from_notify", 0));

		// la prossima verifica: un minuto dopo le 00:00 + (100 + 1) * 5 minuti del giorno della giocata futura
		long atteso = domani.atStartOfDay(ROMA).plusMinutes(101 * 5 + 1).toInstant().toEpochMilli();
		long previsto = shadowOf(allarmi).peekNextScheduledAlarm().triggerAtTime;
		assertTrue(previsto + " invece di " + atteso, Math.abs(previsto - atteso) < 2 * 60 * 1000);
	}

	@Test
	public void senzaReteLaVerificaSiRiprogrammaFraCinqueMinuti() throws Exception {
		ConnectivityManager rete = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the service see no connection.
		shadowOf(rete).setActiveNetworkInfo(null);
		new GiocataDao(app).insertGiocata(giocata(LocalDate.now(ROMA), 1, "1,2", false));
		LottoHelper.scheduleVerifica(app, 1000L);
		long prima = System.currentTimeMillis();
		scattaLAllarme();
		long previsto = shadowOf(allarmi).peekNextScheduledAlarm().triggerAtTime - prima;
		// The next alarm must fall five minutes, give or take 30 seconds, after the moment just
		// before the alarm fired, and the ticket must stay unverified.
		assertTrue(String.valueOf(previsto), Math.abs(previsto - 5 * 60 * 1000) < 30 * 1000);
		assertFalse(new GiocataDao(app).getAllGiocate().get(0).isVerificata());
	}

	@Test
	public void allAvvioDelTelefonoParteLaVerifica() {
		// The boot broadcast must end in a start of VerificaService.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(VerificaService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * Checks a ticket against a fixed draw of 1 to 20 with gold 1, so the hits are exactly the
	 * played numbers up to 20.
	 */
	private static Giocata verifica(String numeri, boolean oro) {
		Estrazione e = new Estrazione();
		e.setArrayNumeri(new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 });
		e.setOro(1);
		e.setNumeri("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20");
		Giocata g = giocata(LocalDate.now(ROMA), 1, numeri, oro);
		return LottoHelper.verifyGiocata(g, e).getGiocata();
	}

	@Test
	public void leVinciteSecondoINumeriIndovinatiEIlNumeroOro() {
		// l'oro giocato e tra gli indovinati: la tabella dell'oro
		Giocata conOro = verifica("1,2,3", true);
		assertEquals(150, conOro.getVincita());
		assertEquals("1,2,3", conOro.getNumeriEsatti());
		assertEquals(1, conOro.getNumeroOroEstratto());
		// l'oro giocato ma non indovinato, o indovinato senza averlo giocato: la tabella normale
		assertEquals(2, verifica("2,3,50", true).getVincita());
		assertEquals(50, verifica("1,2,3", false).getVincita());
		// nessun numero indovinato: vince solo chi ne gioca da 7 a 10
		assertFalse(verifica("81,82,83,84,85,86", false).isVincente());
		// With no hits, seven, eight and nine numbers are expected to pay 1, 1 and 2.
		assertEquals(1, verifica("81,82,83,84,85,86,87", true).getVincita());
		assertEquals(1, verifica("81,82,83,84,85,86,87,88", false).getVincita());
		assertEquals(2, verifica("81,82,83,84,85,86,87,88,89", false).getVincita());
		// Cases a fixed draw cannot give are checked by calling getWinAmount directly. The
		// expected amounts are 4, 0 and 15, and the last two calls differ only in the final
		// boolean.
		assertEquals(4, LottoHelper.getWinAmount(10, false, 2, 0, false));
		assertEquals(0, LottoHelper.getWinAmount(3, true, 1, 1, false));
		assertEquals(15, LottoHelper.getWinAmount(3, true, 1, 1, true));
	}
}
