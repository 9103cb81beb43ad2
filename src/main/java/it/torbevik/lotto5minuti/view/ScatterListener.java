/*
 * Closes each scatter move from EstrazioneLayout.animateToPositions: the moved NumberView returns
 * to stato 1, then onScattered goes to the callback. Each animated view has its own listener.
 */
package it.torbevik.lotto5minuti.view;

import android.view.animation.Animation;

class ScatterListener implements Animation.AnimationListener {
	final EstrazioneLayout layout;
	
	private final NumberView numberView;
	private final EstrazioneCallback callback;

	ScatterListener(EstrazioneLayout layout, NumberView numberView,
			EstrazioneCallback callback) {
		this.layout = layout;
		this.numberView = numberView;
		this.callback = callback;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Done at the end, so the view keeps its earlier colours during the move; its selected
		// flag is not changed.
		numberView.setStato(1);
		callback.onScattered();

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
