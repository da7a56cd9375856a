/*
 * Holds typed references to the views of the child_phone_layout resource: two image buttons, a
 * shaped image and two text views under a LinearLayout root. Both inflate overloads create the
 * layout and pass its root to bind, which looks up every required child by ID and builds the
 * immutable holder through the private constructor. bind also works on a view inflated elsewhere.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.quarivex.android.R;

public final class ChildPhoneLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btDelete;

  @NonNull
  public final ImageButton btwatch;

  @NonNull
  public final ShapeableImageView imageItem;

  @NonNull
  public final TextView language;

  @NonNull
  public final TextView nameEpisode;

  private ChildPhoneLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btDelete,
      @NonNull ImageButton btwatch, @NonNull ShapeableImageView imageItem,
      @NonNull TextView language, @NonNull TextView nameEpisode) {
    this.rootView = rootView;
    this.btDelete = btDelete;
    this.btwatch = btwatch;
    this.imageItem = imageItem;
    this.language = language;
    this.nameEpisode = nameEpisode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent lets it build layout parameters for the root, and false makes
    // it return the root itself rather than attach it; attaching happens separately below, so a
    // true flag needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.child_phone_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildPhoneLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the ID just tried, so the
    // exception names the first missing view in lookup order; if btDelete and language are both
    // absent, the message names btDelete.
    missingId: {
      id = R.id.btDelete;
      ImageButton btDelete = ViewBindings.findChildViewById(rootView, id);
      if (btDelete == null) {
        break missingId;
      }

      id = R.id.btwatch;
      ImageButton btwatch = ViewBindings.findChildViewById(rootView, id);
      if (btwatch == null) {
        break missingId;
      }

      id = R.id.imageItem;
      ShapeableImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.name_episode;
      TextView nameEpisode = ViewBindings.findChildViewById(rootView, id);
      if (nameEpisode == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ChildPhoneLayoutBinding((LinearLayout) rootView, btDelete, btwatch, imageItem,
          language, nameEpisode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
