package com.quarivex.android.ui.verifyagedialog;

/**
 * Called with the dialog whose button was tapped; the dialog stays open until it is dismissed.
 */
public interface VerifyAgeDialogClickListener {
    void onClick(VerifyAge dialog);
}
