/*
 * Exposes the six required children of the alerts_two_buttons layout: four TextViews and two plain
 * Views under a RelativeLayout root. Whether the caller goes through inflate or bind, the root is
 * checked id by id, and the binding is built only if all six views are present. A missing view
 * ends bind with a NullPointerException naming the first absent id in field order.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class AlertsTwoButtonsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogButtonNO;

  @NonNull
  public final TextView dialogButtonOK;

  @NonNull
  public final View line;

  @NonNull
  public final TextView message;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView title;

  /**
   * Stores references only; it sets no listeners or text, so callers configure the views after
   * they get the binding.
   */
  private AlertsTwoButtonsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogButtonNO, @NonNull TextView dialogButtonOK, @NonNull View line,
      @NonNull TextView message, @NonNull View separator, @NonNull TextView title) {
    this.rootView = rootView;
    this.dialogButtonNO = dialogButtonNO;
    this.dialogButtonOK = dialogButtonOK;
    this.line = line;
    this.message = message;
    this.separator = separator;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertsTwoButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached, and the caller decides where the root view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertsTwoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which bind then casts to
    // RelativeLayout. addView attaches it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.alerts_two_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertsTwoButtonsBinding bind(@NonNull View rootView) {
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

      // line and separator are typed as View, so their lookups accept any widget with these ids.
      // The TextView lookups around them instead throw ClassCastException on a mismatched type.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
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

      return new AlertsTwoButtonsBinding((RelativeLayout) rootView, dialogButtonNO, dialogButtonOK,
          line, message, separator, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
