/*
 * Inflates or binds the menubar_vertical layout, whose root is a RelativeLayout, and exposes a
 * ScrollView and a LinearLayout child, both required. inflate creates the tree detached and
 * attaches it only on request before calling bind, which throws naming the first missing ID.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class MenubarVerticalBinding implements ViewBinding {
    /**
     * getRoot returns this RelativeLayout, and bind requires the layout root to be one.
     */
    private final RelativeLayout rootView;

    public final ScrollView scroller;

    public final LinearLayout tracks;

    private MenubarVerticalBinding(RelativeLayout rootView, ScrollView scroller,
                                   LinearLayout tracks) {
        this.rootView = rootView;
        this.scroller = scroller;
        this.tracks = tracks;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static MenubarVerticalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MenubarVerticalBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // Passing parent with attachToRoot false returns the layout root itself, not the parent,
        // while still letting parent supply its layout params.
        View root = inflater.inflate(R.layout.menubar_vertical, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MenubarVerticalBinding bind(View rootView) {
        int id;
        // Both lookups set id first. If scroller is missing, id keeps R.id.scroller, tracks is
        // never looked up, and that name goes into the exception message.
        missingId: {
            id = R.id.scroller;
            ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
            if (scroller == null) {
                break missingId;
            }

            id = R.id.tracks;
            LinearLayout tracks = ViewBindings.findChildViewById(rootView, id);
            if (tracks == null) {
                break missingId;
            }

            // Reached only when both children were found; the cast throws ClassCastException if
            // the root is not a RelativeLayout.
            return new MenubarVerticalBinding((RelativeLayout) rootView, scroller, tracks);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
