/*
 * JSON-mapped record made of a sequence string, two ints (lunghezza and ripetizione) and a list of
 * BigInteger values (estrazioni). Unknown JSON properties are ignored, and @Keep keeps the members
 * that reflection-based mapping relies on.
 */
package it.torbevik.lotto5minuti.model;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true )
@Keep
public class Cadenza {

    /**
     * Starts as an empty list, so it is non-null unless setEstrazioni is given null.
     */
    private List<BigInteger> estrazioni = new ArrayList<>();
    private int lunghezza;
    private int ripetizione;
    private String sequenza;

    public List<BigInteger> getEstrazioni() {
        return estrazioni;
    }

    public int getLunghezza() {
        return lunghezza;
    }

    public int getRipetizione() {
        return ripetizione;
    }

    public String getSequenza() {
        return sequenza;
    }

    public void setEstrazioni(List<BigInteger> value) {
        this.estrazioni = value;
    }

    public void setLunghezza(int value) {
        this.lunghezza = value;
    }

    public void setRipetizione(int value) {
        this.ripetizione = value;
    }

    public void setSequenza(String value) {
        this.sequenza = value;
    }
}
