/*
 * Binds the videoadsplayer layout: a RelativeLayout root containing a ProgressBar and a VideoView.
 * inflate creates the tree, and bind looks up the two children by id, throwing a
 * NullPointerException named after the first missing id. videoPlayerContainer is not a separate
 * child but the root itself, so it and getRoot return the same view.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class VideoadsplayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout videoPlayerContainer;

  @NonNull
  public final VideoView videoView;

  private VideoadsplayerBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout videoPlayerContainer, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.videoPlayerContainer = videoPlayerContainer;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoadsplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoadsplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; attaching happens below only
    // when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.videoadsplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoadsplayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reuses the root without a lookup, so id keeps its previous value and this step adds no
      // missing-view case.
      RelativeLayout videoPlayerContainer = (RelativeLayout) rootView;

      id = R.id.videoView;
      // A missing VideoView sends control to the error path with id equal to R.id.videoView.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new VideoadsplayerBinding((RelativeLayout) rootView, progressBar, videoPlayerContainer,
          videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
