package com.quarivex.android.ui.successdialog;

/**
 * Called when the button of the account-created dialog is tapped.
 */
public interface CreateSuccessDialogClickListener {
    void onClick(CreateSuccess dialog);
}
