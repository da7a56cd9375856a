/*
 * Binds the list_item layout, a LinearLayout root with two Buttons (btdownload, btwatch), a
 * ShapeableImageView (imageItem) and two TextViews (languages, nameEpisode). Both inflate
 * overloads pass the new tree to bind, which looks up all five children in field order before
 * building the binding. If any is absent, the NullPointerException names only the first missing
 * one, so layout edits that drop or rename an id surface at bind time.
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

public final class ListItemBinding implements ViewBinding {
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

  private ListItemBinding(@NonNull LinearLayout rootView, @NonNull Button btdownload,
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
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no LayoutParams from the root's layout attributes, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView means attachToParent true requires a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The five lookups run btdownload, btwatch, imageItem, languages, nameEpisode; for example, if
    // imageItem and nameEpisode are both absent, the break at imageItem leaves id naming imageItem
    // and nameEpisode is never checked.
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

      // Only after all five are found is the root cast; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ListItemBinding((LinearLayout) rootView, btdownload, btwatch, imageItem, languages,
          nameEpisode);
    }
    // The name comes from the layout's resources, so it reads as a resource name rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
