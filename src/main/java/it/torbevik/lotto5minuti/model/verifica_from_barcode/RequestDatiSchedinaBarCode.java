/*
 * Request bean carrying two strings, numeroScontrino and tipoModalita, each null until its setter
 * runs; @Keep keeps the members available to reflection after code shrinking.
 */
package it.torbevik.lotto5minuti.model.verifica_from_barcode;

import androidx.annotation.Keep;

@Keep
public class RequestDatiSchedinaBarCode {
    private String numeroScontrino;

    private String tipoModalita;

    public String getNumeroScontrino() {
        return numeroScontrino;
    }

    public String getTipoModalita() {
        return tipoModalita;
    }

    public void setNumeroScontrino(String numeroScontrino) {
        this.numeroScontrino = numeroScontrino;
    }

    public void setTipoModalita(String tipoModalita) {
        this.tipoModalita = tipoModalita;
    }
}
