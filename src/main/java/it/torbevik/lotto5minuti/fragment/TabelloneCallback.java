/*
 * When the board appears, posts a PostRunnable so the board animation starts on a later pass of
 * the current thread's message loop, not inside the callback. Scatter events are ignored.
 */
package it.torbevik.lotto5minuti.fragment;

import android.os.Handler;

import it.torbevik.lotto5minuti.view.EstrazioneCallback;

class TabelloneCallback implements EstrazioneCallback {

	final DirettaFragment fragment;

	TabelloneCallback(final DirettaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAppeared() {
		final Handler uiHandler = new Handler();
		uiHandler.post(new PostRunnable(this));
	}

	@Override
	public void onScattered() {
	}
}
