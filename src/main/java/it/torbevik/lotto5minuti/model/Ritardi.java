/*
 * Wraps a list of Ritardatario entries together with numeroEstrazioneRiferimento and
 * dataEstrazioneRiferimento. Jackson fills it through the no-arg constructor and setters, ignoring
 * JSON properties it does not declare. The getters return the stored values unchanged.
 */
package it.torbevik.lotto5minuti.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Ritardi {

    private Date dataEstrazioneRiferimento;
    private int numeroEstrazioneRiferimento;
    /**
     * Stored and returned by reference with no copy, so edits to the list from getRitardi change
     * this object; it stays null until set.
     */
    private List<Ritardatario> ritardi;

    public Ritardi() {}

    public Date getDataEstrazioneRiferimento() {
        return this.dataEstrazioneRiferimento;
    }

    public int getNumeroEstrazioneRiferimento() {
        return this.numeroEstrazioneRiferimento;
    }

    public List<Ritardatario> getRitardi() {
        return this.ritardi;
    }

    public void setDataEstrazioneRiferimento(Date dataEstrazioneRiferimento) {
        this.dataEstrazioneRiferimento = dataEstrazioneRiferimento;
    }

    public void setNumeroEstrazioneRiferimento(int numeroEstrazioneRiferimento) {
        this.numeroEstrazioneRiferimento = numeroEstrazioneRiferimento;
    }

    public void setRitardi(List<Ritardatario> ritardi) {
        this.ritardi = ritardi;
    }
}
