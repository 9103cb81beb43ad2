/*
 * Click handler for number cells: flips the clicked NumberView's state first, then passes the view
 * to toggleNumero, which receives it after the change.
 */
package it.torbevik.lotto5minuti;

import android.view.View;

import it.torbevik.lotto5minuti.view.NumberView;

class NumberViewClickListener implements View.OnClickListener {
    final InsertGiocataActivity activity;

    NumberViewClickListener(InsertGiocataActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final NumberView target = (NumberView) v;

        target.toggle();
        activity.toggleNumero(target);
    }
}
