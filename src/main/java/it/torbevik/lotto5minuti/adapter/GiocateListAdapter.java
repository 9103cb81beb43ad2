/*
 * Shows the user's plays as rows with draw number and date, the numbers played, an outcome text
 * and an outcome icon. It also highlights selected rows. Selection is kept in a map keyed by list
 * position. Each method that changes the map calls notifyDataSetChanged, so getView repaints the
 * backgrounds. Rows are reused through a GiocateListViewCache kept in their tag.
 */
package it.torbevik.lotto5minuti.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.Giocata;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GiocateListAdapter extends ArrayAdapter<Giocata> {
	
	private int resource;
	
	private LayoutInflater inflater;
	
	private Context context;
	
	/**
	 * Keys are list positions, not plays. getView and getSelection treat a key as selected
	 * whatever Boolean it holds.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> mSelection = new HashMap<Integer, Boolean>();
	
	public GiocateListAdapter(Context context, int resource, List<Giocata> objects) {
		super(context, resource, objects);
		this.resource = resource;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * Passing false still adds the key, so the row is highlighted and reported by getSelection.
	 * Only isPositionChecked reads the value.
	 */
	public void setNewSelection(int position, boolean value) {
		mSelection.put(position, value);
		notifyDataSetChanged();
	}
	
	public boolean isPositionChecked(int position) {
		Boolean result = mSelection.get(position);
		// A missing key counts as unchecked.
		return result == null ? false : result;
	}
	
	/**
	 * Returns the map's live key set, not a copy.
	 */
	public Set<Integer> getCurrentCheckedPosition() {
		return mSelection.keySet();
	}
	
	public void removeSelection(int position) {
		mSelection.remove(position);
		notifyDataSetChanged();
	}
	
	@SuppressLint("UseSparseArrays")
	public void clearSelection() {
		// The map is replaced, not cleared, so a key set taken earlier from
		// getCurrentCheckedPosition keeps the old positions.
		mSelection = new HashMap<Integer, Boolean>();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RelativeLayout mostroRow;
		// A new day/month/year formatter with the default locale is made on every call.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		
		Giocata gioca = getItem(position);
		
		if (gioca != null) {
			GiocateListViewCache viewCache;
			
			if (convertView == null) {
				mostroRow = (RelativeLayout) inflater.inflate(resource, null);
				viewCache = new GiocateListViewCache(mostroRow);
				
				mostroRow.setTag(viewCache);
			} else {
				mostroRow = (RelativeLayout) convertView;
				viewCache = (GiocateListViewCache) mostroRow.getTag();
			}
			
			TextView txtTitolo = viewCache.getTxtTitolo(R.id.titoloRow);
			txtTitolo.setText("Estrazione n." + gioca.getNumero() + " del " + formatter.format(gioca.getData()));
			
			TextView txtNumeri = viewCache.getTxtNumeri(R.id.numeriRow);
			String t = gioca.getNumeri();
			if(gioca.isOro()){
				t = t + " (Con numero d'oro)";
			}
			txtNumeri.setText(t);
			
			TextView txtImporto = viewCache.getTxtImporto(R.id.importoRow);
			// Verification is checked first, so isVincente matters only for verified plays. The
			// image block below follows the same order.
			if(!gioca.isVerificata()){
				txtImporto.setText("NON VERIFICATA");
			} else if (gioca.isVincente()) {
				txtImporto.setText("VINCENTE: " + gioca.getVincita() + " €");
			} else {
				txtImporto.setText("NON VINCENTE");
			}
			
			ImageView imageEsito = viewCache.getImageEsito(R.id.imageEsito);
			if(!gioca.isVerificata()) {
				imageEsito.setImageResource(R.drawable.ic_estr);
			} else if (gioca.isVincente()) {
				imageEsito.setImageResource(R.drawable.ic_estr_win);
			} else {
				imageEsito.setImageResource(R.drawable.ic_estr_lost);
			}
			
			// Any key, true or false, gives the highlight colour.
			if (mSelection.get(position) != null) {
				viewCache.getBaseView().setBackgroundColor(context.getResources().getColor(R.color.selectedItem));
			} else {
				viewCache.getBaseView().setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			}
			
			return mostroRow;
		}
		
		return convertView;
	}

	/**
	 * Copies the keys into a new list, so later changes to the selection don't affect it. The
	 * order follows HashMap iteration and is not sorted.
	 */
	public List<Integer> getSelection() {
		Set<Integer> sel = mSelection.keySet();
		return new ArrayList<Integer>(sel);
	}

}
