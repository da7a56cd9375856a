/*
 * Binds the all layout, a LinearLayout holding two HorizontalGridViews, a GridView and a noitems
 * TextView, to typed fields. inflate builds the view tree, and bind checks the four ids in order.
 * bind throws a NullPointerException with the name of the first missing id; otherwise it
 * constructs the binding around the given root.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class AllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalGridView gvAlpha;

  @NonNull
  public final HorizontalGridView gvLanguages;

  @NonNull
  public final GridView gvall;

  @NonNull
  public final TextView noitems;

  private AllBinding(@NonNull LinearLayout rootView, @NonNull HorizontalGridView gvAlpha,
      @NonNull HorizontalGridView gvLanguages, @NonNull GridView gvall, @NonNull TextView noitems) {
    this.rootView = rootView;
    this.gvAlpha = gvAlpha;
    this.gvLanguages = gvLanguages;
    this.gvall = gvall;
    this.noitems = noitems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Uses parent only for layout params; attaching happens below and requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Both horizontal grids share the HorizontalGridView type but are found by separate ids, so
      // each must exist in the layout.
      id = R.id.gvAlpha;
      HorizontalGridView gvAlpha = ViewBindings.findChildViewById(rootView, id);
      if (gvAlpha == null) {
        break missingId;
      }

      id = R.id.gvLanguages;
      HorizontalGridView gvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (gvLanguages == null) {
        break missingId;
      }

      id = R.id.gvall;
      GridView gvall = ViewBindings.findChildViewById(rootView, id);
      if (gvall == null) {
        break missingId;
      }

      id = R.id.noitems;
      TextView noitems = ViewBindings.findChildViewById(rootView, id);
      if (noitems == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; any other root type throws ClassCastException here
      // instead of the missing-view error.
      return new AllBinding((LinearLayout) rootView, gvAlpha, gvLanguages, gvall, noitems);
    }
    // If gvall is absent, for example, id still equals R.id.gvall and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
