/*
 * Inflates or wraps the preferred_item layout and gives typed access to its one MaterialCheckBox.
 * Both inflate overloads end in bind. bind finds the checkbox under the root and throws a
 * NullPointerException naming the resource if it is absent.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.quarivex.android.R;

public final class PreferredItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Set only by bind after the lookup succeeded, so it is non-null on every instance that
     * exists.
     */
    @NonNull
    public final MaterialCheckBox gvitem;

    private PreferredItemBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialCheckBox gvitem) {
        this.rootView = rootView;
        this.gvitem = gvitem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreferredItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreferredItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params, and
        // attaching happens separately below. Because of that, attachToParent true with a null
        // parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.preferred_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreferredItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.gvitem;
            MaterialCheckBox gvitem = ViewBindings.findChildViewById(rootView, id);
            if (gvitem == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException even though the checkbox was found.
            return new PreferredItemBinding((LinearLayout) rootView, gvitem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
