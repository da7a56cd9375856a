/*
 * Wraps the tracks_row_layout view tree, a RelativeLayout root holding a radio button and a text
 * view, so callers reach both through typed fields. inflate creates the tree and bind checks that
 * both children exist, throwing a NullPointerException with the missing id's resource name
 * otherwise.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class TracksRowLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton radio;

  @NonNull
  public final TextView text;

  private TracksRowLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RadioButton radio,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.radio = radio;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TracksRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TracksRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true the caller must supply a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.tracks_row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TracksRowLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // radio is checked before text, so when both are missing the message names radio.
      id = R.id.radio;
      RadioButton radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast without a check; another root type throws ClassCastException.
      return new TracksRowLayoutBinding((RelativeLayout) rootView, radio, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The package:type/entry name from getResourceName above is appended to this message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
