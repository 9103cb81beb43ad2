/*
 * Jackson data bean with two int fields, n and f, filled through the no-argument constructor and
 * setters; unknown JSON properties are skipped instead of causing an error.
 */
package it.torbevik.lotto5minuti.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Comparsa {

    private int n;
    private int f;

    public Comparsa() {}

    public int getF() {
        return this.f;
    }

    public int getN() {
        return this.n;
    }

    public void setF(int f) {
        this.f = f;
    }

    public void setN(int n) {
        this.n = n;
    }

    @Override
    public String toString() {
        return "Comparsa [n=" + this.n + ", f=" + this.f + "]";
    }
}
