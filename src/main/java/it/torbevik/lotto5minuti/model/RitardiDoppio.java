/*
 * Pairs two numbers, numeroa and numerob, with an int ritardo; Jackson can bind it while skipping
 * unknown properties, compareTo sorts by ritardo, and clone copies it.
 */
package it.torbevik.lotto5minuti.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class RitardiDoppio implements Cloneable, Comparable<RitardiDoppio> {

    private int numeroa;
    private int numerob;
    private int ritardo;
    private RitardiDoppio() {
    }
    private void setRitardo(int r) {
        this.ritardo = r;
    }

    public int getNumeroa() {
        return numeroa;
    }

    public int getNumerob() {
        return numerob;
    }

    public int getRitardo() {
        return ritardo;
    }

    public void setNumeroa(int numeroa) {
        this.numeroa = numeroa;
    }

    public void setNumerob(int numerob) {
        this.numerob = numerob;
    }

    @Override
    public String toString() {
        return "Ritardi [numeroa=" + numeroa + ", numerob=" + numerob
                + ", ritardo=" + ritardo + "]";
    }


    public RitardiDoppio(int numeroa, int numerob, int ritardo) {
        this.numeroa = numeroa;
        this.numerob = numerob;
        this.ritardo = ritardo;
    }

    @Override
    public RitardiDoppio clone() {
        // Builds the copy through the private constructor and setters rather than super.clone, so
        // no CloneNotSupportedException can arise; all fields are ints, so the copy shares nothing
        // with this instance.
        RitardiDoppio clone = new RitardiDoppio();
        clone.setNumeroa(this.numeroa);
        clone.setNumerob(this.numerob);
        clone.setRitardo(this.ritardo);
        return clone;
    }

    @Override
    public int compareTo(@NonNull RitardiDoppio o) {
             // Sorts ascending by ritardo: 3 against 7 gives a negative result, so 3 sorts first;
             // equal ritardo gives 0 whatever the two numbers are.
             return Integer.valueOf(getRitardo()).compareTo(o.getRitardo());
    }
}
