/*
 * Wraps the network_dialog layout, rooted in a RelativeLayout, and exposes its close button, its
 * content container and its first text line as typed fields. Both inflate overloads inflate the
 * layout without attaching it, optionally add it to the parent, and then pass the root to bind.
 * bind resolves each child by ID and throws if any is absent. The binding keeps no state beyond
 * these final references into the inflated hierarchy.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class NetworkDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btclose;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView txtline1;

  private NetworkDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btclose,
      @NonNull LinearLayout content, @NonNull TextView txtline1) {
    this.rootView = rootView;
    this.btclose = btclose;
    this.content = content;
    this.txtline1 = txtline1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build the root's layout params. The
    // separate addView then attaches the root, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.network_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one is reported by its resource name.
    int id;
    // Lookups run in the order btclose, content, txtline1. If several are missing, only the first
    // in that order is reported, because the block is left at the first failure.
    missingId: {
      id = R.id.btclose;
      Button btclose = ViewBindings.findChildViewById(rootView, id);
      if (btclose == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.txtline1;
      TextView txtline1 = ViewBindings.findChildViewById(rootView, id);
      if (txtline1 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new NetworkDialogBinding((RelativeLayout) rootView, btclose, content, txtline1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
