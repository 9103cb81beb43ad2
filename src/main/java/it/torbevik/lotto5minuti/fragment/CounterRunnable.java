/*
 * Increments the owner's counter; when it equals the length of numeri, asks the fragment to post
 * its animation.
 */
package it.torbevik.lotto5minuti.fragment;

class CounterRunnable implements Runnable {

	final TimedCountListener owner;

	private final int[] numeri;

	CounterRunnable(final TimedCountListener owner, final int[] numeri) {
		this.owner = owner;
		this.numeri = numeri;
	}

	@Override
	public void run() {
		owner.counter++;
		if (owner.counter == numeri.length) {
			owner.fragment.postAnimation();
		}
	}

}
