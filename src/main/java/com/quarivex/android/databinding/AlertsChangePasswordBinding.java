/*
 * Binds the alerts_change_password layout, whose RelativeLayout root holds three EditTexts, three
 * TextViews and two plain Views, into one object with a final field per view. bind walks the ids
 * in a fixed order, stops at the first one it cannot resolve and throws with that id's resource
 * name. It calls the private constructor only when all eight lookups succeed. inflate creates the
 * tree from the layout resource and then delegates to bind, so both paths apply the same checks.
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

public final class AlertsChangePasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogButtonNO;

  @NonNull
  public final TextView dialogButtonOK;

  @NonNull
  public final EditText etxtcfpassword;

  @NonNull
  public final EditText etxtnewpassword;

  @NonNull
  public final EditText etxtpassword;

  @NonNull
  public final View line;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private AlertsChangePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogButtonNO, @NonNull TextView dialogButtonOK,
      @NonNull EditText etxtcfpassword, @NonNull EditText etxtnewpassword,
      @NonNull EditText etxtpassword, @NonNull View line, @NonNull View separator,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.dialogButtonNO = dialogButtonNO;
    this.dialogButtonOK = dialogButtonOK;
    this.etxtcfpassword = etxtcfpassword;
    this.etxtnewpassword = etxtnewpassword;
    this.etxtpassword = etxtpassword;
    this.line = line;
    this.separator = separator;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertsChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, which yields a detached root that the caller must
    // place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertsChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than
    // parent; when attaching is asked for, it happens through addView.
    View root = inflater.inflate(R.layout.alerts_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertsChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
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

      // Each EditText is looked up separately, so all three input ids must exist in the layout
      // even though they share a type.
      id = R.id.etxtcfpassword;
      EditText etxtcfpassword = ViewBindings.findChildViewById(rootView, id);
      if (etxtcfpassword == null) {
        break missingId;
      }

      id = R.id.etxtnewpassword;
      EditText etxtnewpassword = ViewBindings.findChildViewById(rootView, id);
      if (etxtnewpassword == null) {
        break missingId;
      }

      id = R.id.etxtpassword;
      EditText etxtpassword = ViewBindings.findChildViewById(rootView, id);
      if (etxtpassword == null) {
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

      return new AlertsChangePasswordBinding((RelativeLayout) rootView, dialogButtonNO,
          dialogButtonOK, etxtcfpassword, etxtnewpassword, etxtpassword, line, separator, title);
    }
    // getResourceName turns the numeric id into its full resource name; for example, it gives the
    // etxtnewpassword entry when that is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
