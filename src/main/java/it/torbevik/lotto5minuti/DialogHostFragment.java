package it.torbevik.lotto5minuti;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Fragment that only hosts a dialog set from outside.
 */
public class DialogHostFragment extends DialogFragment {

    private Dialog dialog = null;

    public void setDialog(Dialog d) {
        dialog = d;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialog;
    }
}
