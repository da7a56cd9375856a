/*
 * Binds the custom_titlebar_popup layout to typed fields. Two children are required, one is
 * optional, and the root itself is exposed as custTitleBar. The inflate overloads create the tree
 * and call bind. bind builds an instance once imgback and vtitlebar are found, whether or not
 * progressloader is present. A missing required id throws a NullPointerException that names it,
 * while a missing progressloader simply leaves that field null.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class CustomTitlebarPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout custTitleBar;

  @NonNull
  public final TextView imgback;

  /**
   * May be null after bind, so callers must check it before use.
   */
  @Nullable
  public final ProgressBar progressloader;

  @NonNull
  public final TextView vtitlebar;

  /**
   * rootView and custTitleBar receive the same object from bind.
   */
  private CustomTitlebarPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout custTitleBar, @NonNull TextView imgback,
      @Nullable ProgressBar progressloader, @NonNull TextView vtitlebar) {
    this.rootView = rootView;
    this.custTitleBar = custTitleBar;
    this.imgback = imgback;
    this.progressloader = progressloader;
    this.vtitlebar = vtitlebar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTitlebarPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTitlebarPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_titlebar_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If attachToParent is true with a null parent, the preceding addView throws a
    // NullPointerException before bind runs.
    return bind(root);
  }

  @NonNull
  public static CustomTitlebarPopupBinding bind(@NonNull View rootView) {
    // Each required lookup records its id so that a missing view can be reported.
    int id;
    missingId: {
      // The root itself is used, not a child looked up by id. A root that is not a RelativeLayout
      // throws ClassCastException here, before any lookup.
      RelativeLayout custTitleBar = (RelativeLayout) rootView;

      id = R.id.imgback;
      TextView imgback = ViewBindings.findChildViewById(rootView, id);
      if (imgback == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      ProgressBar progressloader = ViewBindings.findChildViewById(rootView, R.id.progressloader);

      // progressloader is searched by a literal id and never assigned to id, so a break here
      // always reports vtitlebar. If imgback is present, progressloader is absent and vtitlebar is
      // present, an instance is still returned, with progressloader null.
      id = R.id.vtitlebar;
      TextView vtitlebar = ViewBindings.findChildViewById(rootView, id);
      if (vtitlebar == null) {
        break missingId;
      }

      return new CustomTitlebarPopupBinding((RelativeLayout) rootView, custTitleBar, imgback,
          progressloader, vtitlebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
