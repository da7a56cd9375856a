/*
 * Holds the date-of-birth dialog's button labels, listeners and bold flag in package-private
 * fields that the VerifyAge constructor reads. The setters chain, and build() may be called
 * repeatedly. Unlike the password builder, it has no cancelable setting.
 */
package com.quarivex.android.ui.verifyagedialog;

import android.content.Context;

/**
 * Settings of the date-of-birth dialog; each build() makes a new dialog from them.
 */
public class VerifyAgeDialogBuilder {
    final Context context;
    String positiveLabel;
    String negativeLabel;
    VerifyAgeDialogClickListener positiveListener;
    VerifyAgeDialogClickListener negativeListener;
    boolean boldPositiveLabel;

    public VerifyAgeDialogBuilder(Context context) {
        this.context = context;
    }

    public VerifyAgeDialogBuilder setBoldPositiveLabel(boolean bold) {
        this.boldPositiveLabel = bold;
        return this;
    }

    /**
     * The label and the listener travel together; a later call replaces both.
     */
    public VerifyAgeDialogBuilder setPositiveListener(String label, VerifyAgeDialogClickListener listener) {
        this.positiveLabel = label;
        this.positiveListener = listener;
        return this;
    }

    public VerifyAgeDialogBuilder setNegativeListener(String label, VerifyAgeDialogClickListener listener) {
        this.negativeLabel = label;
        this.negativeListener = listener;
        return this;
    }

    public VerifyAge build() {
        return new VerifyAge(this);
    }
}
