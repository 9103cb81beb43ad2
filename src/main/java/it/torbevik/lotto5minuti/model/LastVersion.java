/*
 * Holds a small JSON record of two ints, a Date and two strings, which Jackson fills through the
 * no-arg constructor and setters. It has no toString, so printing it gives Object's default
 * class-and-hash form.
 */
package it.torbevik.lotto5minuti.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LastVersion {

    /**
     * These primitive ints stay 0 when the JSON omits them, so a missing value cannot be told
     * apart from an explicit zero.
     */
    private int buona;
    private Date data;
    private int n;
    private String note;
    private String ns;


    public LastVersion() {}


    public int getBuona() {
        return this.buona;
    }

    public Date getData() {
        return this.data;
    }

    public int getN() {
        return this.n;
    }

    public String getNote() {
        return this.note;
    }

    public String getNs() {
        return this.ns;
    }

    public void setBuona(int buona) {
        this.buona = buona;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setN(int n) {
        this.n = n;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }
}
