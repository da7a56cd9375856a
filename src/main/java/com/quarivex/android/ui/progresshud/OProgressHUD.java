/*
 * Wraps a plain Dialog as a borderless spinner that the user cannot cancel. The constructor builds
 * the window once, setStyle fills its container with the chosen indicator, and show and dismiss
 * act only when the dialog's showing state calls for it. Callers get an instance from create,
 * chain setStyle and show, and later call dismiss; the same dialog and binding serve every call.
 */
package com.quarivex.android.ui.progresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.quarivex.android.databinding.ProgresshudHudBinding;

/**
 * A modal spinner shown while a task runs (layout progresshud_hud). show() and dismiss() may be
 * called any number of times, in any order.
 */
public class OProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final ProgresshudHudBinding binding;

    private OProgressHUD(Context context) {
        dialog = new Dialog(context);
        // The title feature must be requested before setContentView adds content, or Android
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ProgresshudHudBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // Back presses and outside taps cannot close it, so only dismiss() ends it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own drawing around the
            // spinner.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Nothing sets a label, so only the spinner shows.
        binding.label.setVisibility(View.GONE);
        binding.detailsLabel.setVisibility(View.GONE);
    }

    public static OProgressHUD create(Context context) {
        return new OProgressHUD(context);
    }

    public OProgressHUD setStyle(Style style) {
        // Clearing first means a second setStyle call leaves one spinner, not two; a null style
        // leaves the container empty.
        binding.container.removeAllViews();
        if (style == Style.SPIN_INDETERMINATE) {
            ProgressBar spinner = new ProgressBar(dialog.getContext());
            spinner.setIndeterminate(true);
            binding.container.addView(spinner);
        }
        return this;
    }

    public OProgressHUD show() {
        // The isShowing checks turn a repeated show or dismiss call into a no-op.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
