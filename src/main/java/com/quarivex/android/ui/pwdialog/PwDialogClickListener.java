package com.quarivex.android.ui.pwdialog;

/**
 * Called with the dialog whose button was tapped; the dialog stays open until it is dismissed.
 */
public interface PwDialogClickListener {
    void onClick(ChangePassword dialog);
}
