/*
 * Wraps the messagebox_subscription layout so callers get its LinearLayout root and the banner,
 * close and imgbanner views as typed fields instead of repeated lookups. Both inflate overloads
 * end in bind, which resolves the three IDs in a fixed order and either builds the holder or
 * throws, naming the first ID it could not find. The fields are captured once when the binding is
 * built, so they keep pointing at the views that existed at bind time.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class MessageboxSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout banner;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ImageView imgbanner;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private MessageboxSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout banner, @NonNull ImageButton close, @NonNull ImageView imgbanner) {
    this.rootView = rootView;
    this.banner = banner;
    this.close = close;
    this.imgbanner = imgbanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageboxSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageboxSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params from
    // it without adding the view. Attaching happens separately below, which means parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.messagebox_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageboxSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labelled block with id still holding the ID just tried.
    // For example, if banner is found but close is not, id is left at R.id.close and that name
    // goes into the exception.
    missingId: {
      id = R.id.banner;
      LinearLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.imgbanner;
      ImageView imgbanner = ViewBindings.findChildViewById(rootView, id);
      if (imgbanner == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new MessageboxSubscriptionBinding((LinearLayout) rootView, banner, close, imgbanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
