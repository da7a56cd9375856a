package com.quarivex.android.ui.verifyagedialog;

import android.app.Dialog;
import android.view.Window;

import com.quarivex.android.databinding.AlertVerifyAgeBinding;
import com.quarivex.android.ui.odialog.QuarivexDialog;

import java.util.Calendar;

/**
 * Asks for the date of birth (day, month from a list, year; layout alert_verify_age). The
 * buttons only call their listeners: the caller checks isValidAge() and dismisses.
 */
public class VerifyAge extends Dialog {
    private final AlertVerifyAgeBinding binding;

    VerifyAge(VerifyAgeDialogBuilder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = AlertVerifyAgeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.title.setText("Are you over 18?");
        binding.message.setText("Please enter your date of birth.");

        final VerifyAgeDialogClickListener positive = builder.positiveListener;
        final VerifyAgeDialogClickListener negative = builder.negativeListener;
        QuarivexDialog.setButtons(binding.dialogButtonOK, builder.positiveLabel, builder.boldPositiveLabel,
                positive == null ? null : () -> positive.onClick(this),
                binding.dialogButtonNO, binding.separator, builder.negativeLabel,
                negative == null ? null : () -> negative.onClick(this));
    }

    /**
     * True when the entered date exists and lies at least 18 years before today. Empty fields,
     * no month chosen or a day the month does not have (31 April) give false.
     */
    public boolean isValidAge() {
        Calendar adultFrom = Calendar.getInstance();
        adultFrom.clear();
        adultFrom.setLenient(false);
        try {
            adultFrom.set(Integer.parseInt(binding.extbirthyear.getText().toString().trim()),
                    // The month list (array card_months) starts with a "Month" prompt, then 01 to 12.
                    binding.selectbirthmonth.getSelectedItemPosition() - 1,
                    Integer.parseInt(binding.extbirthday.getText().toString().trim()));
            adultFrom.add(Calendar.YEAR, 18);
        } catch (IllegalArgumentException e) {
            // NumberFormatException for a missing number, IllegalArgumentException for a bad date
            return false;
        }
        return !adultFrom.after(Calendar.getInstance());
    }
}
