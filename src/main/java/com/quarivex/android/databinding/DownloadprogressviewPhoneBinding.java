/*
 * Binds the downloadprogressview_phone layout with the same six child views, types and lookup
 * order as DownloadprogressviewBinding. It differs only in the layout resource it inflates.
 * inflate builds the row and passes it to bind, which either returns a binding holding every child
 * or throws on the first missing one.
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

public final class DownloadprogressviewPhoneBinding implements ViewBinding {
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

  private DownloadprogressviewPhoneBinding(@NonNull LinearLayout rootView,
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
  public static DownloadprogressviewPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadprogressviewPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This binding inflates the phone variant, so downloadprogressview_phone must itself declare
    // all six IDs below, with matching view classes.
    View root = inflater.inflate(R.layout.downloadprogressview_phone, parent, false);
    // A non-null parent is required when attachToParent is true, because addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadprogressviewPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its lookup, so a break out of this block leaves id at the
    // missing view's ID.
    missingId: {
      id = R.id.btCancel;
      ImageButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      // The field btPauseResume corresponds to the resource ID btPause_Resume.
      id = R.id.btPause_Resume;
      ImageButton btPauseResume = ViewBindings.findChildViewById(rootView, id);
      if (btPauseResume == null) {
        break missingId;
      }

      id = R.id.imageItem;
      // The generic lookup's result is cast to ShapeableImageView on assignment; a view of another
      // class with this ID throws ClassCastException rather than returning null.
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

      // The cast requires the phone layout's root to be a LinearLayout as well.
      return new DownloadprogressviewPhoneBinding((LinearLayout) rootView, btCancel, btPauseResume,
          imageItem, language, progressbarqued, queuedname);
    }
    // Only the first missing ID in lookup order is reported; the views after it are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
