/*
 * Same shape as RitardiDoppioWrapper but with a list of Ritardi: a reference draw number and date
 * plus the list, filled by Jackson through the setters with unknown properties skipped.
 */
package it.torbevik.lotto5minuti.model;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class RitardiWrapper {

    private Date dataEstrazioneRiferimento;
    private int numeroEstrazioneRiferimento;
    /**
     * The setter stores the given list reference and the getter hands back that same reference, so
     * edits made by callers are shared.
     */
    private List<Ritardi> ritardi;

    public Date getDataEstrazioneRiferimento() {
        return dataEstrazioneRiferimento;
    }

    public int getNumeroEstrazioneRiferimento() {
        return numeroEstrazioneRiferimento;
    }

    public List<Ritardi> getRitardi() {
        return ritardi;
    }

    public void setDataEstrazioneRiferimento(Date dataEstrazioneRiferimento) {
        this.dataEstrazioneRiferimento = dataEstrazioneRiferimento;
    }

    public void setNumeroEstrazioneRiferimento(int numeroEstrazioneRiferimento) {
        this.numeroEstrazioneRiferimento = numeroEstrazioneRiferimento;
    }

    public void setRitardi(List<Ritardi> ritardi) {
        this.ritardi = ritardi;
    }

}
