/*
 * JSON-mapped response to a frequency query. It holds the queried sequence seq, two dates dal and
 * al, a conSubSeq flag and the FrequenzaGiocata rows. Unknown properties are ignored. The boolean
 * uses an is-prefixed getter, which bean mapping reads as the property conSubSeq.
 */
package it.torbevik.lotto5minuti.model;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true )
@Keep
public class FrequenzaGiocataWrapper {

    private Date al;
    private Date dal;
    private boolean conSubSeq;
    private String seq;
    private List<FrequenzaGiocata> freq;

    public Date getAl() {
        return al;
    }

    public Date getDal() {
        return dal;
    }

    public List<FrequenzaGiocata> getFreq() {
        return freq;
    }

    public String getSeq() {
        return seq;
    }

    public boolean isConSubSeq() {
        return conSubSeq;
    }

    public void setAl(Date al) {
        this.al = al;
    }

    public void setConSubSeq(boolean conSubSeq) {
        this.conSubSeq = conSubSeq;
    }

    public void setDal(Date dal) {
        this.dal = dal;
    }

    public void setFreq(List<FrequenzaGiocata> freq) {
        this.freq = freq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }


    /**
     * Includes the full freq list, and each row prints through FrequenzaGiocata.toString.
     */
    @Override
    public String toString() {
        return "FrequenzaGiocataWrapper [seq=" + seq + ", dal=" + dal + ", al=" + al + ", conSubSeq=" + conSubSeq + ", freq=" + freq + "]";
    }
}
