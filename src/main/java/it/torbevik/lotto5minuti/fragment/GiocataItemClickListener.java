/*
 * Forwards a tap on a row of the giocate list to GiocateListFragment.openGiocata with the tapped
 * position, which opens the detail screen for that row.
 */
package it.torbevik.lotto5minuti.fragment;

import android.view.View;
import android.widget.AdapterView;

class GiocataItemClickListener implements AdapterView.OnItemClickListener {

    final GiocateListFragment fragment;

    GiocataItemClickListener(GiocateListFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openGiocata(position);
    }

}
