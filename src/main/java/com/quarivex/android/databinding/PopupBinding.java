/*
 * Wraps the popup layout: a LinearLayout root with one optional ListView child. Unlike the other
 * bindings, bind never throws for a missing child. It looks up the list once and stores whatever
 * comes back, so listView1 may be null and callers must check it before use.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class PopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is Nullable because bind stores the lookup result without checking it.
   */
  @Nullable
  public final ListView listView1;

  private PopupBinding(@NonNull LinearLayout rootView, @Nullable ListView listView1) {
    this.rootView = rootView;
    this.listView1 = listView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBinding bind(@NonNull View rootView) {
    // The list view is optional in this layout, so a missing one is passed on as null.
    ListView listView1 = ViewBindings.findChildViewById(rootView, R.id.listView1);
    // A root that is not a LinearLayout fails this cast with ClassCastException.
    return new PopupBinding((LinearLayout) rootView, listView1);
  }
}
