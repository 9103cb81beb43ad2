/*
 * Runnable that logs, then asks the given DirettaFragment to show its draw layout, ignoring any
 * exception the call throws.
 */
package it.torbevik.lotto5minuti.fragment;

import android.util.Log;

class AnimationRunnable implements Runnable {

	final DirettaFragment fragment;

	AnimationRunnable(final DirettaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			Log.d(DirettaFragment.TAG, "Avvio animazione");
			fragment.showEstrazioneLayout();
		}
		catch (final Exception e) {
		}
	}

}
