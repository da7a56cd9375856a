/*
 * Holds typed references to the grid_item_mystuff layout: a LinearLayout root with two
 * ShapeableImageView children, brandImage and removeFavor. Inflating always goes through bind,
 * which resolves both children in order and throws with the resource name of the first one that is
 * absent. All fields are final, so the binding stays tied to the view tree it was built from.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.quarivex.android.R;

public final class GridItemMystuffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView brandImage;

  @NonNull
  public final ShapeableImageView removeFavor;

  private GridItemMystuffBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView brandImage, @NonNull ShapeableImageView removeFavor) {
    this.rootView = rootView;
    this.brandImage = brandImage;
    this.removeFavor = removeFavor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemMystuffBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemMystuffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent provide layout params; attachToParent
    // true with a null parent makes the addView below throw.
    View root = inflater.inflate(R.layout.grid_item_mystuff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemMystuffBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Order matters for the error: with both ids absent, id still holds brandImage when the block
    // is left.
    missingId: {
      id = R.id.brandImage;
      ShapeableImageView brandImage = ViewBindings.findChildViewById(rootView, id);
      if (brandImage == null) {
        break missingId;
      }

      id = R.id.removeFavor;
      ShapeableImageView removeFavor = ViewBindings.findChildViewById(rootView, id);
      if (removeFavor == null) {
        break missingId;
      }

      // Needs a LinearLayout root; another root type raises ClassCastException at this cast.
      return new GridItemMystuffBinding((LinearLayout) rootView, brandImage, removeFavor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
