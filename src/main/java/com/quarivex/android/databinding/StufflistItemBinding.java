/*
 * Binds the stufflist_item layout: inflate builds the view tree and bind resolves its two buttons,
 * image and two text views under a LinearLayout root. bind searches for each id in turn and stops
 * at the first one not found, reporting that id by name in a NullPointerException, so a returned
 * binding always holds five non-null views.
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

public final class StufflistItemBinding implements ViewBinding {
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

  /**
   * Reached only from bind after every lookup succeeded.
   */
  private StufflistItemBinding(@NonNull LinearLayout rootView, @NonNull Button btdownload,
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
  public static StufflistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_width and layout_height attributes have nothing to
    // resolve against; pass a parent when the item must keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StufflistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true; addView below does the attaching so that
    // root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.stufflist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StufflistItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every search so that, after a break, it names the missing view; e.g. if
    // only languages is absent, btdownload, btwatch and imageItem are found and the message
    // reports languages.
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

      return new StufflistItemBinding((LinearLayout) rootView, btdownload, btwatch, imageItem,
          languages, nameEpisode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
