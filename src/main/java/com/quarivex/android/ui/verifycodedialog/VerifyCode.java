/*
 * Configures a titled confirmation from VerifyCodeDialogBuilder: the code label's text and
 * visibility, the input hint, and whether typing is masked, then the two buttons through
 * QuarivexDialog.setButtons. Listeners get this dialog and read the entry with getVerifyCode
 * before deciding whether to dismiss it.
 */
package com.quarivex.android.ui.verifycodedialog;

import android.app.Dialog;
import android.text.InputType;
import android.view.Window;

import com.quarivex.android.databinding.AlertVerifyCodeBinding;
import com.quarivex.android.ui.odialog.QuarivexDialog;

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
        // The builder's int is passed straight through; its default is View.VISIBLE.
        binding.verifyCode.setVisibility(builder.verifyCodeLabelVisibility);
        binding.edtVerifyCode.setHint(builder.verifyCodeHint);
        // The password variation masks only when combined with TYPE_CLASS_TEXT; otherwise input is
        // plain text, so a typed code stays readable.
        binding.edtVerifyCode.setInputType(builder.hidePasswd
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT);

        final VerifyCodeDialogClickListener positive = builder.positiveListener;
        final VerifyCodeDialogClickListener negative = builder.negativeListener;
        QuarivexDialog.setButtons(binding.dialogButtonOK, builder.positiveLabel, builder.boldPositiveLabel,
                positive == null ? null : () -> positive.onClick(this),
                binding.dialogButtonNO, binding.separator, builder.negativeLabel,
                negative == null ? null : () -> negative.onClick(this));
    }

    /**
     * The code or password as typed.
     */
    public String getVerifyCode() {
        // The text is untrimmed, so surrounding spaces reach the caller's comparison.
        return binding.edtVerifyCode.getText().toString();
    }
}
