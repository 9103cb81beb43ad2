/*
 * Holds one menu entry: title, iconRes, iconSelRes and header are final and set only by the
 * constructor, while selected starts false and is the only field with a setter.
 */
package it.torbevik.lotto5minuti.model;

/**
 * Una voce del menu laterale.
 */
public class MenuItemModel {

    private final int title;
    private final int iconRes;
    private final int iconSelRes;
    private final boolean header;
    private int counter;
    private boolean selected;

    /**
     * No argument is checked; each value, including 0, is stored exactly as passed.
     */
    public MenuItemModel(final int title, final int iconRes, final int iconSelRes, final boolean header) {
        this.title = title;
        this.iconRes = iconRes;
        this.iconSelRes = iconSelRes;
        this.header = header;
    }

    public int getCounter() {
        return this.counter;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public int getIconSelRes() {
        return this.iconSelRes;
    }

    public int getTitle() {
        return this.title;
    }

    public boolean isHeader() {
        return this.header;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
