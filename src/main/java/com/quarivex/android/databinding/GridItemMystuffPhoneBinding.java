/*
 * Binds the grid_item_mystuff_phone layout, a LinearLayout root holding brandImage and
 * removeFavor, both ShapeableImageView. It uses the same ids and view types as the
 * grid_item_mystuff binding, so code working with one can reach the same two fields on the other.
 * inflate creates the tree and passes it to bind, which fills the final fields or throws naming
 * the first missing id.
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

public final class GridItemMystuffPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView brandImage;

  @NonNull
  public final ShapeableImageView removeFavor;

  private GridItemMystuffPhoneBinding(@NonNull LinearLayout rootView,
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
  public static GridItemMystuffPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent: no layout params come from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemMystuffPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching; the addView below attaches instead, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.grid_item_mystuff_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemMystuffPhoneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checks brandImage, then removeFavor; for example, a layout missing only removeFavor makes id
    // equal to removeFavor when the block breaks.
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

      // Assumes the layout's root is a LinearLayout; otherwise this cast throws
      // ClassCastException.
      return new GridItemMystuffPhoneBinding((LinearLayout) rootView, brandImage, removeFavor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
