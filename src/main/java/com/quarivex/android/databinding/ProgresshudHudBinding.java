/*
 * Binds the progresshud_hud layout, whose LinearLayoutCompat root is exposed both as the root and
 * as background, along with a FrameLayout and two TextViews. inflate hands the new tree to bind.
 * bind checks container, details_label and label in that order and throws a NullPointerException
 * naming the first one not found.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class ProgresshudHudBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Same object as rootView, so a change made through either reference affects the one root
     * view.
     */
    @NonNull
    public final LinearLayoutCompat background;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView detailsLabel;

    @NonNull
    public final TextView label;

    private ProgresshudHudBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull LinearLayoutCompat background, @NonNull FrameLayout container,
            @NonNull TextView detailsLabel, @NonNull TextView label) {
        this.rootView = rootView;
        this.background = background;
        this.container = container;
        this.detailsLabel = detailsLabel;
        this.label = label;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgresshudHudBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgresshudHudBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attachToParent true with a null parent throws a
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.progresshud_hud, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgresshudHudBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root view itself is the background
            LinearLayoutCompat background = (LinearLayoutCompat) rootView;

            // The root cast above runs before any lookup. A root of the wrong type therefore
            // throws ClassCastException before any missing child could be reported.
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.details_label;
            TextView detailsLabel = ViewBindings.findChildViewById(rootView, id);
            if (detailsLabel == null) {
                break missingId;
            }

            // The last required lookup; if only label is missing, id is R.id.label when the block
            // is left.
            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // This second cast of the same root cannot fail, because the earlier one already
            // succeeded.
            return new ProgresshudHudBinding((LinearLayoutCompat) rootView, background, container,
                    detailsLabel, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
