package it.torbevik.lotto5minuti.fragment;

import android.os.Handler;

import it.torbevik.lotto5minuti.view.EstrazioneCallback;

class TimedCountListener implements EstrazioneCallback {

	int counter = 0;

	final DirettaFragment fragment;

	private final int[] numeri;

	TimedCountListener(final DirettaFragment activity, final int[] numeri) {
		this.fragment = activity;
		this.numeri = numeri;
		counter = 0;
	}

	@Override
	public void onAppeared() {
	}

	@Override
	public void onScattered() {
		final Handler uiHandler1 = new Handler();
		uiHandler1.post(new CounterRunnable(this, numeri));
	}
}
