/*
 * Pairs one Giocata with an Integer array named numeriEsatti, both filled by Jackson or by the
 * setters. toString prints them together, with the nested Giocata rendered by its own toString.
 */
package it.torbevik.lotto5minuti.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GiocataVincente {

    /**
     * Package-private, so code in the same package can read or replace these fields directly
     * without going through the setters.
     */
    Giocata giocata;

    Integer[] numeriEsatti;

    public GiocataVincente() {}

    public Giocata getGiocata() {
        return this.giocata;
    }

    public Integer[] getNumeriEsatti() {
        return this.numeriEsatti;
    }

    public void setGiocata(Giocata giocata) {
        this.giocata = giocata;
    }

    public void setNumeriEsatti(Integer[] numeriEsatti) {
        this.numeriEsatti = numeriEsatti;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a missing array, so toString never throws on an unset
        // numeriEsatti.
        return "GiocataVincente [giocata=" + this.giocata +
                ", numeriEsatti=" + Arrays.toString(this.numeriEsatti) +
                " ]";
    }
}
