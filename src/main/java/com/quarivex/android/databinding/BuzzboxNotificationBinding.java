/*
 * Binds the buzzbox_notification layout, rooted at a RelativeLayout, to typed fields for two
 * images and three text views. bind checks each child by id in a fixed order and throws as soon as
 * one is not found; otherwise it passes the found views to the private constructor. The root is
 * not looked up: it fills both the rootView and the notificationContainer slots, so getRoot() and
 * notificationContainer return the same object.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class BuzzboxNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as rootView, assigned in bind, so changes made through either reference affect the
   * one root layout.
   */
  @NonNull
  public final RelativeLayout notificationContainer;

  @NonNull
  public final ImageView notificationFlag;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private BuzzboxNotificationBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout notificationContainer, @NonNull ImageView notificationFlag,
      @NonNull TextView text, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.notificationContainer = notificationContainer;
    this.notificationFlag = notificationFlag;
    this.text = text;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuzzboxNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuzzboxNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.buzzbox_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuzzboxNotificationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Taken from rootView by a cast, not by an id lookup; a root that is not a RelativeLayout
      // throws ClassCastException here, after icon has been found but before the remaining lookups
      // run.
      RelativeLayout notificationContainer = (RelativeLayout) rootView;

      id = R.id.notification_flag;
      ImageView notificationFlag = ViewBindings.findChildViewById(rootView, id);
      if (notificationFlag == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Passing notificationContainer as the first argument means rootView needs no second cast.
      return new BuzzboxNotificationBinding(notificationContainer, icon,
          notificationContainer, notificationFlag, text, time, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
