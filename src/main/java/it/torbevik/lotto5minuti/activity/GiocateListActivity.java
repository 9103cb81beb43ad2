/*
 * Shows the stored Giocata records in a list and lets the user refresh it, open a record, start
 * adding one, or select several records to delete. Records come from GiocateService, which is
 * created in onStart; initListView then builds a new GiocateListAdapter and wires up the list's
 * click, long-click and multi-select handlers. The adapter's selection state is shared by those
 * handlers and by deleteAll, which removes records from storage and then rebuilds the list.
 */
package it.torbevik.lotto5minuti.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.adapter.GiocateListAdapter;
import it.torbevik.lotto5minuti.model.Giocata;
import it.torbevik.lotto5minuti.service.storage.GiocateService;

import java.util.ArrayList;
import java.util.List;

public class GiocateListActivity extends BaseActivity {
	private static final String LOG_TAG = GiocateListActivity.class.getSimpleName();

	private GiocateListAdapter mAdapter;
	private GiocateService giocateService;
	private ListView listViewGiocate;

	@Override
	protected int getLayout() {
		return R.layout.layout_giocate_list;
	}

	@Override
	protected int getMenuSelected() {
		return 2;
	}

	@Override
	protected void setVisibilityOfMenuItem(Menu menu) {
		menu.getItem(0).setVisible(true);
		menu.getItem(1).setVisible(true);
	}

	@Override
	public void onStart() {
		Log.d(LOG_TAG, "onStart");
		getActionBar().setTitle(R.string.ns_menu_snippet3);
		getActionBar().setSubtitle(null);
		// The service is created only on the first start and reused afterwards, but the list is
		// rebuilt on every start, so records added or removed in other screens appear on return.
		if (giocateService == null) {
			giocateService = new GiocateService(this);
		}
		initListView();

		super.onStart();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean restituito = false;

		switch (item.getItemId()) {
		case R.id.action_aggiorna:
			try {
				closeDrawer();
				aggiorna();
			} catch (Exception e) {
				Log.e(LOG_TAG, e.toString());
			}

			restituito = true;
			break;
		case R.id.action_aggiungi:
			try {
				closeDrawer();
				avviaAddGiocataActivity();
			} catch (Exception e) {
				Log.e(LOG_TAG, e.toString());
			}
			restituito = true;
			break;
		default:
			restituito = super.onOptionsItemSelected(item);
		}
		return restituito;
	}

	private void avviaAddGiocataActivity() {
		Intent intent = new Intent(this, InsertGiocataActivity.class);
		// NO_HISTORY keeps the insert screen out of the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
	}

	/**
	 * Reloads the records into the existing adapter in place, whereas initListView replaces the
	 * adapter.
	 */
	private void aggiorna() {
		List<Giocata> listGiocate = giocateService.getGiocate();
		mAdapter.clear();
		for (Giocata g : listGiocate) {
			mAdapter.add(g);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Each record is read from the current adapter by its selected position before it is deleted;
	 * the list is then rebuilt from storage, so positions match the remaining records.
	 */
	private void deleteAll(List<Integer> selezionati) {
		for (Integer i : selezionati) {
			Giocata g = mAdapter.getItem(i.intValue());
			mAdapter.removeSelection(i);
			giocateService.delete(g);
		}
		initListView();
	}

	@SuppressLint("NewApi")
	private void initListView() {

		List<Giocata> listGiocate = giocateService.getGiocate();
		// A null result from the service becomes an empty list, so the adapter is never built on
		// null.
		if (listGiocate == null) {
			listGiocate = new ArrayList<Giocata>();
		}

		mAdapter = new GiocateListAdapter(GiocateListActivity.this,
				R.layout.layout_row_giocate_list, listGiocate);
		listViewGiocate = (ListView) findViewById(R.id.giocate_list);
		listViewGiocate.setAdapter(mAdapter);

		listViewGiocate.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		listViewGiocate
				.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
					// Counts the checked rows for the action-mode title; it is reset when the mode
					// opens and after a delete.
					private int nr = 0;

					@Override
					public boolean onPrepareActionMode(ActionMode mode,
							Menu menu) {
						return false;
					}

					@Override
					public void onDestroyActionMode(ActionMode mode) {
						mAdapter.clearSelection();
					}

					@Override
					@SuppressLint("NewApi")
					public boolean onCreateActionMode(ActionMode mode, Menu menu) {
						nr = 0;
						mode.getMenuInflater().inflate(R.menu.list_giocate_menu, menu);
						return true;
					}

					@Override
					public boolean onActionItemClicked(ActionMode mode,
							MenuItem item) {
						if (item.getItemId() == R.id.action_rimuovi) {
							nr = 0;
							List<Integer> selezionati = mAdapter.getSelection();
							deleteAll(selezionati);
							mAdapter.clearSelection();
							mode.finish();
						}
						return false;
					}

					@Override
					public void onItemCheckedStateChanged(ActionMode mode,
							int position, long id, boolean checked) {
						// For example, checking two rows and then unchecking one leaves nr at 1
						// and the title "1 selezionate".
						if (checked) {
							nr++;
							mAdapter.setNewSelection(position, checked);
						} else {
							nr--;
							mAdapter.removeSelection(position);
						}

						mode.setTitle(nr + " selezionate");
					}

				});

		listViewGiocate.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> av, View view,
					int position, long id) {
				// Toggles the row's checked state based on the adapter's own selection record,
				// which in turn triggers onItemCheckedStateChanged.
				listViewGiocate
						.setItemChecked(position, !mAdapter.isPositionChecked(position));
				return false;
			}
		});

		listViewGiocate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showGiocata(position);
			}
		});
	}

	private void showGiocata(int position) {
		Intent intent = new Intent(this, ShowGiocataActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		// The target screen receives the record's database id, not its position in the list.
		intent.putExtra("it.torbevik.lotto5minuti.tags.giocata.id", this.mAdapter.getItem(position).getIdInDatabase());
		startActivity(intent);

	}
}
