/*
 * Drives the contextual action bar for multiple selection in the giocate list. It copies the list
 * view's checked rows into the fragment's adapter so the remove action can read them back. Each
 * check change updates a running count that is shown as the bar title. The remove action deletes
 * the checked rows through the fragment and closes the bar, and select all marks every row as
 * checked in both the list view and the adapter.
 */
package it.torbevik.lotto5minuti.fragment;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;

import it.torbevik.lotto5minuti.R;

import java.util.List;

class GiocataMultiChoiceListener implements AbsListView.MultiChoiceModeListener {

    final GiocateListFragment fragment;
    private int selectedCount;

    GiocataMultiChoiceListener(GiocateListFragment f) {
        fragment = f;
        selectedCount = 0;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Respond to clicks on the actions in the CAB
        if (item.getItemId() == R.id.action_rimuovi) {
            // The count is reset because the bar closes right after the removal.
            selectedCount = 0;
            List<Integer> checkedPositions = fragment.adapter.getCheckedPositions();
            fragment.removeSelected(checkedPositions);
            fragment.adapter.clearChecked();
            mode.finish(); // Close CAB
        } else if (item.getItemId() == R.id.action_select_all) {
            selectedCount = 0;
            fragment.adapter.clearChecked();
            // Each row is checked in the list view and also recorded in the adapter, so
            // getCheckedPositions covers every row.
            for (int i = 0; i < fragment.getListView().getAdapter().getCount(); i++) {

                fragment.getListView().setItemChecked(i, true);
                fragment.adapter.setChecked(i, true);
            }
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        selectedCount = 0;
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.list_giocate_menu, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.adapter.clearChecked();

    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int i, long id, boolean checked) {
        // The adapter's checked set follows the list view: a checked row is added and an unchecked
        // row is removed.
        if (checked) {
            selectedCount++;
            fragment.adapter.setChecked(i, checked);
        } else {
            selectedCount--;
            fragment.adapter.removeChecked(i);
        }
        // Example: after checking rows 2 and 5 and then unchecking row 2, the count is 1 and the
        // title reads "1 selezionate".
        mode.setTitle(selectedCount + " selezionate");

    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

}
