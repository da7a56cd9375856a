/*
 * Binds the mr_media_route_controller_dialog layout, giving typed access to a control FrameLayout,
 * a disconnect Button, a volume container and a volume SeekBar, all under a LinearLayout root. The
 * inflate overloads create the hierarchy and hand its root to bind. bind looks the four IDs up in
 * a fixed order and either constructs the binding or throws, naming the first absent ID. Fields
 * are final, so replacing a view later in the hierarchy does not update the binding.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class MrMediaRouteControllerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mediaRouteControlFrame;

  @NonNull
  public final Button mediaRouteDisconnectButton;

  @NonNull
  public final LinearLayout mediaRouteVolumeLayout;

  @NonNull
  public final SeekBar mediaRouteVolumeSlider;

  /**
   * Private; only bind calls it, passing views that have already been checked against null in the
   * same order as these parameters.
   */
  private MrMediaRouteControllerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mediaRouteControlFrame, @NonNull Button mediaRouteDisconnectButton,
      @NonNull LinearLayout mediaRouteVolumeLayout, @NonNull SeekBar mediaRouteVolumeSlider) {
    this.rootView = rootView;
    this.mediaRouteControlFrame = mediaRouteControlFrame;
    this.mediaRouteDisconnectButton = mediaRouteDisconnectButton;
    this.mediaRouteVolumeLayout = mediaRouteVolumeLayout;
    this.mediaRouteVolumeSlider = mediaRouteVolumeSlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MrMediaRouteControllerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MrMediaRouteControllerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps one path into bind. A null
    // parent is only valid when attachToParent is false.
    View root = inflater.inflate(R.layout.mr_media_route_controller_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MrMediaRouteControllerDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it holds the failing ID. For
    // example, a layout without media_route_volume_layout stops there and never looks up
    // media_route_volume_slider.
    missingId: {
      id = R.id.media_route_control_frame;
      FrameLayout mediaRouteControlFrame = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteControlFrame == null) {
        break missingId;
      }

      id = R.id.media_route_disconnect_button;
      Button mediaRouteDisconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteDisconnectButton == null) {
        break missingId;
      }

      id = R.id.media_route_volume_layout;
      LinearLayout mediaRouteVolumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteVolumeLayout == null) {
        break missingId;
      }

      id = R.id.media_route_volume_slider;
      SeekBar mediaRouteVolumeSlider = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteVolumeSlider == null) {
        break missingId;
      }

      // Runs only when the four lookups all succeed. The cast requires a LinearLayout root and
      // otherwise throws ClassCastException.
      return new MrMediaRouteControllerDialogBinding((LinearLayout) rootView, mediaRouteControlFrame,
          mediaRouteDisconnectButton, mediaRouteVolumeLayout, mediaRouteVolumeSlider);
    }
    // The resource name of the failing ID becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
