/*
 * Runs a live draw screen driven by a countdown: startCountdown times the wait, and chooseFase
 * turns the seconds left into one of five phases. The draw phase shows a loading panel and then
 * animates the previous draw on the board. The other four phases each start a background task and
 * later show late numbers, frequencies, oro late numbers or the last draws. Seven RelativeLayout
 * panels share one content area, and the show methods switch which one is visible while rewriting
 * the shared title view. The fase field and the "fase != n" guards in the start methods stop a
 * phase from restarting when chooseFase is called again inside the same window. cancelTasks stops
 * the running tasks and stored animations before a new phase begins, optionally sparing the
 * countdown.
 */
package it.torbevik.lotto5minuti.fragment;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.torbevik.lotto5minuti.MainActivity;
import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.Comparsa;
import it.torbevik.lotto5minuti.model.Estrazione;
import it.torbevik.lotto5minuti.model.Frequenza;
import it.torbevik.lotto5minuti.model.Prossima;
import it.torbevik.lotto5minuti.model.Ritardatario;
import it.torbevik.lotto5minuti.model.Ritardi;
import it.torbevik.lotto5minuti.util.LottoHelper;
import it.torbevik.lotto5minuti.util.OrientationHelper;
import it.torbevik.lotto5minuti.view.EstrazioneLayout;
import it.torbevik.lotto5minuti.view.NumberView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class DirettaFragment extends Fragment {

	static final String TAG = DirettaFragment.class.getSimpleName();

	/**
	 * Built in onActivityCreated with pattern dd/MM/yyyy in the Europe/Rome zone, so draw dates
	 * print as that zone's calendar day whatever the device zone is; every title that shows a draw
	 * date uses it.
	 */
	private SimpleDateFormat dateFormat;

	/**
	 * Fase in corso:
	 * 0 nessuna, 1 estrazione, 2 e 4 ritardatari, 3 frequenze, 5 ultime estrazioni
	 */
	private int fase = 0;
	// Layout UI
	private RelativeLayout loadingLayout;
	/**
	 * These panels share the content area; each show method makes one of them VISIBLE and sets the
	 * others to GONE, so a new panel must be added to every one of those lists.
	 */
	private RelativeLayout estrazioneLayout;
	private RelativeLayout ritardatariLayout;
	private RelativeLayout frequentiLayout;
	private RelativeLayout ritardatariOroLayout;
	private RelativeLayout ultimeLayout;
	private RelativeLayout errorLayout;
	/**
	 * The board of NumberViews: fillTabellone fills it with all numbers 1..90, while
	 * showRisultatoEstrazione fills it with only the drawn numbers, so what a child index means
	 * depends on which of the two ran last.
	 */
	private EstrazioneLayout tabellone;
	// Componenti UI
	TextView countDownText;
	/**
	 * The same view as R.id.zoom_image, which showEstrazioneLayout and animateNumber look up
	 * again; the 3-2-1 countdown and the number-by-number zoom both play on it.
	 */
	NumberView zoomImage;
	// Animazioni
	private Animation loadingAnimation;
	/**
	 * Each animation is kept in a field only so that cancelTasks can stop it; the row loops in the
	 * list panels overwrite their field for every row, so the field ends up holding the last row's
	 * animation.
	 */
	private Animation ritardatariSlideAnimation;
	private Animation ritardatariFadeAnimation;
	private Animation frequenzeSlideAnimation;
	private Animation frequenzeFadeAnimation;
	private Animation ritardatariOroSlideAnimation;
	private Animation ritardatariOroFadeAnimation;
	private Animation estrazioneBox2Animation;
	private Animation estrazioneBox3Animation;
	private Animation estrazioneBox1Animation;
	private Animation ultimeFadeAnimation;
	private Animation errorFadeAnimation;
	private Animation countdownZoomAnimation;
	private Animation zoomAnimation;
	private Animation oroAnimation;
	private Animation frequenzeSlideAnimation3;
	// Tasks
	private ProssimaTask latestDrawTask;
	/**
	 * The running background tasks are kept here so that cancelTasks can call cancel(true) on each
	 * of them when the phase changes or the fragment stops.
	 */
	private FrequenzaTask frequenzaTask;
	private FetchRitardiTask ritardatariTask;
	private FetchRitardiOroTask ritardatariOroTask;
	// Dati
	Frequenza frequenza;
	/**
	 * Never assigned in this class; the show methods read them, and a null ritardi, frequenza or
	 * ritardiOro makes the matching panel appear without any rows.
	 */
	Ritardi ritardi;
	Ritardi ritardiOro;
	Estrazione[] ultimeEstrazioni;
	/**
	 * getPrecedente() gives the draw that is animated and shown on the board, and getSecond()
	 * gives the seconds that showEstrazioneLayout uses to choose how much of the animation to
	 * play.
	 */
	Prossima prossimaEstrazione;
	private FetchEstrazioniTask ultimeTask;
	/**
	 * Cancelled only by startCountdown and by cancelTasks(true), so a phase switch, which passes
	 * false, leaves the countdown running.
	 */
	private CountDownTimer countdownTimer;
	/**
	 * True from onResume until onStop; countDownAnimation and animateNumber check it so that no
	 * zoom is started while the screen is stopped.
	 */
	private boolean visibile;

	public DirettaFragment() {
		Log.d(TAG, "Costruttore");
	}

	/**
	 * The section number stored here is read back in onAttach; a fragment built with the bare
	 * constructor has no arguments for onAttach to read.
	 */
	public static DirettaFragment newInstance(int sectionNumber) {
		Log.d(TAG, "New Instance");
		DirettaFragment fragment = new DirettaFragment();
		Bundle args = new Bundle();
		args.putInt("section_number", sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	// Composizione dei layout

	private EstrazioneLayout populateLayout(int layoutId, Estrazione estrazione){
		// Fills the EstrazioneLayout with the given id with one NumberView per drawn number and
		// returns it; when the id is not in the activity's views the result is null and nothing is
		// drawn.
		EstrazioneLayout layout = (EstrazioneLayout) getActivity().findViewById(layoutId);
		if (layout != null) {
			try {
				// Clears the numbers from a previous call so that repeated calls do not stack
				// views.
				layout.removeAllViews();
			} catch (Exception e) {}
			int[] arrayNumeri = estrazione.getArrayNumeri();
			if (arrayNumeri != null && arrayNumeri.length > 0) {
				// Preference "1" (the default) sorts ascending, "2" sorts descending, and any
				// other value keeps the order given by getArrayNumeri.
				String ordinamentoPref = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("valore_ordinamento", "1");
				if ("1".equals(ordinamentoPref)) {
					Arrays.sort(arrayNumeri);
				}else if("2".equals(ordinamentoPref)){
					Arrays.sort(arrayNumeri);
					// Reverses in place by swapping from both ends up to length/2: [3, 7, 42]
					// needs one swap, of indices 0 and 2, giving [42, 7, 3]; the middle element of
					// an odd-length array stays where it is.
					for(int i = 0; i < arrayNumeri.length/2; i++){
						int temp = arrayNumeri[i];
						arrayNumeri[i] = arrayNumeri[arrayNumeri.length-i-1];
						arrayNumeri[arrayNumeri.length-i-1] = temp;
					}

				}
				for (int i = 0; i < arrayNumeri.length; i++) {
					NumberView img = new NumberView(getActivity());
					img.setNumber(arrayNumeri[i]);
					img.setAnimateOnTouch(false);
					img.setVisibility(View.VISIBLE);

					// The oro number gets stato 3, the same state showRitardatariOro uses for its
					// numbers; every other number gets stato 1.
					if (arrayNumeri[i] == estrazione.getOro()){
						img.setStato(3);
					}else {
						img.setStato(1);
					}
					layout.addView(img);
				}
			}
		}
		return layout;
	}

	// Mostro i box

	/**
	 * Mostro la pagina di Loading.
	 * @param messaggio testo da mostrare come titolo
	 */
	void showLoading(String messaggio){
		// A null or blank message clears the title instead of showing the text. The method then
		// hides the six content panels and fades the loading panel in. Exceptions, such as panels
		// that have not been looked up yet, are logged and swallowed.
		try {
			TextView textView = (TextView) getActivity().findViewById(R.id.titoloContenuto);
			if (textView != null) {
				if (messaggio != null && ! "".equals(messaggio.trim())) {
					textView.setText(messaggio);
				}else {
					textView.setText("");
				}
			}

			estrazioneLayout.setVisibility(View.GONE);
			ritardatariLayout.setVisibility(View.GONE);
			frequentiLayout.setVisibility(View.GONE);
			ritardatariOroLayout.setVisibility(View.GONE);
			ultimeLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);

			loadingAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
			loadingLayout.startAnimation(loadingAnimation);

			loadingLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Log.w(TAG, e.toString());
		}
	}

	// Cancello i task

	/**
	 * cancelTasks, cancella tutti i Task in background che abbiamo avviato e le animazioni.
	 * @param cancellaCount true se dobbiamo cancellare anche il countdown, false altrimenti
	 */
	private void cancelTasks(boolean cancellaCount){
		// Passing false keeps the countdown ticking across phase switches inside one cycle;
		// loadLatestDraw and onStop pass true so that no old timer survives.
		if (countdownTimer != null && cancellaCount) {
			countdownTimer.cancel();
		}
		if (ultimeTask != null) {
			ultimeTask.cancel(true);
		}
		if (latestDrawTask != null) {
			latestDrawTask.cancel(true);
		}
		if (ritardatariTask != null) {
			ritardatariTask.cancel(true);
		}
		if (ritardatariOroTask != null) {
			ritardatariOroTask.cancel(true);
		}
		if (frequenzaTask != null) {
			frequenzaTask.cancel(true);
		}
		// Animazioni
		if (countdownZoomAnimation != null) {
			countdownZoomAnimation.cancel();
		}
		if (zoomAnimation != null){
			zoomAnimation.cancel();
		}
		if (loadingAnimation != null) {
			loadingAnimation.cancel();
		}
		if (ritardatariSlideAnimation != null) {
			ritardatariSlideAnimation.cancel();
		}
		if (ritardatariFadeAnimation != null) {
			ritardatariFadeAnimation.cancel();
		}
		if (frequenzeSlideAnimation != null) {
			frequenzeSlideAnimation.cancel();
		}
		if (frequenzeFadeAnimation != null) {
			frequenzeFadeAnimation.cancel();
		}
		if (ritardatariOroSlideAnimation != null) {
			ritardatariOroSlideAnimation.cancel();
		}
		if (ritardatariOroFadeAnimation != null) {
			ritardatariOroFadeAnimation.cancel();
		}
		if (estrazioneBox2Animation != null) {
			estrazioneBox2Animation.cancel();
		}
		if (estrazioneBox3Animation != null) {
			estrazioneBox3Animation.cancel();
		}
		if (estrazioneBox1Animation != null) {
			estrazioneBox1Animation.cancel();
		}
		if (ultimeFadeAnimation != null) {
			ultimeFadeAnimation.cancel();
		}
		if (errorFadeAnimation != null) {
			errorFadeAnimation.cancel();
		}
		if (oroAnimation != null) {
			oroAnimation.cancel();
		}
		if (frequenzeSlideAnimation3 != null) {
			frequenzeSlideAnimation3.cancel();
		}
	}

	private int[] shuffleArray(int[] ar) {
		// Builds a random permutation by removing a random element from a list copy each time: for
		// [0, 1, 2] the first pick is among 3 candidates, then 2, then 1. A new array is returned
		// and the input array is not modified; on any exception the input is returned as it was,
		// and an empty input gives an empty result.
		int[] newAr = new int[ar.length];
		try {
			List<Integer> numberList = new ArrayList<Integer>(ar.length);
			for (int i: ar) {
				numberList.add(i);
			}
			Random rand = new Random();
			for (int i = 0; i < ar.length; i++) {
				newAr[i] = numberList.remove(rand.nextInt(numberList.size()));
			}
			ar = newAr;
		} catch (Exception e) {
			Log.e(TAG, "Errore riordino; ritorno l'array iniziale ", e);
		}
		return ar;
	}

	// Funzioni di servizio

	void startCountdown(int millis){
		// Below 5000 ms no countdown runs: the text is hidden and loadLatestDraw fetches the next
		// draw again. For example, 4200 reloads, while 60000 starts a timer that ticks every 1000
		// ms for 60 s.
		Log.d(TAG, "Start new countdown : " + millis);
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		if (millis < 5000) {
			Log.d(TAG, "troppo poco tempo");
			if (countDownText != null) {
				countDownText.setVisibility(View.GONE);
				if (countdownTimer != null) {
					countdownTimer.cancel();
				}
			}
			Log.d(TAG, "allora Ricomincia ");

			loadLatestDraw();
		}else{
			if (countDownText != null) {
				countDownText.setVisibility(View.VISIBLE);
			}
			// CountdownTimer is assigned to the android CountDownTimer field, so it is a subclass;
			// it receives this fragment together with the total time and the 1000 ms tick
			// interval.
			countdownTimer = new CountdownTimer(this, millis, 1000); // 1 secondo
			Log.d(TAG, "Counter start");
			countdownTimer.start();
		}
	}

	/**
	 * Turns draw numbers 1..90 into board indices 0..89, for example [1, 45, 90] into [0, 44, 89].
	 * It writes into a new array, so later sorting of the result does not reorder the array it was
	 * given.
	 */
	private int[] toZeroBased(int[] original){
		int[] target = new int[original.length];
		for (int i = 0; i < original.length; i++) {
			target[i] = original[i] - 1;
		}
		return target;
	}

	// Caricamento dati

	final void loadLatestDraw(){
		// Cancels everything, including the countdown, before starting a fresh ProssimaTask, so
		// that no earlier timer or task is left running next to it.
		cancelTasks(true);
		latestDrawTask = new ProssimaTask(this);
		latestDrawTask.execute();
	}

	// Animazioni

	final void countDownAnimation(int numero){
		Log.d(TAG, "countDownAnimation  " + numero + " " + visibile);
		// Animazione di zoom del countdown
		if (visibile) {
			zoomImage.setVisibility(View.VISIBLE);
			zoomImage.setNumber(numero);
			countdownZoomAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.number_zoom_countdown);

			countdownZoomAnimation.setAnimationListener(new Countdown321AnimationListener(this, numero));

			countdownZoomAnimation.setStartOffset(500);
			zoomImage.startAnimation(countdownZoomAnimation);

		}else {
			try {
				if (countdownZoomAnimation != null) {
					countdownZoomAnimation.cancel();
				}
				zoomImage.setVisibility(View.GONE);
			} catch (Exception e) {
				Log.w(TAG, e.toString());
			}
		}
	}

	// Mostro estrazione

	final void showEstrazioneLayout(){
		Log.d(TAG, "ShowEstrazioneLayout");
		try {
			// Rebuilds the board with 90 fresh views; the stato loop below reads children 0..89
			// and relies on exactly these children.
			fillTabellone();
			estrazioneLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			ritardatariLayout.setVisibility(View.GONE);
			frequentiLayout.setVisibility(View.GONE);
			ritardatariOroLayout.setVisibility(View.GONE);
			ultimeLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			// Ten columns lay the 90 numbers out as 9 rows of 10.
			tabellone.setColumns(10);

			for(int i = 0; i < 90; i++){
				NumberView img = (NumberView) tabellone.getChildAt(i);
				img.setStato(1);
			}

			TextView textView = (TextView) getActivity().findViewById(R.id.titoloContenuto);
			try {
				// The title reads " <estrazione> <codice> <del> dd/MM/yyyy (ora)" using string
				// resources; any failure, such as a missing previous draw, shows the generic error
				// text instead.
				Estrazione precedente = prossimaEstrazione.getPrecedente();
				String ora = precedente.getOra();
				textView.setText(" " + getResources().getString(R.string.estrazione) + " " + precedente.getCodice() + " " + getResources().getString(R.string.del) + " " +
						dateFormat.format(precedente.getData()) + " (" + ora	+ ")");
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				textView.setText(getResources().getString(R.string.erroreGenerico));
			}

			// Animazione del tabellone
			// Se abbiamo più di 4m e 10s si mostra l'animazione completa
			// Se abbiamo più di 3m e 10s si parte dall'animazione Parziale
			// Solo se le animazioni sono abilitate
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity ());
			boolean animazioneEstrazione = sharedPref.getBoolean("animazione_estrazione", true);
			if (animazioneEstrazione) {
				// The animation is chosen from the seconds left. For example, 260 plays the full
				// sequence starting from countdown 3, 200 starts from the partial animation, and
				// 185 or less shows the final result directly. With the preference off, the result
				// is always shown directly.
				int secondi = prossimaEstrazione.getSecond();
				if (secondi > 250) { // 4m e 10s
					Log.d(TAG, "Mostro tutta l'animazione (mancano più di 4m 10s");
					// The centre view is set to 3 in stato 2 before countDownAnimation(3) starts
					// zooming it.
					NumberView center = (NumberView) getActivity().findViewById(R.id.zoom_image);
					center.setNumber(3);
					center.setStato(2);
					center.setVisibility(View.VISIBLE);

					// Animazione countdown 3,2,1
					countDownAnimation(3);
				}else  if (secondi > 190) { // 3m e 10s
					Log.d(TAG, "Mostro seconda parte dell'animazione (mancano più di 3m 10s e meno di 4m 10s");
					showPartialAnimation();
				}else {
					Log.d(TAG, "Mostro direttamente il risultato (mancano meno di 3m 10s");
					showRisultatoEstrazione();
				}

			}else {
				showRisultatoEstrazione();
			}
		} catch (Exception e) {
			Log.w(TAG, e.toString());
		}
	}

	final void animateNumber(int cnt) {
		Log.d(TAG, "animateNumber ");
		// Acts only in the draw phase (fase 1) while visible; in any other phase, including after
		// onStop sets fase to 0, the call does nothing.
		if (fase == 1 && visibile) {
			if (prossimaEstrazione != null && prossimaEstrazione.getPrecedente() != null) {
				// cnt indexes the previous draw's number array and must be within its length; the
				// number used depends on the array order at the moment of the call.
				int nn = prossimaEstrazione.getPrecedente().getArrayNumeri()[cnt];

				NumberView target = (NumberView) getActivity().findViewById(R.id.zoom_image);
				zoomAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.number_zoom);

				// EstrazioneAnimationListener receives the zoom view, the number being shown and
				// its index cnt.
				zoomAnimation.setAnimationListener(new EstrazioneAnimationListener(this, target, nn, cnt));

				target.startAnimation(zoomAnimation);
			}else {
				try {
					if (zoomAnimation != null) {
						zoomAnimation.cancel();
					}
					zoomImage.setVisibility(View.GONE);
				} catch (Exception e) {
					Log.w(TAG, e.toString());
				}
			}
		}
	}

	/**
	 * Shows the final result without animation: the board holds only the previous draw's numbers,
	 * sorted by the valore_ordinamento preference, with the oro number in stato 3.
	 */
	private void showRisultatoEstrazione(){
		Log.d(TAG, "showRisultatoEstrazione " + prossimaEstrazione.toString());
		try {
			// Popolo i numeri
			if (tabellone == null) {
				tabellone = (EstrazioneLayout) getActivity().findViewById(R.id.tabellone);
			}
			// Replaces the 90-number board; startRitardatariTask, startRitardatariOroTask and
			// showEstrazioneLayout call fillTabellone to bring it back.
			tabellone.removeAllViews();
			Estrazione precedente = prossimaEstrazione.getPrecedente();
			// When there is no previous draw, the error panel is shown with the generic message
			// and idIcon 2, which hides the message icon.
			if (precedente != null) {
				boolean landscape = OrientationHelper.isLandscape(getActivity());
				if (landscape) {
					// Twenty columns in landscape and ten in portrait.
					tabellone.setColumns(20);
				}else {
					tabellone.setColumns(10);
				}

				TextView textView = (TextView) getActivity().findViewById(R.id.titoloContenuto);
				try {
					String ora = precedente.getOra();
					textView.setText(" " + getResources().getString(R.string.estrazione) + " " + precedente.getCodice() + " " + getResources().getString(R.string.del) + " " +
							dateFormat.format(precedente.getData()) + " (" + ora	+ ")");
				} catch (Exception e) {
					Log.e(TAG, e.toString());
					textView.setText("");
				}

				int[] arrayNumeri = precedente.getArrayNumeri();
				String ordinamentoPref = PreferenceManager.getDefaultSharedPreferences(getActivity ()).getString("valore_ordinamento", "1");
				if ("1".equals(ordinamentoPref)) {
					Arrays.sort(arrayNumeri);
				}else if("2".equals(ordinamentoPref)){
					Arrays.sort(arrayNumeri);
					for(int i = 0; i < arrayNumeri.length/2; i++){
						int temp = arrayNumeri[i];
						arrayNumeri[i] = arrayNumeri[arrayNumeri.length-i-1];
						arrayNumeri[arrayNumeri.length-i-1] = temp;
					}
				}

				for (int i = 0; i < arrayNumeri.length; i++) {
					NumberView img = new NumberView(getActivity());
					// Evidenzio l'oro
					img.setNumber(arrayNumeri[i]);

					if (arrayNumeri[i] == precedente.getOro()){
						img.setStato(3);
					}else {
						img.setStato(1);
					}

					tabellone.addView(img);
				}

				estrazioneLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				ritardatariLayout.setVisibility(View.GONE);
				frequentiLayout.setVisibility(View.GONE);
				ritardatariOroLayout.setVisibility(View.GONE);
				ultimeLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
			}else { // Qualcosa è andato storto
				// Mostro messaggio di errore
				showMessage(2, getResources().getString(R.string.erroreGenerico));
			}
		} catch (Exception e) {
			Log.w(TAG, e.toString());
		}
	}

	// Altri

	final void chooseFase(int secondi){
		// Maps the seconds left to a phase. At 180 or more it starts the draw phase, at 135–179
		// the late numbers, at 90–134 the frequencies, at 45–89 the oro late numbers, and at 0–44
		// the last draws; a negative value starts nothing. For example, 150 starts the late
		// numbers task, and a later call with 149 finds fase already 2 and does nothing.
		Log.d(TAG, "ScegliFase: in corso " + fase);
		Log.d(TAG, "ScegliFase: " + secondi);
		if (secondi >= 180) {
			startEstrazionePhase();
		}else if (secondi >= 135 && secondi < 180){
			startRitardatariTask();
		}else if (secondi >= 90 && secondi < 135){
			startFrequenzaTask();
		}else if (secondi >= 45 && secondi < 90){
			startRitardatariOroTask();
		}else if (secondi >= 0 && secondi < 45){
			startUltimeTask();
		}
	}

	// Ritardi 1° parte

	@SuppressLint("InflateParams")
	final void showRitardatari(){
		// Reads exactly 20 entries from getRitardi, so the list must hold at least 20. A null
		// entry shows "-" and hides its number view, and a delay of 0 shows the text for a number
		// drawn in the last draw.
		try {
			if (ritardi != null) {
				LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout box = (LinearLayout) getActivity().findViewById(R.id.ritardatariScrollContent);
				box.removeAllViews();

				List<Ritardatario>  r = ritardi.getRitardi();

				TextView textView = (TextView) getActivity().findViewById(R.id.titoloContenuto);
				textView.setText(getResources().getString(R.string.ritardari));

				// Visualizzo sempre 20 valori
				for (int i = 0,j=0; i < 20; i+=2,j++) {
					// i moves in steps of 2 while j counts rows, so row j shows entries 2j and
					// 2j+1.
					View v = li.inflate(R.layout.layout_row_2_col_list, null);
					TextView textViewLeft = (TextView) v.findViewById(R.id.row1Left);
					TextView textViewRight = (TextView) v.findViewById(R.id.row1Right);
					NumberView numberViewLeft = (NumberView) v.findViewById(R.id.imgNumberViewLeft);
					NumberView numberViewRight = (NumberView) v.findViewById(R.id.imgNumberViewRight);

					Ritardatario details = r.get(i);
					if (details != null) {
						if (details.getRitardo() == 0) {
							// Numero estratto nell'ultima estrazione
							textViewLeft.setText(getResources().getString(R.string.estrattoInUltima));
						}else {
							textViewLeft.setText(getResources().getString(R.string.inRitardoDa) + " " + details.getRitardo() + " " + getResources().getString(R.string.estrazioni));
						}
						numberViewLeft.setNumber(details.getNumero());
					}else {
						textViewLeft.setText("-");
						numberViewLeft.setVisibility(View.INVISIBLE);
					}

					details = r.get(i+1);
					if (details != null) {
						if (details.getRitardo() == 0) {
							// Numero estratto nell'ultima estrazione
							textViewRight.setText(getResources().getString(R.string.estrattoInUltima));
						}else {
							textViewRight.setText(getResources().getString(R.string.inRitardoDa) + " " + details.getRitardo() + " " + getResources().getString(R.string.estrazioni));
						}
						numberViewRight.setNumber(details.getNumero());
					}else {
						textViewRight.setText("-");
						numberViewRight.setVisibility(View.INVISIBLE);
					}

					//Alterno la direzione delle animazioni ogni riga
					ritardatariSlideAnimation = null;
					// Even rows slide in from the left and odd rows from the right. The offset
					// i*10 gives row j a delay of 20·j ms, so rows start at 0, 20, … 180 ms.
					if(j%2 == 0) {
						ritardatariSlideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left);
					}else{
						ritardatariSlideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_right);
					}
					v.setAnimation(ritardatariSlideAnimation);
					ritardatariSlideAnimation.setStartOffset(i*10);
					box.addView(v);
				}
			}

			// This part also runs when ritardi is null, so the panel is then shown with no rows.
			loadingLayout.setVisibility(View.GONE);
			estrazioneLayout.setVisibility(View.GONE);
			frequentiLayout.setVisibility(View.GONE);
			ritardatariOroLayout.setVisibility(View.GONE);
			ultimeLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);

			ritardatariFadeAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
			ritardatariLayout.startAnimation(ritardatariFadeAnimation);

			ritardatariLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Log.w(TAG, e.toString());
		}
	}

	// Frequenze

	@SuppressLint("InflateParams")
	final void showFrequenti(){
		try {
			if (frequenza != null) {
				LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout box = (LinearLayout) getActivity().findViewById(R.id.frequentiScrollContent);
				box.removeAllViews();
				List<Comparsa> f = frequenza.getFrequenze();

				TextView textView = (TextView) getActivity().findViewById(R.id.titoloContenuto);
				// A sample of 999 is shown with the "most frequent today" title; any other value
				// is printed as the number of draws.
				if (frequenza.getCampione() != 999) {
					textView.setText(getResources().getString(R.string.piuFrequentiInUltime) + " " + frequenza.getCampione() + " " + getResources().getString(R.string.estrazioni));
				}else {
					textView.setText(getResources().getString(R.string.piuFrequentiOggi));
				}

				// Landscape reads 21 entries as 7 rows of 3, so the list must hold at least 21;
				// portrait reads 20 entries as 10 rows of 2. Null entries show "-" and hide their
				// number view.
				if(OrientationHelper.isLandscape(getActivity())) {
					// Landscape - 3 colonne

					for (int i = 0,j=0; i < 21; i+=3,j++) {
						View v = li.inflate(R.layout.layout_row_3_col_list, null);
						TextView textViewLeft = (TextView) v.findViewById(R.id.row1Left);
						TextView textViewCenter = (TextView) v.findViewById(R.id.row1Center);
						TextView textViewRight = (TextView) v.findViewById(R.id.row1Right);
						NumberView numberViewLeft = (NumberView) v.findViewById(R.id.imgNumberViewLeft);
						NumberView numberViewCenter = (NumberView) v.findViewById(R.id.imgNumberViewCenter);
						NumberView numberViewRight = (NumberView) v.findViewById(R.id.imgNumberViewRight);

						Comparsa details = f.get(i);
						if (details != null) {
							// A count of 1 uses the singular string; any other count is printed
							// followed by the plural word.
							int length = details.getF();
							if (length == 1) {
								textViewLeft.setText(getResources().getString(R.string.unaVolta));
							}else {
								textViewLeft.setText(length + " " + getResources().getString(R.string.volte));
							}
							numberViewLeft.setNumber(details.getN());
						}else {
							textViewLeft.setText("-");
							numberViewLeft.setVisibility(View.INVISIBLE);
						}


						details = f.get(i+1);
						if (details != null) {
							int length = details.getF();
							if (length == 1) {
								textViewCenter.setText(getResources().getString(R.string.unaVolta));
							}else {
								textViewCenter.setText(length + " " + getResources().getString(R.string.volte));
							}
							numberViewCenter.setNumber(details.getN());
						}else {
							textViewCenter.setText("-");
							numberViewCenter.setVisibility(View.INVISIBLE);
						}

						details = f.get(i+2);
						if (details != null) {
							int length = details.getF();
							if (length == 1) {
								textViewRight.setText(getResources().getString(R.string.unaVolta));
							}else {
								textViewRight.setText(length + " " + getResources().getString(R.string.volte));
							}
							numberViewRight.setNumber(details.getN());
						}else {
							textViewRight.setText("-");
							numberViewRight.setVisibility(View.INVISIBLE);
						}

						//Alterno la direzione delle animazioni ogni riga
						frequenzeSlideAnimation3 = null;
						// The direction cycles left, top, right by row, and the offset i*10 delays
						// row j by 30·j ms (0, 30, … 180).
						if (j % 3 == 0) {
							frequenzeSlideAnimation3 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left);
						} else if (j % 3 == 1) {
							frequenzeSlideAnimation3 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_top);
						} else {
							frequenzeSlideAnimation3 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_right);
						}
						v.setAnimation(frequenzeSlideAnimation3);
						frequenzeSlideAnimation3.setStartOffset(i * 10);
						box.addView(v);
					}



				}else {
					// Portrait - 2 colonne

					for (int i = 0,j=0; i < 20; i+=2,j++) {
						View v = li.inflate(R.layout.layout_row_2_col_list, null);
						TextView textViewLeft = (TextView) v.findViewById(R.id.row1Left);
						TextView textViewRight = (TextView) v.findViewById(R.id.row1Right);
						NumberView numberViewLeft = (NumberView) v.findViewById(R.id.imgNumberViewLeft);
						NumberView numberViewRight = (NumberView) v.findViewById(R.id.imgNumberViewRight);

						Comparsa details = f.get(i);
						if (details != null) {
							int length = details.getF();
							if (length == 1) {
								textViewLeft.setText(getResources().getString(R.string.unaVolta));
							}else {
								textViewLeft.setText(length + " " + getResources().getString(R.string.volte));
							}
							numberViewLeft.setNumber(details.getN());
						}else {
							textViewLeft.setText("-");
							numberViewLeft.setVisibility(View.INVISIBLE);
						}


						details = f.get(i+1);
						if (details != null) {
							int length = details.getF();
							if (length == 1) {
								textViewRight.setText(getResources().getString(R.string.unaVolta));
							}else {
								textViewRight.setText(length + " " + getResources().getString(R.string.volte));
							}
							numberViewRight.setNumber(details.getN());
						}else {
							textViewRight.setText("-");
							numberViewRight.setVisibility(View.INVISIBLE);
						}

						//Alterno la direzione delle animazioni ogni riga
						frequenzeSlideAnimation = null;
						if(j%2 == 0) {
							frequenzeSlideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left);
						}else{
							frequenzeSlideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_right);
						}
						v.setAnimation(frequenzeSlideAnimation);
						// Portrait rows alternate left and right, and row j starts 20·j ms late,
						// as in showRitardatari.
						frequenzeSlideAnimation.setStartOffset(i*10);
						box.addView(v);
					}
				}
			}

			loadingLayout.setVisibility(View.GONE);
			estrazioneLayout.setVisibility(View.GONE);
			ritardatariLayout.setVisibility(View.GONE);
			ritardatariOroLayout.setVisibility(View.GONE);
			ultimeLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);

			frequenzeFadeAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
			frequentiLayout.startAnimation(frequenzeFadeAnimation);

			frequentiLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Log.w(TAG, e.toString());
		}
	}

	// Ritardi 2° parte

	@SuppressLint("InflateParams")
	final void showRitardatariOro(){
		// Fills the panel the same way as showRitardatari but from ritardiOro, and sets every
		// number view to stato 3, the state used for the oro number elsewhere, before filling it.
		try {
			if (ritardiOro != null) {
				LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout box = (LinearLayout) getActivity().findViewById(R.id.ritardatariOroScrollContent);
				box.removeAllViews();
				List<Ritardatario> r = ritardiOro.getRitardi();

				TextView textView = (TextView) getActivity().findViewById(R.id.titoloContenuto);
				textView.setText(getResources().getString(R.string.ritardariOro));

				// Visualizzo sempre 20 valori
				for (int i = 0,j=0; i < 20; i+=2,j++) {
					View v = li.inflate(R.layout.layout_row_2_col_list, null);
					TextView textViewLeft = (TextView) v.findViewById(R.id.row1Left);
					TextView textViewRight = (TextView) v.findViewById(R.id.row1Right);
					NumberView numberViewLeft = (NumberView) v.findViewById(R.id.imgNumberViewLeft);
					// Set before the number and visibility so that the state applies to every
					// cell, including those that end up hidden.
					numberViewLeft.setStato(3);
					NumberView numberViewRight = (NumberView) v.findViewById(R.id.imgNumberViewRight);
					numberViewRight.setStato(3);

					Ritardatario details = r.get(i);
					if (details != null) {
						if (details.getRitardo() == 0) {
							// Numero estratto nell'ultima estrazione
							textViewLeft.setText(getResources().getString(R.string.estrattoInUltima));
						}else {
							textViewLeft.setText(getResources().getString(R.string.inRitardoDa) + " " + details.getRitardo() + " " + getResources().getString(R.string.estrazioni));
						}
						numberViewLeft.setNumber(details.getNumero());
					}else {
						textViewLeft.setText("-");
						numberViewLeft.setVisibility(View.INVISIBLE);
					}

					details = r.get(i+1);
					if (details != null) {
						if (details.getRitardo() == 0) {
							// Numero estratto nell'ultima estrazione
							textViewRight.setText(getResources().getString(R.string.estrattoInUltima));
						}else {
							textViewRight.setText(getResources().getString(R.string.inRitardoDa) + " " + details.getRitardo() + " " + getResources().getString(R.string.estrazioni));
						}
						numberViewRight.setNumber(details.getNumero());
					}else {
						textViewRight.setText("-");
						numberViewRight.setVisibility(View.INVISIBLE);
					}

					//Alterno la direzione delle animazioni ogni riga
					ritardatariOroSlideAnimation = null;
					if(j%2 == 0) {
						ritardatariOroSlideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left);
					}else{
						ritardatariOroSlideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_right);
					}
					v.setAnimation(ritardatariOroSlideAnimation);
					ritardatariOroSlideAnimation.setStartOffset(i*10);
					box.addView(v);
				}
			}

			loadingLayout.setVisibility(View.GONE);
			estrazioneLayout.setVisibility(View.GONE);
			frequentiLayout.setVisibility(View.GONE);
			ritardatariLayout.setVisibility(View.GONE);
			ultimeLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);

			ritardatariOroFadeAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
			ritardatariOroLayout.startAnimation(ritardatariOroFadeAnimation);

			ritardatariOroLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Log.w(TAG, e.toString());
		}
	}

	/**
	 * Needs at least three entries in ultimeEstrazioni, and each non-null entry fills its own box
	 * and title. The offsets of 300, 500 and 800 ms with left, right, left directions bring the
	 * boxes in one after another.
	 */
	final void showUltimeEstrazioni(){
		try {
			TextView textView = (TextView) getActivity().findViewById(R.id.titoloContenuto);
			textView.setText(getResources().getString(R.string.ultimeEstrazioni));

			if (ultimeEstrazioni != null) {

				// Box 1
				if (ultimeEstrazioni[0] != null) {
					// populateLayout returns null when the box id is not found among the
					// activity's views.
					EstrazioneLayout ultimeBox1 = populateLayout(R.id.estrazioneBox1, ultimeEstrazioni[0]);
					TextView ultimeTitle1 = (TextView) getActivity().findViewById(R.id.titoloEstrazione1);
					try {
						Estrazione estrazione = ultimeEstrazioni[0];
						String ora = estrazione.getOra();
						ultimeTitle1.setText(" " + getResources().getString(R.string.estrazione) + " " + estrazione.getCodice() + " " +
								getResources().getString(R.string.del) + " " + dateFormat.format(estrazione.getData()) + " (" + ora + ")");
					} catch (Exception e) {
						Log.e(TAG, "box 1: " + e.toString());
					}
					estrazioneBox1Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left);
					// The box and its title share one Animation object, so they move in together.
					ultimeBox1.setAnimation(estrazioneBox1Animation);
					ultimeTitle1.setAnimation(estrazioneBox1Animation);
					estrazioneBox1Animation.setStartOffset(300);
					estrazioneBox1Animation.start();
				}

				// Box 2
				if (ultimeEstrazioni[1] != null) {
					EstrazioneLayout ultimeBox2 = populateLayout(R.id.estrazioneBox2, ultimeEstrazioni[1]);
					TextView ultimeTitle2 = (TextView) getActivity().findViewById(R.id.titoloEstrazione2);
					try {
						Estrazione estrazione = ultimeEstrazioni[1];
						String ora = estrazione.getOra();
						ultimeTitle2.setText(" " + getResources().getString(R.string.estrazione) + " " + estrazione.getCodice() + " " +
								getResources().getString(R.string.del) + " " + dateFormat.format(estrazione.getData()) + " (" + ora + ")");
					} catch (Exception e) {
						Log.e(TAG, "box 2: " + e.toString());
					}
					estrazioneBox2Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_right);
					ultimeBox2.setAnimation(estrazioneBox2Animation);
					ultimeTitle2.setAnimation(estrazioneBox2Animation);
					estrazioneBox2Animation.setStartOffset(500);
					estrazioneBox2Animation.start();
				}

				// Box 3
				if (ultimeEstrazioni[2] != null) {
					EstrazioneLayout ultimeBox3 = populateLayout(R.id.estrazioneBox3, ultimeEstrazioni[2]);
					TextView ultimeTitle3 = (TextView) getActivity().findViewById(R.id.titoloEstrazione3);
					try {
						Estrazione estrazione = ultimeEstrazioni[2];
						String ora = estrazione.getOra();
						ultimeTitle3.setText(" " + getResources().getString(R.string.estrazione) + " " + estrazione.getCodice() + " " +
								getResources().getString(R.string.del) + " " + dateFormat.format(estrazione.getData()) + " (" + ora + ")");
					} catch (Exception e) {
						Log.e(TAG, "box 3: " + e.toString());
					}
					estrazioneBox3Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left);
					ultimeBox3.setAnimation(estrazioneBox3Animation);
					ultimeTitle3.setAnimation(estrazioneBox3Animation);
					estrazioneBox3Animation.setStartOffset(800);
					estrazioneBox3Animation.start();
				}
			}

			// ultimeLayout is left out here because it is faded in just below.
			loadingLayout.setVisibility(View.GONE);
			estrazioneLayout.setVisibility(View.GONE);
			ritardatariLayout.setVisibility(View.GONE);
			frequentiLayout.setVisibility(View.GONE);
			ritardatariOroLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);

			ultimeFadeAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
			ultimeLayout.startAnimation(ultimeFadeAnimation);

			ultimeLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Log.w(TAG, e.toString());
		}
	}

	final void startUltimeTask(){
		// The guard turns repeated calls within the same window into no-ops; cancelTasks(false)
		// stops the previous phase's task but keeps the countdown.
		if (fase != 5) {
			fase = 5;
			cancelTasks(false);
			ultimeTask = new FetchEstrazioniTask(this);
			ultimeTask.execute();
		}
	}

	final void startRitardatariOroTask(){
		if (fase != 4) {
			// Brings the board back to all 90 numbers, because the draw phase may have left only
			// the drawn numbers on it.
			fillTabellone();
			fase = 4;
			cancelTasks(false);
			ritardatariOroTask = new FetchRitardiOroTask(this);
			ritardatariOroTask.execute();
		}
	}

	final void startFrequenzaTask(){
		if (fase != 3) {
			fase = 3;
			cancelTasks(false);
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// The sample size comes from the valore_calcolo_frequenza preference, default "50"; a
			// non-numeric value makes Integer.parseInt throw NumberFormatException.
			String value = sharedPref.getString("valore_calcolo_frequenza", "50");
			int campione = Integer.parseInt(value);
			frequenzaTask = new FrequenzaTask(this, campione);

			frequenzaTask.execute();
		}
	}

	final void startRitardatariTask(){
		if (fase != 2) {
			// Restores the full 90-number board for the same reason as in startRitardatariOroTask.
			fillTabellone();
			fase = 2;
			cancelTasks(false);
			ritardatariTask = new FetchRitardiTask(this);
			ritardatariTask.execute();
		}
	}

	private void startEstrazionePhase(){
		Log.d(TAG, "avviaFaseEstrazione: in corso " + fase);
		// Shows the "about to start" loading panel and posts AnimationRunnable 2000 ms later on a
		// Handler bound to the calling thread's Looper; cancelTasks does not touch this Handler.
		if (fase != 1) {
			cancelTasks(false);
			fase = 1;
			Log.d(TAG, "Mostro sta per iniziare");
			showLoading(getResources().getString(R.string.staPerIniziare));

			Handler h = new Handler();
			h.postDelayed(new AnimationRunnable(this), 2000);
		}
	}

	final void showPartialAnimation(){
		// Passes the zero-based drawn indices (for example [5, 12] becomes [4, 11]) to
		// LottoHelper.complement, shuffles the result, and hands it to the board's animateIn
		// together with a TabelloneCallback.
		int[] draw = prossimaEstrazione.getPrecedente().getArrayNumeri();
		// Modifichiamo per portare all'interno del range 0-89
		draw = toZeroBased(draw);
		int[] miss = LottoHelper.complement(draw);
		miss = shuffleArray(miss);

		EstrazioneLayout layout = (EstrazioneLayout) getActivity().findViewById(R.id.tabellone);
		layout.animateIn(miss, new TabelloneCallback(this));
	}

	final void animateTabellone(){
		// Animiamo il tabellone
		int[] result_draw = prossimaEstrazione.getPrecedente().getArrayNumeri();
		// The indices are sorted the same way as the result display, so each drawn number moves to
		// the slot it will hold in the sorted result.
		String order = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("valore_ordinamento", "1");
		// Modifichiamo per portare all'interno del range 0-89
		result_draw = toZeroBased(result_draw);
		if ("1".equals(order)) {
			Arrays.sort(result_draw);
		}else if("2".equals(order)){
			Arrays.sort(result_draw);
			for(int i = 0; i < result_draw.length/2; i++){
				int temp = result_draw[i];
				result_draw[i] = result_draw[result_draw.length-i-1];
				result_draw[result_draw.length-i-1] = temp;
			}
		}
		EstrazioneLayout layout = (EstrazioneLayout) getActivity().findViewById(R.id.tabellone);
		// Turning off child clipping lets the moving number views draw outside the board's bounds
		// during the animation.
		layout.setClipChildren(false);

		// TimedCountListener receives the same sorted zero-based array that drives the positions.
		layout.animateToPositions(result_draw, new TimedCountListener(this, result_draw));
	}

	final void postAnimation(){
		// SortTabelloneRunnable is queued on the calling thread's message queue, so it runs after
		// the current callback returns instead of inside it.
		Handler h = new Handler();
		h.post(new SortTabelloneRunnable(this));
	}

	final void highlightOro(){
		// Searches the board for the view showing the oro number; if several match, the last one
		// wins, and if none match, no animation starts.
		int oro = prossimaEstrazione.getPrecedente().getOro();

		EstrazioneLayout layout = (EstrazioneLayout) getActivity().findViewById(R.id.tabellone);
		layout.setClipChildren(false);
		NumberView child = null;
		int selectedIndex = -1;
		for (int i = 0; i < layout.getChildCount(); i++) {
			NumberView current = (NumberView) layout.getChildAt(i);
			int numero = current.getNumber();
			if (numero == oro) {
				selectedIndex = i;
				child = current;
			}
		}

		if (selectedIndex >= 0) {
			oroAnimation = createOroAnimation();
			// This overrides the fillAfter(true) set in createOroAnimation, so the view returns to
			// its normal look when the animation ends; NumberAnimationListener receives that view.
			oroAnimation.setFillAfter(false);
			oroAnimation.setAnimationListener(new NumberAnimationListener(this, child));
			child.startAnimation(oroAnimation);
		}
	}

	private Animation createOroAnimation(){
		// Loads oroanim with no start offset; highlightOro, its only caller, replaces the
		// fillAfter value set here.
		Animation indicatorAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.oroanim);
		indicatorAnimation.setStartOffset(0);
		indicatorAnimation.setFillAfter(true);
		return indicatorAnimation;
	}

	// Tabellone con tutti i 90 numeri
	private void fillTabellone(){
		try {
			// Rebuilds the board with 90 NumberViews numbered 1..90, so child index equals number
			// − 1, matching the indices from toZeroBased. Each view gets 50×50 px layout params
			// and 2 px of right padding. Before onActivityCreated tabellone is null, and the
			// exception is logged.
			tabellone.removeAllViews();
			for (int x = 1; x <= 90; x++) {
				NumberView img = new NumberView(getActivity());
				img.setLayoutParams(new RelativeLayout.LayoutParams(50, 50));
				img.setPadding(0, 0, 2, 0);
				img.setStato(1);
				img.setNumber(x);
				tabellone.addView(img);
			}
		} catch (Exception e) {
			Log.w(TAG, e.toString());
		}
	}

	public void animateShuffle(){
		// Pulses the first 20 board children to 1.3× size around their centre for 600 ms each,
		// with random start delays of 0–3999 ms assigned through a shuffled order; the board needs
		// at least 20 children.
		int[] array = new int[20];
		for (int i = 0; i < 20; i++) {
			array[i] = i;
		}
		array = shuffleArray(array);

		EstrazioneLayout layout = (EstrazioneLayout) getActivity().findViewById(R.id.tabellone);
		layout.setClipChildren(false);
		Random rnd = new Random();
		long maxTime = -1;
		int maxIndex = -1;
		long[] lattency = new long[20];
		// The largest delay is tracked with a strict ">", so on a tie the first index wins. For
		// example, delays 100, 3500 and 2000 give maxIndex 1.
		for (int i = 0; i < 20; i++) {
			long currtime = rnd.nextInt(4000);
			if (currtime > maxTime) {
				maxTime = currtime;
				maxIndex = i;
			}
			lattency[i] = currtime;
		}

		for (int i = 0; i < array.length; i++) {
			NumberView child = (NumberView) layout.getChildAt(array[i]);
			float curX = child.getScaleX();
			float curY = child.getScaleY();
			int width = child.getWidth();
			int height = child.getHeight();

			// Pivots of width/2 and height/2 are absolute pixel values, so each view scales around
			// its centre.
			ScaleAnimation inflate = new ScaleAnimation(curX, curX * 1.3f, curY, curY * 1.3f, width/2, height/2);
			inflate.setZAdjustment(ScaleAnimation.ZORDER_TOP);
			inflate.setStartOffset(lattency[i]);
			inflate.setFillAfter(false);
			inflate.setDuration(600);
			child.startAnimation(inflate);
			// Only the animation with the latest start gets AnimationEndListener; since all
			// durations are equal, it is the last one to end.
			if (i == maxIndex) {
				inflate.setAnimationListener(new AnimationEndListener(this));
			}
		}
	}

	public void showMessage(int idIcon, String messaggio){
		try {
			TextView textView = (TextView) getActivity().findViewById(R.id.titoloContenuto);
			if (textView != null) {
				textView.setText(messaggio);
			}

			// idIcon 1 shows the message icon, and any other value hides it.
			if (idIcon == 1) {
				getActivity().findViewById(R.id.imageMessage).setVisibility(View.VISIBLE);
			}else if (idIcon == 2) {
				getActivity().findViewById(R.id.imageMessage).setVisibility(View.GONE);
			}else {
				getActivity().findViewById(R.id.imageMessage).setVisibility(View.GONE);
			}


			loadingLayout.setVisibility(View.GONE);
			estrazioneLayout.setVisibility(View.GONE);
			ritardatariLayout.setVisibility(View.GONE);
			frequentiLayout.setVisibility(View.GONE);
			ritardatariOroLayout.setVisibility(View.GONE);
			ultimeLayout.setVisibility(View.GONE);

			errorFadeAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
			errorLayout.startAnimation(errorFadeAnimation);

			errorLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Log.w(TAG, e.toString());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);

		// These lookups search the activity's view tree and need the layout inflated by
		// onCreateView; lookups that fail leave null fields.
		countDownText = (TextView) getActivity().findViewById(R.id.countDownTimer);
		countDownText.setText("");

		loadingLayout = (RelativeLayout) getActivity().findViewById(R.id.loadingLayout);
		estrazioneLayout = (RelativeLayout) getActivity().findViewById(R.id.estrazioneLayout);
		ritardatariLayout = (RelativeLayout) getActivity().findViewById(R.id.ritardatariLayout);
		frequentiLayout = (RelativeLayout) getActivity().findViewById(R.id.frequentiLayout);
		ritardatariOroLayout = (RelativeLayout) getActivity().findViewById(R.id.ritardatariOroLayout);
		ultimeLayout = (RelativeLayout) getActivity().findViewById(R.id.ultimeLayout);
		errorLayout = (RelativeLayout) getActivity().findViewById(R.id.errorLayout);

		tabellone = (EstrazioneLayout) getActivity().findViewById(R.id.tabellone);

		zoomImage = (NumberView) getActivity().findViewById(R.id.zoom_image);

		dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));

		// Popolo il tabellone con tutti i numeri
		fillTabellone();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		// Casts the host to MainActivity and reports the section number stored by newInstance;
		// another host type throws ClassCastException, and missing arguments throw
		// NullPointerException.
		Log.d(TAG, "onAttach");
		super.onAttach(activity);
		((MainActivity) activity).onSectionAttached(getArguments().getInt("section_number"));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Log.d(TAG, "onContextItemSelected");
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "On create");
		super.onCreate(savedInstanceState);
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Log.d(TAG, "onCreateAnimator");
		return super.onCreateAnimator(transit, enter, nextAnim);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		Log.d(TAG, "onCreateContextMenu");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		Log.d(TAG, "onCreateOptionsMenu");

		// Nascondo i menu che non servono
		if (menu.size() > 0) {
			// A non-empty menu must hold at least two items, because the first two are hidden
			// here.
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		// Needed so that onCreateOptionsMenu is called for this fragment.
		this.setHasOptionsMenu(true);
		return inflater.inflate(R.layout.fragment_diretta, container, false);
	}

	@Override
	public void onDestroyView() {
		Log.d(TAG, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Log.d(TAG, "onDetach");
		super.onDetach();
	}

	@Override
	public void onPause() {
		Log.d(TAG, "On Paues");
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "On Resume");
		super.onResume();
		// visibile is set before loadLatestDraw so that the animations started once the data
		// arrives are allowed to run; each resume fetches the draw again.
		visibile = true;
		loadLatestDraw();
	}

	@Override
	public void onStart() {
		Log.d(TAG, "On Start");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "On Stop");
		// Marks the fragment as not visible, cancels everything including the countdown, and
		// resets fase to 0 so that the next start method after onResume passes its guard.
		visibile = false;
		cancelTasks(true);
		fase = 0;
		super.onStop();
	}

}
