/*
 * Groups three statistics payloads read from one JSON object: a FrequenzaWrapper, and two
 * RitardiWrapper values named ritardi and ritardiOro. Each is null when its key is absent, and
 * unknown keys are ignored.
 */
package it.torbevik.lotto5minuti.model;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true )
@Keep
public class DatiWrapper {

    private FrequenzaWrapper frequenza;
    private RitardiWrapper ritardi;
    private RitardiWrapper ritardiOro;

    public FrequenzaWrapper getFrequenza() {
        return frequenza;
    }

    public RitardiWrapper getRitardi() {
        return ritardi;
    }

    public RitardiWrapper getRitardiOro() {
        return ritardiOro;
    }

    public void setFrequenza(FrequenzaWrapper frequenza) {
        this.frequenza = frequenza;
    }

    public void setRitardi(RitardiWrapper ritardi) {
        this.ritardi = ritardi;
    }

    public void setRitardiOro(RitardiWrapper ritardiOro) {
        this.ritardiOro = ritardiOro;
    }
}
