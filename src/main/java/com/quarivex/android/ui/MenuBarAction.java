package com.quarivex.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quarivex.android.R;
import com.quarivex.android.databinding.MenubarVerticalBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down language bar of the action bar (layout menubar_vertical). Its items are rebuilt
 * before every show; the selected one has the bgmenuselected background, the others bgmenu. A
 * tap reports the item's position and action id, then closes the bar.
 */
public class MenuBarAction {

    public interface OnActionItemClickListener {
        void onItemClick(MenuBarAction source, int pos, int actionId);
    }

    private final Context context;
    private final PopupWindow window;
    private final MenubarVerticalBinding binding;
    private final List<ActionItem> actionItems = new ArrayList<>();
    private OnActionItemClickListener listener;

    public MenuBarAction(Context context) {
        this.context = context;
        binding = MenubarVerticalBinding.inflate(LayoutInflater.from(context));
        window = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Only the "languageBar" type exists, so the type changes nothing.
     */
    public void setActionType(String actionType) {
    }

    public void clearActionItem() {
        actionItems.clear();
        binding.tracks.removeAllViews();
    }

    public void addActionItem(final ActionItem item) {
        final int pos = actionItems.size();
        actionItems.add(item);
        View row = item.createView(context);
        row.setBackgroundResource(item.selected ? R.drawable.bgmenuselected : R.drawable.bgmenu);
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(this, pos, item.actionId);
            }
            window.dismiss();
        });
        binding.tracks.addView(row);
    }

    public ActionItem getActionItem(int index) {
        return actionItems.get(index);
    }

    /**
     * The selected item. When none is selected (the saved language is not in the list) the
     * first item stands in, so callers can always clear "the selected one".
     */
    public ActionItem getActionSelected() {
        for (ActionItem item : actionItems) {
            if (item.selected) {
                return item;
            }
        }
        return actionItems.get(0);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }
}
