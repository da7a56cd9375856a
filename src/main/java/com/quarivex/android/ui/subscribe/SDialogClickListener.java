package com.quarivex.android.ui.subscribe;

/**
 * Called with the subscribe dialog and what was tapped: "monthly", "quarterly", "yearly",
 * "privacylink", "termlink", or "cancel" for the cancel button.
 */
public interface SDialogClickListener {
    void onClick(DialogSubsribe dialog, String type);
}
