package com.quarivex.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One entry of a QuickAction or MenuBarAction popup: an id chosen by the caller, a title and an
 * optional icon. The popup builds the entry's row, which getView() then returns.
 */
public class ActionItem {
    final int actionId;
    private final String title;
    private final Drawable icon;
    boolean selected;
    private View view;

    public ActionItem(int actionId, String title, Drawable icon) {
        this(actionId, title, icon, false);
    }

    public ActionItem(int actionId, String title, Drawable icon, boolean selected) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The row shown for this item, or null before a popup has added it.
     */
    public View getView() {
        return view;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Builds the row: the title with the icon after it.
     */
    View createView(Context context) {
        TextView row = new TextView(context);
        row.setText(title);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        view = row;
        return row;
    }
}
