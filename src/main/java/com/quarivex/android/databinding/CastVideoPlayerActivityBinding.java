/*
 * Binds the cast_video_player_activity layout, rooted at a RelativeLayout, to thirteen public view
 * fields, including a VideoView and a MiniController from the app's castcompanionlibrary package.
 * bind takes container from the root by a cast, then runs twelve id lookups in a fixed order and
 * throws a NullPointerException that names the first id not found. A successful bind passes every
 * found view to the private constructor, so no field of a returned instance is null. The two
 * inflate overloads differ only in whether a parent is supplied and attached; both end in bind.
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
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;
import com.quarivex.android.castcompanionlibrary.widgets.MiniController;

public final class CastVideoPlayerActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind casts the root for it rather than searching for a child.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout controllers;

  @NonNull
  public final ImageView coverArtView;

  @NonNull
  public final TextView endText;

  @NonNull
  public final ImageView imageView2;

  /**
   * The view with the miniController1 id must be of the MiniController class, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final MiniController miniController1;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final SeekBar seekBar1;

  @NonNull
  public final TextView startText;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final VideoView videoView1;

  private CastVideoPlayerActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull RelativeLayout controllers,
      @NonNull ImageView coverArtView, @NonNull TextView endText, @NonNull ImageView imageView2,
      @NonNull MiniController miniController1, @NonNull ProgressBar progressBar1,
      @NonNull SeekBar seekBar1, @NonNull TextView startText, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull VideoView videoView1) {
    this.rootView = rootView;
    this.container = container;
    this.controllers = controllers;
    this.coverArtView = coverArtView;
    this.endText = endText;
    this.imageView2 = imageView2;
    this.miniController1 = miniController1;
    this.progressBar1 = progressBar1;
    this.seekBar1 = seekBar1;
    this.startText = startText;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.videoView1 = videoView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CastVideoPlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CastVideoPlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that root is the layout's own root view for bind; parent, if given, only
    // shapes its LayoutParams until addView below attaches it.
    View root = inflater.inflate(R.layout.cast_video_player_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CastVideoPlayerActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      // This cast runs before id is ever assigned. If the root is not a RelativeLayout, it throws
      // ClassCastException and the missing-id message is never built. Every break below comes
      // after an assignment to id, which keeps id definitely assigned for the code after the
      // block.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.controllers;
      RelativeLayout controllers = ViewBindings.findChildViewById(rootView, id);
      if (controllers == null) {
        break missingId;
      }

      id = R.id.coverArtView;
      ImageView coverArtView = ViewBindings.findChildViewById(rootView, id);
      if (coverArtView == null) {
        break missingId;
      }

      id = R.id.endText;
      TextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.miniController1;
      // The lookup's type is inferred from the variable, so a view with this id that is not a
      // MiniController fails with ClassCastException rather than breaking out.
      MiniController miniController1 = ViewBindings.findChildViewById(rootView, id);
      if (miniController1 == null) {
        break missingId;
      }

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

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.videoView1;
      // This is the last lookup, so reaching the return below means all twelve ids resolved.
      VideoView videoView1 = ViewBindings.findChildViewById(rootView, id);
      if (videoView1 == null) {
        break missingId;
      }

      // rootView is cast again for the root slot; container carries the same reference.
      return new CastVideoPlayerActivityBinding((RelativeLayout) rootView, container, controllers,
          coverArtView, endText, imageView2, miniController1, progressBar1, seekBar1, startText,
          textView1, textView2, textView3, videoView1);
    }
    // id names the first lookup in the order above that returned null, for example
    // "com.quarivex.android:id/videoView1".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
