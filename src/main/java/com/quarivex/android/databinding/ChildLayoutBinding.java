/*
 * Binds the child_layout layout, rooted at a LinearLayout, to two ImageButtons, a
 * ShapeableImageView and two TextViews. bind looks up these five children by id in a fixed order
 * and throws a NullPointerException naming the first one not found, so a returned binding has no
 * null fields. Both inflate overloads inflate R.layout.child_layout and then call bind.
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

public final class ChildLayoutBinding implements ViewBinding {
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

  private ChildLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btDelete,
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
  public static ChildLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root pointing at the LinearLayout rather than at parent;
    // when attachToParent is true, parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.child_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      // If btwatch and name_episode were both absent, only btwatch would be reported, since the
      // lookups stop at the first null.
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

      // The resource id is name_episode while the field is nameEpisode, so an error for this view
      // names name_episode.
      id = R.id.name_episode;
      TextView nameEpisode = ViewBindings.findChildViewById(rootView, id);
      if (nameEpisode == null) {
        break missingId;
      }

      return new ChildLayoutBinding((LinearLayout) rootView, btDelete, btwatch, imageItem, language,
          nameEpisode);
    }
    // getResourceName returns the full package:type/entry form, so the message reads like "Missing
    // required view with ID: com.quarivex.android:id/btDelete".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
