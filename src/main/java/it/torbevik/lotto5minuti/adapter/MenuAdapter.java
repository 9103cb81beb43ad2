/*
 * Builds the navigation drawer's rows from MenuItemModel items, using a header layout or a counter
 * layout depending on the item. Header rows are reported as disabled and as a separate view type,
 * so recycling only reuses a view for a row of the same kind. The child views are cached in a
 * MenuViewHolder stored in the row's tag. On each bind the title, counter and icon are updated
 * from the item.
 */
package it.torbevik.lotto5minuti.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.torbevik.lotto5minuti.R;
import it.torbevik.lotto5minuti.model.MenuItemModel;

public class MenuAdapter extends ArrayAdapter<MenuItemModel> {

    public MenuAdapter(final Context context) {
        super(context, 0);
    }

    public void addItem(final MenuItemModel item) {
        add(item);
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are reported as disabled, so the list does not treat them as selectable
        // entries.
        return !getItem(position).isHeader();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks headers and 1 all other rows, matching getViewTypeCount of 2; this keeps
        // the layout chosen at inflation valid when a view is recycled.
        return getItem(position).isHeader() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuItemModel item = getItem(position);

        // The layout is picked only when a row is inflated; any of the three lookups may return
        // null if that layout lacks the id, and the null checks below skip those views.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    item.isHeader() ? R.layout.layout_menu_row_header : R.layout.layout_menu_row_counter, null);
            final TextView title = (TextView) convertView.findViewById(R.id.menurow_title);
            final ImageView icon = (ImageView) convertView.findViewById(R.id.menurow_icon);
            final TextView counter = (TextView) convertView.findViewById(R.id.menurow_counter);
            final MenuViewHolder viewHolder = new MenuViewHolder(title, icon, counter);
            convertView.setTag(viewHolder);
        }

        // recuperar o holder cacheado
        MenuViewHolder viewHolder = null;
        // viewHolder is always null at this point; the holder is taken from the tag only when the
        // tag really is a MenuViewHolder.
        if (null == viewHolder && convertView != null && convertView.getTag() instanceof MenuViewHolder) {
            viewHolder = (MenuViewHolder) convertView.getTag();
        }

        if (item != null && viewHolder != null) {
            // apenas atribua os valores ás propriedades da view
            if (null != viewHolder.title) {
                viewHolder.title.setText(item.getTitle());
            }

            if (null != viewHolder.counter) {
                // The counter shows only for positive values, so 3 displays "3"; zero or less uses
                // GONE, so the counter takes no space.
                if (item.getCounter() > 0) {
                    viewHolder.counter.setVisibility(View.VISIBLE);
                    viewHolder.counter.setText("" + item.getCounter());
                } else {
                    viewHolder.counter.setVisibility(View.GONE);
                }
            }

            // icon
            if (null != viewHolder.icon) {
                // A positive icon resource shows the icon. Selected items use getIconSelRes and a
                // bold title, others use getIconRes with normal weight, so the typeface is reset
                // on recycled rows.
                if (item.getIconRes() > 0) {
                    viewHolder.icon.setVisibility(View.VISIBLE);

                    if (item.isSelected()) {
                        viewHolder.icon.setImageResource(item.getIconSelRes());
                        viewHolder.title.setTypeface(null, Typeface.BOLD);
                    } else {
                        viewHolder.icon.setImageResource(item.getIconRes());
                        viewHolder.title.setTypeface(null, Typeface.NORMAL);
                    }
                } else {
                    viewHolder.icon.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * Has to match the two values that getItemViewType returns.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
