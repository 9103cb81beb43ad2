/*
 * Response bean with string esito, messaggio and tipo, a nullable Boolean presenteInRilettura, a
 * nested Vincita and a nested DieciELotto. It lacks @JsonIgnoreProperties, so under Jackson's
 * default settings any JSON property with no matching member makes deserialization fail.
 */
package it.torbevik.lotto5minuti.model.verifica_from_barcode;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;

@Keep
public class DatiSchedinaBarCode {

    private String esito;
    private String messaggio;
    private String tipo;
    /**
     * Boxed Boolean, so an absent property reads as null; unboxing it into a boolean without a
     * null check would throw.
     */
    private Boolean presenteInRilettura;
    private Vincita vincita;

    /**
     * A Java field name cannot start with a digit, so this annotation maps the JSON key 10ELOTTO
     * onto dieciLotto for both reading and writing.
     */
    @JsonProperty("10ELOTTO")
    private DieciELotto dieciLotto;

    public DieciELotto getDieciLotto() {
        return dieciLotto;
    }

    public String getEsito() {
        return esito;
    }

    public String getMessaggio() {
        return messaggio;
    }

    public Boolean getPresenteInRilettura() {
        return presenteInRilettura;
    }

    public String getTipo() {
        return tipo;
    }

    public Vincita getVincita() {
        return vincita;
    }

    public void setDieciLotto(DieciELotto dieciLotto) {
        this.dieciLotto = dieciLotto;
    }

    public void setEsito(String esito) {
        this.esito = esito;
    }

    public void setMessaggio(String messaggio) {
        this.messaggio = messaggio;
    }

    public void setPresenteInRilettura(Boolean presenteInRilettura) {
        this.presenteInRilettura = presenteInRilettura;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setVincita(Vincita vincita) {
        this.vincita = vincita;
    }

    @Override
    public String toString() {
        return "DatiSchedinaBarCode{" +
                "esito='" + esito + '\'' +
                ", messaggio='" + messaggio + '\'' +
                ", tipo='" + tipo + '\'' +
                ", presenteInRilettura=" + presenteInRilettura +
                ", vincita=" + vincita +
                ", dieciLotto=" + dieciLotto +
                '}';
    }
}
