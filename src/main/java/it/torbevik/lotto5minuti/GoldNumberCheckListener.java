/*
 * Keeps the gold-number flag of the activity's giocata in step with a checkbox. It also rewrites
 * the label in the gold row (propertyValueCB) to the with-gold or without-gold string.
 */
package it.torbevik.lotto5minuti;

import android.widget.CompoundButton;
import android.widget.TextView;

class GoldNumberCheckListener implements CompoundButton.OnCheckedChangeListener {
    final InsertGiocataActivity activity;
    GoldNumberCheckListener(InsertGiocataActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches write the flag and the label, so the text always matches the latest
        // checked state.
        if ((isChecked)) {
            activity.giocata.setOro(true);
            ((TextView) activity.oroRow.findViewById(R.id.propertyValueCB)).setText(activity.getResources().getString((R.string.withGoldNumber)));

        } else {
            activity.giocata.setOro(false);
            ((TextView) activity.oroRow.findViewById(R.id.propertyValueCB)).setText(activity.getResources().getString((R.string.withoutGoldNumber)));

        }
    }
}
