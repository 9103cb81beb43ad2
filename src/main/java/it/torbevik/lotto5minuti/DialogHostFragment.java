package it.torbevik.lotto5minuti;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Fragment that only hosts a dialog set from outside.
 */
public class DialogHostFragment extends DialogFragment {

    private Dialog dialog = null;

    /**
     * Must be called before the fragment is shown. The dialog is not saved, so it is lost when the
     * fragment is recreated.
     */
    public void setDialog(Dialog d) {
        dialog = d;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ricreato (rotazione, ripristino) senza il dialog: chi lo aveva mostrato lo ripropone
        if (dialog == null) {
            // Stops the fragment from creating a dialog that would otherwise be null.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns null only when onCreate has already dismissed this fragment.
        return dialog;
    }
}
