/*
 * Gives typed access to the grid_item_phone layout, a LinearLayout root with brandImage and
 * icon_indicator, the same ids and types the grid_item binding uses. Each inflate path ends in
 * bind, which looks the children up once and stores them in final fields. If either id is absent,
 * bind throws a NullPointerException naming it instead of returning a partial binding.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.quarivex.android.R;

public final class GridItemPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView brandImage;

  @NonNull
  public final ImageView iconIndicator;

  private GridItemPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView brandImage, @NonNull ImageView iconIndicator) {
    this.rootView = rootView;
    this.brandImage = brandImage;
    this.iconIndicator = iconIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller decides where getRoot goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params here; the addView below does the attaching, so a true
    // attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.grid_item_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemPhoneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // brandImage is looked up before icon_indicator, so when both are absent the error names
    // brandImage.
    missingId: {
      id = R.id.brandImage;
      ShapeableImageView brandImage = ViewBindings.findChildViewById(rootView, id);
      if (brandImage == null) {
        break missingId;
      }

      id = R.id.icon_indicator;
      ImageView iconIndicator = ViewBindings.findChildViewById(rootView, id);
      if (iconIndicator == null) {
        break missingId;
      }

      // Only a LinearLayout root passes this cast; another root type throws ClassCastException.
      return new GridItemPhoneBinding((LinearLayout) rootView, brandImage, iconIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
