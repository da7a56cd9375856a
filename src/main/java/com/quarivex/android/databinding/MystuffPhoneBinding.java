/*
 * Binds the mystuff_phone layout with the same field names and types as MystuffBinding: two
 * MaterialButtons, a GridView and a TextView under a LinearLayout root. The two classes share no
 * supertype other than ViewBinding, so code that reads these fields must handle each binding class
 * separately. Creation goes through inflate or bind, and bind checks the four IDs in order before
 * building the holder.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.quarivex.android.R;

public final class MystuffPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btCloud;

  @NonNull
  public final MaterialButton btDevice;

  @NonNull
  public final GridView gvmystuff;

  @NonNull
  public final TextView noitems;

  /**
   * Private; only bind constructs instances, after every lookup has returned a view.
   */
  private MystuffPhoneBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btCloud,
      @NonNull MaterialButton btDevice, @NonNull GridView gvmystuff, @NonNull TextView noitems) {
    this.rootView = rootView;
    this.btCloud = btCloud;
    this.btDevice = btDevice;
    this.gvmystuff = gvmystuff;
    this.noitems = noitems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MystuffPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MystuffPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached during inflation. addView then needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mystuff_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MystuffPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the failing ID. For example, a layout that has
    // both buttons but no gvmystuff makes the exception name gvmystuff, and noitems is never
    // looked up.
    missingId: {
      id = R.id.btCloud;
      MaterialButton btCloud = ViewBindings.findChildViewById(rootView, id);
      if (btCloud == null) {
        break missingId;
      }

      id = R.id.btDevice;
      MaterialButton btDevice = ViewBindings.findChildViewById(rootView, id);
      if (btDevice == null) {
        break missingId;
      }

      id = R.id.gvmystuff;
      GridView gvmystuff = ViewBindings.findChildViewById(rootView, id);
      if (gvmystuff == null) {
        break missingId;
      }

      id = R.id.noitems;
      TextView noitems = ViewBindings.findChildViewById(rootView, id);
      if (noitems == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new MystuffPhoneBinding((LinearLayout) rootView, btCloud, btDevice, gvmystuff,
          noitems);
    }
    // Converts the last attempted ID into a resource name for the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
