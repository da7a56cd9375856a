package com.quarivex.android.ui.odialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.core.text.HtmlCompat;

import com.quarivex.android.databinding.AlertsTwoButtonsBinding;

/**
 * A title, an optional HTML subtitle and one or two buttons (layout alerts_two_buttons). The
 * settings are copied from the builder, so reconfiguring the builder later does not change a
 * dialog that is already built.
 */
public class QuarivexDialog extends Dialog {

    QuarivexDialog(QuarivexDialogBuilder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AlertsTwoButtonsBinding binding = AlertsTwoButtonsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(builder.cancelable);

        binding.title.setText(builder.title);
        if (TextUtils.isEmpty(builder.subtitle)) {
            binding.message.setVisibility(View.GONE);
        } else {
            binding.message.setText(HtmlCompat.fromHtml(builder.subtitle, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

        final QuarivexDialogClickListener positive = builder.positiveListener;
        binding.dialogButtonOK.setText(builder.positiveLabel);
        binding.dialogButtonOK.setTypeface(null, builder.boldPositiveLabel ? Typeface.BOLD : Typeface.NORMAL);
        binding.dialogButtonOK.setOnClickListener(v -> {
            if (positive != null) {
                positive.onClick(this);
            }
        });

        final QuarivexDialogClickListener negative = builder.negativeListener;
        if (negative == null) {
            binding.dialogButtonNO.setVisibility(View.GONE);
            binding.separator.setVisibility(View.GONE);
        } else {
            binding.dialogButtonNO.setText(builder.negativeLabel);
            binding.dialogButtonNO.setOnClickListener(v -> negative.onClick(this));
        }
    }
}
