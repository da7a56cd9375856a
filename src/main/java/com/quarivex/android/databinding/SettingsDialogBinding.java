/*
 * Binds the settings_dialog layout, exposing five LinearLayout children and three TextViews under
 * a LinearLayout root. Both inflate overloads route through bind. bind resolves all eight children
 * in a fixed order and throws a NullPointerException naming the first one absent, so a returned
 * instance never holds a null field. All fields are final and set once in the private constructor.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class SettingsDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The eight child references are looked up in bind in the order declared here. That order
     * decides which id appears in the error when several views are missing.
     */
    @NonNull
    public final LinearLayout contentages;

    @NonNull
    public final LinearLayout contentlanguages;

    @NonNull
    public final LinearLayout maxdownloadstodevice;

    @NonNull
    public final LinearLayout restrictedage;

    @NonNull
    public final LinearLayout restrictedlanguages;

    @NonNull
    public final TextView txtageitem;

    @NonNull
    public final TextView txtlanguageitem;

    @NonNull
    public final TextView txtmaxdownloadsseting;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded.
     */
    private SettingsDialogBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout contentages, @NonNull LinearLayout contentlanguages,
            @NonNull LinearLayout maxdownloadstodevice, @NonNull LinearLayout restrictedage,
            @NonNull LinearLayout restrictedlanguages, @NonNull TextView txtageitem,
            @NonNull TextView txtlanguageitem, @NonNull TextView txtmaxdownloadsseting) {
        this.rootView = rootView;
        this.contentages = contentages;
        this.contentlanguages = contentlanguages;
        this.maxdownloadstodevice = maxdownloadstodevice;
        this.restrictedage = restrictedage;
        this.restrictedlanguages = restrictedlanguages;
        this.txtageitem = txtageitem;
        this.txtlanguageitem = txtlanguageitem;
        this.txtmaxdownloadsseting = txtmaxdownloadsseting;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attachToParent true with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.settings_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsDialogBinding bind(@NonNull View rootView) {
        // Updated before each required lookup so the failure path can name the view that was not
        // found.
        int id;
        // For example, with contentages through restrictedlanguages present but txtageitem
        // missing, the sixth lookup breaks and id is R.id.txtageitem. txtlanguageitem and
        // txtmaxdownloadsseting are never searched.
        missingId: {
            id = R.id.contentages;
            LinearLayout contentages = ViewBindings.findChildViewById(rootView, id);
            if (contentages == null) {
                break missingId;
            }

            id = R.id.contentlanguages;
            LinearLayout contentlanguages = ViewBindings.findChildViewById(rootView, id);
            if (contentlanguages == null) {
                break missingId;
            }

            id = R.id.maxdownloadstodevice;
            LinearLayout maxdownloadstodevice = ViewBindings.findChildViewById(rootView, id);
            if (maxdownloadstodevice == null) {
                break missingId;
            }

            id = R.id.restrictedage;
            LinearLayout restrictedage = ViewBindings.findChildViewById(rootView, id);
            if (restrictedage == null) {
                break missingId;
            }

            id = R.id.restrictedlanguages;
            LinearLayout restrictedlanguages = ViewBindings.findChildViewById(rootView, id);
            if (restrictedlanguages == null) {
                break missingId;
            }

            id = R.id.txtageitem;
            TextView txtageitem = ViewBindings.findChildViewById(rootView, id);
            if (txtageitem == null) {
                break missingId;
            }

            id = R.id.txtlanguageitem;
            TextView txtlanguageitem = ViewBindings.findChildViewById(rootView, id);
            if (txtlanguageitem == null) {
                break missingId;
            }

            id = R.id.txtmaxdownloadsseting;
            TextView txtmaxdownloadsseting = ViewBindings.findChildViewById(rootView, id);
            if (txtmaxdownloadsseting == null) {
                break missingId;
            }

            // The root must be a LinearLayout; otherwise this cast throws ClassCastException even
            // with all eight children found.
            return new SettingsDialogBinding((LinearLayout) rootView, contentages, contentlanguages,
                    maxdownloadstodevice, restrictedage, restrictedlanguages, txtageitem,
                    txtlanguageitem, txtmaxdownloadsseting);
        }
        // Control reaches here only through a break, with id naming the first missing required
        // view in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
