/*
 * Binds the downloadprogressview layout, a LinearLayout row with two ImageButtons, a
 * ShapeableImageView, a ProgressBar and two TextViews. inflate creates the row and passes it to
 * bind. bind resolves the six children in a fixed order. It returns a binding holding them, or it
 * throws naming the first missing ID.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.quarivex.android.R;

public final class DownloadprogressviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btCancel;

  @NonNull
  public final ImageButton btPauseResume;

  @NonNull
  public final ShapeableImageView imageItem;

  @NonNull
  public final TextView language;

  @NonNull
  public final ProgressBar progressbarqued;

  @NonNull
  public final TextView queuedname;

  private DownloadprogressviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btCancel, @NonNull ImageButton btPauseResume,
      @NonNull ShapeableImageView imageItem, @NonNull TextView language,
      @NonNull ProgressBar progressbarqued, @NonNull TextView queuedname) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btPauseResume = btPauseResume;
    this.imageItem = imageItem;
    this.language = language;
    this.progressbarqued = progressbarqued;
    this.queuedname = queuedname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadprogressviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadprogressviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the row's own root; the parent, when given,
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.downloadprogressview, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadprogressviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so whichever check breaks out leaves id naming the view
      // that was missing.
      id = R.id.btCancel;
      ImageButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      // The resource ID is btPause_Resume, while the field is btPauseResume with the underscore
      // dropped; searching for either name finds only its own side.
      id = R.id.btPause_Resume;
      ImageButton btPauseResume = ViewBindings.findChildViewById(rootView, id);
      if (btPauseResume == null) {
        break missingId;
      }

      id = R.id.imageItem;
      // ShapeableImageView comes from the Material Components library; the lookup result is cast
      // on assignment, so a plain ImageView here throws ClassCastException.
      ShapeableImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.progressbarqued;
      ProgressBar progressbarqued = ViewBindings.findChildViewById(rootView, id);
      if (progressbarqued == null) {
        break missingId;
      }

      id = R.id.queuedname;
      TextView queuedname = ViewBindings.findChildViewById(rootView, id);
      if (queuedname == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed.
      return new DownloadprogressviewBinding((LinearLayout) rootView, btCancel, btPauseResume,
          imageItem, language, progressbarqued, queuedname);
    }
    // Example: if progressbarqued is absent, id still holds R.id.progressbarqued, and that
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
