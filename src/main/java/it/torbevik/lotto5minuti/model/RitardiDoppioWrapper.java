/*
 * Jackson-bound payload pairing a reference draw number and date with a list of RitardiDoppio;
 * unknown JSON properties are skipped, and @Keep preserves the members that reflection reaches.
 */
package it.torbevik.lotto5minuti.model;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class RitardiDoppioWrapper {


    private Date dataEstrazioneRiferimento;
    /**
     * Primitive int, so a payload without this property leaves it at 0 rather than null, while the
     * list and the date stay null instead.
     */
    private int numeroEstrazioneRiferimento;
    private List<RitardiDoppio> ritardi;

    public Date getDataEstrazioneRiferimento() {
        return dataEstrazioneRiferimento;
    }

    public int getNumeroEstrazioneRiferimento() {
        return numeroEstrazioneRiferimento;
    }

    public List<RitardiDoppio> getRitardi() {
        return ritardi;
    }

    public void setDataEstrazioneRiferimento(Date dataEstrazioneRiferimento) {
        this.dataEstrazioneRiferimento = dataEstrazioneRiferimento;
    }

    public void setNumeroEstrazioneRiferimento(int numeroEstrazioneRiferimento) {
        this.numeroEstrazioneRiferimento = numeroEstrazioneRiferimento;
    }

    public void setRitardi(List<RitardiDoppio> ritardi) {
        this.ritardi = ritardi;
    }



}
