/*
 * Gives typed access to the seven required views of the alert_verify_code layout: a RelativeLayout
 * root holding one EditText, four TextViews and two plain Views. An instance comes either from
 * inflate, which inflates and delegates to bind, or from bind on an existing tree. bind checks
 * every id before constructing, so a binding never exists with a missing view. The first id that
 * cannot be found is reported by resource name in a NullPointerException.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class AlertVerifyCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogButtonNO;

  @NonNull
  public final TextView dialogButtonOK;

  @NonNull
  public final EditText edtVerifyCode;

  @NonNull
  public final View line;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView verifyCode;

  private AlertVerifyCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogButtonNO, @NonNull TextView dialogButtonOK,
      @NonNull EditText edtVerifyCode, @NonNull View line, @NonNull View separator,
      @NonNull TextView title, @NonNull TextView verifyCode) {
    this.rootView = rootView;
    this.dialogButtonNO = dialogButtonNO;
    this.dialogButtonOK = dialogButtonOK;
    this.edtVerifyCode = edtVerifyCode;
    this.line = line;
    this.separator = separator;
    this.title = title;
    this.verifyCode = verifyCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout reference that bind was given, not a copy or a wrapper.
    return rootView;
  }

  @NonNull
  public static AlertVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only the layout params here; the explicit addView below does the attaching,
    // and it would fail on a null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.alert_verify_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertVerifyCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in this order, so if dialogButtonNO is absent the message names it even
      // when later views are missing too.
      id = R.id.dialogButtonNO;
      TextView dialogButtonNO = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonNO == null) {
        break missingId;
      }

      id = R.id.dialogButtonOK;
      TextView dialogButtonOK = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonOK == null) {
        break missingId;
      }

      id = R.id.edt_verify_code;
      EditText edtVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (edtVerifyCode == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.verify_code;
      TextView verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      // All seven lookups have succeeded by this point; the cast assumes the bound root is a
      // RelativeLayout and throws ClassCastException otherwise.
      return new AlertVerifyCodeBinding((RelativeLayout) rootView, dialogButtonNO, dialogButtonOK,
          edtVerifyCode, line, separator, title, verifyCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
