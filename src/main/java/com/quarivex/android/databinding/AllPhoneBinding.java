/*
 * Gives typed access to the all_phone layout. Its field names and types match AllBinding, though
 * the two classes are not interchangeable. bind resolves gvAlpha, gvLanguages, gvall and noitems
 * in that order and throws a NullPointerException naming the first one missing. inflate inflates
 * all_phone and delegates to bind.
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

public final class AllPhoneBinding implements ViewBinding {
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

  private AllPhoneBinding(@NonNull LinearLayout rootView, @NonNull HorizontalGridView gvAlpha,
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
  public static AllPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root; nothing is added to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root, which bind casts to
    // LinearLayout. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.all_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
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
      // noitems is looked up last, so it is reported only when all three grids were found.
      if (noitems == null) {
        break missingId;
      }

      // Reached only when all four lookups return non-null views.
      return new AllPhoneBinding((LinearLayout) rootView, gvAlpha, gvLanguages, gvall, noitems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
