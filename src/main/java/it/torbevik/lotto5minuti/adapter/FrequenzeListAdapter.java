/*
 * Fills each row of a frequency list with one Comparsa: a caption saying how many times the number
 * was drawn, and a NumberView on a blue background showing the number. Rows handed back by the
 * list for reuse keep a FrequenzeListViewCache in their tag, so child views are looked up only
 * once per row.
 */
package it.torbevik.lotto5minuti.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.Comparsa;
import it.torbevik.lotto5minuti.view.NumberView;

import java.util.List;

public class FrequenzeListAdapter extends ArrayAdapter<Comparsa> {
	
	private int resource;
	private LayoutInflater inflater;
	
	public FrequenzeListAdapter(Context context, int resource, List<Comparsa> objects) {
		super(context, resource, objects);
		this.resource = resource;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RelativeLayout mostroRow;
		Comparsa tile = getItem(position);
		
		// If the item is null, the row is not built and the recycled view is returned as it is,
		// which may itself be null.
		if (tile != null) {
			FrequenzeListViewCache viewCache;
			
			if (convertView == null) {
				mostroRow = (RelativeLayout) inflater.inflate(resource, null);
				viewCache = new FrequenzeListViewCache(mostroRow);
				
				// Storing the cache in the tag lets the else branch get it back when this row is
				// reused.
				mostroRow.setTag(viewCache);
			} else {
				mostroRow = (RelativeLayout) convertView;
				viewCache = (FrequenzeListViewCache) mostroRow.getTag();
			}
			
			TextView txtTitolo = viewCache.getTxtTitolo(R.id.row1);
			// Any count of 1 or less, 0 included, shows the singular caption; 3 gives "Estratto 3
			// volte".
			if (tile.getF() > 1) {
				txtTitolo.setText("Estratto " + tile.getF() + " volte");
			} else {
				txtTitolo.setText("Estratto una volta");
			}
			
			NumberView imageNumero = viewCache.getImageNumero(R.id.frequenzaNumberView);
			imageNumero.setBackgroundResource(R.drawable.blu);
			imageNumero.setNumber(tile.getN());
			
			return mostroRow;
		}
		
		return convertView;
	}

}
