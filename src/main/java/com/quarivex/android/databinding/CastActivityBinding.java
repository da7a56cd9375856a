/*
 * Binds the cast_activity layout, rooted at a RelativeLayout, to ten public view fields. bind runs
 * nine id lookups in a fixed order, stops at the first that returns null and reports that id in a
 * NullPointerException. The tenth field, pageView, is not looked up: it is the root itself, so it
 * and getRoot() return the same RelativeLayout. Both inflate overloads only create the tree and
 * delegate to bind, so every creation path goes through the same checks.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class CastActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView cc;

  @NonNull
  public final RelativeLayout controllers;

  @NonNull
  public final TextView endText;

  @NonNull
  public final ImageView imageView1;

  /**
   * Same object as rootView; bind fills it by casting the root.
   */
  @NonNull
  public final RelativeLayout pageView;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final SeekBar seekBar1;

  @NonNull
  public final TextView startText;

  @NonNull
  public final TextView textView2;

  private CastActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView cc,
      @NonNull RelativeLayout controllers, @NonNull TextView endText,
      @NonNull ImageView imageView1, @NonNull RelativeLayout pageView,
      @NonNull ProgressBar progressBar1, @NonNull SeekBar seekBar1, @NonNull TextView startText,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.cc = cc;
    this.controllers = controllers;
    this.endText = endText;
    this.imageView1 = imageView1;
    this.pageView = pageView;
    this.progressBar1 = progressBar1;
    this.seekBar1 = seekBar1;
    this.startText = startText;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CastActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CastActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that root is the layout's RelativeLayout and not parent; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.cast_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CastActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      // Lookups follow the order of the fields; if both cc and textView2 are absent, cc is checked
      // first and is the only id reported.
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.cc;
      ImageView cc = ViewBindings.findChildViewById(rootView, id);
      if (cc == null) {
        break missingId;
      }

      id = R.id.controllers;
      RelativeLayout controllers = ViewBindings.findChildViewById(rootView, id);
      if (controllers == null) {
        break missingId;
      }

      id = R.id.endText;
      TextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // No id is assigned for this step because this view cannot be absent; if the root is of
      // another class, the cast fails with ClassCastException instead of taking the missing-id
      // path.
      RelativeLayout pageView = (RelativeLayout) rootView;

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.seekBar1;
      SeekBar seekBar1 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar1 == null) {
        break missingId;
      }

      id = R.id.startText;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // rootView is cast a second time for the first argument; pageView holds the same reference.
      return new CastActivityBinding((RelativeLayout) rootView, backgroundImage, cc, controllers,
          endText, imageView1, pageView, progressBar1, seekBar1, startText, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
