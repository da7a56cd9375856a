package com.quarivex.android.ui.odialog;

/**
 * Called with the dialog whose button was tapped. The dialog stays open until the listener
 * dismisses it.
 */
public interface QuarivexDialogClickListener {
    void onClick(QuarivexDialog dialog);
}
