/*
 * Caches the child views of one play row so GiocataAdapter avoids repeated lookups when a row is
 * recycled. It holds the row's root view, and each finder looks its view up under that root on
 * first use and then returns the cached reference.
 */
package it.torbevik.lotto5minuti.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.torbevik.lotto5minuti.view.EstrazioneLayout;

public class GiocataViewHolder {

    private View root;

    private TextView title;
    private TextView numeroOro;
    private TextView esito;
    private ImageView imageEsito;
    private EstrazioneLayout numberLayout;

    public GiocataViewHolder(final View root) {
        this.root = root;
    }

    /**
     * Only the first call uses resId; later calls return the cached view and ignore it, so each
     * finder must be passed the same id every time. If the lookup returned null, the next call
     * tries again.
     */
    public TextView findTitle(final int resId) {
        if (this.title == null) {
            this.title = (TextView) this.root.findViewById(resId);
        }
        return this.title;
    }

    public TextView findNumeroOro(final int resId) {
        if (this.numeroOro == null) {
            this.numeroOro = (TextView) this.root.findViewById(resId);
        }
        return this.numeroOro;
    }

    public TextView findEsito(final int resId) {
        if (this.esito == null) {
            this.esito = (TextView) this.root.findViewById(resId);
        }
        return this.esito;
    }

    public ImageView findImageEsito(final int resId) {
        if (this.imageEsito == null) {
            this.imageEsito = (ImageView) this.root.findViewById(resId);
        }
        return this.imageEsito;
    }

    public EstrazioneLayout findNumberLayout(final int resId) {
        if (this.numberLayout == null) {
            this.numberLayout = (EstrazioneLayout) this.root.findViewById(resId);
        }
        return this.numberLayout;
    }
}
