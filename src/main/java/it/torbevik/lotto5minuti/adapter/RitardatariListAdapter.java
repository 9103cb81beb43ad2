/*
 * Fills each row of the late-numbers list with one Ritardatario: a caption describing how many
 * draws the number has been missing, and a NumberView on a blue background. Reused rows keep a
 * RitardatarioListViewCache in their tag.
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
import it.torbevik.lotto5minuti.model.Ritardatario;
import it.torbevik.lotto5minuti.view.NumberView;

import java.util.List;

public class RitardatariListAdapter extends ArrayAdapter<Ritardatario> {
	
	private int resource;
	private LayoutInflater inflater;
	
	public RitardatariListAdapter(Context context, int resource, List<Ritardatario> objects) {
		super(context, resource, objects);
		this.resource = resource;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RelativeLayout mostroRow;
		Ritardatario tile = getItem(position);
		
		// If the item is null, the recycled view is returned without changes and may be null.
		if (tile != null) {
			RitardatarioListViewCache viewCache;
			
			if (convertView == null) {
				mostroRow = (RelativeLayout) inflater.inflate(resource, null);
				viewCache = new RitardatarioListViewCache(mostroRow);
				
				mostroRow.setTag(viewCache);
			} else {
				mostroRow = (RelativeLayout) convertView;
				viewCache = (RitardatarioListViewCache) mostroRow.getTag();
			}
			
			TextView txtTitolo = viewCache.getTxtTitolo(R.id.row1);
			// Three cases by the delay value. A negative value shows the "100 or more" caption.
			// Zero means the number came out in the last draw. Any positive value is printed, so 7
			// gives "In ritardo da 7 estrazioni".
			if (tile.getRitardo() < 0) {
				txtTitolo.setText("In ritardo da 100 estrazioni o più");
			} else if (tile.getRitardo() == 0) {
				txtTitolo.setText("Estratto nell'ultima estrazione");
			} else {
				txtTitolo.setText("In ritardo da " + tile.getRitardo() + " estrazioni");
			}
			
			NumberView imageNumero = viewCache.getImageNumero(R.id.ritardarioNumberView);
			imageNumero.setBackgroundResource(R.drawable.blu);
			imageNumero.setNumber(tile.getNumero());

			return mostroRow;
		}

		return convertView;
	}

}
