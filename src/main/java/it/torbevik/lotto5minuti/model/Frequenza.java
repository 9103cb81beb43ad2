/*
 * Holds one JSON payload made of a list of Comparsa entries, a reference Date, and the int fields
 * campione, numeroEstrazioneRiferimento and secondToNextUpdate. Jackson builds it through the
 * public no-arg constructor and the setters. Any JSON property with no matching setter is ignored.
 * The getters hand back the stored values with no copying or checks, and toString flattens all
 * five fields into one line.
 */
package it.torbevik.lotto5minuti.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Frequenza {

    private int campione;
    private Date dataEstrazioneRiferimento;
    /**
     * Setter and getter keep the same List instance, so code that edits the returned list changes
     * this object; it stays null when the JSON lacks the property, and toString then prints
     * "null".
     */
    private List<Comparsa> frequenze;
    private int numeroEstrazioneRiferimento;
    private int secondToNextUpdate;

    public Frequenza() {}

    public int getCampione() {
        return this.campione;
    }

    public Date getDataEstrazioneRiferimento() {
        return this.dataEstrazioneRiferimento;
    }

    public List<Comparsa> getFrequenze() {
        return this.frequenze;
    }

    public int getNumeroEstrazioneRiferimento() {
        return this.numeroEstrazioneRiferimento;
    }

    public int getSecondToNextUpdate() {
        return this.secondToNextUpdate;
    }

    public void setCampione(int campione) {
        this.campione = campione;
    }

    public void setDataEstrazioneRiferimento(Date dataEstrazioneRiferimento) {
        this.dataEstrazioneRiferimento = dataEstrazioneRiferimento;
    }

    public void setFrequenze(List<Comparsa> frequenze) {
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
        // Each Comparsa in frequenze appears through the List's own toString, which calls toString
        // on every element.
        return "Frequenza [numeroEstrazioneRiferimento=" + this.numeroEstrazioneRiferimento +
                ", dataEstrazioneRiferimento=" + this.dataEstrazioneRiferimento +
                ", campione=" + this.campione +
                ", secondToNextUpdate=" + this.secondToNextUpdate +
                ", frequenze=" + this.frequenze + "]";
    }
}
