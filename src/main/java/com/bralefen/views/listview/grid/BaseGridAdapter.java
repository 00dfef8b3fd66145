package com.bralefen.views.listview.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Lays items out as a grid inside a ListView: each list row is a horizontal strip of
 * getColumnCount() cells of getCellSize() pixels, with the spacings the subclass gives.
 */
public abstract class BaseGridAdapter extends BaseAdapter {
    protected final Context context;

    public BaseGridAdapter(Context context) {
        this.context = context;
    }

    public abstract int getColumnCount();

    /** The number of items (not rows). */
    public abstract int getItemCount();

    /** The view of one item, as a ListAdapter's getView. */
    public abstract View getCellView(int position, View convertView, ViewGroup parent);

    /** The space between two rows. */
    public abstract int getRowSpacing();

    /** The space between two cells of a row. */
    public abstract int getColumnSpacing();

    /** The row's left padding. */
    public abstract int getLeftPadding();

    /** The row's right padding. */
    public abstract int getRightPadding();

    /** A cell's side: the screen's shorter side shared out between the columns and their spacing. */
    public int getCellSize() {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = Math.min(dm.widthPixels, dm.heightPixels) - getLeftPadding() - getRightPadding();
        int columns = getColumnCount();
        return (width - getColumnSpacing() * (columns - 1)) / columns;
    }

    @Override
    public int getCount() {
        int columns = getColumnCount();
        return (getItemCount() + columns - 1) / columns;
    }

    @Override
    public Object getItem(int row) {
        return row;
    }

    @Override
    public long getItemId(int row) {
        return row;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        LinearLayout strip = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        strip.setPadding(getLeftPadding(), row == 0 ? 0 : getRowSpacing(), getRightPadding(), 0);
        int columns = getColumnCount();
        for (int column = 0; column < columns; column++) {
            int position = row * columns + column;
            View old = column < strip.getChildCount() ? strip.getChildAt(column) : null;
            if (position >= getItemCount()) {
                if (old != null) {
                    old.setVisibility(View.INVISIBLE);
                }
                continue;
            }
            View cell = getCellView(position, old, strip);
            cell.setVisibility(View.VISIBLE);
            if (cell != old) {
                if (old != null) {
                    strip.removeViewAt(column);
                }
                strip.addView(cell, column);
            }
            if (column > 0 && cell.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) cell.getLayoutParams()).leftMargin = getColumnSpacing();
            }
        }
        return strip;
    }
}
