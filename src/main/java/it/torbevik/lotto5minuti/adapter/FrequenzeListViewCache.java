/*
 * Holds the child views of one list row. Each view is found by id on its first request and kept
 * for later calls; one instance sits in the tag of each row.
 */
package it.torbevik.lotto5minuti.adapter;

import android.view.View;
import android.widget.TextView;

import it.torbevik.lotto5minuti.view.NumberView;

public class FrequenzeListViewCache {
	
	private View baseView;
	private TextView txtRow1;
	private TextView txtRow2;
	private NumberView imageNumero;
	
	
	public FrequenzeListViewCache(View baseView) {
		this.baseView = baseView;
	}
	
	public View getBaseView() {
		return baseView;
	}
	
	
	/**
	 * The id is used only on the first call. Later calls return the stored view whatever id they
	 * pass.
	 */
	public TextView getTxtTitolo(int resource) {
		if (txtRow1 == null) {
			txtRow1 = (TextView) baseView.findViewById(resource);
		}
		
		return txtRow1;
	}
	
	public TextView getTxtNumeri(int resource) {
		if (txtRow2 == null) {
			txtRow2 = (TextView) baseView.findViewById(resource);
		}
		
		return txtRow2;
	}
	
	public NumberView getImageNumero(int resource) {
		if (imageNumero == null) {
			imageNumero = (NumberView) baseView.findViewById(resource);
		}
		
		return imageNumero;
	}

}
