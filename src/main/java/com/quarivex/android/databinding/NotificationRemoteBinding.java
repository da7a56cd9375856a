/*
 * Wraps the notification_remote layout, binding only its RelativeLayout root and no child views.
 * inflate creates the tree, optionally attaches it to the parent, and hands the root to bind,
 * which does no lookups and only checks and casts the root.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quarivex.android.R;

public final class NotificationRemoteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private NotificationRemoteBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationRemoteBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only place a null root is rejected.
    // It throws a NullPointerException whose message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than RelativeLayout fails this cast with ClassCastException.
    return new NotificationRemoteBinding((RelativeLayout) rootView);
  }
}
