/*
 * Builds the list rows for plays (giocate), keeping a separate map of which positions are marked.
 * For each row it reuses a recycled view and its GiocataViewHolder where possible. It then writes
 * the draw number and date, a gold-number note, a circle per played number coloured by whether it
 * was drawn, and a verification outcome as text and icon. The mark methods each trigger a redraw,
 * and getCheckedPositions reports the marked positions.
 */
package it.torbevik.lotto5minuti.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.Giocata;
import it.torbevik.lotto5minuti.util.LottoHelper;
import it.torbevik.lotto5minuti.view.EstrazioneLayout;
import it.torbevik.lotto5minuti.view.NumberView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class GiocataAdapter extends ArrayAdapter<Giocata> {

    private static final String TAG = GiocataAdapter.class.getSimpleName();

    private int resourceId;

    private LayoutInflater inflater;
    private Context context;

    /**
     * Maps list position to a checked flag; getCheckedPositions reads only the keys, so a position
     * put with false still counts until removeChecked or clearChecked drops it.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

    public GiocataAdapter(final Context context, int resourceId, final List<Giocata> objects) {
        super(context, resourceId, objects);
        this.resourceId = resourceId;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @SuppressLint("UseSparseArrays")
    public void clearChecked() {
        // Starts a new empty map and notifies the list so visible rows redraw without marks.
        this.checkedStates = new HashMap<Integer, Boolean>();
        notifyDataSetChanged();
    }

    public void removeChecked(final int position) {
        this.checkedStates.remove(position);
        notifyDataSetChanged();
    }

    public void setChecked(final int position, final boolean checked) {
        this.checkedStates.put(position, checked);
        notifyDataSetChanged();
    }

    public List<Integer> getCheckedPositions() {
        final Set<Integer> positions = this.checkedStates.keySet();
        // Returns a new list of the keys in HashMap iteration order, which is not sorted; changing
        // it does not touch the adapter's map.
        return new ArrayList<Integer>(positions);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A new formatter is built for each row and fixed to the Europe/Rome zone, so a draw's
        // date shows the same calendar day whatever the device's zone.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
        final Giocata item = getItem(position);
        View v = convertView;
        // For a null item no row is built and convertView is returned unchanged, even if it is
        // null.
        if (item != null) {
            GiocataViewHolder holder;
            // A row is inflated only when none is recycled; the holder kept in the row's tag
            // caches its child lookups for later reuse.
            if (v == null) {
                // The root of the resourceId layout has to be a RelativeLayout, or this cast
                // throws.
                final RelativeLayout view = (RelativeLayout) this.inflater.inflate(this.resourceId, null);
                holder = new GiocataViewHolder(view);
                view.setTag(holder);
                v = view;
            } else {
                final RelativeLayout view = (RelativeLayout) v;
                holder = (GiocataViewHolder) view.getTag();
            }
            final TextView title = holder.findTitle(R.id.titoloRow);
            title.setText("Estrazione n." + item.getNumero() + " del " + sdf.format(item.getData()));
            final TextView numeroOro = holder.findNumeroOro(R.id.numeroOroRow);
            if (item.isOro()) {
                numeroOro.setText("Con numero d'oro");
            } else {
                numeroOro.setText("");
            }
            final EstrazioneLayout numberLayout = holder.findNumberLayout(R.id.numberRow);
            try {
                // If either parse throws, removeAllViews has not run yet, so a recycled row keeps
                // its previous circles and the error is only logged.
                final int[] numeri = LottoHelper.parseNumbers(item.getNumeri());
                final int[] numeriEsatti = LottoHelper.parseNumbers(item.getNumeriEsatti());
                numberLayout.removeAllViews();
                for (int numero : numeri) {
                    final NumberView view = new NumberView(this.context);
                    // Each circle gets a fixed 50 by 50 pixel size with 2 pixels of right padding
                    // as a gap.
                    view.setLayoutParams(new RelativeLayout.LayoutParams(50, 50));
                    view.setPadding(0, 0, 2, 0);
                    // Every circle starts in state 1; a number also found in numeriEsatti becomes
                    // 2, or 3 when the play is gold and it equals getNumeroOroEstratto.
                    view.setStato(1);
                    if (LottoHelper.contains(numeriEsatti, numero)) {
                        if (item.isOro() && item.getNumeroOroEstratto() == numero) {
                            view.setStato(3);
                        } else {
                            view.setStato(2);
                        }
                    }
                    view.setNumber(numero);
                    numberLayout.addView(view);
                }
                numberLayout.invalidate();
            } catch (Exception err) {
                Log.e(TAG, err.getMessage());
            }
            final TextView esito = holder.findEsito(R.id.esitoRow);
            // Text and icon below follow the same three cases in the same order: unverified is
            // checked first, then winning with its amount in Euro, otherwise losing.
            if (!item.isVerificata()) {
                esito.setText("NON VERIFICATA");
            } else if (item.isVincente()) {
                esito.setText("VINCENTE: " + item.getVincita() + " Euro");
            } else {
                esito.setText("NON VINCENTE");
            }
            final ImageView imageEsito = holder.findImageEsito(R.id.imageEsito);
            if (!item.isVerificata()) {
                imageEsito.setImageResource(R.drawable.ic_estr);
            } else if (item.isVincente()) {
                imageEsito.setImageResource(R.drawable.ic_estr_win);
            } else {
                imageEsito.setImageResource(R.drawable.ic_estr_lost);
            }
        }
        return v;
    }

}
