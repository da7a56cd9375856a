/*
 * Binds the alpha_item layout, where the only lookup is the name_alpha TextView. The root itself
 * serves as buttonLayout, so bind checks a single id and throws a NullPointerException with its
 * resource name when that view is missing.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class AlphaItemBinding implements ViewBinding {
  /**
   * Typed as View, so bind accepts any root view without a cast.
   */
  @NonNull
  private final View rootView;

  /**
   * Always the same object as rootView; bind sets it without a lookup.
   */
  @NonNull
  public final View buttonLayout;

  @NonNull
  public final TextView nameAlpha;

  private AlphaItemBinding(@NonNull View rootView, @NonNull View buttonLayout,
      @NonNull TextView nameAlpha) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.nameAlpha = nameAlpha;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AlphaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlphaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alpha_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlphaItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // No id is searched for here, so buttonLayout has no missing-view case and only name_alpha
      // can send control to the error path.
      View buttonLayout = rootView;
      id = R.id.name_alpha;
      TextView nameAlpha = ViewBindings.findChildViewById(rootView, id);
      if (nameAlpha == null) {
        break missingId;
      }

      return new AlphaItemBinding(rootView, buttonLayout, nameAlpha);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
