/*
 * Shows the ritardatari statistics. Each onStart launches a RitardatariTask, which calls
 * showLoading, then showRitardi with the downloaded Ritardi, or showError when there is no
 * network. Three sibling layouts (loading, list, error) are found in onActivityCreated, and each
 * show method leaves exactly one of them visible with a fade-in. showRitardi fills a scroll
 * container with rows of three numbers in landscape or two in portrait, each row sliding in with a
 * staggered delay. onStop cancels the running task and any running animations, and the update menu
 * item starts a new load.
 */
package it.torbevik.lotto5minuti.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.torbevik.lotto5minuti.MainActivity;
import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.Ritardatario;
import it.torbevik.lotto5minuti.model.Ritardi;
import it.torbevik.lotto5minuti.util.OrientationHelper;
import it.torbevik.lotto5minuti.view.NumberView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RitardatariFragment extends Fragment {
    private static final String TAG = RitardatariFragment.class.getSimpleName();
    /**
     * Shared with RitardatariTask: onPreExecute sets it to null, doInBackground fills it, and
     * showRitardi reads it on the UI thread.
     */
    Ritardi ritardi;
    /**
     * Found in the activity's view tree in onActivityCreated and null before that; showLoading,
     * showRitardi and showError use them without a check.
     */
    private RelativeLayout loadingLayout, ritardatariLayout, errorLayout;
    /**
     * Kept as fields so onStop can cancel animations still running; rowAnimation3 and
     * rowAnimation2 hold only the last row's animation.
     */
    private Animation loadingAnimation, rowAnimation3, rowAnimation2, ritardatariAnimation, errorAnimation;
    /**
     * The task most recently started; each loadRitardi call replaces it, so onStop cancels only
     * that one.
     */
    private RitardatariTask ritardiTask;
    private SimpleDateFormat dateFormat;

    public RitardatariFragment() {
        Log.d(TAG, "Costruttore");
    }

    /**
     * Stores the section number in the arguments bundle; onAttach reads section_number from it and
     * passes it to MainActivity.onSectionAttached.
     */
    public static RitardatariFragment newInstance(int sectionNumber) {
        Log.d(TAG, "New Instance");
        RitardatariFragment fragment = new RitardatariFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from the update menu item; starts a fresh download through loadRitardi.
     */
    private void reload() {

        loadRitardi();
    }

    /**
     * Sets the title, removes rows left by an earlier showRitardi, then leaves only the loading
     * layout visible with a fade-in.
     */
    void showLoading(String message) {


        // Header del contenuto
        TextView titolo = (TextView) getActivity().findViewById(R.id.titoloContenuto);
        if (titolo != null) {
            // A null or whitespace-only message, e.g. "  ", leaves the title empty.
            if (message == null || "".equals(message.trim())) {
                titolo.setText("");
            } else {

                titolo.setText(message);
            }
        }
        LinearLayout tableLayout = (LinearLayout) getActivity().findViewById(R.id.ritardatariScrollContentFF);
        if (tableLayout != null) {
            // showRitardi only adds rows, so this clearing keeps a reload from adding a second
            // copy of the list.
            tableLayout.removeAllViews();
        }
        ritardatariLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingAnimation = AnimationUtils.loadAnimation(this.getActivity(), android.R.anim.fade_in);
        loadingLayout.startAnimation(loadingAnimation);
        loadingLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Cancels the current task and allows its thread to be interrupted; the RitardatariTask retry
     * loop checks isCancelled() between attempts.
     */
    private void cancelLoading(boolean showDialog) {
        if (ritardiTask != null) {
            ritardiTask.cancel(true);
        }

    }

    /**
     * A new task is created on each call because an AsyncTask instance can run only once.
     */
    private void loadRitardi() {
        ritardiTask = new RitardatariTask(this);
        ritardiTask.execute();
    }

    /**
     * InflateParams is suppressed because rows are inflated with a null parent and attached later
     * with addView.
     */
    @SuppressLint("InflateParams")
    final void showRitardi() {


        // When ritardi is null no rows are built, but the code below still shows the list layout,
        // which is then empty.
        if (ritardi != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout scrollLayout = (LinearLayout) getActivity().findViewById(R.id.ritardatariScrollContentFF);

            List<Ritardatario> list = ritardi.getRitardi();
            // Header del contenuto
            TextView titolo = (TextView) getActivity().findViewById(R.id.titoloContenuto);
            titolo.setText("Ritardatari");

            if (OrientationHelper.isLandscape(getActivity())) {
                int ite = 0;
                // Each pass reads entries i, i+1 and i+2 with no bounds check, so the list length
                // must be a multiple of three; e.g. 90 entries give 30 rows.
                for (int i = 0; i < list.size(); i += 3) {
                    View row = inflater.inflate(R.layout.layout_row_3_col_list, null);


                    TextView text1 = (TextView) row.findViewById(R.id.row1Left);
                    TextView text2 = (TextView) row.findViewById(R.id.row1Center);
                    TextView text3 = (TextView) row.findViewById(R.id.row1Right);
                    NumberView img1 = (NumberView) row.findViewById(R.id.imgNumberViewLeft);
                    NumberView img2 = (NumberView) row.findViewById(R.id.imgNumberViewCenter);
                    NumberView img3 = (NumberView) row.findViewById(R.id.imgNumberViewRight);
                    Ritardatario fr = list.get(i);

                    if (fr != null) {
                        // A ritardo of 0 uses the estrattoInUltima string. Any other value is
                        // placed between the inRitardoDa and estrazioni strings, e.g. 12 gives
                        // "<inRitardoDa> 12 <estrazioni>".
                        if (fr.getRitardo() == 0) {
                            text1.setText(getResources().getString(R.string.estrattoInUltima));

                        } else {
                            text1.setText(getResources().getString(R.string.inRitardoDa) + " " + fr.getRitardo() + " " + getResources().getString(R.string.estrazioni));
                        }
                        img1.setNumber(fr.getNumero());

                    } else {
                        text1.setText("-");
                        // A null entry shows a dash, and its number view is hidden with INVISIBLE
                        // rather than GONE, so it keeps its space and the columns stay aligned.
                        img1.setVisibility(View.INVISIBLE);

                    }
                    fr = list.get(i + 1);
                    if (fr != null) {
                        if (fr.getRitardo() == 0) {
                            text2.setText(getResources().getString(R.string.estrattoInUltima));

                        } else {
                            text2.setText(getResources().getString(R.string.inRitardoDa) + " " + fr.getRitardo() + " " + getResources().getString(R.string.estrazioni));
                        }
                        img2.setNumber(fr.getNumero());

                    } else {
                        text2.setText("-");
                        img2.setVisibility(View.INVISIBLE);

                    }
                    fr = list.get(i + 2);
                    if (fr != null) {
                        if (fr.getRitardo() == 0) {
                            text3.setText(getResources().getString(R.string.estrattoInUltima));

                        } else {
                            text3.setText(getResources().getString(R.string.inRitardoDa) + " " + fr.getRitardo() + " " + getResources().getString(R.string.estrazioni));
                        }
                        img3.setNumber(fr.getNumero());

                    } else {
                        text3.setText("-");
                        img3.setVisibility(View.INVISIBLE);

                    }

                    rowAnimation3 = null;

                    // ite counts rows and picks each row's slide direction in turn: left, top,
                    // right, then left again.
                    if (ite % 3 == 0) {
                        rowAnimation3 = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_from_left);

                    } else if (ite % 3 == 1) {
                        rowAnimation3 = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_from_top);
                    } else {
                        rowAnimation3 = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_from_right);
                    }
                    row.setAnimation(rowAnimation3);
                    // The delay grows with the list index rather than the row count: i=0 starts at
                    // 0 ms, i=3 at 30 ms, i=6 at 60 ms.
                    rowAnimation3.setStartOffset(i * 10);

                    scrollLayout.addView(row);


                    ite++;
                }


            } else {

                int ite = 0;
                // Two entries per pass, read at i and i+1 with no bounds check, so the list length
                // must be even here.
                for (int i = 0; i < list.size(); i += 2) {
                    View row = inflater.inflate(R.layout.layout_row_2_col_list, null);


                    TextView text1 = (TextView) row.findViewById(R.id.row1Left);
                    TextView text2 = (TextView) row.findViewById(R.id.row1Right);
                    NumberView img1 = (NumberView) row.findViewById(R.id.imgNumberViewLeft);
                    NumberView img2 = (NumberView) row.findViewById(R.id.imgNumberViewRight);
                    Ritardatario fr = list.get(i);

                    if (fr != null) {
                        if (fr.getRitardo() == 0) {
                            // Same rule as in landscape, but with literal text instead of string
                            // resources.
                            text1.setText("Estratto nell'ultima estrazione");
                        } else {
                            text1.setText("In ritardo da " + fr.getRitardo() + " estrazioni");
                        }
                        img1.setNumber(fr.getNumero());

                    } else {
                        text1.setText("-");
                        img1.setVisibility(View.INVISIBLE);

                    }
                    fr = list.get(i + 1);
                    if (fr != null) {
                        if (fr.getRitardo() == 0) {
                            text2.setText("Estratto nell'ultima estrazione");
                        } else {
                            text2.setText("In ritardo da " + fr.getRitardo() + " estrazioni");
                        }
                        img2.setNumber(fr.getNumero());

                    } else {
                        text2.setText("-");
                        img2.setVisibility(View.INVISIBLE);

                    }

                    rowAnimation2 = null;

                    // Rows alternate between sliding in from the left and from the right.
                    if (ite % 2 == 0) {
                        rowAnimation2 = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_from_left);
                    } else {
                        rowAnimation2 = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_from_right);
                    }
                    row.setAnimation(rowAnimation2);
                    // Row i=0 starts at 0 ms, i=2 at 20 ms, i=4 at 40 ms.
                    rowAnimation2.setStartOffset(i * 10);

                    scrollLayout.addView(row);


                    ite++;
                }
            }
        }

        // Runs whether or not rows were built: it hides the loading and error layouts and fades
        // the list in.
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);


        ritardatariAnimation = AnimationUtils.loadAnimation(this.getActivity(), android.R.anim.fade_in);
        ritardatariLayout.startAnimation(ritardatariAnimation);
        ritardatariLayout.setVisibility(View.VISIBLE);


    }

    /**
     * Puts message in the title as it is and leaves only the error layout visible with a fade-in.
     */
    public void showError(int status, String message) {
        // Header del contenuto
        TextView titolo = (TextView) getActivity().findViewById(R.id.titoloContenuto);
        if (titolo != null) {

            titolo.setText(message);
        }

        // status 1 shows imageMessage; 2 and any other value hide it.
        if (status == 1) {
            getActivity().findViewById(R.id.imageMessage).setVisibility(View.VISIBLE);
        } else if (status == 2) {
            getActivity().findViewById(R.id.imageMessage).setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.imageMessage).setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.GONE);
        ritardatariLayout.setVisibility(View.GONE);

        errorAnimation = AnimationUtils.loadAnimation(this.getActivity(), android.R.anim.fade_in);
        errorLayout.startAnimation(errorAnimation);
        errorLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // The layouts are found in the activity's views rather than the inflated root, so the
        // lookup waits until the activity has been created.
        loadingLayout = (RelativeLayout) getActivity().findViewById(R.id.loadingLayout);
        ritardatariLayout = (RelativeLayout) getActivity().findViewById(R.id.ritardatariLayout);
        errorLayout = (RelativeLayout) getActivity().findViewById(R.id.errorLayout);
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "onAttach");

        super.onAttach(activity);

        ((MainActivity) activity).onSectionAttached(getArguments().getInt("section_number"));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Log.d(TAG, "onContextItemSelected");
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "On create");
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Log.d(TAG, "onCreateContextMenu");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.d(TAG, "onCreateOptionsMenu");
        // In a non-empty menu at least two items are expected: the first is hidden and the second
        // shown. An empty menu is left as it is.
        if (menu.size() > 0) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View rootView = null;
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_ritardatari, container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "onDetach");
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected");
        boolean consumed = false;
        // Handle item selection
        switch (item.getItemId()) {

            // Any exception while starting the reload is logged, and the item still counts as
            // handled.
            case R.id.action_update:
                try {
                    Log.d(TAG, "Update Action");
                    reload();
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
                consumed = true;
                break;


            // Any other item goes to the default handling, which decides the return value.
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onPause() {
        Log.d(TAG, "On Paues");

        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "On Resume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "On Start");
        super.onStart();

        // Runs on every start, so coming back to the screen always downloads fresh data; onStop
        // cancels the download.
        loadRitardi();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "On Stop");
        // After cancellation, a download that finishes later goes to onCancelled instead of
        // onPostExecute, so showRitardi is not called on a stopped fragment.
        cancelLoading(true);
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        if (rowAnimation3 != null) {
            rowAnimation3.cancel();
        }
        if (rowAnimation2 != null) {
            rowAnimation2.cancel();
        }
        if (ritardatariAnimation != null) {
            ritardatariAnimation.cancel();
        }
        if (errorAnimation != null) {
            errorAnimation.cancel();
        }

        super.onStop();
    }


}
