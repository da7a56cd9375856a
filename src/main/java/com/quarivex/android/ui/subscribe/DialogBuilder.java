package com.quarivex.android.ui.subscribe;

import android.content.Context;

import java.util.HashMap;

/**
 * Settings of the subscription offer: the plan texts saved from the sign-up reply (keys
 * monthly, quarterly, yearly and trialText, "" when missing) and the two listeners.
 */
public class DialogBuilder {
    final Context context;
    HashMap<String, String> data = new HashMap<>();
    boolean cancelable = true;
    SDialogClickListener cancelListener;
    SDialogClickListener buttonActionsListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setData(HashMap<String, String> data) {
        this.data = data;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Listener of the cancel button.
     */
    public DialogBuilder setCancelListener(SDialogClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    /**
     * Listener of the plan buttons and the privacy and terms links.
     */
    public DialogBuilder setButtonActionsListener(SDialogClickListener listener) {
        this.buttonActionsListener = listener;
        return this;
    }

    public DialogSubsribe build() {
        return new DialogSubsribe(this);
    }
}
