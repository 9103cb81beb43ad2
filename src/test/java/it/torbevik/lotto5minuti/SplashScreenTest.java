/*
 * Drives SplashScreen against the local server at a fixed time, setting the published release
 * through the lotto.versione property. With a newer release, an update dialog appears whose
 * buttons lead to the store or straight on to MainActivity. With the same release, the splash
 * moves on after two seconds. With the release request silenced through lotto.muto, it still moves
 * on. Both barcode capture activities are also opened and closed, and the @After method clears
 * both properties so later tests see the defaults.
 */
package it.torbevik.lotto5minuti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@After
	public void versioneNormale() {
		System.clearProperty("lotto.versione");
		System.clearProperty("lotto.muto");
	}

	/**
	 * Returns the class of the next started activity recorded by Robolectric, so each splash
	 * screen is checked once for what it launched.
	 */
	private static String avviata(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * The release check answers in the background, so the dialog appears only later; polling
	 * through Prove.attendi waits for it, and the title check makes sure it is the update dialog.
	 */
	private static AlertDialog aggiornamento(SplashScreen splash) throws Exception {
		Prove.attendi(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Aggiornamento", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void conUnaVersionePiuNuovaChiedeDiAggiornare() throws Exception {
		Prove.serverAlle("2026-03-15T10:02:30");
		// The server now reports release 2, which the test expects SplashScreen to take as newer
		// than the installed app.
		System.setProperty("lotto.versione", "2");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The positive button opens the store with startActivityForResult. Returning
		// RESULT_CANCELED from it must still lead to MainActivity after a short idle.
		aggiornamento(splash).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent negozio = shadowOf(splash).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, negozio.getAction());
		assertEquals(Uri.parse("market://details?id=it.torbevik.lotto5minuti"), negozio.getData());
		shadowOf(splash).receiveResult(negozio, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainActivity.class.getName(), avviata(splash));

		// A second splash checks the negative button, which also has to go on to MainActivity.
		SplashScreen rifiuta = Robolectric.buildActivity(SplashScreen.class).setup().get();
		aggiornamento(rifiuta).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainActivity.class.getName(), avviata(rifiuta));
	}

	@Test
	public void conLaStessaVersioneProsegueDopoDueSecondi() throws Exception {
		Prove.serverAlle("2026-03-15T10:02:30");
		// With release 1, once the background check has filled lastVersion, two seconds of looper
		// time are enough to start MainActivity and finish the splash.
		System.setProperty("lotto.versione", "1");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Prove.attendi(() -> splash.lastVersion != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(MainActivity.class.getName(), avviata(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void conIlServerMutoProsegueDopoCinqueSecondi() throws Exception {
		Prove.serverAlle("2026-03-15T10:02:30");
		// The server handler sleeps while the request's host and path equal this value, so the
		// release check never gets an answer; the test waits only for some activity to be started,
		// and the handler stops waiting once @After clears the property.
		System.setProperty("lotto.muto", "10elotto.example/10elotto/apps/ultimoRilascio");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Prove.attendi(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), avviata(splash));
	}

	@Test
	public void loScannerDellaSchedinaSiApreESiChiude() {
		// Both scanners must show the same prompt and toolbar title, and onSupportNavigateUp must
		// finish each of them.
		for (Class<? extends Activity> scanner : new Class[] { CaptureActivity.class, CaptureActivityQR.class }) {
			Activity activity = Robolectric.buildActivity(scanner).setup().get();
			DecoratedBarcodeView vista = activity.findViewById(R.id.zxing_barcode_scanner);
			assertEquals("Inquadra il qrCode della schedina", ((TextView) vista.getStatusView()).getText().toString());
			assertEquals("Scan Barcode", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
			((AppCompatActivity) activity).onSupportNavigateUp();
			assertTrue(activity.isFinishing());
		}
	}
}
