/*
 * Binds the list_item_phone layout, which has the same five children as list_item: btdownload and
 * btwatch Buttons, an imageItem ShapeableImageView, and languages and nameEpisode TextViews under
 * a LinearLayout root. Each inflate path ends in bind, which resolves the children in field order
 * and stores them in final fields. A missing child stops bind with a NullPointerException naming
 * the first absent id, so no binding is returned with a null field.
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

public final class ListItemPhoneBinding implements ViewBinding {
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

  private ListItemPhoneBinding(@NonNull LinearLayout rootView, @NonNull Button btdownload,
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
  public static ListItemPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the root gets no container layout params and must
    // be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for layout params; the addView below attaches, so a null parent with
    // attachToParent true throws.
    View root = inflater.inflate(R.layout.list_item_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPhoneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookup order fixes which id is reported; for example, with only languages and nameEpisode
    // absent, the three earlier checks pass and the break at languages leaves id naming it.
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

      // The root must be a LinearLayout; another root type throws ClassCastException at this cast.
      return new ListItemPhoneBinding((LinearLayout) rootView, btdownload, btwatch, imageItem,
          languages, nameEpisode);
    }
    // id still holds the lookup that failed, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
