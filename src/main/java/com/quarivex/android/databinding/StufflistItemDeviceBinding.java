/*
 * Binds the stufflist_item_device layout: five child views (download and watch buttons, an image,
 * two text views) under a LinearLayout root. inflate creates the tree and hands its root to bind,
 * which resolves each child by id and either returns a fully populated binding or throws a
 * NullPointerException with the resource name of the first missing id.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.quarivex.android.R;

public final class StufflistItemDeviceBinding implements ViewBinding {
  /**
   * The view that getRoot returns; the fields below are its descendants, found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btdownload;

  @NonNull
  public final Button btwatch;

  @NonNull
  public final ShapeableImageView imageItem;

  @NonNull
  public final TextView languages;

  @NonNull
  public final TextView nameEpisode;

  private StufflistItemDeviceBinding(@NonNull LinearLayout rootView, @NonNull Button btdownload,
      @NonNull Button btwatch, @NonNull ShapeableImageView imageItem, @NonNull TextView languages,
      @NonNull TextView nameEpisode) {
    this.rootView = rootView;
    this.btdownload = btdownload;
    this.btwatch = btwatch;
    this.imageItem = imageItem;
    this.languages = languages;
    this.nameEpisode = nameEpisode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StufflistItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StufflistItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stufflist_item_device, parent, false);
    // Only valid with a non-null parent; with null this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StufflistItemDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go in declared order and id always holds the one being searched, so the failure
    // branch after the block reports exactly the view that ended the search.
    missingId: {
      id = R.id.btdownload;
      Button btdownload = ViewBindings.findChildViewById(rootView, id);
      if (btdownload == null) {
        break missingId;
      }

      id = R.id.btwatch;
      Button btwatch = ViewBindings.findChildViewById(rootView, id);
      if (btwatch == null) {
        break missingId;
      }

      id = R.id.imageItem;
      ShapeableImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.languages;
      TextView languages = ViewBindings.findChildViewById(rootView, id);
      if (languages == null) {
        break missingId;
      }

      id = R.id.nameEpisode;
      TextView nameEpisode = ViewBindings.findChildViewById(rootView, id);
      if (nameEpisode == null) {
        break missingId;
      }

      // rootView is cast without checking; a root that is not a LinearLayout fails with
      // ClassCastException.
      return new StufflistItemDeviceBinding((LinearLayout) rootView, btdownload, btwatch, imageItem,
          languages, nameEpisode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child surfaces as NullPointerException, never as null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
