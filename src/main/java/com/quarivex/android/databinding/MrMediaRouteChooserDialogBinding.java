/*
 * Holds typed references into the mr_media_route_chooser_dialog layout under a LinearLayout root.
 * The fields are a disconnect row, a MiniController widget from the project's own widgets package,
 * a controllers_playing container, a cast icon, a ListView for media routes and a title TextView.
 * Instances come from inflate or bind. bind checks the six IDs in sequence before constructing the
 * holder and throws for the first one it cannot find, so a binding never exists with a null field.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;
import com.quarivex.android.castcompanionlibrary.widgets.MiniController;

public final class MrMediaRouteChooserDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btDisconnectDevice;

  @NonNull
  public final MiniController controllers;

  @NonNull
  public final LinearLayout controllersPlaying;

  @NonNull
  public final ImageView iconCast;

  @NonNull
  public final ListView mediaRouteList;

  @NonNull
  public final TextView titleCast;

  /**
   * Private. Its seven arguments have already been resolved and null-checked by bind, and their
   * order must match the call at the end of bind.
   */
  private MrMediaRouteChooserDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btDisconnectDevice, @NonNull MiniController controllers,
      @NonNull LinearLayout controllersPlaying, @NonNull ImageView iconCast,
      @NonNull ListView mediaRouteList, @NonNull TextView titleCast) {
    this.rootView = rootView;
    this.btDisconnectDevice = btDisconnectDevice;
    this.controllers = controllers;
    this.controllersPlaying = controllersPlaying;
    this.iconCast = iconCast;
    this.mediaRouteList = mediaRouteList;
    this.titleCast = titleCast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MrMediaRouteChooserDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MrMediaRouteChooserDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that bind sees the same root whether or not it is then
    // added. When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.mr_media_route_chooser_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MrMediaRouteChooserDialogBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, the break skips straight to the exception with id set to the ID just
    // tried. For example, if bt_disconnect_device and controllers resolve but controllers_playing
    // does not, the message names controllers_playing.
    missingId: {
      id = R.id.bt_disconnect_device;
      LinearLayout btDisconnectDevice = ViewBindings.findChildViewById(rootView, id);
      if (btDisconnectDevice == null) {
        break missingId;
      }

      id = R.id.controllers;
      // findChildViewById is generic, so the type check happens at this assignment. A view under
      // the controllers ID that is not a MiniController throws ClassCastException here rather than
      // reaching the null check.
      MiniController controllers = ViewBindings.findChildViewById(rootView, id);
      if (controllers == null) {
        break missingId;
      }

      id = R.id.controllers_playing;
      LinearLayout controllersPlaying = ViewBindings.findChildViewById(rootView, id);
      if (controllersPlaying == null) {
        break missingId;
      }

      id = R.id.icon_cast;
      ImageView iconCast = ViewBindings.findChildViewById(rootView, id);
      if (iconCast == null) {
        break missingId;
      }

      id = R.id.media_route_list;
      ListView mediaRouteList = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteList == null) {
        break missingId;
      }

      id = R.id.title_cast;
      TextView titleCast = ViewBindings.findChildViewById(rootView, id);
      if (titleCast == null) {
        break missingId;
      }

      // Reached only when all six lookups are non-null. The root must itself be a LinearLayout, or
      // the cast throws.
      return new MrMediaRouteChooserDialogBinding((LinearLayout) rootView, btDisconnectDevice,
          controllers, controllersPlaying, iconCast, mediaRouteList, titleCast);
    }
    // Converts the last attempted ID into its resource name so the NullPointerException identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
