/*
 * Wraps the custom_media_route_controller_controls_dialog layout, whose root is a RelativeLayout,
 * in an object exposing eight required children as typed final fields. Both inflate overloads end
 * in bind, and callers holding an existing root can call bind directly. bind searches for each id
 * in the order the fields are declared and constructs an instance only when all eight are found.
 * Any absent id aborts with a NullPointerException that names it. findViewById searches the whole
 * subtree, so nesting of iconView inside iconContainer, or of the text views inside textContainer,
 * does not affect the lookup.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class CustomMediaRouteControllerControlsDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RelativeLayout iconContainer;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ImageView playPauseView;

  @NonNull
  public final TextView subTitleView;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so every instance is produced by bind with non-null views.
   */
  private CustomMediaRouteControllerControlsDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyView, @NonNull RelativeLayout iconContainer,
      @NonNull ImageView iconView, @NonNull ProgressBar loadingView,
      @NonNull ImageView playPauseView, @NonNull TextView subTitleView,
      @NonNull LinearLayout textContainer, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.iconContainer = iconContainer;
    this.iconView = iconView;
    this.loadingView = loadingView;
    this.playPauseView = playPauseView;
    this.subTitleView = subTitleView;
    this.textContainer = textContainer;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout given to bind.
    return rootView;
  }

  @NonNull
  public static CustomMediaRouteControllerControlsDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMediaRouteControllerControlsDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. With attachToParent true, the addView below needs a
    // non-null parent, or it throws a NullPointerException.
    View root = inflater.inflate(R.layout.custom_media_route_controller_controls_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMediaRouteControllerControlsDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing required view can be reported.
    int id;
    // Suppose emptyView, iconContainer and iconView are found but loadingView is missing. Then id
    // is R.id.loadingView at the break, and the message ends with id/loadingView. playPauseView,
    // subTitleView, textContainer and titleView are not searched.
    missingId: {
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iconContainer;
      RelativeLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.playPauseView;
      ImageView playPauseView = ViewBindings.findChildViewById(rootView, id);
      if (playPauseView == null) {
        break missingId;
      }

      id = R.id.subTitleView;
      TextView subTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleView == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new CustomMediaRouteControllerControlsDialogBinding((RelativeLayout) rootView,
          emptyView, iconContainer, iconView, loadingView, playPauseView, subTitleView,
          textContainer, titleView);
    }
    // Runs only after a break, with id set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
