/*
 * Shows the plan line from the builder and routes the single button to the builder's listener,
 * passing this dialog so the listener can dismiss it.
 */
package com.quarivex.android.ui.successdialog;

import android.app.Dialog;
import android.view.Window;

import com.quarivex.android.databinding.AlertCreateSuccessBinding;

/**
 * Tells a new member the account is ready and which plan it has (layout alert_create_success).
 */
public class CreateSuccess extends Dialog {

    CreateSuccess(CreateSuccessDialogBuilder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AlertCreateSuccessBinding binding = AlertCreateSuccessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A null textPlan shows an empty line, since TextView treats null text as empty.
        binding.txtPlan.setText(builder.textPlan);
        final CreateSuccessDialogClickListener listener = builder.listener;
        binding.btwatchnow.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this);
            }
        });
    }
}
