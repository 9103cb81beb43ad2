/*
 * JSON-mapped container for a list of Cadenza entries plus reference data. That data is a date, a
 * reference number kept as a String, and three ints: periodo, secondToNextUpdate and tipo. The
 * mapper fills it through the setters and ignores any property it does not recognise. @Keep
 * preserves the member names that this mapping looks up by reflection.
 */
package it.torbevik.lotto5minuti.model;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true )
@Keep
public class CadenzeWrapper {

    private Date dataEstrazioneRiferimento;
    /**
     * A String here, while FrequenzaDoppioWrapper holds a field of the same name as an int.
     */
    private String numeroEstrazioneRiferimento;
    private int periodo;
    private int secondToNextUpdate;
    private int tipo;
    /**
     * Has no initializer, unlike the list in Cadenza, so it is null when the JSON omits it.
     */
    private List<Cadenza> cadenze;

    public List<Cadenza> getCadenze() {
        return cadenze;
    }

    public Date getDataEstrazioneRiferimento() {
        return dataEstrazioneRiferimento;
    }

    public String getNumeroEstrazioneRiferimento() {
        return numeroEstrazioneRiferimento;
    }

    public int getPeriodo() {
        return periodo;
    }

    public int getSecondToNextUpdate() {
        return secondToNextUpdate;
    }

    public int getTipo() {
        return tipo;
    }

    public void setCadenze(List<Cadenza> value) {
        this.cadenze = value;
    }

    public void setDataEstrazioneRiferimento(Date value) {
        this.dataEstrazioneRiferimento = value;
    }

    public void setNumeroEstrazioneRiferimento(String value) {
        this.numeroEstrazioneRiferimento = value;
    }

    public void setPeriodo(int value) {
        this.periodo = value;
    }

    public void setSecondToNextUpdate(int value) {
        this.secondToNextUpdate = value;
    }

    public void setTipo(int value) {
        this.tipo = value;
    }
}
