package com.quarivex.android.ui.verifycodedialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.view.Window;

import com.quarivex.android.databinding.AlertVerifyCodeBinding;

/**
 * The last step before an account is deleted (layout alert_verify_code). The buttons only call
 * their listeners, so a wrong code leaves the dialog open.
 */
public class VerifyCode extends Dialog {
    private final AlertVerifyCodeBinding binding;

    VerifyCode(VerifyCodeDialogBuilder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = AlertVerifyCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.title.setText("Delete your account");
        binding.verifyCode.setText(builder.verifyCodeLabel);
        binding.verifyCode.setVisibility(builder.verifyCodeLabelVisibility);
        binding.edtVerifyCode.setHint(builder.verifyCodeHint);
        binding.edtVerifyCode.setInputType(builder.hidePasswd
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT);

        final VerifyCodeDialogClickListener positive = builder.positiveListener;
        binding.dialogButtonOK.setText(builder.positiveLabel);
        binding.dialogButtonOK.setTypeface(null, builder.boldPositiveLabel ? Typeface.BOLD : Typeface.NORMAL);
        binding.dialogButtonOK.setOnClickListener(v -> {
            if (positive != null) {
                positive.onClick(this);
            }
        });
        final VerifyCodeDialogClickListener negative = builder.negativeListener;
        if (negative == null) {
            binding.dialogButtonNO.setVisibility(View.GONE);
            binding.separator.setVisibility(View.GONE);
        } else {
            binding.dialogButtonNO.setText(builder.negativeLabel);
            binding.dialogButtonNO.setOnClickListener(v -> negative.onClick(this));
        }
    }

    /**
     * The code or password as typed.
     */
    public String getVerifyCode() {
        return binding.edtVerifyCode.getText().toString();
    }
}
