/*
 * When the date picker confirms, stores the chosen date in the activity's giocata and shows it
 * formatted. It then restores the date row background and clears the activity's dialogOpen flag.
 */
package it.torbevik.lotto5minuti;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final InsertGiocataActivity activity;

    DateSetListener(InsertGiocataActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The calendar starts from the current instant, so the stored date keeps today's time of
        // day; DatePicker and Calendar both count months from zero.
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        activity.giocata.setData(c.getTime());

        activity.dataValue.setText(activity.dateFormat.format(activity.giocata.getData()));

        activity.dataRow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.list_row_bg));
        activity.dialogOpen = false;

    }
}
