/*
 * Builds a dialog without a title from a PwDialogBuilder's settings, wires its two buttons through
 * QuarivexDialog.setButtons, and exposes the three password fields as raw strings. Each listener
 * receives this dialog, so it can call the getters and dismiss it itself.
 */
package com.quarivex.android.ui.pwdialog;

import android.app.Dialog;
import android.view.Window;

import com.quarivex.android.databinding.AlertsChangePasswordBinding;
import com.quarivex.android.ui.odialog.QuarivexDialog;

/**
 * Current, new and confirmed password (layout alerts_change_password). The buttons only call
 * their listeners; the caller checks the fields and dismisses.
 */
public class ChangePassword extends Dialog {
    private final AlertsChangePasswordBinding binding;

    ChangePassword(PwDialogBuilder builder) {
        super(builder.context);
        // Must come before setContentView, which adds the window's content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = AlertsChangePasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(builder.cancelable);

        binding.title.setText("Change password");

        // A missing listener stays null rather than becoming a lambda that would call a null
        // listener.
        final PwDialogClickListener positive = builder.positiveListener;
        final PwDialogClickListener negative = builder.negativeListener;
        QuarivexDialog.setButtons(binding.dialogButtonOK, builder.positiveLabel, builder.boldPositiveLabel,
                positive == null ? null : () -> positive.onClick(this),
                binding.dialogButtonNO, binding.separator, builder.negativeLabel,
                negative == null ? null : () -> negative.onClick(this));
    }

    public String getCurrentPassword() {
        // Returns the text exactly as typed, untrimmed; an empty field gives an empty string.
        return binding.etxtpassword.getText().toString();
    }

    public String getNewPassword() {
        return binding.etxtnewpassword.getText().toString();
    }

    public String getConfirmPassword() {
        return binding.etxtcfpassword.getText().toString();
    }
}
