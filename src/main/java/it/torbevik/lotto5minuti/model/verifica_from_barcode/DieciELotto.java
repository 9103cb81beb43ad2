/*
 * Nested Jackson bean holding string dataEstrazione, esito, scontrino and tipoGiocata, several
 * Integer importo values, an Integer array numeri and Integer counters. Unknown JSON properties
 * are skipped, and each bound member is filled through its public setter.
 */
package it.torbevik.lotto5minuti.model.verifica_from_barcode;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class DieciELotto {

    /**
     * Kept as the text received rather than parsed into a Date, so any date handling is left to
     * callers.
     */
    private String dataEstrazione;
    private String esito;
    /**
     * Boxed Integer, like every number here, so a property missing from the JSON stays null rather
     * than becoming 0; arithmetic on these values needs a null check first, or unboxing throws a
     * NullPointerException.
     */
    private Integer importoBase;
    private Integer importoDoppioOro;
    private Integer importoGiocata;
    private Integer importoNumeroSpeciale;
    private Integer importoOvertime;
    /**
     * Elements are boxed Integer, so a null entry in the JSON array becomes a null element.
     */
    private Integer[] numeri;
    private Integer numeroAbbonamenti;
    private Integer numeroMultiple;
    private Integer progEstrFreq;
    private String scontrino;
    private String tipoGiocata;

    public String getDataEstrazione() {
        return dataEstrazione;
    }

    public String getEsito() {
        return esito;
    }

    public Integer getImportoBase() {
        return importoBase;
    }

    public Integer getImportoDoppioOro() {
        return importoDoppioOro;
    }

    public Integer getImportoGiocata() {
        return importoGiocata;
    }

    public Integer getImportoNumeroSpeciale() {
        return importoNumeroSpeciale;
    }

    public Integer[] getNumeri() {
        return numeri;
    }

    public Integer getNumeroAbbonamenti() {
        return numeroAbbonamenti;
    }

    public Integer getNumeroMultiple() {
        return numeroMultiple;
    }

    public Integer getProgEstrFreq() {
        return progEstrFreq;
    }

    public String getScontrino() {
        return scontrino;
    }

    public String getTipoGiocata() {
        return tipoGiocata;
    }

    public void setDataEstrazione(String dataEstrazione) {
        this.dataEstrazione = dataEstrazione;
    }

    public void setEsito(String esito) {
        this.esito = esito;
    }

    public void setImportoBase(Integer importoBase) {
        this.importoBase = importoBase;
    }

    public void setImportoDoppioOro(Integer importoDoppioOro) {
        this.importoDoppioOro = importoDoppioOro;
    }

    public void setImportoGiocata(Integer importoGiocata) {
        this.importoGiocata = importoGiocata;
    }

    public void setImportoNumeroSpeciale(Integer importoNumeroSpeciale) {
        this.importoNumeroSpeciale = importoNumeroSpeciale;
    }

    /**
     * Stores the caller's array itself, not a copy, so later writes to that array show through
     * getNumeri.
     */
    public void setNumeri(Integer[] numeri) {
        this.numeri = numeri;
    }

    public void setNumeroAbbonamenti(Integer numeroAbbonamenti) {
        this.numeroAbbonamenti = numeroAbbonamenti;
    }

    public void setNumeroMultiple(Integer numeroMultiple) {
        this.numeroMultiple = numeroMultiple;
    }

    public void setProgEstrFreq(Integer progEstrFreq) {
        this.progEstrFreq = progEstrFreq;
    }

    public void setScontrino(String scontrino) {
        this.scontrino = scontrino;
    }

    public void setTipoGiocata(String tipoGiocata) {
        this.tipoGiocata = tipoGiocata;
    }

    @Override
    public String toString() {
        // Plain concatenation prints null fields as the word null instead of throwing, and
        // Arrays.toString prints numeri by its elements, e.g. [4, 17, 62], rather than by the
        // array identity.
        return "DieciELotto{" +
                ", numeri=" + Arrays.toString(numeri) +
                ", scontrino='" + scontrino + '\'' +
                ", importoBase=" + importoBase +
                ", importoGiocata=" + importoGiocata +
                ", importoNumeroSpeciale=" + importoNumeroSpeciale +
                ", importoDoppioOro=" + importoDoppioOro +
                ", progEstrFreq=" + progEstrFreq +
                ", tipoGiocata='" + tipoGiocata + '\'' +
                ", dataEstrazione='" + dataEstrazione + '\'' +
                ", numeroAbbonamenti=" + numeroAbbonamenti +
                ", numeroMultiple=" + numeroMultiple +
                ", esito='" + esito + '\'' +
                '}';
    }
}
