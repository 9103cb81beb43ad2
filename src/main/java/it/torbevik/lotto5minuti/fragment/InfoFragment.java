/*
 * A static information screen that shows an inflated layout and reports its section number to the
 * host. newInstance stores the section number in the fragment arguments, and onAttach passes it to
 * MainActivity.onSectionAttached. onCreateView enables the options menu, and onCreateOptionsMenu
 * hides its first two items. The other lifecycle overrides only log and then delegate to the
 * superclass.
 */
package it.torbevik.lotto5minuti.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import it.torbevik.lotto5minuti.MainActivity;
import it.torbevik.lotto5minuti.R;

public class InfoFragment extends Fragment {

	private static final String TAG = InfoFragment.class.getSimpleName();

	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";

	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static InfoFragment newInstance(int sectionNumber) {
		// Fragment arguments survive the framework recreating the fragment, while constructor
		// parameters would not. That is why the section number goes into a Bundle.
		Log.d(TAG, "New Instance");
		InfoFragment fragment = new InfoFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}	

	/**
	 * The framework needs a public no-argument constructor to re-create the fragment after a
	 * configuration change or process restart.
	 */
	public InfoFragment() {
		Log.d(TAG, "Costruttore");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		Log.d(TAG, "onAttach");
		super.onAttach(activity);
		((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));		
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
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		Log.d(TAG, "onCreateOptionsMenu");
		// A non-empty menu must hold at least two items, since index 1 is read whenever size is
		// positive.
		if (menu.size() > 0) {
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");

		// Without this call the framework never invokes onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_info, container, false);

		return rootView;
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
	}

	@Override
	public void onStart() {
		Log.d(TAG, "On Start");
		super.onStart();
	}
	
	@Override
	public void onStop() {
		Log.d(TAG, "On Stop");
		super.onStop();
	}

}
