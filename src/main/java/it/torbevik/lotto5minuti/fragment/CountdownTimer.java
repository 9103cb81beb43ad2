/*
 * Timer that writes the minutes and seconds left before the next draw into the fragment's
 * countdown text. It starts four background tasks at fixed remaining times and reloads the latest
 * draw when it finishes.
 */
package it.torbevik.lotto5minuti.fragment;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import it.torbevik.lotto5minuti.R;

class CountdownTimer extends CountDownTimer {

	final DirettaFragment fragment;

	CountdownTimer(final DirettaFragment fragment, final long millisInFuture, final long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		Log.d(DirettaFragment.TAG, "onFinish CountDown ");
		if (fragment.countDownText != null) {
			fragment.countDownText.setVisibility(View.GONE);
		}
		Log.d(DirettaFragment.TAG, "Ricomincia ");
		fragment.loadLatestDraw();
	}

	@Override
	public void onTick(final long millisUntilFinished) {
		final int seconds = (int) (millisUntilFinished / 1000);
		final int minutes = (int) (millisUntilFinished / 1000 / 60);
		// Seconds within the current minute. For example, 135500 ms gives minutes 2 and seconds2
		// 15, shown as 2:15.
		int seconds2 = (int) ((millisUntilFinished - minutes * 1000 * 60) / 1000);

		if (seconds2 < 10) {
			fragment.countDownText.setText(minutes + ":0" + seconds2 +" "+ fragment.getResources().getString(R.string.prossimaEstrazioneTime) + " ");
		}
		else {
			fragment.countDownText.setText(minutes + ":" + seconds2 +" "+ fragment.getResources().getString(R.string.prossimaEstrazioneTime) + " ");
		}
		// Each task starts only on a tick whose whole remaining seconds equal the value exactly.
		// With a tick interval above one second, such a second can be skipped.
		if (seconds == 180) {
			fragment.startRitardatariTask();
		}
		if (seconds == 135) {
			fragment.startFrequenzaTask();
		}
		if (seconds == 90) {
			fragment.startRitardatariOroTask();
		}

		if (seconds == 45) {
			fragment.startUltimeTask();
		}
	}
}
