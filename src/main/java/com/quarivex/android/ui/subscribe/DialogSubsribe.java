package com.quarivex.android.ui.subscribe;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quarivex.android.databinding.DialogSubscribeBinding;

import java.util.HashMap;

/**
 * The one-time subscription offer (layout dialog_subscribe): the trial text, one button per plan
 * that has a price, the privacy and terms links and a cancel button. No tap dismisses by itself;
 * the listeners decide.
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
        String trialText = data.get("trialText");
        if (TextUtils.isEmpty(trialText)) {
            binding.subtitle.setVisibility(View.GONE);
        } else {
            binding.subtitle.setText(trialText);
        }
        showPlan(binding.smonthly, data.get("monthly"), "monthly");
        showPlan(binding.squarterly, data.get("quarterly"), "quarterly");
        showPlan(binding.syearly, data.get("yearly"), "yearly");
        binding.privacylink.setOnClickListener(v -> onAction("privacylink"));
        binding.termlink.setOnClickListener(v -> onAction("termlink"));

        final SDialogClickListener cancel = builder.cancelListener;
        binding.btnCancel.setOnClickListener(v -> {
            if (cancel != null) {
                cancel.onClick(this, "cancel");
            }
        });
    }

    /**
     * A plan without a price is not offered; otherwise its button reads e.g. "Monthly $4.99".
     */
    private void showPlan(TextView button, String price, final String type) {
        if (TextUtils.isEmpty(price)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(button.getText() + " " + price);
        button.setOnClickListener(v -> onAction(type));
    }

    private void onAction(String type) {
        if (actions != null) {
            actions.onClick(this, type);
        }
    }
}
