/*
 * Listener for one step of a countdown animation. When the step ends it hides the fragment's zoom
 * image and starts the next lower step. After step 1 it starts animating the first drawn number
 * instead.
 */
package it.torbevik.lotto5minuti.fragment;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

class Countdown321AnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	final DirettaFragment fragment;

	private final int step;

	Countdown321AnimationListener(final DirettaFragment fragment, final int step) {
		this.fragment = fragment;
		this.step = step;
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		fragment.zoomImage.setVisibility(View.GONE);
		try {
			if (step > 1) {
				fragment.countDownAnimation(step - 1);
			}
			else {
				Log.d(DirettaFragment.TAG, "countdown 321 animation end");
				fragment.animateNumber(0);
			}
		}
		catch (final Exception e) {
		}
	}
}
