/*
 * Holds a Ritardatario record of two ints, numero and ritardo, plus a Date dataUltima and an int
 * numeroUltima. Jackson fills it through the setters, or callers build it with the two-argument
 * constructor. clone copies all four fields into a new instance.
 */
package it.torbevik.lotto5minuti.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Ritardatario {

    private Date dataUltima;
    private int numeroUltima;
    private int numero;
    private int ritardo;

    public Ritardatario() {}

    /**
     * Sets only numero and ritardo, leaving dataUltima null and numeroUltima 0. For example, new
     * Ritardatario(7, 12) prints as numero=7, ritardo=12, dataUltima=null, numeroUltima=0.
     */
    public Ritardatario(final int numero, final int ritardo) {
        this.numero = numero;
        this.ritardo = ritardo;
    }

    @Override
    public Ritardatario clone() {
        // Copies all four fields through the setters. dataUltima is shared rather than duplicated,
        // so changing that Date through one object shows in the other.
        final Ritardatario clone = new Ritardatario();

        clone.setNumero(this.numero);
        clone.setRitardo(this.ritardo);
        clone.setDataUltima(this.dataUltima);
        clone.setNumeroUltima(this.numeroUltima);

        return clone;
    }

    public Date getDataUltima() {
        return this.dataUltima;
    }

    public int getNumero() {
        return this.numero;
    }

    public int getNumeroUltima() {
        return this.numeroUltima;
    }

    public int getRitardo() {
        return this.ritardo;
    }

    public void setDataUltima(Date dataUltima) {
        this.dataUltima = dataUltima;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public void setNumeroUltima(int numeroUltima) {
        this.numeroUltima = numeroUltima;
    }

    public void setRitardo(int ritardo) {
        this.ritardo = ritardo;
    }

    @Override
    public String toString() {
        return "Ritardatario [numero=" + this.numero + ", ritardo=" + this.ritardo + ", dataUltima=" + this.dataUltima + ", numeroUltima=" + this.numeroUltima + "]";
    }
}
