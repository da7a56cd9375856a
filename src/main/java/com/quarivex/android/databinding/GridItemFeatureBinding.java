/*
 * Binds the grid_item_feature layout, a LinearLayout root with brandImage and icon_indicator
 * children, to final typed fields. inflate creates the tree and hands it to bind, and bind either
 * finds both children or throws naming the first id it could not find. The fields and getRoot all
 * refer to that one tree for the life of the binding.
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

public final class GridItemFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView brandImage;

  @NonNull
  public final ImageView iconIndicator;

  private GridItemFeatureBinding(@NonNull LinearLayout rootView,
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
  public static GridItemFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no LayoutParams from the root's layout attributes, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params can be resolved; attaching is done by the
    // addView below, and it fails if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.grid_item_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemFeatureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // brandImage is checked before icon_indicator, so id always holds the first id that came back
    // null.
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

      // The root is cast to LinearLayout, so a layout with another root type fails with
      // ClassCastException.
      return new GridItemFeatureBinding((LinearLayout) rootView, brandImage, iconIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
