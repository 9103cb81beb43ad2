/*
 * JSON-mapped pair of numbers n1 and n2 with a count f, which can be copied. The no-arg
 * constructor and setF are private, so code outside the class sets f only through the
 * three-argument constructor.
 */
package it.torbevik.lotto5minuti.model;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true )
@Keep
public class FrequenzaDoppio implements Cloneable{

	private int n1;
	private int n2;
	private int f;

	private FrequenzaDoppio(){
	}

	public FrequenzaDoppio(int n1, int n2, int f) {
		this.n1 = n1;
		this.n2 = n2;
		this.f = f;
	}

	private void setF(int f) {
		this.f = f;
	}

	public int getF() {
		return f;
	}

	public int getN1() {
		return n1;
	}

	public int getN2() {
		return n2;
	}

	public void setN1(final int n1) {
		this.n1 = n1;
	}

	public void setN2(int n2) {
		this.n2 = n2;
	}

	@Override
	public String toString() {
		return "Frequenza [n1=" + n1 + ", n2=" + n2 + ", f=" + f + "]";
	}

	/**
	 * Builds the copy through the private constructor and setters instead of super.clone(). It
	 * therefore needs no CloneNotSupportedException handling and returns the exact type.
	 */
	@Override
	public FrequenzaDoppio clone(){
		FrequenzaDoppio frequenzaDoppio = new FrequenzaDoppio();
		frequenzaDoppio.setN1(n1);
		frequenzaDoppio.setN2(n2);
		frequenzaDoppio.setF(f);
		return frequenzaDoppio;
	}
}
