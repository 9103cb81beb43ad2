/*
 * Holds a child's x and y, recorded by EstrazioneLayout.animateToPositions as a move target.
 */
package it.torbevik.lotto5minuti.view;

public class CellPosition {
	
	final EstrazioneLayout layout;
	
	public float x;
	public float y;

	public CellPosition(EstrazioneLayout layout) {
		this.layout = layout;
	}
}
