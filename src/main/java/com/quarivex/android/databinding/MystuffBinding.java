/*
 * Binds the mystuff layout under a LinearLayout root. It exposes two Material Components
 * MaterialButtons (btCloud, btDevice), a GridView (gvmystuff) and a TextView (noitems). The
 * inflate overloads create the view tree and pass it to bind. bind resolves the four IDs in order
 * and returns a fully populated binding or throws, naming the first ID it could not find.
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

public final class MystuffBinding implements ViewBinding {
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
   * Private; bind supplies all four views only after each has passed its null check.
   */
  private MystuffBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btCloud,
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
  public static MystuffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MystuffBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated without attaching and added separately, so bind receives the same root
    // either way. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.mystuff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MystuffBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btCloud, btDevice, gvmystuff, noitems. If only gvmystuff is absent, the
    // first two succeed and the break leaves id at R.id.gvmystuff for the message.
    missingId: {
      id = R.id.btCloud;
      // findChildViewById is generic, so a view under btCloud's ID that is not a MaterialButton
      // throws ClassCastException at this assignment rather than at the null check.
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

      // Reached only when all four views were found. The root must be a LinearLayout, or the cast
      // throws.
      return new MystuffBinding((LinearLayout) rootView, btCloud, btDevice, gvmystuff, noitems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
