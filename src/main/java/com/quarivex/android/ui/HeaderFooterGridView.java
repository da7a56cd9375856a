package com.quarivex.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with footer rows below the items, each footer as wide as the grid. The adapter
 * given to setAdapter is wrapped: its items keep their positions, empty cells fill up the last
 * item row, and each footer takes a whole row (its first cell, the others stay empty).
 */
public class HeaderFooterGridView extends GridView {
    private final List<Footer> footers = new ArrayList<>();
    private FooterAdapter footerAdapter;

    private static class Footer {
        View container;
        Object data;
        boolean isSelectable;
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a footer row; call it before setAdapter. data is what getItemAtPosition returns for
     * the footer, and isSelectable whether a tap on it reaches the item click listener.
     */
    public void addFooterView(View v, Object data, boolean isSelectable) {
        Footer footer = new Footer();
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(v);
        footer.container = container;
        footer.data = data;
        footer.isSelectable = isSelectable;
        footers.add(footer);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The number of columns is known only once measured; the filler cells depend on it.
        if (footerAdapter != null && footerAdapter.numColumns != getNumColumns() && getNumColumns() > 0) {
            footerAdapter.numColumns = getNumColumns();
            footerAdapter.notifyDataSetChanged();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Holds a footer; it measures to the grid's inner width instead of one column's.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderFooterGridView.this.getMeasuredWidth() - HeaderFooterGridView.this.getPaddingLeft()
                    - HeaderFooterGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        int numColumns = 1;

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Item cells plus the empty cells that complete their last row.
         */
        private int itemCells() {
            return (adapter.getCount() + numColumns - 1) / numColumns * numColumns;
        }

        /**
         * The footer whose first cell this is, or null for any other cell.
         */
        private Footer footerAt(int position) {
            int cell = position - itemCells();
            return cell >= 0 && cell % numColumns == 0 ? footers.get(cell / numColumns) : null;
        }

        @Override
        public int getCount() {
            return itemCells() + footers.size() * numColumns;
        }

        @Override
        public Object getItem(int position) {
            if (position < adapter.getCount()) {
                return adapter.getItem(position);
            }
            Footer footer = footerAt(position);
            return footer == null ? null : footer.data;
        }

        @Override
        public long getItemId(int position) {
            return position < adapter.getCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < adapter.getCount()) {
                return adapter.isEnabled(position);
            }
            Footer footer = footerAt(position);
            return footer != null && footer.isSelectable;
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        /**
         * Footers and empty cells are never recycled into item rows.
         */
        @Override
        public int getItemViewType(int position) {
            return position < adapter.getCount() ? adapter.getItemViewType(position) : ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                return adapter.getView(position, convertView, parent);
            }
            Footer footer = footerAt(position);
            return footer == null ? new View(parent.getContext()) : footer.container;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
