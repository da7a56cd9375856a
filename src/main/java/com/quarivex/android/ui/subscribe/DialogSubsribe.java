package com.quarivex.android.ui.subscribe;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quarivex.android.databinding.DialogSubscribeBinding;

import java.util.HashMap;

/**
 * The one-time subscription offer (layout dialog_subscribe): one button per plan that has a
 * price text, the trial text, the privacy and terms links and a cancel button. No tap dismisses
 * by itself; the listeners decide.
 */
public class DialogSubsribe extends Dialog {
    private final SDialogClickListener actions;

    DialogSubsribe(DialogBuilder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogSubscribeBinding binding = DialogSubscribeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(builder.cancelable);
        actions = builder.buttonActionsListener;
        HashMap<String, String> data = builder.data;

        binding.title.setText("Subscribe");
        showText(binding.subtitle, data.get("trialText"), null);
        showText(binding.smonthly, data.get("monthly"), "monthly");
        showText(binding.squarterly, data.get("quarterly"), "quarterly");
        showText(binding.syearly, data.get("yearly"), "yearly");
        binding.pricesInUsd.setText("Prices in USD");
        showText(binding.privacylink, "Privacy Policy", "privacylink");
        showText(binding.termlink, "Terms of Use", "termlink");

        final SDialogClickListener cancel = builder.cancelListener;
        binding.btnCancel.setText("Cancel");
        binding.btnCancel.setOnClickListener(v -> {
            if (cancel != null) {
                cancel.onClick(this, "cancel");
            }
        });
    }

    /**
     * Shows the text, or hides the view when there is none. A type makes the view a button that
     * reports it to the actions listener.
     */
    private void showText(TextView view, String text, final String type) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
        if (type != null) {
            view.setOnClickListener(v -> {
                if (actions != null) {
                    actions.onClick(this, type);
                }
            });
        }
    }
}
