/*
 * Binds the subscribe_vod_active layout, whose top view is a ScrollView holding a close button,
 * two text views and two confirmation containers. inflate creates the tree and bind resolves each
 * child by id, throwing a NullPointerException named after the first id not found. The root is
 * exposed twice, through getRoot and through sviewLogin, and both refer to the same ScrollView.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class SubscribeVodActiveBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btclose;

  @NonNull
  public final TextView btsubscriber;

  @NonNull
  public final RelativeLayout contentConfirm;

  @NonNull
  public final LinearLayout contentConfirm1;

  /**
   * Same object as rootView; bind assigns it from the root directly instead of searching.
   */
  @NonNull
  public final ScrollView sviewLogin;

  @NonNull
  public final TextView txtsubscriber;

  private SubscribeVodActiveBinding(@NonNull ScrollView rootView, @NonNull Button btclose,
      @NonNull TextView btsubscriber, @NonNull RelativeLayout contentConfirm,
      @NonNull LinearLayout contentConfirm1, @NonNull ScrollView sviewLogin,
      @NonNull TextView txtsubscriber) {
    this.rootView = rootView;
    this.btclose = btclose;
    this.btsubscriber = btsubscriber;
    this.contentConfirm = contentConfirm;
    this.contentConfirm1 = contentConfirm1;
    this.sviewLogin = sviewLogin;
    this.txtsubscriber = txtsubscriber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeVodActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeVodActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; if attachToParent is true, parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.subscribe_vod_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeVodActiveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup so the code after this block can name whichever view was
    // missing.
    missingId: {
      id = R.id.btclose;
      Button btclose = ViewBindings.findChildViewById(rootView, id);
      if (btclose == null) {
        break missingId;
      }

      id = R.id.btsubscriber;
      TextView btsubscriber = ViewBindings.findChildViewById(rootView, id);
      if (btsubscriber == null) {
        break missingId;
      }

      // R.id.contentConfirm and R.id.content_confirm are different ids resolving to different
      // views: the first is taken as a RelativeLayout, the second, stored as contentConfirm1, as a
      // LinearLayout.
      id = R.id.contentConfirm;
      RelativeLayout contentConfirm = ViewBindings.findChildViewById(rootView, id);
      if (contentConfirm == null) {
        break missingId;
      }

      id = R.id.content_confirm;
      LinearLayout contentConfirm1 = ViewBindings.findChildViewById(rootView, id);
      if (contentConfirm1 == null) {
        break missingId;
      }

      // No lookup and no id change: the ScrollView root is reused, so this step cannot fail with a
      // missing id, only with ClassCastException if the root is another type.
      ScrollView sviewLogin = (ScrollView) rootView;

      id = R.id.txtsubscriber;
      TextView txtsubscriber = ViewBindings.findChildViewById(rootView, id);
      if (txtsubscriber == null) {
        break missingId;
      }

      return new SubscribeVodActiveBinding((ScrollView) rootView, btclose, btsubscriber,
          contentConfirm, contentConfirm1, sviewLogin, txtsubscriber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
