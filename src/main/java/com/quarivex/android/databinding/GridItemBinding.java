/*
 * Gives typed access to the views of the grid_item layout, whose LinearLayout root holds
 * brandImage and icon_indicator. Both inflate overloads end in bind, which looks up each required
 * child once and stores it in a final field. A layout that lacks either id fails when bind runs,
 * so callers never see a half-filled binding.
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

public final class GridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView brandImage;

  @NonNull
  public final ImageView iconIndicator;

  private GridItemBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView brandImage,
      @NonNull ImageView iconIndicator) {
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
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout params and the addView below
    // does the attaching; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run brandImage first, then icon_indicator; if both are absent the message names only
    // brandImage, because the first null breaks out.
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

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new GridItemBinding((LinearLayout) rootView, brandImage, iconIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
