/*
 * Forwards each click on a drawer list item to the fragment's selectItem with the clicked
 * position; the view and id are ignored.
 */
package it.torbevik.lotto5minuti;

import android.view.View;
import android.widget.AdapterView;

class NavigationItemClickListener implements AdapterView.OnItemClickListener {

    final NavigationDrawerFragment fragment;

    NavigationItemClickListener(final NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        this.fragment.selectItem(position);
    }
}
