/*
 * Per-view completion events: onAppeared from animateIn, onScattered from animateToPositions.
 */
package it.torbevik.lotto5minuti.view;

public interface EstrazioneCallback {

	void onAppeared();
	
	void onScattered();
}
