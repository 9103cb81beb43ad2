/*
 * Forwards the end of an animation to the live-draw fragment, which then highlights the gold
 * number; start and repeat events do nothing.
 */
package it.torbevik.lotto5minuti.fragment;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {

    final DirettaFragment fragment;

    AnimationEndListener(DirettaFragment direttaFragment) {
        this.fragment = direttaFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.highlightOro();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
