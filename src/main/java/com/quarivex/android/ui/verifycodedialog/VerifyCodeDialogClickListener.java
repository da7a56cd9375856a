package com.quarivex.android.ui.verifycodedialog;

/**
 * Called with the dialog whose button was tapped; the dialog stays open until it is dismissed.
 */
public interface VerifyCodeDialogClickListener {
    void onClick(VerifyCode dialog);
}
