/*
 * Binds the dialog_subscribe layout: a RelativeLayout root holding four MaterialButtons, five
 * TextViews and a LinearLayout named termPrivacy. inflate creates the tree and passes it to bind.
 * bind resolves ten children in a fixed order and either returns a binding holding all of them or
 * throws on the first one it cannot find. MaterialButton is the Material Components button type,
 * so the layout must declare those four views with that class or a subclass.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.quarivex.android.R;

public final class DialogSubscribeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final TextView pricesInUsd;

  @NonNull
  public final TextView privacylink;

  @NonNull
  public final MaterialButton smonthly;

  @NonNull
  public final MaterialButton squarterly;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final MaterialButton syearly;

  @NonNull
  public final LinearLayout termPrivacy;

  @NonNull
  public final TextView termlink;

  @NonNull
  public final TextView title;

  private DialogSubscribeBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull TextView pricesInUsd,
      @NonNull TextView privacylink, @NonNull MaterialButton smonthly,
      @NonNull MaterialButton squarterly, @NonNull TextView subtitle,
      @NonNull MaterialButton syearly, @NonNull LinearLayout termPrivacy,
      @NonNull TextView termlink, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.pricesInUsd = pricesInUsd;
    this.privacylink = privacylink;
    this.smonthly = smonthly;
    this.squarterly = squarterly;
    this.subtitle = subtitle;
    this.syearly = syearly;
    this.termPrivacy = termPrivacy;
    this.termlink = termlink;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the dialog's own root view rather than the parent,
    // which bind needs to cast to RelativeLayout.
    View root = inflater.inflate(R.layout.dialog_subscribe, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves id holding the first
    // missing view's ID for the message below.
    missingId: {
      id = R.id.btnCancel;
      // The generic lookup's result is cast to MaterialButton on assignment, so a view with this
      // ID but a different class throws ClassCastException instead of reaching the null check.
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.prices_in_usd;
      TextView pricesInUsd = ViewBindings.findChildViewById(rootView, id);
      if (pricesInUsd == null) {
        break missingId;
      }

      id = R.id.privacylink;
      TextView privacylink = ViewBindings.findChildViewById(rootView, id);
      if (privacylink == null) {
        break missingId;
      }

      id = R.id.smonthly;
      MaterialButton smonthly = ViewBindings.findChildViewById(rootView, id);
      if (smonthly == null) {
        break missingId;
      }

      id = R.id.squarterly;
      MaterialButton squarterly = ViewBindings.findChildViewById(rootView, id);
      if (squarterly == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.syearly;
      MaterialButton syearly = ViewBindings.findChildViewById(rootView, id);
      if (syearly == null) {
        break missingId;
      }

      id = R.id.term_privacy;
      LinearLayout termPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (termPrivacy == null) {
        break missingId;
      }

      id = R.id.termlink;
      TextView termlink = ViewBindings.findChildViewById(rootView, id);
      if (termlink == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Constructor arguments follow the same order as the lookups; the root cast requires the
      // layout's top element to be a RelativeLayout.
      return new DialogSubscribeBinding((RelativeLayout) rootView, btnCancel, pricesInUsd,
          privacylink, smonthly, squarterly, subtitle, syearly, termPrivacy, termlink, title);
    }
    // getResourceName gives the full form, e.g. "com.quarivex.android:id/title", so the message
    // states package, type and entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported; views later in the lookup order are never checked
    // once one is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
