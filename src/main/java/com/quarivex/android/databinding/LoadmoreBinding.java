/*
 * Wraps the loadmore layout, whose root is a LinearLayout, and holds no child views. Both inflate
 * overloads end in bind, which only checks the root for null and casts it.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.quarivex.android.R;

public final class LoadmoreBinding implements ViewBinding {
    private final LinearLayout rootView;

    private LoadmoreBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoadmoreBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoadmoreBinding inflate(LayoutInflater inflater,
                                          ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent set the root's layout params
        // without adding it. Adding happens below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.loadmore, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoadmoreBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new LoadmoreBinding((LinearLayout) rootView);
    }
}
