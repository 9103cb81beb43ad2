/*
 * Holds one Giocata record of dates, amounts, number strings and status flags, filled by Jackson
 * through setters or copied with clone. The numeri string is the source for getArrayNumeri, which
 * parses it on demand instead of keeping a separate array. Apart from that derived view, the
 * accessors store and return values unchanged, so nothing checks that numeri, numeriEstrazione and
 * numeriEsatti agree with each other or with the boolean flags.
 */
package it.torbevik.lotto5minuti.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

import it.torbevik.lotto5minuti.util.LottoHelper;

/**
 * Jackson skips JSON properties that have no matching setter instead of failing the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Giocata {

    private Date data;
    private Date dataGiocata;
    private int giocataMultipla;
    private long idInDatabase;
    private int importo;
    private String numeri;
    private String numeriEsatti;
    private String numeriEstrazione;
    private int numero;
    private int numeroOroEstratto;
    /**
     * These boolean fields use is-prefixed getters, which Jackson maps to the properties oro,
     * verificata and vincente.
     */
    private boolean oro;
    private boolean verificata;
    private boolean vincente;
    private int vincita;

    @Override
    public Giocata clone() {
        // Copies all fourteen fields into a fresh instance through the setters, without
        // super.clone, so the class needs no Cloneable. The copy is shallow: data and dataGiocata
        // point at the same Date objects, so mutating one of them through the clone also changes
        // the original. Strings and primitives are safe to share.
        final Giocata clone = new Giocata();

        clone.setNumero(this.numero);
        clone.setData(this.data);
        clone.setDataGiocata(this.dataGiocata);
        clone.setIdInDatabase(this.idInDatabase);
        clone.setImporto(this.importo);
        clone.setNumeri(this.numeri);
        clone.setVerificata(this.verificata);
        clone.setVincente(this.vincente);
        clone.setVincita(this.vincita);
        clone.setNumeriEsatti(this.numeriEsatti);
        clone.setNumeriEstrazione(this.numeriEstrazione);
        clone.setOro(this.oro);
        clone.setGiocataMultipla(this.giocataMultipla);
        clone.setNumeroOroEstratto(this.numeroOroEstratto);

        return clone;
    }

    /**
     * Parses on every call by passing numeri to LottoHelper.parseNumbers, so nothing is cached and
     * the result always follows the latest setNumeri.
     */
    public int[] getArrayNumeri() {
        return LottoHelper.parseNumbers(this.numeri);
    }

    public Date getData() {
        return this.data;
    }

    public Date getDataGiocata() {
        return this.dataGiocata;
    }

    public int getGiocataMultipla() {
        return this.giocataMultipla;
    }

    public long getIdInDatabase() {
        return this.idInDatabase;
    }

    public int getImporto() {
        return this.importo;
    }

    public String getNumeri() {
        return this.numeri;
    }

    public String getNumeriEsatti() {
        return this.numeriEsatti;
    }

    public String getNumeriEstrazione() {
        return this.numeriEstrazione;
    }

    public int getNumero() {
        return this.numero;
    }

    public int getNumeroOroEstratto() {
        return this.numeroOroEstratto;
    }

    public int getVincita() {
        return this.vincita;
    }

    public boolean isOro() {
        return this.oro;
    }

    public boolean isVerificata() {
        return this.verificata;
    }

    public boolean isVincente() {
        return this.vincente;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setDataGiocata(Date dataGiocata) {
        this.dataGiocata = dataGiocata;
    }

    public void setGiocataMultipla(int giocataMultipla) {
        this.giocataMultipla = giocataMultipla;
    }

    public void setIdInDatabase(long idInDatabase) {
        this.idInDatabase = idInDatabase;
    }

    public void setImporto(int importo) {
        this.importo = importo;
    }

    public void setNumeri(String numeri) {
        this.numeri = numeri;
    }

    public void setNumeriEsatti(String numeriEsatti) {
        this.numeriEsatti = numeriEsatti;
    }

    public void setNumeriEstrazione(String numeriEstrazione) {
        this.numeriEstrazione = numeriEstrazione;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public void setNumeroOroEstratto(int numeroOroEstratto) {
        this.numeroOroEstratto = numeroOroEstratto;
    }

    public void setOro(boolean oro) {
        this.oro = oro;
    }

    public void setVerificata(boolean verificata) {
        this.verificata = verificata;
    }

    public void setVincente(boolean vincente) {
        this.vincente = vincente;
    }

    public void setVincita(int vincita) {
        this.vincita = vincita;
    }

    @Override
    public String toString() {
        // Prints twelve fields. giocataMultipla and numeroOroEstratto are not included, so two
        // instances that differ only in those fields print identically.
        return "Giocata [idInDatabase=" + this.idInDatabase +
                ", numero=" + this.numero +
                ", data=" + this.data +
                ", numeri=" + this.numeri +
                ", importo=" + this.importo +
                ", verificata=" + this.verificata +
                ", vincente=" + this.vincente +
                ", vincita=" + this.vincita +
                ", oro=" + this.oro +
                ", dataGiocata=" + this.dataGiocata +
                ", numeriEstrazione=" + this.numeriEstrazione +
                ", numeriEsatti=" + this.numeriEsatti +
                "]";
    }

}
