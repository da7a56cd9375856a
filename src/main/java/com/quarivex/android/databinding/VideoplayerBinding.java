/*
 * Holds typed references for the videoplayer layout: a LinearLayout root with a ProgressBar, a
 * SurfaceView and a FrameLayout. inflate produces the tree and bind resolves each child by id,
 * throwing a NullPointerException that names the first id not found. videoContainer is the root
 * itself, so it and getRoot refer to one LinearLayout.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class VideoplayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout videoContainer;

  @NonNull
  public final SurfaceView videoSurface;

  @NonNull
  public final FrameLayout videoSurfaceContainer;

  private VideoplayerBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout videoContainer, @NonNull SurfaceView videoSurface,
      @NonNull FrameLayout videoSurfaceContainer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.videoContainer = videoContainer;
    this.videoSurface = videoSurface;
    this.videoSurfaceContainer = videoSurfaceContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoplayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root keeps no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.videoplayer, parent, false);
    // Precondition: parent is non-null when attachToParent is true, else NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoplayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of checks is progressBar, videoSurface, videoSurfaceContainer; the first null one
    // ends the block and its id is reported.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is reused here rather than searched for, so id is not updated and nothing can be
      // missing at this step.
      LinearLayout videoContainer = (LinearLayout) rootView;

      id = R.id.videoSurface;
      SurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoSurface == null) {
        break missingId;
      }

      id = R.id.videoSurfaceContainer;
      FrameLayout videoSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoSurfaceContainer == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view, so every field of the new binding is
      // non-null.
      return new VideoplayerBinding((LinearLayout) rootView, progressBar, videoContainer,
          videoSurface, videoSurfaceContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
