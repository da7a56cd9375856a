/*
 * Binds the episode_item layout, a LinearLayout row with two Buttons, a ShapeableImageView and a
 * TextView. inflate creates the row and passes it to bind. bind looks up the four children in
 * order and either returns a binding holding them or throws naming the first missing ID.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.quarivex.android.R;

public final class EpisodeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btDownload;

  @NonNull
  public final Button btwatch;

  @NonNull
  public final ShapeableImageView imageEpisoe;

  @NonNull
  public final TextView tvEpisodeName;

  private EpisodeItemBinding(@NonNull LinearLayout rootView, @NonNull Button btDownload,
      @NonNull Button btwatch, @NonNull ShapeableImageView imageEpisoe,
      @NonNull TextView tvEpisodeName) {
    this.rootView = rootView;
    this.btDownload = btDownload;
    this.btwatch = btwatch;
    this.imageEpisoe = imageEpisoe;
    this.tvEpisodeName = tvEpisodeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the row's root; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.episode_item, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so breaking out leaves it holding the ID of the view
    // that was not found.
    missingId: {
      id = R.id.btDownload;
      Button btDownload = ViewBindings.findChildViewById(rootView, id);
      if (btDownload == null) {
        break missingId;
      }

      id = R.id.btwatch;
      Button btwatch = ViewBindings.findChildViewById(rootView, id);
      if (btwatch == null) {
        break missingId;
      }

      // The field name matches the resource ID imageEpisoe exactly, and the result is cast to
      // ShapeableImageView on assignment.
      id = R.id.imageEpisoe;
      ShapeableImageView imageEpisoe = ViewBindings.findChildViewById(rootView, id);
      if (imageEpisoe == null) {
        break missingId;
      }

      id = R.id.tvEpisodeName;
      TextView tvEpisodeName = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeName == null) {
        break missingId;
      }

      // Arguments follow lookup order; the root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new EpisodeItemBinding((LinearLayout) rootView, btDownload, btwatch, imageEpisoe,
          tvEpisodeName);
    }
    // Example: if btwatch is absent, id still holds R.id.btwatch, and the message ends with that
    // entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
