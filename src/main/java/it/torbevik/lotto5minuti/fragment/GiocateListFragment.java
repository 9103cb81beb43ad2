/*
 * Lists the saved giocate read from GiocataDao in a multi-select list, with a summary line above
 * it, and lets the user open, add, reload or delete entries. setupListView builds a new
 * GiocataAdapter from the DAO each time it runs, which happens on start, on resume and after a
 * deletion. reloadGiocate instead refills the existing adapter. The adapter field is
 * package-visible because the click and multi-choice listeners read and update it. The DAO is
 * created in onStart, so the list-building methods depend on onStart having run first.
 */
package it.torbevik.lotto5minuti.fragment;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import it.torbevik.lotto5minuti.InsertGiocataActivity;
import it.torbevik.lotto5minuti.MainActivity;
import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.ShowGiocataActivity;
import it.torbevik.lotto5minuti.adapter.GiocataAdapter;
import it.torbevik.lotto5minuti.model.Giocata;
import it.torbevik.lotto5minuti.service.database.GiocataDao;

import java.util.ArrayList;
import java.util.List;

public class GiocateListFragment extends ListFragment {

    private static final String tag = GiocateListFragment.class.getSimpleName();
    /**
     * Created in onStart the first time and reused on later starts.
     */
    private GiocataDao giocataService;

