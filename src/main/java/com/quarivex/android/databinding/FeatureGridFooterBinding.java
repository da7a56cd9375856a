/*
 * Wraps the feature_grid_footer layout, whose root must be a LinearLayout, and exposes its single
 * required button. inflate builds the tree and delegates to bind, which looks the button up and
 * throws if it is absent.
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

import com.google.android.material.button.MaterialButton;
import com.quarivex.android.R;

public final class FeatureGridFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btGoAll;

  private FeatureGridFooterBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btGoAll) {
    this.rootView = rootView;
    this.btGoAll = btGoAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureGridFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureGridFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and the add happens below, so attachToParent with
    // a null parent fails there.
    View root = inflater.inflate(R.layout.feature_grid_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureGridFooterBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id.
    int id;
    missingId: {
      id = R.id.btGoAll;
      MaterialButton btGoAll = ViewBindings.findChildViewById(rootView, id);
      if (btGoAll == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a root of another type passed to bind fails
      // here with ClassCastException.
      return new FeatureGridFooterBinding((LinearLayout) rootView, btGoAll);
    }
    // Reached only when btGoAll is missing, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
