/*
 * Binds the dialog_password layout, a LinearLayout root holding a password EditText and an error
 * TextView. inflate builds the tree and passes it to bind. bind finds both children in order and
 * throws NullPointerException naming the first missing ID.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class DialogPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView txtsercurityError;

  private DialogPasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText password,
      @NonNull TextView txtsercurityError) {
    this.rootView = rootView;
    this.password = password;
    this.txtsercurityError = txtsercurityError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, not the parent;
    // attaching is left to the addView step below.
    View root = inflater.inflate(R.layout.dialog_password, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // password is checked first, so if both views are absent, only password is named in the
      // exception.
      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.txtsercurity_error;
      TextView txtsercurityError = ViewBindings.findChildViewById(rootView, id);
      if (txtsercurityError == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type passes both lookups and then fails
      // here with ClassCastException.
      return new DialogPasswordBinding((LinearLayout) rootView, password, txtsercurityError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
