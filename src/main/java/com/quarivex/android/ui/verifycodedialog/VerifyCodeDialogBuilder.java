package com.quarivex.android.ui.verifycodedialog;

import android.content.Context;
import android.view.View;

/**
 * Settings of the delete-account confirmation: a label with the code to type (social accounts)
 * or a masked password field (the others). Each build() makes a new dialog.
 */
public class VerifyCodeDialogBuilder {
    final Context context;
    String verifyCodeLabel;
    int verifyCodeLabelVisibility = View.VISIBLE;
    String verifyCodeHint;
    boolean hidePasswd;
    String positiveLabel;
    String negativeLabel;
    VerifyCodeDialogClickListener positiveListener;
    VerifyCodeDialogClickListener negativeListener;
    boolean boldPositiveLabel;

    public VerifyCodeDialogBuilder(Context context) {
        this.context = context;
    }

    public VerifyCodeDialogBuilder setBoldPositiveLabel(boolean bold) {
        this.boldPositiveLabel = bold;
        return this;
    }

    public VerifyCodeDialogBuilder setVerifyCodeLabel(String label) {
        this.verifyCodeLabel = label;
        return this;
    }

    /**
     * Takes the label's visibility, View.VISIBLE or View.GONE.
     */
    public VerifyCodeDialogBuilder setHideVerifyCodeLabel(Integer visibility) {
        this.verifyCodeLabelVisibility = visibility;
        return this;
    }

    public VerifyCodeDialogBuilder setVerifyCodeHint(String hint) {
        this.verifyCodeHint = hint;
        return this;
    }

    /**
     * True masks the input as a password.
     */
    public VerifyCodeDialogBuilder setIsHidePasswd(Boolean hide) {
        this.hidePasswd = hide;
        return this;
    }

    public VerifyCodeDialogBuilder setPositiveListener(String label, VerifyCodeDialogClickListener listener) {
        this.positiveLabel = label;
        this.positiveListener = listener;
        return this;
    }

    public VerifyCodeDialogBuilder setNegativeListener(String label, VerifyCodeDialogClickListener listener) {
        this.negativeLabel = label;
        this.negativeListener = listener;
        return this;
    }

    public VerifyCode build() {
        return new VerifyCode(this);
    }
}
