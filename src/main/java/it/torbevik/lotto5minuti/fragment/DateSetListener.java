/*
 * Applies a date chosen in the picker to an ArchivioFragment: it stores the date, shows it
 * formatted, restores the selector background, clears the open-picker flag and reloads the data.
 */
package it.torbevik.lotto5minuti.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import it.torbevik.lotto5minuti.R;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final ArchivioFragment fragment;

    DateSetListener(ArchivioFragment f) {
        fragment = f;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

        // Starts from the current instant, so only year, month and day are replaced and the time
        // of day stays as now; month is zero-based as DatePicker reports it, e.g. 0 for January.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        fragment.date = calendar.getTime();
        fragment.dateText.setText(ArchivioFragment.dateFormat.format(fragment.date));
        fragment.dateSelector.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.list_row_bg));
        fragment.pickerOpen = false;
        fragment.refreshData();
    }
}
