package com.quarivex.android.ui.toasty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.quarivex.android.databinding.ToastLayoutBinding;

/**
 * Coloured toasts (layout toast_layout): red for errors, green for success, with an optional
 * icon. The caller calls show() on the returned toast.
 */
public class Toasty {
    private static final int ERROR_COLOR = 0xFFD32F2F;
    private static final int SUCCESS_COLOR = 0xFF388E3C;

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, android.R.drawable.ic_dialog_alert, ERROR_COLOR, duration, withIcon);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, android.R.drawable.checkbox_on_background, SUCCESS_COLOR, duration, withIcon);
    }

    @SuppressWarnings("deprecation") // a custom view is the point of these toasts
    private static Toast custom(Context context, CharSequence message, int icon, int color, int duration, boolean withIcon) {
        ToastLayoutBinding binding = ToastLayoutBinding.inflate(LayoutInflater.from(context));
        binding.toastRoot.setBackgroundColor(color);
        if (withIcon) {
            binding.toastIcon.setImageResource(icon);
        } else {
            binding.toastIcon.setVisibility(View.GONE);
        }
        binding.toastText.setText(message);

        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(binding.getRoot());
        return toast;
    }
}
