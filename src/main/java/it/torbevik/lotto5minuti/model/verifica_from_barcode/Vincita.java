/*
 * Nested bean with a boxed Integer importoVincita, which is null when absent, and a string
 * ricevitoria; without @JsonIgnoreProperties, unknown properties fail when Jackson reads it with
 * default settings.
 */
package it.torbevik.lotto5minuti.model.verifica_from_barcode;

import androidx.annotation.Keep;

@Keep
public class Vincita {
    private Integer importoVincita;
    private String ricevitoria;

    public Integer getImportoVincita() {
        return importoVincita;
    }

    public String getRicevitoria() {
        return ricevitoria;
    }

    public void setImportoVincita(Integer importoVincita) {
        this.importoVincita = importoVincita;
    }

    public void setRicevitoria(String ricevitoria) {
        this.ricevitoria = ricevitoria;
    }
}
