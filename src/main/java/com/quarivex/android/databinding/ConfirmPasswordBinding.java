/*
 * Binds the confirm_password layout, whose ScrollView root contains an edit field, a Button, an
 * ImageView, two container layouts and two text views. Both inflate overloads and outside callers
 * reach bind, which looks up seven children in a fixed order and stops at the first one missing.
 * The resulting object is immutable and exposes the root twice, through getRoot and as sviewLogin.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class ConfirmPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btSercurityClose;

  @NonNull
  public final ImageView btSercurityConfirm;

  @NonNull
  public final RelativeLayout contentConfirm;

  @NonNull
  public final EditText etxtSercurityCode;

  @NonNull
  public final LinearLayout sercurityConfirm;

  /**
   * Refers to the same ScrollView object that getRoot returns.
   */
  @NonNull
  public final ScrollView sviewLogin;

  @NonNull
  public final TextView txtsercurityConfirm;

  @NonNull
  public final TextView txtsercurityConfirmError;

  private ConfirmPasswordBinding(@NonNull ScrollView rootView,
      @NonNull Button btSercurityClose, @NonNull ImageView btSercurityConfirm,
      @NonNull RelativeLayout contentConfirm, @NonNull EditText etxtSercurityCode,
      @NonNull LinearLayout sercurityConfirm, @NonNull ScrollView sviewLogin,
      @NonNull TextView txtsercurityConfirm, @NonNull TextView txtsercurityConfirmError) {
    this.rootView = rootView;
    this.btSercurityClose = btSercurityClose;
    this.btSercurityConfirm = btSercurityConfirm;
    this.contentConfirm = contentConfirm;
    this.etxtSercurityCode = etxtSercurityCode;
    this.sercurityConfirm = sercurityConfirm;
    this.sviewLogin = sviewLogin;
    this.txtsercurityConfirm = txtsercurityConfirm;
    this.txtsercurityConfirmError = txtsercurityConfirmError;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving the root without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for its layout parameters but not attached by the
    // inflater; addView below does that when asked, and needs parent to be non-null.
    View root = inflater.inflate(R.layout.confirm_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks here with id holding the ID just tried; the order is fixed, so if
    // both bt_sercurity_close and etxt_sercurity_code are absent, the message names
    // bt_sercurity_close.
    missingId: {
      id = R.id.bt_sercurity_close;
      Button btSercurityClose = ViewBindings.findChildViewById(rootView, id);
      if (btSercurityClose == null) {
        break missingId;
      }

      id = R.id.bt_sercurity_confirm;
      ImageView btSercurityConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btSercurityConfirm == null) {
        break missingId;
      }

      id = R.id.contentConfirm;
      RelativeLayout contentConfirm = ViewBindings.findChildViewById(rootView, id);
      if (contentConfirm == null) {
        break missingId;
      }

      id = R.id.etxt_sercurity_code;
      EditText etxtSercurityCode = ViewBindings.findChildViewById(rootView, id);
      if (etxtSercurityCode == null) {
        break missingId;
      }

      id = R.id.sercurity_confirm;
      LinearLayout sercurityConfirm = ViewBindings.findChildViewById(rootView, id);
      if (sercurityConfirm == null) {
        break missingId;
      }

      // The root view is this ScrollView itself, so it is taken by cast rather than searched for,
      // since child lookups do not examine the root; a root of another type throws
      // ClassCastException here.
      ScrollView sviewLogin = (ScrollView) rootView;

      id = R.id.txtsercurity_confirm;
      TextView txtsercurityConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txtsercurityConfirm == null) {
        break missingId;
      }

      id = R.id.txtsercurity_confirm_error;
      TextView txtsercurityConfirmError = ViewBindings.findChildViewById(rootView, id);
      if (txtsercurityConfirmError == null) {
        break missingId;
      }

      return new ConfirmPasswordBinding((ScrollView) rootView, btSercurityClose, btSercurityConfirm,
          contentConfirm, etxtSercurityCode, sercurityConfirm, sviewLogin, txtsercurityConfirm,
          txtsercurityConfirmError);
    }
    // getResourceName turns the integer ID into its resource name for the message, and the
    // NullPointerException then propagates to the caller of bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
