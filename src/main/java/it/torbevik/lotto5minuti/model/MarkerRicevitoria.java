/*
 * Holds a location record read from JSON: citta, civico, indirizzo, a BigInteger id and Double lat
 * and lon. It also carries a Google Maps Marker reference and a small flag, which change only
 * through their setters. Every accessor stores or returns values unchanged, with no checks.
 */
package it.torbevik.lotto5minuti.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.maps.model.Marker;

import java.math.BigInteger;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarkerRicevitoria {

    private String citta;
    private String civico;
    /**
     * BigInteger holds ids of any magnitude without overflow.
     */
    private BigInteger id;
    private String indirizzo;
    /**
     * Boxed Double, so lat and lon are null when the JSON omits them; unboxing a missing value
     * into a primitive double throws NullPointerException.
     */
    private Double lat;
    private Double lon;

    private Marker marker;
    /**
     * Starts true for every new instance, including those Jackson builds, and stays true unless
     * the JSON or setSmall changes it.
     */
    private boolean small = true;

    public MarkerRicevitoria() {}

    public String getCitta() {
        return this.citta;
    }

    public String getCivico() {
        return this.civico;
    }

    public BigInteger getId() {
        return this.id;
    }

    public String getIndirizzo() {
        return this.indirizzo;
    }

    public Double getLat() {
        return this.lat;
    }

    public Double getLon() {
        return this.lon;
    }

    public Marker getMarker() {
        return this.marker;
    }

    public boolean isSmall() {
        return this.small;
    }

    public void setCitta(String citta) {
        this.citta = citta;
    }

    public void setCivico(String civico) {
        this.civico = civico;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void setSmall(boolean small) {
        this.small = small;
    }
}
