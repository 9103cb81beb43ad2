/*
 * Runnable that tells the callback's fragment to animate its board.
 */
package it.torbevik.lotto5minuti.fragment;

class PostRunnable implements Runnable {

	final TabelloneCallback callback;

	PostRunnable(final TabelloneCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.fragment.animateTabellone();
	}

}
