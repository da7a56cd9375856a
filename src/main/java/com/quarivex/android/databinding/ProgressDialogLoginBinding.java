/*
 * Binds the progress_dialog_login layout, exposing its RelativeLayout root, a ProgressBar and a
 * TextView. inflate creates the view tree and passes it to bind. bind requires both children and
 * reports the first one missing by resource name in a NullPointerException.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class ProgressDialogLoginBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar progressBar1;

    @NonNull
    public final TextView titeldowbar;

    private ProgressDialogLoginBinding(@NonNull RelativeLayout rootView,
            @NonNull ProgressBar progressBar1, @NonNull TextView titeldowbar) {
        this.rootView = rootView;
        this.progressBar1 = progressBar1;
        this.titeldowbar = titeldowbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressDialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressDialogLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attachToParent true with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.progress_dialog_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressDialogLoginBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order progressBar1, then titeldowbar. If both are absent, only
        // progressBar1 is reported, because the first break exits the block before the second
        // lookup runs.
        missingId: {
            id = R.id.progressBar1;
            ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
            if (progressBar1 == null) {
                break missingId;
            }

            id = R.id.titeldowbar;
            TextView titeldowbar = ViewBindings.findChildViewById(rootView, id);
            if (titeldowbar == null) {
                break missingId;
            }

            // The cast requires a RelativeLayout root; a different root type throws
            // ClassCastException here.
            return new ProgressDialogLoginBinding((RelativeLayout) rootView, progressBar1,
                    titeldowbar);
        }
        // Reached only through a break, so id always names a required view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
