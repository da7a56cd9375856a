package com.quarivex.android.ui.pwdialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;

import com.quarivex.android.databinding.AlertsChangePasswordBinding;

/**
 * Current, new and confirmed password (layout alerts_change_password). The buttons only call
 * their listeners; the caller checks the fields and dismisses.
 */
public class ChangePassword extends Dialog {
    private final AlertsChangePasswordBinding binding;

    ChangePassword(PwDialogBuilder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = AlertsChangePasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(builder.cancelable);

        binding.title.setText("Change password");

        final PwDialogClickListener positive = builder.positiveListener;
        binding.dialogButtonOK.setText(builder.positiveLabel);
        binding.dialogButtonOK.setTypeface(null, builder.boldPositiveLabel ? Typeface.BOLD : Typeface.NORMAL);
        binding.dialogButtonOK.setOnClickListener(v -> {
            if (positive != null) {
                positive.onClick(this);
            }
        });
        final PwDialogClickListener negative = builder.negativeListener;
        if (negative == null) {
            binding.dialogButtonNO.setVisibility(View.GONE);
            binding.separator.setVisibility(View.GONE);
        } else {
            binding.dialogButtonNO.setText(builder.negativeLabel);
            binding.dialogButtonNO.setOnClickListener(v -> negative.onClick(this));
        }
    }

    public String getCurrentPassword() {
        return binding.etxtpassword.getText().toString();
    }

    public String getNewPassword() {
        return binding.etxtnewpassword.getText().toString();
    }

    public String getConfirmPassword() {
        return binding.etxtcfpassword.getText().toString();
    }
}
