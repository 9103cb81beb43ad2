/*
 * Holds one payload bound by Jackson: a reference draw number and date, an int campione, an int
 * secondToNextUpdate and a list of Frequenza entries. Jackson fills it through the no-argument
 * constructor and the public setters, and skips any JSON property that has no matching setter.
 * @Keep stops code shrinking from removing or renaming members that are reached only by
 * reflection.
 */
package it.torbevik.lotto5minuti.model;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class FrequenzaWrapper {

    private int campione;
    private Date dataEstrazioneRiferimento;
    /**
     * The setter stores the given reference and the getter returns that same reference, so a
     * caller that changes the returned list changes this object's list; it stays null if the
     * payload has no frequenze.
     */
    private List<Frequenza> frequenze;
    private int numeroEstrazioneRiferimento;
    private int secondToNextUpdate;

    public int getCampione() {
        return campione;
    }

    public Date getDataEstrazioneRiferimento() {
        return dataEstrazioneRiferimento;
    }

    public List<Frequenza> getFrequenze() {
        return frequenze;
    }

    public int getNumeroEstrazioneRiferimento() {
        return numeroEstrazioneRiferimento;
    }

    public int getSecondToNextUpdate() {
        return secondToNextUpdate;
    }

    public void setCampione(int campione) {
        this.campione = campione;
    }

    public void setDataEstrazioneRiferimento(Date dataEstrazioneRiferimento) {
        this.dataEstrazioneRiferimento = dataEstrazioneRiferimento;
    }

    public void setFrequenze(List<Frequenza> frequenze) {
        this.frequenze = frequenze;
    }

    public void setNumeroEstrazioneRiferimento(int numeroEstrazioneRiferimento) {
        this.numeroEstrazioneRiferimento = numeroEstrazioneRiferimento;
    }

    public void setSecondToNextUpdate(int secondToNextUpdate) {
        this.secondToNextUpdate = secondToNextUpdate;
    }


    @Override
    public String toString() {
        return "FrequenzaWrapper [numeroEstrazioneRiferimento="
                + numeroEstrazioneRiferimento + ", dataEstrazioneRiferimento="
                + dataEstrazioneRiferimento + ", campione=" + campione
                + ", secondToNextUpdate=" + secondToNextUpdate + ", frequenze="
                + frequenze + "]";
    }
}
