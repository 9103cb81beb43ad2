package it.torbevik.lotto5minuti.fragment;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {

    final DirettaFragment tabellone;

    AnimationEndListener(DirettaFragment direttaFragment) {
        this.tabellone = direttaFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        tabellone.highlightOro();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
