/*
 * Counts down to the next draw on HomeFragment's countDownView. Each tick writes the remaining
 * time as m:ss followed by a label, and onFinish hides the view and calls loadData(false) to start
 * the next refresh cycle.
 */
package it.torbevik.lotto5minuti.fragment;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import it.torbevik.lotto5minuti.R;

class NextDrawTimer extends CountDownTimer {
	
	final HomeFragment owner;
	
	NextDrawTimer(HomeFragment owner, long start, long step) {
        super(start, step);
        this.owner = owner;
    }
    
    public void onFinish() {
    	Log.d(HomeFragment.TAG, "onFinish CountDown ");
    	if (owner.countDownView != null) {
    		owner.countDownView.setVisibility(View.GONE);
    	}
    	Log.d(HomeFragment.TAG, "Ricomincia ");
		owner.loadData(false);
    }
	
    public void onTick(long millisUntilFinished) {
    	// For 125400 ms left, minutes is 2 and seconds is (125400 - 120000) / 1000 = 5, so the
    	// text starts with "2:05".
    	int minutes = (int)(millisUntilFinished / 1000 / 60);
    	int seconds = (int)((millisUntilFinished - (minutes*1000*60)) / 1000);
    	// Pads single-digit seconds with a zero so the format stays m:ss.
    	if (seconds < 10) {
    		owner.countDownView.setText(minutes + ":0" + seconds+" " + owner.getResources().getString(R.string.prossimaEstrazioneTime) + " ");
    	} else {
    		owner.countDownView.setText(minutes + ":" + seconds+" " + owner.getResources().getString(R.string.prossimaEstrazioneTime) + " ");
    	}
    	
    }
	
}
