/*
 * JSON-mapped record of a list of Integer numeri, a ripetizione count, and two related lists:
 * Estrazione objects and their BigInteger ids. Unknown properties are skipped.
 */
package it.torbevik.lotto5minuti.model;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigInteger;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true )
@Keep
public class Combinazione {
    /**
     * Each list stays null when its key is absent, because none of them is initialised.
     */
    private List<Estrazione> estrazioni;
    private List<BigInteger> idEstrazioni;
    private List<Integer> numeri;
    private int ripetizione;

    public List<Estrazione> getEstrazioni() {
        return estrazioni;
    }

    public List<BigInteger> getIdEstrazioni() {
        return idEstrazioni;
    }

    public List<Integer> getNumeri() {
        return numeri;
    }

    public int getRipetizione() {
        return ripetizione;
    }

    public void setEstrazioni(List<Estrazione> value) {
        this.estrazioni = value;
    }

    public void setIdEstrazioni(List<BigInteger> value) {
        this.idEstrazioni = value;
    }

    public void setNumeri(List<Integer> value) {
        this.numeri = value;
    }

    public void setRipetizione(int value) {
        this.ripetizione = value;
    }

    /**
     * Prints only numeri and ripetizione and leaves out both estrazioni lists, e.g.
     * Combinazione{numeri=[4, 9], ripetizione=3}.
     */
    @Override
    public String toString() {
        return "Combinazione{" +
                "numeri=" + numeri +
                ", ripetizione=" + ripetizione +
                '}';
    }
}
