package it.torbevik.lotto5minuti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lottoserver.ServerLotto;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * L'host dell'app: fa la parte del dispositivo. Avvia il server sostitutivo, lancia l'attivita' del launcher,
 * lascia passare il consenso e i 2 s dello splash, apre l'attivita' che lo splash avvia, poi stampa i testi
 * visibili e salva la schermata in target/schermata.png. Si lancia con il comando del README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Avvio {

	/**
	 * Moves real time and the main looper forward together in 100 ms steps; for example, 2 seconds
	 * gives 20 steps. The real sleep lets network threads progress while posted work runs.
	 */
	static void attendi(int secondi) throws InterruptedException {
		for (int i = 0; i < secondi * 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * Prints every shown TextView with non-empty text, walking the view tree depth first.
	 */
	static void stampaTesti(View v) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				stampaTesti(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	@Test
	public void avvia() throws Exception {
		ServerLotto.avvia();
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		attendi(2);
		Intent prossima = shadowOf(splash).getNextStartedActivity();
		System.out.println("Lo splash avvia: " + prossima.getComponent().getClassName());
		Activity attivita = Robolectric.buildActivity(Class.forName(prossima.getComponent().getClassName())
				.asSubclass(Activity.class), prossima).setup().get();
		// The avvio.secondi system property overrides the default 5 s wait before capturing the
		// screen.
		attendi(Integer.getInteger("avvio.secondi", 5));

		View schermo = attivita.getWindow().getDecorView();
		System.out.println("Testi visibili:");
		stampaTesti(schermo);
		// The bitmap uses the decor view's laid-out size, so it must be created after setup and
		// the wait.
		Bitmap bitmap = Bitmap.createBitmap(schermo.getWidth(), schermo.getHeight(), Bitmap.Config.ARGB_8888);
		schermo.draw(new Canvas(bitmap));
		// The target directory must already exist, or the FileOutputStream constructor throws.
		try (FileOutputStream out = new FileOutputStream("target/schermata.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Schermata: target/schermata.png");
	}
}
