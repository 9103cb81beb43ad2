/*
 * One row of a play-frequency result: a date, a frequency count, a comma-separated sequence and a
 * comma-separated estrazioni string. Two helpers count items by splitting these strings on commas.
 * compareTo orders rows with the newest date first and, for equal dates, the longer sequence
 * first.
 */
package it.torbevik.lotto5minuti.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true )
@Keep
public class FrequenzaGiocata implements Comparable<FrequenzaGiocata> {
    private Date data;
    private String estrazioni;
    private int frequenza;
    private String sequenza;

    /**
     * Counts comma-separated items and returns 0 for null or blank. "5,12,40" gives 3, and "5,12,"
     * gives 2 because split drops trailing empty strings.
     */
    private int getLength() {
        if (sequenza != null && !"".equals(sequenza.trim()))
            return sequenza.split(",").length;
        return 0;
    }

    public Date getData() {
        return data;
    }

    public String getEstrazioni() {
        return estrazioni;
    }

    public int getFrequenza() {
        return frequenza;
    }

    /**
     * Same counting rule applied to estrazioni: null or blank gives 0, otherwise the number of
     * pieces after splitting on commas.
     */
    public int getLengthEstrazioni() {
        if (estrazioni != null && !"".equals(estrazioni.trim()))
            return estrazioni.split(",").length;
        return 0;
    }

    public String getSequenza() {
        return sequenza;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setEstrazioni(String estrazioni) {
        this.estrazioni = estrazioni;
    }

    public void setFrequenza(int frequenza) {
        this.frequenza = frequenza;
    }

    public void setSequenza(String sequenza) {
        this.sequenza = sequenza;
    }

    @Override
    public String toString() {
        return "FrequenzaGiocata [data=" + data + ", frequenza=" + frequenza + ", sequenza=" + sequenza + "]";
    }

    /**
     * Both dates must be non-null. An earlier date returns 1, so sorting puts the latest first. On
     * equal dates the longer sequence wins, e.g. "1,2,3" comes before "1,2".
     */
    @Override
    public int compareTo(@NonNull FrequenzaGiocata frequenzaGiocata) {
        if (this.getData().before(frequenzaGiocata.getData()))
            return 1;
        if (this.getData().after(frequenzaGiocata.getData()))
            return -1;

        if (this.getLength() < frequenzaGiocata.getLength())
            return 1;
        if (this.getLength() > frequenzaGiocata.getLength())
            return -1;

        return 0;
    }
}
