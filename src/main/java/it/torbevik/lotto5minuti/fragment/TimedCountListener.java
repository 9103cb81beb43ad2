/*
 * Counts scatter events from the views that share this listener. Each event posts a
 * CounterRunnable, and the fragment posts its animation once the counter reaches the length of
 * numeri. Appearance events are ignored.
 */
package it.torbevik.lotto5minuti.fragment;

import android.os.Handler;

import it.torbevik.lotto5minuti.view.EstrazioneCallback;

class TimedCountListener implements EstrazioneCallback {

	int counter = 0;

	final DirettaFragment fragment;

	private final int[] numeri;

	TimedCountListener(final DirettaFragment fragment, final int[] numeri) {
		this.fragment = fragment;
		this.numeri = numeri;
		counter = 0;
	}

	@Override
	public void onAppeared() {
	}

	@Override
	public void onScattered() {
		final Handler uiHandler = new Handler();
		uiHandler.post(new CounterRunnable(this, numeri));
	}
}
