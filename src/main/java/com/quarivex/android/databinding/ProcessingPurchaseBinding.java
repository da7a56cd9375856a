/*
 * Wraps the processing_purchase layout, whose RelativeLayout root is the only view exposed. No
 * child views are looked up, so bind only checks and casts the root before calling the private
 * constructor.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quarivex.android.R;

public final class ProcessingPurchaseBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private ProcessingPurchaseBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProcessingPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProcessingPurchaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here, so passing attachToParent true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.processing_purchase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProcessingPurchaseBinding bind(@NonNull View rootView) {
        // A null root is rejected with a NullPointerException whose message is just the parameter
        // name. A root that is not a RelativeLayout gets past this check and fails the cast below
        // instead.
        if (rootView == null) {
              throw new NullPointerException("rootView");
        }

        return new ProcessingPurchaseBinding((RelativeLayout) rootView);
    }
}
