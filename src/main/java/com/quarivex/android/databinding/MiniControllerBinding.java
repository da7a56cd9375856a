/*
 * Binds the mini_controller layout, exposing its LinearLayout root together with the startText and
 * endText TextViews, the ic_control_video ImageView and the seek_bar_playing SeekBar as public
 * final fields. Callers either inflate a new hierarchy or pass an existing root to bind. Both
 * routes end in the same ordered lookup, which returns a fully populated binding or throws, naming
 * the first ID it could not resolve.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class MiniControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView endText;

  @NonNull
  public final ImageView icControlVideo;

  @NonNull
  public final SeekBar seekBarPlaying;

  @NonNull
  public final TextView startText;

  private MiniControllerBinding(@NonNull LinearLayout rootView, @NonNull TextView endText,
      @NonNull ImageView icControlVideo, @NonNull SeekBar seekBarPlaying,
      @NonNull TextView startText) {
    this.rootView = rootView;
    this.endText = endText;
    this.icControlVideo = icControlVideo;
    this.seekBarPlaying = seekBarPlaying;
    this.startText = startText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to resolve layout params. The view is attached afterwards
    // through addView, so a null parent combined with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.mini_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniControllerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order endText, ic_control_video, seek_bar_playing, startText. If the
    // first two resolve and seek_bar_playing does not, the break leaves id at
    // R.id.seek_bar_playing, and that is the name the message reports.
    missingId: {
      id = R.id.endText;
      TextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      id = R.id.ic_control_video;
      ImageView icControlVideo = ViewBindings.findChildViewById(rootView, id);
      if (icControlVideo == null) {
        break missingId;
      }

      id = R.id.seek_bar_playing;
      SeekBar seekBarPlaying = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPlaying == null) {
        break missingId;
      }

      id = R.id.startText;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      return new MiniControllerBinding((LinearLayout) rootView, endText, icControlVideo,
          seekBarPlaying, startText);
    }
    // getResourceName turns the integer ID into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
