/*
 * Animates one ball of the draw. At the start it shows the drawn number. At the end it hides the
 * ball, marks the matching cell on the board and starts the next position. Positions are chained
 * up to 19; after that the fragment moves on to its partial animation.
 */
package it.torbevik.lotto5minuti.fragment;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.view.EstrazioneLayout;
import it.torbevik.lotto5minuti.view.NumberView;

class EstrazioneAnimationListener implements Animation.AnimationListener {

	final DirettaFragment fragment;

	private final NumberView numberView;

	private final int numero;

	private final int posizione;

	EstrazioneAnimationListener(final DirettaFragment fragment, final NumberView view, final int numero, final int posizione) {
		this.fragment = fragment;
		this.numberView = view;
		this.numero = numero;
		this.posizione = posizione;
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		numberView.setNumber(numero);
		numberView.setVisibility(View.VISIBLE);
		// Positions 17 to 19 get state 2; all others get state 1.
		if (posizione > 16) {
			numberView.setStato(2);
		}
		else {
			numberView.setStato(1);
		}
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		try {
			numberView.setVisibility(View.GONE);
			final EstrazioneLayout layout = (EstrazioneLayout) fragment.getActivity().findViewById(R.id.tabellone);
			// Board cells are in number order, so number n is child n-1. A missing cell is
			// skipped.
			if (layout.getChildAt(numero - 1) != null) {
				((NumberView) layout.getChildAt(numero - 1)).select();
			}

			if (posizione < 19) {
				fragment.animateNumber(posizione + 1);
			}
			else {
				Log.d(DirettaFragment.TAG, "last animation estrazioni ");
				fragment.showPartialAnimation();
			}
		}
		catch (final Exception e) {
		}
	}
}
