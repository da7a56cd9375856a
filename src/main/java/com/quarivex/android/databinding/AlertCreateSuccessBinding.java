/*
 * Holds typed references to the three required views of the alert_create_success layout, so
 * callers need no id lookups of their own. Both inflate overloads end in bind, which resolves each
 * child by id and builds an instance only when all three are found. Otherwise bind throws, naming
 * the first id it missed. The fields are final, so a binding always points at the same views as
 * the root it was built from.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.quarivex.android.R;

public final class AlertCreateSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btwatchnow;

  @NonNull
  public final AppCompatTextView txtCreatedSuccess;

  @NonNull
  public final AppCompatTextView txtPlan;

  private AlertCreateSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btwatchnow, @NonNull AppCompatTextView txtCreatedSuccess,
      @NonNull AppCompatTextView txtPlan) {
    this.rootView = rootView;
    this.btwatchnow = btwatchnow;
    this.txtCreatedSuccess = txtCreatedSuccess;
    this.txtPlan = txtPlan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertCreateSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertCreateSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root, which bind needs, while
    // parent can still shape its layout params. Because addView is called by hand, parent must not
    // be null when attachToParent is true.
    View root = inflater.inflate(R.layout.alert_create_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertCreateSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order decides the message: if the button and txt_plan are both absent, the
      // exception names btwatchnow.
      id = R.id.btwatchnow;
      MaterialButton btwatchnow = ViewBindings.findChildViewById(rootView, id);
      if (btwatchnow == null) {
        break missingId;
      }

      id = R.id.txt_created_success;
      AppCompatTextView txtCreatedSuccess = ViewBindings.findChildViewById(rootView, id);
      if (txtCreatedSuccess == null) {
        break missingId;
      }

      id = R.id.txt_plan;
      AppCompatTextView txtPlan = ViewBindings.findChildViewById(rootView, id);
      if (txtPlan == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new AlertCreateSuccessBinding((LinearLayout) rootView, btwatchnow, txtCreatedSuccess,
          txtPlan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
