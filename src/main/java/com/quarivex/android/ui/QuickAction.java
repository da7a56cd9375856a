package com.quarivex.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quarivex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list anchored to the tapped view, such as the language picker of the episode screens
 * (layout popup_vertical, or popup_horizontal). A tap on an entry reports its position in the
 * popup and its action id, then closes the popup.
 */
public class QuickAction {
    private static final int VERTICAL = 1;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    private final Context context;
    private final PopupWindow window;
    private final LinearLayout tracks;
    private final View arrowUp;
    private final View arrowDown;
    private final List<ActionItem> actionItems = new ArrayList<>();
    private OnActionItemClickListener listener;

    public QuickAction(Context context, int orientation) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(
                orientation == VERTICAL ? R.layout.popup_vertical : R.layout.popup_horizontal, null);
        tracks = root.findViewById(R.id.tracks);
        arrowUp = root.findViewById(R.id.arrow_up);
        arrowDown = root.findViewById(R.id.arrow_down);
        window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addActionItem(final ActionItem item) {
        final int pos = actionItems.size();
        actionItems.add(item);
        View row = item.createView(context);
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(this, pos, item.actionId);
            }
            window.dismiss();
        });
        tracks.addView(row);
    }

    /**
     * The item at this position in the popup, which differs from its action id when the caller
     * skipped some.
     */
    public ActionItem getActionItem(int index) {
        return actionItems.get(index);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Opens below the anchor, or above it when there is no room; the arrow on the anchor's side
     * shows.
     */
    public void show(View anchor) {
        window.showAsDropDown(anchor);
        boolean above = window.isAboveAnchor();
        arrowUp.setVisibility(above ? View.GONE : View.VISIBLE);
        arrowDown.setVisibility(above ? View.VISIBLE : View.GONE);
    }
}
