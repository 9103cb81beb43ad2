/*
 * Shows the most frequently drawn numbers as a grid, loading them in the background each time the
 * fragment starts or the user chooses the update action. loadFrequenze reads the sample-size
 * preference and runs a FrequentiTask that receives this fragment. showFrequenze renders whatever
 * is in the package-visible frequenza field. showLoading, showFrequenze and showError each make
 * exactly one of three layouts (loading, content, error) visible with a fade-in, and they log
 * their exceptions instead of throwing them. The layout references come from onActivityCreated,
 * and onStop cancels the task and any running animations.
 */
package it.torbevik.lotto5minuti.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.torbevik.lotto5minuti.MainActivity;
import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.Comparsa;
import it.torbevik.lotto5minuti.model.Frequenza;
import it.torbevik.lotto5minuti.util.OrientationHelper;
import it.torbevik.lotto5minuti.view.NumberView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FrequentiFragment extends Fragment {
	
	private static final String TAG = FrequentiFragment.class.getSimpleName();
	
	/**
	 * The latest task started by loadFrequenze. A new call replaces this reference without
	 * cancelling the earlier task.
	 */
	private FrequentiTask task;
	private Animation frequentiFadeIn;
	private Animation errorFadeIn;
	private Animation loadingFadeIn;
	/**
	 * The row animations hold only the animation of the last row built, so cancelLoading cancels
	 * just that one.
	 */
	private Animation animation3Col;	
	private Animation animation2Col;
	private SimpleDateFormat dateFormat;
	
	private RelativeLayout loadingLayout;
	private RelativeLayout frequentiLayout;
	private RelativeLayout errorLayout;
	
	/**
	 * Read by showFrequenze. It is package-visible, and this class never assigns it, so it is
	 * filled from outside the class.
	 */
	Frequenza frequenza; 
	
	public FrequentiFragment() {
		Log.d(TAG, "Costruttore");
	}
	
	/**
	 * The section number stored here is read back in onAttach. A fragment built with the plain
	 * constructor has no arguments and fails there.
	 */
	public static FrequentiFragment newInstance(final int sectionNumber) {
		Log.d(TAG, "New Instance");
		FrequentiFragment fragment = new FrequentiFragment();
		Bundle args = new Bundle();
		args.putInt("section_number", sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	private void refresh() {
		//Refresh 
		loadFrequenze();
	}
	
	//Se messaggio è vuoto svuota il titolo
	void showLoading(final String messaggio) {
    	
		// Every failure, for example a detached activity or views not yet looked up, is logged and
		// ignored, so the screen may stay unchanged.
		try { 
    		
    		//Assegno titolo pagina
			TextView titoloContenuto = (TextView) getActivity().findViewById(R.id.titoloContenuto);
	    	if( titoloContenuto != null) {
	    		// A null or whitespace-only message clears the title instead of showing blanks.
	    		if(messaggio != null && !"".equals(messaggio.trim())) {
	    			titoloContenuto.setText(messaggio);
	    		} else {
    				titoloContenuto.setText("");
	    		}
	    	}	    	
    	
    		//Rimuovo eventuali record
	    	LinearLayout scrollContentLayout = (LinearLayout) getActivity().findViewById(R.id.frequentiScrollContent);
	    	if( scrollContentLayout != null) {
	    		// Clears rows from an earlier showFrequenze, so a reload does not add new rows
	    		// below the old ones.
	    		scrollContentLayout.removeAllViews();
	    	}
	    	
	    	//Nascondo layout contenuto e layout messaggio
	    	frequentiLayout.setVisibility(View.GONE);
	    	errorLayout.setVisibility(View.GONE);
	    	
	    	// Kept in a field so that cancelLoading can stop it if the fragment stops mid-fade.
	    	loadingFadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
	    	loadingLayout.startAnimation(loadingFadeIn);
	    	loadingLayout.setVisibility(View.VISIBLE);
	    	

    	} catch(Exception e) {
    		Log.w(TAG, e.toString());
    	}
    }	
	
	/**
	 * Stops the background task and any animation still referenced. With true, the task's thread
	 * may be interrupted while it is running.
	 */
	private void cancelLoading(boolean mayInterruptIfRunning) {
		if(task != null) {
			task.cancel(mayInterruptIfRunning);
		}
		if(animation3Col != null) {
			animation3Col.cancel();
		}
		if(animation2Col != null) {
			animation2Col.cancel();
		}
		if(frequentiFadeIn != null) {
			frequentiFadeIn.cancel();
		}
		if(errorFadeIn != null) {
			errorFadeIn.cancel();
		}
		if(loadingFadeIn != null) {
			loadingFadeIn.cancel();
		}
	}
	
	private void loadFrequenze() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The preference is stored as a string. It defaults to "50" when missing, and a
		// non-numeric value makes parseInt throw NumberFormatException here.
		int valoreCalcoloFrequenza = Integer.parseInt(prefs.getString("valore_calcolo_frequenza", "50"));
		task = new FrequentiTask(this, valoreCalcoloFrequenza);
		task.execute();
	}	
	
	@SuppressLint("InflateParams")
	final void showFrequenze() {
		   
		// Does nothing when frequenza is null, so the loading view stays up. Any exception thrown
		// while building rows is logged, and the rows added so far remain.
		try {
			if(frequenza != null) {
			    
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
				LinearLayout scrollContentLayout = (LinearLayout) getActivity().findViewById(R.id.frequentiScrollContent);			
	
				List<Comparsa> frequenze = this.frequenza.getFrequenze();
				
				//Aggiorno titolo pagina (999 indica le estrazioni di oggi)
				TextView titoloContenuto = (TextView) getActivity().findViewById(R.id.titoloContenuto);
				// A sample of 999 switches the title to today's draws. Any other value is shown as
				// the count, for example "… 50 …" for a sample of 50.
				if(this.frequenza.getCampione() != 999) {
			    	titoloContenuto.setText(getResources().getString(R.string.piuFrequentiInUltime) + " " + this.frequenza.getCampione() + " " + getResources().getString(R.string.estrazioni));
				} else {
					titoloContenuto.setText(getResources().getString(R.string.piuFrequentiOggi));
				}
				
				int contatoreElementi = 0;
				View v = null;
				
				// Landscape packs three entries per row and portrait packs two. For 12 entries
				// that gives 4 rows at i = 0, 3, 6, 9, or 6 rows at i = 0, 2, …, 10.
				if(OrientationHelper.isLandscape(getActivity())) {
					//Orientamento paessaggio
					for(int i = 0; i < frequenze.size() ; i += 3) {
						
						v = inflater.inflate(R.layout.layout_row_3_col_list, null);
						
						TextView c1 = (TextView) v.findViewById(R.id.row1Left);
						TextView c2 = (TextView) v.findViewById(R.id.row1Center);
						TextView c3 = (TextView) v.findViewById(R.id.row1Right);
						
						NumberView nv1 = (NumberView)v.findViewById(R.id.imgNumberViewLeft);
						NumberView nv2 = (NumberView)v.findViewById(R.id.imgNumberViewCenter);
						NumberView nv3 = (NumberView)v.findViewById(R.id.imgNumberViewRight);
						
						Comparsa ec1 = frequenze.get(i);
						// A null entry shows "-" and makes its number INVISIBLE rather than GONE,
						// so the empty cell keeps its width and the columns stay aligned.
						if(ec1 != null) {
							int f1 = ec1.getF();
							// A count of exactly 1 uses the singular string. Every other count,
							// including 0, is the number followed by the plural word.
							if(f1 == 1) {
								c1.setText(getResources().getString(R.string.unaVolta));
							} else {
								c1.setText(f1 + " " + getResources().getString(R.string.volte));
							}
							
							nv1.setNumber(ec1.getN());
						} else {
							c1.setText("-");
							nv1.setVisibility(View.INVISIBLE);
						}
						
						Comparsa ec2 = frequenze.get(i + 1);
						if(ec2 != null) {
							int f2 = ec2.getF();
							if(f2 == 1) {
								c2.setText(getResources().getString(R.string.unaVolta));
							} else {
								c2.setText(f2 + " " + getResources().getString(R.string.volte));
							}	
							
							nv2.setNumber(ec2.getN());
						} else {
							c2.setText("-");
							nv2.setVisibility(View.INVISIBLE);
						}
						
						Comparsa ec3 = frequenze.get(i + 2);
						if(ec3 != null) {
							int f3 = ec3.getF();
							if(f3 == 1) {
								c3.setText(getResources().getString(R.string.unaVolta));
							} else {
								c3.setText(f3 + " " + getResources().getString(R.string.volte));
							}
							
							nv3.setNumber(ec3.getN());
						} else {
							c3.setText("-");
							nv3.setVisibility(View.INVISIBLE);
						}
						
						//Applico animazione
						animation3Col = null;
						// The row counter cycles the entry direction left, top, right, so rows 0,
						// 1, 2, 3 slide from the left, top, right and left again.
						if(contatoreElementi % 3 == 0) {
							animation3Col = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left);
						} else if (contatoreElementi % 3 == 1) {
							animation3Col = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_top);
						} else {
							animation3Col = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_right);
						}
						
						v.setAnimation(animation3Col);
						// The offset uses the entry index i, not the row counter, so landscape
						// rows start 30 ms apart (0, 30, 60 …) and portrait rows 20 ms apart.
						animation3Col.setStartOffset(i * 10);
						
						scrollContentLayout.addView(v);						
						
						contatoreElementi += 1;
						
					}
				} else {
					//Orientamento ritratto
					for(int i = 0; i < frequenze.size() ; i += 2) {
						
						v = inflater.inflate(R.layout.layout_row_2_col_list, null);
						
						TextView c1 = (TextView) v.findViewById(R.id.row1Left);
						TextView c2 = (TextView) v.findViewById(R.id.row1Right);
						
						NumberView nv1 = (NumberView)v.findViewById(R.id.imgNumberViewLeft);
						NumberView nv2 = (NumberView)v.findViewById(R.id.imgNumberViewRight);
						
						Comparsa ec1 = frequenze.get(i);
						if(ec1 != null) {
							int f1 = ec1.getF();
							if(f1 == 1) {
								c1.setText(getResources().getString(R.string.unaVolta));
							} else {
								c1.setText(f1 + " " + getResources().getString(R.string.volte));
							}
							
							nv1.setNumber(ec1.getN());
						} else {
							c1.setText("-");
							nv1.setVisibility(View.INVISIBLE);
						}
						
						Comparsa ec2 = frequenze.get(i + 1);
						if(ec2 != null) {
							int f2 = ec2.getF();
							if(f2 == 1) {
								c2.setText(getResources().getString(R.string.unaVolta));
							} else {
								c2.setText(f2 + " " + getResources().getString(R.string.volte));
							}	
							
							nv2.setNumber(ec2.getN());
						} else {
							c2.setText("-");
							nv2.setVisibility(View.INVISIBLE);
						}
						
						//Applico animazione
						animation2Col = null;
						// Portrait rows alternate between sliding in from the left and from the
						// right, starting with the left on row 0.
						if(contatoreElementi % 2 == 0) {
							animation2Col = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left);
						} else {
							animation2Col = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_right);
						}
						
						v.setAnimation(animation2Col);
						animation2Col.setStartOffset(i * 10);
						
						scrollContentLayout.addView(v);						
						
						contatoreElementi += 1;
						
					}					
					
				}
				
				//Nascondo layout loading
	    		loadingLayout.setVisibility(View.GONE);
	    		// The content layout is shown only after all rows are in place. Until then the
	    		// loading layout stays visible.
	    		errorLayout.setVisibility(View.GONE);

	    		frequentiFadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
	    		frequentiLayout.startAnimation(frequentiFadeIn);
	    		frequentiLayout.setVisibility(View.VISIBLE);	
			}
		} catch(Exception e) {
			Log.w(TAG, e.toString());
		}
	}	
	
	/**
	 * Code 1 shows the message icon, and every other code hides it. The message replaces the page
	 * title.
	 */
	public void showError(int code, String message) {
		
		try { 
			
			//Assegno titolo pagina
			TextView titoloContenuto = (TextView) getActivity().findViewById(R.id.titoloContenuto);
	    	if( titoloContenuto != null) {
	    		titoloContenuto.setText(message);
	    	}	
	    	
            //Imposto icona
 	        if(code == 1) {
 	        	getActivity().findViewById(R.id.imageMessage).setVisibility(View.VISIBLE);
	    	} else if(code == 2) {
	    		getActivity().findViewById(R.id.imageMessage).setVisibility(View.GONE);
	    	} else {
	    		getActivity().findViewById(R.id.imageMessage).setVisibility(View.GONE);
	    	}
	    	
	    	loadingLayout.setVisibility(View.GONE);
	    	frequentiLayout.setVisibility(View.GONE);
	    	
	    	errorFadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
	    	errorLayout.startAnimation(errorFadeIn);
	    	errorLayout.setVisibility(View.VISIBLE);
	    	
		} catch(Exception e) {
    		Log.w(TAG, e.toString());
    	}		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		
		//Inizializzo i riferimenti agli elementi del layout
		loadingLayout = (RelativeLayout) getActivity().findViewById(R.id.loadingLayout);
		frequentiLayout = (RelativeLayout) getActivity().findViewById(R.id.frequentiLayout);
		errorLayout = (RelativeLayout) getActivity().findViewById(R.id.errorLayout);
		
    	dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The host must be a MainActivity, or the cast throws ClassCastException. The fragment must
	 * also carry the arguments set by newInstance, because getArguments() is dereferenced
	 * directly.
	 */
	@Override
	public void onAttach(Activity activity) {
		Log.d(TAG, "onAttach");
		super.onAttach(activity);
		((MainActivity) 
     		   activity).onSectionAttached(
     				   getArguments().getInt("section_number"));		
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
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		Log.d(TAG, "onCreateContextMenu");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		Log.d(TAG, "onCreateOptionsMenu");
		// A non-empty menu is assumed to have at least two items. The first is hidden and the
		// second shown, and with only one item getItem(1) throws.
		if (menu.size() > 0) {
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(true);
		}		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		// Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
		// for this fragment.
		setHasOptionsMenu(true);
		return inflater.inflate(
                R.layout.fragment_frequenti, container, false);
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
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG, "onOptionsItemSelected");
		boolean result = false;
		switch (item.getItemId()) {
			// The update action reloads the data. Errors are logged, and the event is still
			// reported as handled.
			case R.id.action_update:
				try {
					Log.d(TAG, "Update Action");
					refresh();
				} catch(Exception e) {
	        		Log.e(TAG, e.toString());
	        	} 
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		
		return result;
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
	}

	@Override
	public void onStart() {
		Log.d(TAG, "On Start");
		super.onStart();
		// The data is reloaded on every start, including a return from the background, not only on
		// first creation.
		loadFrequenze();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "On Stop");
		// Called before super.onStop so that the task and animations are stopped while the views
		// are still attached.
		cancelLoading(true);
		super.onStop();
	}
}
