package it.torbevik.lotto5minuti;

/**
 * Attributi delle viste personalizzate, dichiarati in res/values/attrs.xml.
 * L'ordine degli indici e' quello letto da NumberView ed EstrazioneLayout.
 */
public final class Styleables {

	/** 0 animateOnTouch, 1 number, 2 stato */
	public static final int[] NumberView = R.styleable.NumberView;

	/** 0 columns, 1 rowSpacing (verticale), 2 spacing (orizzontale) */
	public static final int[] EstrazioneLayout = R.styleable.EstrazioneLayout;

	private Styleables() {
	}
}
