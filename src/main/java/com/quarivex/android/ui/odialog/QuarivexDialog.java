package com.quarivex.android.ui.odialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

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
        final QuarivexDialogClickListener negative = builder.negativeListener;
        setButtons(binding.dialogButtonOK, builder.positiveLabel, builder.boldPositiveLabel,
                positive == null ? null : () -> positive.onClick(this),
                binding.dialogButtonNO, binding.separator, builder.negativeLabel,
                negative == null ? null : () -> negative.onClick(this));
    }

    /**
     * Labels the OK button, which runs positive (if any) on a tap. Without a negative action the NO
     * button and its separator are hidden; otherwise NO is labelled and runs it. The other two-button
     * dialogs of the app share this.
     */
    public static void setButtons(TextView ok, String positiveLabel, boolean boldPositiveLabel, Runnable positive,
            TextView no, View separator, String negativeLabel, Runnable negative) {
        ok.setText(positiveLabel);
        ok.setTypeface(null, boldPositiveLabel ? Typeface.BOLD : Typeface.NORMAL);
        ok.setOnClickListener(v -> {
            if (positive != null) {
                positive.run();
            }
        });
        if (negative == null) {
            no.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        } else {
            no.setText(negativeLabel);
            no.setOnClickListener(v -> negative.run());
        }
    }
}
