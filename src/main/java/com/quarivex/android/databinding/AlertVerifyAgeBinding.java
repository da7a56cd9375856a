/*
 * Binds the alert_verify_age layout: a RelativeLayout root with ten required children, among them
 * two EditTexts, a spinner and two plain View fields. inflate creates the view tree and hands it
 * to bind, which can also be called on a tree that is already inflated. bind looks up each id in
 * field order and returns a binding only when every lookup succeeds. Any absent view makes bind
 * throw a NullPointerException carrying that view's resource name, so a layout edit that drops or
 * renames an id fails at bind time rather than on later use.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class AlertVerifyAgeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentInput;

  @NonNull
  public final TextView dialogButtonNO;

  @NonNull
  public final TextView dialogButtonOK;

  @NonNull
  public final EditText extbirthday;

  @NonNull
  public final EditText extbirthyear;

  /**
   * Declared as plain View, so any widget that carries this id is accepted; the same holds for
   * separator.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView message;

  @NonNull
  public final AppCompatSpinner selectbirthmonth;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView title;

  private AlertVerifyAgeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentInput, @NonNull TextView dialogButtonNO,
      @NonNull TextView dialogButtonOK, @NonNull EditText extbirthday, @NonNull EditText extbirthyear,
      @NonNull View line, @NonNull TextView message, @NonNull AppCompatSpinner selectbirthmonth,
      @NonNull View separator, @NonNull TextView title) {
    this.rootView = rootView;
    this.contentInput = contentInput;
    this.dialogButtonNO = dialogButtonNO;
    this.dialogButtonOK = dialogButtonOK;
    this.extbirthday = extbirthday;
    this.extbirthyear = extbirthyear;
    this.line = line;
    this.message = message;
    this.selectbirthmonth = selectbirthmonth;
    this.separator = separator;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertVerifyAgeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and inflated without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertVerifyAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the call return the layout root instead of parent, and both bind
    // and its RelativeLayout cast depend on that.
    View root = inflater.inflate(R.layout.alert_verify_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertVerifyAgeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each find call returns null when no descendant of rootView has the id, which sends control
      // to the error path. A view that has the id but is of another class fails instead with
      // ClassCastException at the assignment.
      id = R.id.content_input;
      LinearLayout contentInput = ViewBindings.findChildViewById(rootView, id);
      if (contentInput == null) {
        break missingId;
      }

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

      id = R.id.extbirthday;
      EditText extbirthday = ViewBindings.findChildViewById(rootView, id);
      if (extbirthday == null) {
        break missingId;
      }

      id = R.id.extbirthyear;
      EditText extbirthyear = ViewBindings.findChildViewById(rootView, id);
      if (extbirthyear == null) {
        break missingId;
      }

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

      id = R.id.selectbirthmonth;
      AppCompatSpinner selectbirthmonth = ViewBindings.findChildViewById(rootView, id);
      if (selectbirthmonth == null) {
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

      return new AlertVerifyAgeBinding((RelativeLayout) rootView, contentInput, dialogButtonNO,
          dialogButtonOK, extbirthday, extbirthyear, line, message, selectbirthmonth, separator,
          title);
    }
    // id still holds the last value assigned, so if extbirthyear is the first absent view, the
    // message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
