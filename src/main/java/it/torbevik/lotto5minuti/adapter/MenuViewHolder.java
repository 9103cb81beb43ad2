/*
 * Plain holder for one menu row's title, icon and counter views, built once when the row is
 * inflated and kept in its tag.
 */
package it.torbevik.lotto5minuti.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class MenuViewHolder {
    public MenuViewHolder(TextView title, ImageView icon, TextView counter) {
        this.title = title;
        this.icon = icon;
        this.counter = counter;
    }

    public final TextView title;
    public final ImageView icon;
    public final TextView counter;
}
