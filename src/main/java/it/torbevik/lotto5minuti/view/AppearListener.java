/*
 * Passes the end of each animation started by EstrazioneLayout.animateIn to
 * EstrazioneCallback.onAppeared; start and repeat events are ignored.
 */
package it.torbevik.lotto5minuti.view;

import android.view.animation.Animation;

class AppearListener implements Animation.AnimationListener {
	final EstrazioneLayout layout;
	
	private final EstrazioneCallback callback;

	AppearListener(EstrazioneLayout layout, EstrazioneCallback callback) {
		this.layout = layout;
		this.callback = callback;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Each animated view gets its own listener, so onAppeared runs once per animated number.
		callback.onAppeared();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
