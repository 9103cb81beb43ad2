/*
 * Caches the title, numbers, amount and outcome-image views of one play row. Each is found by id
 * on its first request and returned from its field afterwards.
 */
package it.torbevik.lotto5minuti.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GiocateListViewCache {
	
	private View baseView;
	private TextView txtTitolo;
	private TextView txtNumeri;
	private TextView txtImporto;
	private ImageView imageEsito;
	
	
	public GiocateListViewCache(View baseView) {
		this.baseView = baseView;
	}
	
	public View getBaseView() {
		return baseView;
	}
	
	
	/**
	 * Only the first call's id is used. Each later call returns the stored view, even if it passes
	 * a different id.
	 */
	public TextView getTxtTitolo(int resource) {
		if (txtTitolo == null) {
			txtTitolo = (TextView) baseView.findViewById(resource);
		}
		
		return txtTitolo;
	}
	
	public TextView getTxtNumeri(int resource) {
		if (txtNumeri == null) {
			txtNumeri = (TextView) baseView.findViewById(resource);
		}
		
		return txtNumeri;
	}
	
	public TextView getTxtImporto(int resource) {
		if (txtImporto == null) {
			txtImporto = (TextView) baseView.findViewById(resource);
		}
		
		return txtImporto;
	}
	
	public ImageView getImageEsito(int resource) {
		if (imageEsito == null) {
			imageEsito = (ImageView) baseView.findViewById(resource);
		}
		
		return imageEsito;
	}
	
	
}
