/*
 * JSON-mapped outcome of a ticket check: a message string and a nested Vincita value. Unknown
 * properties are ignored.
 */
package it.torbevik.lotto5minuti.model;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true )
@Keep
public class EsitoSchedina {

    private String messaggio;
    private Vincita vincita;

    /**
     * Declares no members, so it carries no data and prints in the default Object form inside
     * toString.
     */
    public static class Vincita {

    }

    public String getMessaggio() {
        return messaggio;
    }

    public Vincita getVincita() {
        return vincita;
    }

    public void setMessaggio(String value) {
        this.messaggio = value;
    }

    public void setVincita(Vincita value) {
        this.vincita = value;
    }

    @Override
    public String toString() {
        return "EsitoSchedina [ messaggio=" + messaggio + ", vincita=" + vincita + "]";
    }
}