    /**
     * Replaced on every setupListView call; the listeners always reach it through the fragment, so
     * they see the newest one.
     */
    GiocataAdapter adapter;

    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static GiocateListFragment newInstance(int sectionNumber) {
        Log.d(tag, "New Instance");
        GiocateListFragment fragment = new GiocateListFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the whole list from the DAO. A null result is treated as an empty list, so the
     * title and the adapter are still set.
     */
    private void setupListView() {
        List<Giocata> giocate = giocataService.getAllGiocate();
        if (giocate == null) {
            giocate = new ArrayList<Giocata>();
        }

        updateTitle(giocate);
        adapter = new GiocataAdapter(getActivity(), R.layout.layout_row_giocate_list, giocate);

        getListView().setAdapter(adapter);
        // Modal multiple choice lets a long press open the contextual action bar handled by
        // GiocataMultiChoiceListener.
        getListView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        getListView().setMultiChoiceModeListener(new GiocataMultiChoiceListener(this));

        /* comportamento click */
        getListView().setOnItemClickListener(new GiocataItemClickListener(this));


    }

    /**
     * Deletes the giocata at each checked position from the database, then rebuilds the list so
     * the rows and the title match what remains.
     */
    void removeSelected(List<Integer> checkedPositions) {
        for (Integer pos : checkedPositions) {
            Giocata g = adapter.getItem(pos);
            adapter.removeChecked(pos);
            giocataService.deleteGiocata(g);
        }
        setupListView();

    }

    /**
     * Refreshes in place by clearing and refilling the current adapter. A null result leaves the
     * list empty, and notifyDataSetChanged redraws it.
     */
    private void reloadGiocate() {
        List<Giocata> giocate = giocataService.getAllGiocate();
        updateTitle(giocate);
        adapter.clear();
        if (giocate != null) {
            for (Giocata g : giocate) {
                adapter.add(g);
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Passes the database id of the tapped giocata to ShowGiocataActivity as an extra.
     */
    void openGiocata(int position) {
        Giocata g = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), ShowGiocataActivity.class);
        intent.putExtra("it._torbevik.lotto5minuti.tags.giocata.id", g.getIdInDatabase());
        startActivity(intent);

    }

    /**
     * Writes a summary of the giocate into the host activity's titoloContenuto view. Verified
     * giocate are counted, and the winnings of those that win are summed; unverified ones are
     * counted separately. Example: three giocate, two verified with one winning 10 and one
     * unverified, gives "3 giocate. Una vincente (10 Euro). Una da verificare."
     */
    private void updateTitle(List<Giocata> giocate) {
        TextView text = (TextView) this.getActivity().findViewById(R.id.titoloContenuto);
        // Returns without doing anything when the activity layout has no title view.
        if (text == null) {
            return;
        }
        if (giocate == null) {
            giocate = new ArrayList<Giocata>();
        }
        // An empty or null list gets a fixed message, and no counts are computed.
        if (giocate.size() == 0) {
            text.setText("Nessuna giocata presente");
            return;
        }

        int totaleVincita = 0;
        int numVincenti = 0;
        int tot = giocate.size();
        int verif = 0;
        int daverif = 0;

        for (Giocata g : giocate) {
            if (g.isVerificata()) {
                verif++;
                if (g.isVincente()) {
                    numVincenti++;
                    totaleVincita += g.getVincita();
                }
            } else {
                daverif++;
            }
        }

        // Three cases: none verified, all verified, or a mix. Each case picks singular or plural
        // wording from the counts.
        if (verif == 0) {
            /* nessuna giocata verificata */
            text.setText(tot + " giocate da verificare");
        } else if (daverif == 0) {
            /* tutte le giocate verificate*/
            if (numVincenti == 0) {
                /* nessuna vincente */
                if (tot == 1) {
                    text.setText("Una giocata verificata.");
                } else {
                    text.setText(tot + " giocate verificate.");
                }
            } else {
                /* con vinconti */
                if (tot == 1) {
                    /*una giocata e'vincente*/
                    text.setText("Una giocata verificata e vincente (" + totaleVincita + " Euro).");
                } else if (numVincenti == 1) {
                    /*una vincente su piu'*/
                    text.setText(tot + " giocate verificate. Una vincente (" + totaleVincita + " Euro).");
                } else {
                    /* piu' vincenti */
                    text.setText(tot + " giocate verificate. " + numVincenti + " vincenti (" + totaleVincita + " Euro).");
                }
            }

        } else {
            /* alcune verificate altre no */
            if (numVincenti == 0) {
                if (tot == 1) {
                    text.setText("Una giocata da verificare.");
                } else {
                    /* piu' di una giocata */
                    if (daverif == 1) {
                        text.setText(tot + " giocate. Una da verificare.");
                    } else {
                        text.setText(tot + " giocate. " + daverif + " da verificare.");
                    }
                }
            } else {
                if (numVincenti == 1) {
                    if (daverif == 1) {
                        text.setText(tot + " giocate. Una vincente (" + totaleVincita + " Euro). Una da verificare.");
                    } else {
                        text.setText(tot + " giocate. Una vincente (" + totaleVincita + " Euro). " + daverif + " da verificare.");
                    }
                } else {
                    if (daverif == 1) {
                        text.setText(tot + " giocate. " + numVincenti + " vincenti (" + totaleVincita + " Euro). Una da verificare.");
                    } else {
                        text.setText(tot + " giocate. " + numVincenti + " vincenti (" + totaleVincita + " Euro). " + daverif + " da verificare.");
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(tag, "onActivityCreated");
    }

    /**
     * Tells MainActivity which section is shown. The host must be a MainActivity, and the fragment
     * must have been made through newInstance so that its arguments exist.
     */
    @Override
    public void onAttach(Activity activity) {
        Log.d(tag, "onAttach");
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(
                getArguments().getInt("section_number"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "On create");
        super.onCreate(savedInstanceState);
    }

    /**
     * Makes the first two items of the activity's menu visible again; RicevitorieMapFragment hides
     * the same two items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (menu.size() > 0) {
            menu.getItem(0).setVisible(true);
            menu.getItem(1).setVisible(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(tag, "OnCreateView");
        // Registers for options menu callbacks, so onCreateOptionsMenu and onOptionsItemSelected
        // are called for this fragment.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_list_giocate, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        Log.d(tag, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.d(tag, "onDetach");
        super.onDetach();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.d(tag, "onListItemClick - position " + position);
        Intent intent = new Intent(getActivity(), ShowGiocataActivity.class);
        intent.putExtra("it._torbevik.lotto5minuti.tags.giocata.id", adapter.getItem(position).getIdInDatabase());
        startActivity(intent);
    }

    /**
     * action_update reloads the list in place and action_add opens InsertGiocataActivity. An
     * exception in either is logged, not thrown. Any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        Log.d(tag, "onOptionsItemSelected");
        switch (item.getItemId()) {
            case R.id.action_update:
                try {
                    Log.d(tag, "Update Action");
                    reloadGiocate();
                } catch (Exception e) {
                    Log.e(tag, e.toString());
                }
                break;
            case R.id.action_add:
                try {
                    Log.d(tag, "Add giocata Action");
                    Intent intent = new Intent(getActivity(), InsertGiocataActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(tag, e.toString());
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);

        }
        return result;
    }

    @Override
    public void onPause() {
        Log.d(tag, "On Paues");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(tag, "On Resume");
        // Rebuilds the list on every resume, so giocate saved in other activities appear when the
        // user returns.
        setupListView();
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d(tag, "On Start");
        // The DAO has to exist before setupListView runs below.
        if (giocataService == null) {
            giocataService = new GiocataDao(getActivity());
        }
        setupListView();
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(tag, "On Stop");
        super.onStop();
    }


}
