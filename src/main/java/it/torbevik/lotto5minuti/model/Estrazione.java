/*
 * Jackson data bean filled through the no-argument constructor and setters, with unknown JSON
 * properties skipped; it holds a BigInteger id, a long idInDatabase, a Date, an int codice, a
 * String ora, an int array arrayNumeri, a String numeri and an int oro.
 */
package it.torbevik.lotto5minuti.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Estrazione {

    /**
     * BigInteger lets ids beyond the long range bind; idInDatabase is a separate long, set on its
     * own.
     */
    private BigInteger id;
    private long idInDatabase;
    private Date data;
    private int codice;
    private String ora;
    /**
     * arrayNumeri and numeri are set independently; no method derives one from the other, so
     * callers must keep them consistent.
     */
    private int[] arrayNumeri;
    private String numeri;
    private int oro;

    public Estrazione() {}

    public int[] getArrayNumeri() {
        return this.arrayNumeri;
    }

    public int getCodice() {
        return this.codice;
    }

    public Date getData() {
        return this.data;
    }

    public BigInteger getId() {
        return this.id;
    }

    public long getIdInDatabase() {
        return this.idInDatabase;
    }

    public String getNumeri() {
        return this.numeri;
    }

    public String getOra() {
        return this.ora;
    }

    public int getOro() {
        return this.oro;
    }

    public void setArrayNumeri(int[] arrayNumeri) {
        this.arrayNumeri = arrayNumeri;
    }

    public void setCodice(int codice) {
        this.codice = codice;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }

    public void setIdInDatabase(long idInDatabase) {
        this.idInDatabase = idInDatabase;
    }

    public void setNumeri(String numeri) {
        this.numeri = numeri;
    }

    public void setOra(String ora) {
        this.ora = ora;
    }

    public void setOro(int oro) {
        this.oro = oro;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements, e.g. [1, 2], instead of an array identity string,
        // and prints null for a null array.
        return "Estrazione [id=" + this.id +
                ", idInDatabase=" + this.idInDatabase +
                ", data=" + this.data +
                ", codice=" + this.codice +
                ", ora=" + this.ora +
                ", arrayNumeri=" + Arrays.toString(this.arrayNumeri) +
                ", numeri=" + this.numeri +
                ", oro=" + this.oro + "]";
    }
}
