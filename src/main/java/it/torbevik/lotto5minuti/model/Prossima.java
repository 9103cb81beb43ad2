/*
 * Groups a Date now, the ints second and numero, and an Estrazione reference precedente. It is
 * built either empty, for Jackson to fill through the setters, or in one step through the
 * four-argument constructor. toString renders all four fields, with precedente shown through its
 * own toString.
 */
package it.torbevik.lotto5minuti.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Prossima {

    private Date now;
    private int second;
    private int numero;

    private Estrazione precedente;

    public Prossima() {}

    /**
     * Sets all four fields at once in declaration order; precedente is stored exactly as passed,
     * null included.
     */
    public Prossima(final Date now, final int second, final int numero, final Estrazione precedente) {
        this.now = now;
        this.second = second;
        this.numero = numero;
        this.precedente = precedente;
    }

    public Date getNow() {
        return this.now;
    }

    public int getNumero() {
        return this.numero;
    }

    public Estrazione getPrecedente() {
        return this.precedente;
    }

    public int getSecond() {
        return this.second;
    }

    public void setNow(Date now) {
        this.now = now;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public void setPrecedente(Estrazione precedente) {
        this.precedente = precedente;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    @Override
    public String toString() {
        return "Prossima [now=" + this.now +
                ", second=" + this.second +
                ", numero=" + this.numero +
                ", precedente=" + this.precedente + "]";
    }
}
