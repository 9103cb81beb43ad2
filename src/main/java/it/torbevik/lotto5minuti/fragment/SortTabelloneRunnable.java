/*
 * Reorders the live board so the numbers of the previous draw come first, in the order set in
 * preferences. It then removes every other number view and asks the fragment to animate the
 * shuffle. The drawn numbers come from the fragment's prossimaEstrazione, so that field must
 * already hold a previous draw when this runs.
 */
package it.torbevik.lotto5minuti.fragment;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;

import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.view.EstrazioneLayout;
import it.torbevik.lotto5minuti.view.NumberView;

import java.util.Arrays;

class SortTabelloneRunnable implements Runnable {

    final DirettaFragment fragment;

    SortTabelloneRunnable(DirettaFragment direttaFragment) {
        this.fragment = direttaFragment;
    }

    @Override
    public void run() {
        final EstrazioneLayout layout = (EstrazioneLayout) this.fragment.getActivity().findViewById(R.id.tabellone);
        layout.setClipChildren(false);
        // Recupera i numeri estratti
        int[] numeri = this.fragment.prossimaEstrazione.getPrecedente().getArrayNumeri();

        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity());
        String ordinamento = shared.getString("valore_ordinamento", "1");
        // Same ordering rule as the archive: "1" ascending, "2" descending, any other value leaves
        // the order unchanged.
        if ("1".equals(ordinamento)) {
            Arrays.sort(numeri);
        } else if ("2".equals(ordinamento)) {
            Arrays.sort(numeri);
            for (int i = 0; i < numeri.length / 2; i++) {
                int temp = numeri[i];
                numeri[i] = numeri[numeri.length - i - 1];
                numeri[numeri.length - i - 1] = temp;
            }
        }

        for (int i = 0; i < numeri.length; i++) {
            int numero = numeri[i];
            // Trova la vista corrispondente al numero
            for (int j = 0; j < layout.getChildCount(); j++) {
                NumberView child = (NumberView) layout.getChildAt(j);
                if (child.getNumber() == numero) {
                    Log.d(DirettaFragment.TAG, "Swappo elemento alla posizione " + j + " con l'elemento alla posizione " + i);
                    // Sposta elemento alla posizione desiderata
                    layout.removeView(child);
                    LayoutParams lp;
                    NumberView view = (NumberView) layout.getChildAt(i);
                    lp = view.getLayoutParams();
                    layout.addView(child, i, lp);
                    break;
                }
            }
        }

        // Rimuove le viste dei numeri non estratti
        for (int i = 89; i >= numeri.length; i--) {
            layout.removeViewAt(i);
        }
        this.fragment.animateShuffle();
    }

}
