/*
 * Inflates or binds the loadmorestuff layout and holds its LinearLayout root plus three required
 * children: two TextViews and an ImageView. Both inflate overloads inflate the root detached,
 * attach it only on request, then call bind. bind looks up each child by ID in a fixed order and
 * either builds the binding or throws, naming the first ID it could not find.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class LoadmorestuffBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView btnmoreepisode;

    public final ImageView linepurbottom;

    public final TextView noitems;

    /**
     * Private, so every instance comes from bind with all three children already found and
     * non-null.
     */
    private LoadmorestuffBinding(LinearLayout rootView, TextView btnmoreepisode,
                                 ImageView linepurbottom, TextView noitems) {
        this.rootView = rootView;
        this.btnmoreepisode = btnmoreepisode;
        this.linepurbottom = linepurbottom;
        this.noitems = noitems;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoadmorestuffBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoadmorestuffBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.loadmorestuff, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoadmorestuffBinding bind(View rootView) {
        int id;
        // id is set before each lookup so that a break out of this block leaves the failing ID in
        // it, which the code after the block uses in its message. For example, if linepurbottom is
        // absent, id holds R.id.linepurbottom and noitems is never looked up.
        missingId: {
            id = R.id.btnmoreepisode;
            TextView btnmoreepisode = ViewBindings.findChildViewById(rootView, id);
            if (btnmoreepisode == null) {
                break missingId;
            }

            id = R.id.linepurbottom;
            ImageView linepurbottom = ViewBindings.findChildViewById(rootView, id);
            if (linepurbottom == null) {
                break missingId;
            }

            id = R.id.noitems;
            TextView noitems = ViewBindings.findChildViewById(rootView, id);
            if (noitems == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded; the cast throws ClassCastException if
            // the layout root is not a LinearLayout.
            return new LoadmorestuffBinding((LinearLayout) rootView, btnmoreepisode,
                    linepurbottom, noitems);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
