/*
 * Holder for a list of Combinazione and an int tot, with package-private fields. It has no
 * ignoreUnknown annotation, so unknown properties follow the mapper's own setting.
 */
package it.torbevik.lotto5minuti.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Combinazioni {

    List<Combinazione> combinazioni;
    int tot;

    public List<Combinazione> getCombinazioni() {
        return combinazioni;
    }

    public int getTot() {
        return tot;
    }

    public void setCombinazioni(List<Combinazione> combinazioni) {
        this.combinazioni = combinazioni;
    }

    public void setTot(int tot) {
        this.tot = tot;
    }
}
