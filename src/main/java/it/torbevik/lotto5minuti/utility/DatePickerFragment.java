/*
 * Wraps a DatePickerDialog in a DialogFragment. Callers set the starting date through setArguments
 * with "year", "month" and "day" ints, attach an OnDateSetListener with setCallBack before the
 * dialog is created, and may register a MyListner. That listener receives dismiss and cancel
 * events after the fragment's own handling.
 */
package it.torbevik.lotto5minuti.utility;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

public class DatePickerFragment extends DialogFragment {
    DatePickerDialog.OnDateSetListener mDateSetListener;
    MyListner listner;

    private int year=1978;
    private int month = 4;
    private int day = 6;

    public static interface MyListner{
        void onDismiss(DialogInterface dialog);
        void onCancel(DialogInterface dialog);
    }

    public void setMyListner(MyListner listner){
        this.listner = listner;
    }

    public void setCallBack(DatePickerDialog.OnDateSetListener ondate ) {
        mDateSetListener = ondate;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // A missing key yields 0 rather than the field's default, since Bundle.getInt returns 0
        // when the key is absent. A null bundle fails here.
        year=args.getInt("year");
        month=args.getInt("month");
        day=args.getInt("day");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The OnDateSetListener is read only at this point, so setCallBack must run before the
        // dialog is shown.
        DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                mDateSetListener,
                year, month, day);

        return dpd;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listner != null) {
            listner.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listner != null) {
            listner.onCancel(dialog);
        }
    }

}
