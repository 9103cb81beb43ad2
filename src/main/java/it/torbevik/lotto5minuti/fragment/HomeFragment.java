/*
 * Drives the home screen of a five-minute lotto app: it shows the latest draw, lucky numbers
 * derived from it, overdue numbers, overdue gold numbers and the most frequent numbers, each in
 * its own box. onStart calls loadData, which starts a ProssimaHomeTask and a countdown to the next
 * draw. reloadAll puts the four boxes into their loading state and starts one task per box. Each
 * box's show method then reads a shared field (estrazioni, ritardatari, ritardiOro, frequenza) and
 * draws numbers, or shows that box's error message when the field is null. onStop cancels every
 * task, timer and animation, so work only runs while the fragment is started.
 */
package it.torbevik.lotto5minuti.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import it.torbevik.lotto5minuti.MainActivity;
import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.Comparsa;
import it.torbevik.lotto5minuti.model.Estrazione;
import it.torbevik.lotto5minuti.model.Frequenza;
import it.torbevik.lotto5minuti.model.Prossima;
import it.torbevik.lotto5minuti.model.Ritardatario;
import it.torbevik.lotto5minuti.model.Ritardi;
import it.torbevik.lotto5minuti.util.LottoApi;
import it.torbevik.lotto5minuti.util.LottoHelper;
import it.torbevik.lotto5minuti.util.OrientationHelper;
import it.torbevik.lotto5minuti.view.EstrazioneLayout;
import it.torbevik.lotto5minuti.view.NumberView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HomeFragment extends Fragment
{
    /**
     * Not read by any method of this class.
     */
    Prossima prossima;
    /**
     * Only element 0 is displayed, by showUltimaEstrazione; the array itself or that element being
     * null selects the error state.
     */
    Estrazione[] estrazioni;
    /**
     * Source for showRitardatari; null makes that box show its error text instead of numbers.
     */
    Ritardi ritardatari;
    /**
     * Source for showRitardatariOro; null selects that box's error state.
     */
    Ritardi ritardiOro;
    /**
     * The task references are kept so cancelTasks and reloadAll can cancel a running instance
     * before a new one replaces it.
     */
    private RitardiTask ritardiTask;
    private RitardiOroTask ritardiOroTask;
    private EstrazioneTask ultimaEstrazioneTask;
    private ProssimaHomeTask loadTask;
    TextView countDownView;
    /**
     * At most one timer is kept here; startCountdown cancels the previous one before creating the
     * next.
     */
    private CountDownTimer countdown;

    /**
     * Each box's slide-in animation is stored when it is created so cancelTasks can cancel any
     * that are still running.
     */
    private Animation animRitardatari;
    private Animation animUltimaEstrazione;
    private Animation animRitardiOro;
    private Animation animFrequenti;

    /**
     * Source for showFrequenti; null selects the frequency box's error state.
     */
    Frequenza frequenza;
    private FrequenzaRetryTask frequenzaTask;
    
    /**
     * The three top-level panes: content, loading and error; showLoading, showContent and
     * showOfflineFallback each leave exactly one of them visible.
     */
    private ScrollView contentScroll;
    private RelativeLayout loadingLayout;
    private RelativeLayout errorLayout;

    /**
     * Built in onActivityCreated and used only to format the draw date in showUltimaEstrazione, so
     * that must run after onActivityCreated.
     */
    private SimpleDateFormat dateFormat;

    static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static HomeFragment newInstance(int sectionNumber) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
    }

    /**
     * Looks up views through the activity rather than the fragment's own root, so these ids must
     * be in the hierarchy the activity holds by this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        countDownView = (TextView) getActivity().findViewById(R.id.countDownTimer);
        // Starts empty; startCountdown makes the view visible and the timer fills it.
        countDownView.setText("");

        contentScroll = (ScrollView) getActivity().findViewById(R.id.mainHomeContent);
        loadingLayout = (RelativeLayout) getActivity().findViewById(R.id.loadingLayout);
        errorLayout = (RelativeLayout) getActivity().findViewById(R.id.errorLayout);
        
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // Fixing the zone to Europe/Rome makes a draw date format the same way whatever time zone
        // the device uses.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
        
        final Button aggiornaButton = (Button) getActivity().findViewById(R.id.aggiornaButton);        
        // The listener gets this fragment so the refresh button can trigger reloads on it.
        aggiornaButton.setOnClickListener(new RefreshClickListener(this));
    }

    /**
     * The cast requires the host to be MainActivity, which is told which section is now showing.
     */
    @Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
		((MainActivity) activity).onSectionAttached(getArguments().getInt("section_number"));
	}

    /**
     * When the menu has entries, the first two are hidden on this screen.
     */
    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (menu.size() > 0) {
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so the system calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        return rootView;
    }
    
    /**
     * Loads on every start, so returning to the screen always fetches fresh data instead of
     * reusing fields from the last session.
     */
    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        loadData(true);
    }

    @Override
    public void onStop() {
    	Log.d(TAG, "onStop");
    	// Stops tasks, timer and animations before the fragment stops, so none of them keeps
    	// touching views that are no longer on screen.
    	cancelTasks(true);
    	super.onStop();
    }
    
    /**
     * Cancels everything first so results from an older load cannot arrive after the new one
     * starts; the flag is passed unchanged to ProssimaHomeTask.
     */
    void loadData(boolean checkBottoneAggiorna) {
    	cancelTasks(true);
    	loadTask = new ProssimaHomeTask(this, checkBottoneAggiorna);
        loadTask.execute();
    }
    
    /**
     * Each of the four boxes is put back into its loading state before the content pane is
     * revealed, so stale numbers from an earlier load never show.
     */
    private void showContent() {
    	showUltimaEstrazioneLoading();
        showRitardatariLoading();
        showRitardatariOroLoading();
        showFrequentiLoading();
    	// Any exception, such as a view missing from the hierarchy, is logged and ignored rather
    	// than allowed to crash the screen.
    	try { 	
	    	errorLayout.setVisibility(View.GONE);
	        contentScroll.setVisibility(View.VISIBLE);
	        loadingLayout.setVisibility(View.GONE);
    	} catch(Exception e) { Log.w(TAG, e.toString()); }
    }

    /**
     * Any running timer is cancelled first, so two timers never update countDownView at once; the
     * timer ticks once every 1000 ms until millis has elapsed.
     */
    void startCountdown(int millis){
        Log.d(TAG, "Start new countdown : " + millis);

        if(countdown != null) {
            countdown.cancel();
        }
        if (countDownView != null) countDownView.setVisibility(View.VISIBLE);

        countdown = new NextDrawTimer(this, millis, 1000);
        Log.d(TAG, "Counter start");
        countdown.start();
    }
    
    /**
     * Both callers in this class pass true. With false the countdown would keep running while all
     * the animations and tasks are still cancelled.
     */
    private void cancelTasks(boolean cancelCountdown) {
    	
    	if (countdown != null && cancelCountdown) countdown.cancel();
    	if (animRitardiOro != null) animRitardiOro.cancel();
        if (animRitardatari != null) animRitardatari.cancel();
        if (animFrequenti != null) animFrequenti.cancel();
        if (animUltimaEstrazione != null) animUltimaEstrazione.cancel();

    	if (ultimaEstrazioneTask != null) ultimaEstrazioneTask.cancel(true);
        if (loadTask != null) loadTask.cancel(true);
        if (ritardiTask != null) ritardiTask.cancel(true);
        if (ritardiOroTask != null) ritardiOroTask.cancel(true);
        if (frequenzaTask != null) frequenzaTask.cancel(true);
    }
    
    /**
     * Shows only the loading pane and hides content and error; failures are logged, as in
     * showContent.
     */
    final void showLoading() {
    	try {
	    	errorLayout.setVisibility(View.GONE);
	    	contentScroll.setVisibility(View.GONE);
	    	loadingLayout.setVisibility(View.VISIBLE);
    	} catch (Exception e) { Log.w(TAG, e.toString()); }
    }
    
    /**
     * Loading state for the gold-overdue box: spinner and loading text visible, numbers and title
     * hidden, box shown.
     */
    final void showRitardatariOroLoading() {
    	try {
			final RelativeLayout box = (RelativeLayout)getActivity().findViewById(R.id.boxRitardariOro);
			final ProgressBar progressBar = (ProgressBar)getActivity().findViewById(R.id.progressRitardatariOro);
	        progressBar.setVisibility(View.VISIBLE);
	        final TextView message = (TextView)getActivity().findViewById(R.id.messageRitardatariOro);
	        message.setText(getResources().getString(R.string.loadingRitardatariOro));
	        message.setVisibility(View.VISIBLE);
	        final EstrazioneLayout content = (EstrazioneLayout)getActivity().findViewById(R.id.ritardatariOroLayout);
	        content.setVisibility(View.GONE);
	        final TextView titolo = (TextView)getActivity().findViewById(R.id.titoloRitardatariOro);
	        titolo.setVisibility(View.GONE);
	        box.setVisibility(View.VISIBLE);
    	} catch (Exception e) { Log.w(TAG, e.toString()); }
    }
    
    /**
     * Keeps the message view but replaces its text with the error string and hides the spinner,
     * numbers and title.
     */
    private void showRitardatariOroError() {
    	try {
	        final ProgressBar progressBar = (ProgressBar)getActivity().findViewById(R.id.progressRitardatariOro);
	        final TextView message = (TextView)getActivity().findViewById(R.id.messageRitardatariOro);
	        message.setText(getResources().getString(R.string.erroreLoadingRitardatariOro));
	        final EstrazioneLayout content = (EstrazioneLayout)getActivity().findViewById(R.id.ritardatariOroLayout);
	        final TextView titolo = (TextView)getActivity().findViewById(R.id.titoloRitardatariOro);
	        progressBar.setVisibility(View.GONE);
	        message.setVisibility(View.VISIBLE);
	        content.setVisibility(View.GONE);
	        titolo.setVisibility(View.GONE);
    	} catch (Exception e) { Log.w(TAG, e.toString()); }
    }

    /**
     * Draws the gold-overdue numbers when ritardiOro is set, otherwise falls back to
     * showRitardatariOroError.
     */
    final void showRitardatariOro() {
        if (ritardiOro != null) {
        	try {
                getActivity().findViewById(R.id.progressRitardatariOro).setVisibility(View.GONE);
                getActivity().findViewById(R.id.messageRitardatariOro).setVisibility(View.GONE);

                final TextView titolo = ((TextView)getActivity().findViewById(R.id.titoloRitardatariOro));
                titolo.setText(getResources().getString(R.string.ritardariOro));
                final List<Ritardatario> ritardi = ritardiOro.getRitardi();              

                final EstrazioneLayout layout = (EstrazioneLayout)getActivity().findViewById(R.id.ritardatariOroLayout);
                // Clearing first stops repeated calls from stacking number views.
                layout.removeAllViews();
                
                final boolean isLandscape = OrientationHelper.isLandscape(getActivity());
                // Landscape shows 20 numbers and portrait 10. The list must hold at least that
                // many entries, or get throws, the catch below logs it and the box stays
                // half-built.
                final int numberOfRows = (isLandscape) ? 20 : 10;
                
                for (int i = 0; i < numberOfRows; i++) {
                	final Ritardatario ritardo = ritardi.get(i);
                	final NumberView numero = new NumberView(getActivity());
                    numero.setNumber(ritardo.getNumero());
                    numero.setAnimateOnTouch(false);   
                    numero.setVisibility(View.VISIBLE);
                    // State 3 is the same state fillNumbersLayout gives the gold number of a draw.
                    numero.setStato(3);
                    layout.addView(numero);
                               
                }

                // Layout and title share one animation, so they slide in together after a 500 ms
                // delay; storing it lets cancelTasks stop it.
                animRitardiOro = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left);
                layout.setAnimation(animRitardiOro);
                titolo.setAnimation(animRitardiOro);
                animRitardiOro.setStartOffset(500);
                animRitardiOro.start();

                layout.setVisibility(View.VISIBLE);
                titolo.setVisibility(View.VISIBLE);
        	} catch (Exception e) { Log.w(TAG, e.toString()); }
        } else {
            showRitardatariOroError();
        }
    }

    /**
     * Loading state for the frequency box: spinner and loading text visible, list and title
     * hidden, box shown.
     */
    final void showFrequentiLoading() {
		try {
    		final RelativeLayout box = (RelativeLayout)getActivity().findViewById(R.id.boxFrequenti);
       	    final ProgressBar progressBar = (ProgressBar)getActivity().findViewById(R.id.progressFrequenti);
       	    progressBar.setVisibility(View.VISIBLE);
            final TextView message = (TextView)getActivity().findViewById(R.id.messageFrequenti);
            message.setText(getResources().getString(R.string.loadingFrequenti));
            message.setVisibility(View.VISIBLE);
            final LinearLayout content = (LinearLayout)getActivity().findViewById(R.id.frequentiLayout);
            content.setVisibility(View.GONE);
            final TextView titolo = (TextView)getActivity().findViewById(R.id.titoloFrequenti);
            titolo.setVisibility(View.GONE);
            box.setVisibility(View.VISIBLE);
    	} catch (Exception e) { Log.w(TAG, e.toString()); }
    }
    
    /**
     * Swaps the loading text for the error text and hides the spinner, list and title, leaving
     * only the message.
     */
    private void showFrequentiError() {
    	try {
	        final ProgressBar progressBar = (ProgressBar)getActivity().findViewById(R.id.progressFrequenti);
	        final TextView message = (TextView)getActivity().findViewById(R.id.messageFrequenti);
	        message.setText(getResources().getString(R.string.erroreLoadingFrequenti));
	        final LinearLayout content = (LinearLayout)getActivity().findViewById(R.id.frequentiLayout);
	        final TextView titolo = (TextView)getActivity().findViewById(R.id.titoloFrequenti);
	        progressBar.setVisibility(View.GONE);
	        message.setVisibility(View.VISIBLE);
	        content.setVisibility(View.GONE);
	        titolo.setVisibility(View.GONE);
        } catch (Exception e) { Log.w(TAG, e.toString()); }
    }

    /**
     * Shows the first six frequency entries. Landscape starts rows at i = 0 and 3, giving two rows
     * of three; portrait starts at i = 0, 2 and 4, giving three rows of two. The list must hold at
     * least six entries.
     */
    @SuppressLint("InflateParams")
	final void showFrequenti() {
        try {	
	        if (frequenza != null) {
                getActivity().findViewById(R.id.progressFrequenti).setVisibility(View.GONE);
                getActivity().findViewById(R.id.messageFrequenti).setVisibility(View.GONE);

                final TextView title = ((TextView)getActivity().findViewById(R.id.titoloFrequenti));
                title.setText(getResources().getString(R.string.frequenti));
                final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final List<Comparsa> frequenze = frequenza.getFrequenze();
                final LinearLayout layout = (LinearLayout)getActivity().findViewById(R.id.frequentiLayout);
                layout.removeAllViews();

				final boolean isLandscape = OrientationHelper.isLandscape(getActivity());
				
                if (isLandscape) {
	                // Each pass fills one three-column row from entries i, i+1 and i+2.
	                for (int i = 0; i < 6; i += 3) {
	                    // Passing null as the parent is what the InflateParams suppression covers;
	                    // the row gets its layout params when addView adds it below.
	                    final View row = inflater.inflate(R.layout.layout_row_3_col_list, null);
	                    final TextView textLeft = (TextView)row.findViewById(R.id.row1Left);
	                    final TextView textCenter = (TextView)row.findViewById(R.id.row1Center);
	                    final TextView textRight = (TextView)row.findViewById(R.id.row1Right);
	                    final NumberView imageLeft = (NumberView)row.findViewById(R.id.imgNumberViewLeft);
	                    final NumberView imageCenter = (NumberView)row.findViewById(R.id.imgNumberViewCenter);
	                    final NumberView imageRight = (NumberView)row.findViewById(R.id.imgNumberViewRight);
	
	                    final Comparsa comp = frequenze.get(i);
	                    if (comp != null) {
	                    	int volte = comp.getF();
	                        // A count of 1 gets the singular wording; any other value, including
	                        // 0, is written as "<n> volte", e.g. 7 becomes "7 volte".
	                        if (volte == 1) textLeft.setText("Una volta");
	                        else textLeft.setText(volte + " volte"); 
	                        imageLeft.setNumber(comp.getN());
	                    } else {
	                        textLeft.setText("-");
	                        // INVISIBLE rather than GONE keeps the empty cell's space, so the
	                        // row's columns stay aligned.
	                        imageLeft.setVisibility(View.INVISIBLE);
	                    }       
	
	                    final Comparsa comp2 = frequenze.get(i + 1);
	                    if (comp2 != null) {
	                    	int volte = comp2.getF();
	                        if (volte == 1) textCenter.setText("Una volta");
	                        else textCenter.setText(volte + " volte"); 
	                        imageCenter.setNumber(comp2.getN());
	                    } else {
	                        textCenter.setText("-");
	                        imageCenter.setVisibility(View.INVISIBLE);
	                    }       
	
	                    final Comparsa comp3 = frequenze.get(i + 2);
	                    if (comp3 != null) {
	                    	int volte = comp3.getF();
	                        if (volte == 1) textRight.setText("Una volta");
	                        else textRight.setText(volte + " volte"); 
	                        imageRight.setNumber(comp3.getN());
	                    } else {
	                        textRight.setText("-");
	                        imageRight.setVisibility(View.INVISIBLE);
	                    }       
	            
	                    layout.addView(row);
	                }
                } else {
                	// Portrait variant: rows of two built from entries i and i+1.
                	for (int i = 0; i < 6; i += 2) {
	                    final View row = inflater.inflate(R.layout.layout_row_2_col_list, null);
	                    final TextView textLeft = (TextView)row.findViewById(R.id.row1Left);
	                    final TextView textRight = (TextView)row.findViewById(R.id.row1Right);
	                    final NumberView imageLeft = (NumberView)row.findViewById(R.id.imgNumberViewLeft);
	                    final NumberView imageRight = (NumberView)row.findViewById(R.id.imgNumberViewRight);
	
	                    final Comparsa comp = frequenze.get(i);
	                    if (comp != null) {
	                    	int volte = comp.getF();
	                        if (volte == 1) textLeft.setText("Una volta");
	                        else textLeft.setText(volte + " volte"); 
	                        imageLeft.setNumber(comp.getN());
	                    } else {
	                        textLeft.setText("-");
	                        imageLeft.setVisibility(View.INVISIBLE);
	                    }       
	
	                    final Comparsa comp2 = frequenze.get(i + 1);
	                    if (comp2 != null) {
	                    	int volte = comp2.getF();
	                        if (volte == 1) textRight.setText("Una volta");
	                        else textRight.setText(volte + " volte"); 
	                        imageRight.setNumber(comp2.getN());
	                    } else {
	                        textRight.setText("-");
	                        imageRight.setVisibility(View.INVISIBLE);
	                    }       
	            
	                    layout.addView(row);
	                }
                }

                // Same shared slide-in as the other boxes: layout and title move together after
                // 500 ms.
                animFrequenti = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left);            
                layout.setAnimation(animFrequenti);
                title.setAnimation(animFrequenti);
                animFrequenti.setStartOffset(500);
                animFrequenti.start();

                layout.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
            } else {
                showFrequentiError();
            }
        } catch (Exception e){ Log.w(TAG, e.toString()); }
    }

    /**
     * Loading state for the latest-draw box: spinner and loading text visible, numbers and title
     * hidden, box shown.
     */
    final void showUltimaEstrazioneLoading() {
    	try {
	   		final RelativeLayout box = (RelativeLayout)getActivity().findViewById(R.id.boxUltimaEstrazione);
       	    final ProgressBar progressBar = (ProgressBar)getActivity().findViewById(R.id.progressUltimaEstrazione);
       	    progressBar.setVisibility(View.VISIBLE);
            final TextView message = (TextView)getActivity().findViewById(R.id.messageUltimaEstrazione);
            message.setText(getResources().getString(R.string.loadingUltimaEstrazione));
            message.setVisibility(View.VISIBLE);
            final EstrazioneLayout content = (EstrazioneLayout)getActivity().findViewById(R.id.ultimaEstrazioneLayout);
            content.setVisibility(View.GONE);
            final TextView titolo = (TextView)getActivity().findViewById(R.id.titoloUltimaEstrazione);
            titolo.setVisibility(View.GONE);
            box.setVisibility(View.VISIBLE);
    	} catch (Exception e) { Log.w(TAG, e.toString()); }
    }
    
    /**
     * Shows the error text in place of the loading text and hides the spinner, numbers and title.
     */
    private void showUltimaEstrazioneError() {
    	try {
	        final ProgressBar progressBar = (ProgressBar)getActivity().findViewById(R.id.progressUltimaEstrazione);
	        final TextView message = (TextView)getActivity().findViewById(R.id.messageUltimaEstrazione);
	        message.setText(getResources().getString(R.string.erroreLoadingUltimaEstrazione));
	        final EstrazioneLayout content = (EstrazioneLayout)getActivity().findViewById(R.id.ultimaEstrazioneLayout);
	        final TextView titolo = (TextView)getActivity().findViewById(R.id.titoloUltimaEstrazione);
	        progressBar.setVisibility(View.GONE);
	        
	        message.setVisibility(View.VISIBLE);
	        content.setVisibility(View.GONE);
	        titolo.setVisibility(View.GONE);
    	} catch (Exception e) { Log.w(TAG, e.toString()); }
    }

    /**
     * Needs a non-null array with a non-null first element; otherwise the box shows its error.
     */
    final void showUltimaEstrazione() {
    	if (estrazioni != null && estrazioni[0] != null) {
    		try {
	    		getActivity().findViewById(R.id.progressUltimaEstrazione).setVisibility(View.GONE);
	            getActivity().findViewById(R.id.messageUltimaEstrazione).setVisibility(View.GONE);
	            // This also rebuilds the lucky-number layout through fillLuckyNumbers.
	            final EstrazioneLayout layout = fillNumbersLayout(R.id.ultimaEstrazioneLayout, estrazioni[0]);
	            final TextView title = ((TextView)getActivity().findViewById(R.id.titoloUltimaEstrazione));
	            // A separate try, so a failure while building the title text is logged and the
	            // numbers and animation still appear.
	            try {
	                final Estrazione extraction = estrazioni[0];
	                final String ora = extraction.getOra();
	                // The title has the form " <estrazione> <codice> <del> dd/MM/yyyy (<ora>)",
	                // with the date formatted in the Rome time zone.
	                title.setText(" " + getResources().getString(R.string.estrazione) + " " + extraction.getCodice() + " " + getResources().getString(R.string.del) + " " + dateFormat.format(extraction.getData()) + " (" + ora + ")");
	            } catch (Exception e) { Log.e(TAG, "box 1: "+e.toString()); }
	            animUltimaEstrazione = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left);
	            layout.setAnimation(animUltimaEstrazione);
	            title.setAnimation(animUltimaEstrazione);
	            animUltimaEstrazione.setStartOffset(500);
	            animUltimaEstrazione.start();
	            layout.setVisibility(View.VISIBLE);
	            title.setVisibility(View.VISIBLE);
    		} catch (Exception e) { Log.w(TAG, e.toString()); }
        } else {
            showUltimaEstrazioneError();
        }
    }

    /**
     * Shows the first six overdue entries in the same grid as showFrequenti: two rows of three in
     * landscape, three rows of two in portrait. The list must hold at least six entries.
     */
    @SuppressLint("InflateParams")
	final void showRitardatari() {
        try {
            if (ritardatari != null)
            {
                getActivity().findViewById(R.id.progressRitardatari).setVisibility(View.GONE);
                getActivity().findViewById(R.id.messageRitardatari).setVisibility(View.GONE);

                final TextView titolo = (TextView)getActivity().findViewById(R.id.titoloRitardatari);
                titolo.setText(getResources().getString(R.string.ritardari));
                final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final List<Ritardatario> ritardi = ritardatari.getRitardi();                 
                final LinearLayout layout = (LinearLayout)getActivity().findViewById(R.id.ritardatariLayout);
                layout.removeAllViews();

				final boolean isLandscape = OrientationHelper.isLandscape(getActivity());
				
                if (isLandscape) {                
	                for (int i = 0; i < 6; i += 3) {
	                    final View row = inflater.inflate(R.layout.layout_row_3_col_list, null);                
	                    final TextView textLeft = (TextView)row.findViewById(R.id.row1Left);
	                    final TextView textCenter = (TextView)row.findViewById(R.id.row1Center);
	                    final TextView textRight = (TextView)row.findViewById(R.id.row1Right);
	                    final NumberView imageLeft = (NumberView)row.findViewById(R.id.imgNumberViewLeft);
	                    final NumberView imageCenter = (NumberView)row.findViewById(R.id.imgNumberViewCenter);
	                    final NumberView imageRight = (NumberView)row.findViewById(R.id.imgNumberViewRight);
	
	                    final Ritardatario ritardo = ritardi.get(i);
	                    if (ritardo != null) {
	                        final int ritardoLeft = ritardo.getRitardo();
	                        // A delay of 0 gets the estrattoInUltima text; any other value, e.g.
	                        // 12, reads "<inRitardoDa> 12 <estrazioni>".
	                        if (ritardoLeft == 0) textLeft.setText(getResources().getString(R.string.estrattoInUltima));
	                        else textLeft.setText(getResources().getString(R.string.inRitardoDa) + " " + ritardoLeft + " " + getResources().getString(R.string.estrazioni)); 
	                        imageLeft.setNumber(ritardo.getNumero());
	                    } else {
	                        textLeft.setText("-");
	                        // INVISIBLE keeps the cell's space for a null entry, so the columns
	                        // stay aligned.
	                        imageLeft.setVisibility(View.INVISIBLE);
	                    }
	                    
	                    final Ritardatario ritardo2 = ritardi.get(i + 1);
	                    if (ritardo2 != null) {
	                        final int ritardoCenter = ritardo2.getRitardo();
	                        if (ritardoCenter == 0) textCenter.setText(getResources().getString(R.string.estrattoInUltima));
	                        else textCenter.setText(getResources().getString(R.string.inRitardoDa) + " " + ritardoCenter + " " + getResources().getString(R.string.estrazioni));
	                        imageCenter.setNumber(ritardo2.getNumero());
	                    } else {
	                        textCenter.setText("-");
	                        imageCenter.setVisibility(View.INVISIBLE);
	                    }
	                    
	                    final Ritardatario ritardo3 = ritardi.get(i + 2);
	                    if (ritardo3 != null) {
	                        final int ritardoRight = ritardo3.getRitardo();
	                        if (ritardoRight == 0) textRight.setText(getResources().getString(R.string.estrattoInUltima));
	                        else textRight.setText(getResources().getString(R.string.inRitardoDa) + " " + ritardoRight + " " + getResources().getString(R.string.estrazioni)); 
	                        imageRight.setNumber(ritardo3.getNumero());
	                    } else {
	                        textRight.setText("-");
	                        imageRight.setVisibility(View.INVISIBLE);
	                    }
	                    
	                    layout.addView(row);
	                }
                } else {
                	// Portrait variant: each row takes entries i and i+1.
                	for (int i = 0; i < 6; i += 2) {
	                    final View row = inflater.inflate(R.layout.layout_row_2_col_list, null);
	                    final TextView textLeft = (TextView)row.findViewById(R.id.row1Left);
	                    final TextView textRight = (TextView)row.findViewById(R.id.row1Right);
	                    final NumberView imageLeft = (NumberView)row.findViewById(R.id.imgNumberViewLeft);
	                    final NumberView imageRight = (NumberView)row.findViewById(R.id.imgNumberViewRight);
	
	                    final Ritardatario ritardo = ritardi.get(i);
	                    if (ritardo != null) {
	                        final int ritardoLeft = ritardo.getRitardo();
	                        if (ritardoLeft == 0) textLeft.setText(getResources().getString(R.string.estrattoInUltima));
	                        else textLeft.setText(getResources().getString(R.string.inRitardoDa) + " " + ritardoLeft + " " + getResources().getString(R.string.estrazioni)); 
	                        imageLeft.setNumber(ritardo.getNumero());
	                    } else {
	                        textLeft.setText("-");
	                        imageLeft.setVisibility(View.INVISIBLE);
	                    }
	                    
	                    final Ritardatario ritardo2 = ritardi.get(i + 1);
	                    if (ritardo2 != null) {
	                        final int ritardoRight = ritardo2.getRitardo();
	                        if (ritardoRight == 0) textRight.setText(getResources().getString(R.string.estrattoInUltima));
	                        else textRight.setText(getResources().getString(R.string.inRitardoDa) + " " + ritardoRight + " " + getResources().getString(R.string.estrazioni)); 
	                        imageRight.setNumber(ritardo2.getNumero());
	                    } else {
	                        textRight.setText("-");
	                        imageRight.setVisibility(View.INVISIBLE);
	                    }
	                    
	                    layout.addView(row);
	                }
                }

                // Shared slide-in for the list and title, delayed 500 ms and stored for
                // cancelTasks.
                animRitardatari = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left);            
                layout.setAnimation(animRitardatari);
                titolo.setAnimation(animRitardatari);
                animRitardatari.setStartOffset(500);
                animRitardatari.start();
                
                layout.setVisibility(View.VISIBLE);
                titolo.setVisibility(View.VISIBLE);
            } else {
                showRitardatariError();
            }
        } catch (Exception e) { Log.w(TAG, e.toString()); }
    }

    /**
     * Loading state for the overdue box: spinner and loading text visible, list and title hidden,
     * box shown.
     */
    final void showRitardatariLoading() {
    	try
    	{
	   		final RelativeLayout box = (RelativeLayout)getActivity().findViewById(R.id.boxRitardari);
       	    final ProgressBar progressBar = (ProgressBar)getActivity().findViewById(R.id.progressRitardatari);
       	    progressBar.setVisibility(View.VISIBLE);
            final TextView message = (TextView)getActivity().findViewById(R.id.messageRitardatari);
            message.setText(getResources().getString(R.string.loadingRitardatari));
            message.setVisibility(View.VISIBLE);
            final LinearLayout content = (LinearLayout)getActivity().findViewById(R.id.ritardatariLayout);
            content.setVisibility(View.GONE);
            final TextView titolo = (TextView)getActivity().findViewById(R.id.titoloRitardatari);
            titolo.setVisibility(View.GONE);
            box.setVisibility(View.VISIBLE);
            
    	} catch (Exception e) { Log.w(TAG, e.toString()); }
    }
    
    /**
     * Shows the error string in the message view and hides the spinner, list and title.
     */
    private void showRitardatariError() {
    	try {
	        final ProgressBar progressBar = (ProgressBar)getActivity().findViewById(R.id.progressRitardatari);
	        final TextView message = (TextView)getActivity().findViewById(R.id.messageRitardatari);
	        message.setText(getResources().getString(R.string.erroreLoadingRitardatari));
	        final LinearLayout content = (LinearLayout)getActivity().findViewById(R.id.ritardatariLayout);
	        final TextView titolo = (TextView)getActivity().findViewById(R.id.titoloRitardatari);
	        progressBar.setVisibility(View.GONE);
	        message.setVisibility(View.VISIBLE);
	        
	        content.setVisibility(View.GONE);
	        titolo.setVisibility(View.GONE);
    	} catch (Exception e) { Log.w(TAG, e.toString()); }
    }

    /**
     * Fills the layout with res as its id with one number view per number of the draw, ordered by
     * the "valore_ordinamento" preference, then rebuilds the lucky numbers. Errors are logged and
     * the layout is still returned, so the caller can go on to animate it.
     */
    private EstrazioneLayout fillNumbersLayout(int res, Estrazione estrazione) {
        EstrazioneLayout layout = (EstrazioneLayout) getActivity().findViewById(res);
        try
        {
            layout.removeAllViews();
            int[] numbers = estrazione.getArrayNumeri();
            if(numbers != null && numbers.length > 0) {
                // Default "1" sorts ascending and "2" sorts descending; any other value keeps the
                // order getArrayNumeri returned.
                final String valoreOrdinamento = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("valore_ordinamento", "1");
                if ("1".equals(valoreOrdinamento)) { //crescente
                	Arrays.sort(numbers);
                }
                else if ("2".equals(valoreOrdinamento)) { //decrescente
                	// Descending is an ascending sort followed by an in-place reversal: [5, 12, 3]
                	// sorts to [3, 5, 12], and the one swap (length/2 = 1) exchanges indexes 0 and
                	// 2, giving [12, 5, 3].
                	Arrays.sort(numbers);
                	for (int i=0; i < numbers.length/2; i++) {
                		int temp = numbers[i];
                		numbers[i] = numbers[numbers.length - i - 1];
                		numbers[numbers.length - i - 1] = temp;
                	}
                }
            	
                for (int i = 0; i < numbers.length; i++) {
                    final NumberView number = new NumberView(getActivity());
                    number.setNumber(numbers[i]);
                    number.setAnimateOnTouch(false);
                    number.setVisibility(View.VISIBLE);
                    // The draw's gold number gets state 3 and every other number state 1, so the
                    // gold number stands out.
                    if (numbers[i] == estrazione.getOro()) number.setStato(3);
                    else number.setStato(1);
                    layout.addView(number);
                }
            }

            // Runs even when the number array is empty; an exception from it is caught by the
            // catch below.
            fillLuckyNumbers(estrazione);
        } catch (Exception e) { Log.e(TAG, "Errore", e); }
        return layout;
    }
    
    /**
     * Derives up to five lucky numbers from the draw: one from each of the first k numbers, where
     * k is the sum of the numbers mod 10, clamped to 2..5. Numbers already in the layout are
     * skipped, so fewer than k may appear.
     */
    private void fillLuckyNumbers(Estrazione estrazione) {
        int[] numbers = estrazione.getArrayNumeri();
        int somma = 0;
        
        for (int number : numbers) somma += number;       
        int resto = somma % 10;
        // Clamping example: a sum of 120 gives remainder 0, raised to 2; a sum of 347 gives 7,
        // lowered to 5; a sum of 243 gives 3, kept as is.
        if (resto < 2) resto = 2;
        if (resto > 5) resto = 5;
        List<Integer> trova_fortuna = new ArrayList<Integer>();
        final String estrazioneCruda = "" + estrazione.getNumeri();
        // The string that LottoApi.md5Hex returns for the draw's raw numbers must have at least k
        // characters, and getArrayNumeri at least k entries.
        final String hash = LottoApi.md5Hex(estrazioneCruda);
        final EstrazioneLayout layoutFortuna = (EstrazioneLayout) getActivity().findViewById(R.id.tentaLaFortunaLayout);
        layoutFortuna.removeAllViews();

        for (int i = 0; i < resto; i++) {
            String carattere = ""+hash.charAt(i);
            int numFortuna;
            // A digit character gives its own value and any other character gives 10. 0 is changed
            // to 13 so the product below is not always 0.
            try { numFortuna = Integer.parseInt(carattere); }
            catch (NumberFormatException e) { numFortuna = 10; }
            if (numFortuna == 0) numFortuna = 13;
            // Evaluated as ((numFortuna * number) % 90) + 1, so the result is always 1..90. For
            // example, digit 7 with number 40 gives 280 % 90 = 10, plus 1 = 11; a non-digit with
            // number 45 gives 450 % 90 = 0, plus 1 = 1.
            numFortuna = numFortuna * estrazione.getArrayNumeri()[i] % 90 + 1;
            trova_fortuna.add(numFortuna); 
        }
        
        for (Integer i : trova_fortuna) {
            boolean isPresent = false;
            // Linear scan of the views already added; a duplicate lucky number is shown once.
            for( int j = 0; j < layoutFortuna.getChildCount(); j++ ){
                NumberView aNumberView = (NumberView) layoutFortuna.getChildAt(j);
                if(aNumberView.getNumber()==i) {
                    isPresent = true;
                }
            }
            if(!isPresent) {
                final NumberView number = new NumberView(getActivity());
                number.setNumber(i);
                number.setAnimateOnTouch(false);
                number.setVisibility(View.VISIBLE);
                // State 2 marks lucky numbers, apart from drawn (1) and gold (3) numbers.
                number.setStato(2);
                layoutFortuna.addView(number);
            }
        }
        
        layoutFortuna.setVisibility(View.VISIBLE);
    }
    
    /**
     * Switches to the error pane and sets its message. With viewNum 1 it also shows five random
     * numbers and a win-amount line. There is no break, so case 1 falls through to the default
     * branch and the error message is set for it too.
     */
    void showOfflineFallback(int viewNum, String errorMessage) {
        try {
            switch(viewNum)
            {
                case 1:
                {
                   	Integer num;
                	List<Integer> numbers = new ArrayList<Integer>();
                    Boolean found = true;
                    // Draws until five distinct values are collected, discarding repeats, so it
                    // takes at least five calls to randomInt.
                    while(found) {
                        num = LottoHelper.randomInt(1, 90);
                        if(!numbers.contains(num))
                            numbers.add(num);
                        if(numbers.size() == 5)
                            found = false;
                    }

                    // The amount appended to the message comes straight from
                    // LottoHelper.getWinAmount with these fixed arguments.
                    int importo = LottoHelper.getWinAmount(5, true, 1, 5, true);
                    String string = getResources().getString(R.string.numeriCasualiNoConn);
                    String message = string + " " + importo + " " + this.getResources().getString(R.string.euro) + "!";
                    ((TextView)getActivity().findViewById(R.id.attesaMessage)).setText(message);
                    EstrazioneLayout layout = (EstrazioneLayout) getActivity().findViewById(R.id.tentaLaFortunaNoConnLayout);
                    layout.removeAllViews();

                    for (int singleNum : numbers) {
                        NumberView number = new NumberView(getActivity());
                        number.setNumber(singleNum);
                        number.setAnimateOnTouch(false);
                        number.setVisibility(View.VISIBLE);
                        number.setStato(1);
                        layout.addView(number);
                    }
                }
                case 0:
                // A null message is shown as an empty string.
                default: {
                    ((TextView)getActivity().findViewById(R.id.errorMessage)).setText(errorMessage==null?"":errorMessage);
                }
            }
        	// Only the error pane is left visible, whichever case ran.
        	errorLayout.setVisibility(View.VISIBLE);
        	contentScroll.setVisibility(View.GONE);
        	loadingLayout.setVisibility(View.GONE);
        } catch (Exception e) { Log.w(TAG, e.toString()); }
    }

	/**
	 * Resets the four boxes to loading, then starts one task for each box. Each old task is
	 * cancelled before its replacement starts, so at most one of each kind runs.
	 */
	final void reloadAll() {
		showContent();
		getActivity().findViewById(R.id.mainHomeContent).setVisibility(View.VISIBLE);		
		if (ultimaEstrazioneTask != null) ultimaEstrazioneTask.cancel(true);
        ultimaEstrazioneTask = new EstrazioneTask(this);
        ultimaEstrazioneTask.execute();       
        if (ritardiTask != null) ritardiTask.cancel(true);
        ritardiTask = new RitardiTask(this);
        ritardiTask.execute();       
        if (ritardiOroTask != null) ritardiOroTask.cancel(true);
        ritardiOroTask = new RitardiOroTask(this);
        ritardiOroTask.execute();        
        if (frequenzaTask != null) frequenzaTask.cancel(true);
        // The "valore_calcolo_frequenza" preference defaults to "50" and must parse as an int; the
        // value is passed to the frequency task.
        int numDateFrequenza = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("valore_calcolo_frequenza", "50"));
        frequenzaTask = new FrequenzaRetryTask(this, numDateFrequenza);
        frequenzaTask.execute();                 
	}
}
