/*
 * Collects the change-password dialog's labels, listeners, bold flag and cancelability in
 * package-private fields that the ChangePassword constructor reads directly. Every setter returns
 * the builder, so calls chain before build().
 */
package com.quarivex.android.ui.pwdialog;

import android.content.Context;

/**
 * Settings of the change-password dialog; each build() makes a new dialog with empty fields.
 */
public class PwDialogBuilder {
    final Context context;
    String positiveLabel;
    String negativeLabel;
    PwDialogClickListener positiveListener;
    PwDialogClickListener negativeListener;
    boolean boldPositiveLabel;
    /**
     * Defaults to true, so the back key closes the dialog unless setCancelable(false) is called.
     */
    boolean cancelable = true;

    public PwDialogBuilder(Context context) {
        this.context = context;
    }

    public PwDialogBuilder setBoldPositiveLabel(boolean bold) {
        this.boldPositiveLabel = bold;
        return this;
    }

    public PwDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * The label and the listener are set together; a later call replaces both.
     */
    public PwDialogBuilder setPositiveListener(String label, PwDialogClickListener listener) {
        this.positiveLabel = label;
        this.positiveListener = listener;
        return this;
    }

    public PwDialogBuilder setNegativeListener(String label, PwDialogClickListener listener) {
        this.negativeLabel = label;
        this.negativeListener = listener;
        return this;
    }

    public ChangePassword build() {
        return new ChangePassword(this);
    }
}
