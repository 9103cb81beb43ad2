/*
 * Bound to one number view: when its animation ends, it puts that view in state 3 and makes it
 * visible. Start and repeat events do nothing.
 */
package it.torbevik.lotto5minuti.fragment;

import android.view.View;
import android.view.animation.Animation;

import it.torbevik.lotto5minuti.view.NumberView;

class NumberAnimationListener implements Animation.AnimationListener {

    private final NumberView numberView;
    final DirettaFragment fragment;

    NumberAnimationListener(DirettaFragment direttaFragment, NumberView numberView) {
        this.fragment = direttaFragment;
        this.numberView = numberView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Cambia stato numero
        this.numberView.setStato(3);
        this.numberView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
