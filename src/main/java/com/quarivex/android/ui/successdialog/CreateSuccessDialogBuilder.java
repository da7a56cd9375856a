package com.quarivex.android.ui.successdialog;

import android.content.Context;

/**
 * Settings of the dialog shown once a new account is created: the line about the chosen plan
 * and the button's listener.
 */
public class CreateSuccessDialogBuilder {
    final Context context;
    String textPlan;
    CreateSuccessDialogClickListener listener;

    public CreateSuccessDialogBuilder(Context context) {
        this.context = context;
    }

    public CreateSuccessDialogBuilder setTextPlan(String textPlan) {
        this.textPlan = textPlan;
        return this;
    }

    public CreateSuccessDialogBuilder setListener(CreateSuccessDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    public CreateSuccess build() {
        return new CreateSuccess(this);
    }
}
