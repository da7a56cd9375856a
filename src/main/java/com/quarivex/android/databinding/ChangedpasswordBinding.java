/*
 * Binds the changedpassword layout, rooted at a LinearLayout, to seven public view fields: an
 * ImageView, three EditTexts and three TextViews. bind finds each child by id in a fixed order and
 * throws a NullPointerException naming the first one not found; otherwise it returns an instance
 * whose fields are all non-null. Both inflate overloads build the tree from
 * R.layout.changedpassword and then call bind, so creating a binding always applies the same
 * checks.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class ChangedpasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btsubmitcontact;

  @NonNull
  public final EditText econfirmpass;

  @NonNull
  public final EditText ecurrentpassword;

  @NonNull
  public final EditText enewpassword;

  @NonNull
  public final TextView txtemail;

  @NonNull
  public final TextView txtfirstname;

  @NonNull
  public final TextView txtlastname;

  /**
   * Private and called only from bind once all seven lookups succeed, so the final fields are
   * assigned exactly once with non-null views.
   */
  private ChangedpasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btsubmitcontact, @NonNull EditText econfirmpass,
      @NonNull EditText ecurrentpassword, @NonNull EditText enewpassword,
      @NonNull TextView txtemail, @NonNull TextView txtfirstname, @NonNull TextView txtlastname) {
    this.rootView = rootView;
    this.btsubmitcontact = btsubmitcontact;
    this.econfirmpass = econfirmpass;
    this.ecurrentpassword = ecurrentpassword;
    this.enewpassword = enewpassword;
    this.txtemail = txtemail;
    this.txtfirstname = txtfirstname;
    this.txtlastname = txtlastname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangedpasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached and its layout_ attributes
    // are not converted to LayoutParams; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangedpasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns this layout's LinearLayout, which is what bind
    // needs; with true it would return parent instead.
    View root = inflater.inflate(R.layout.changedpassword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangedpasswordBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      // Each id is written before its lookup, so after a break id is that of the failed lookup; if
      // econfirmpass and txtemail are both absent, econfirmpass is reported.
      id = R.id.btsubmitcontact;
      ImageView btsubmitcontact = ViewBindings.findChildViewById(rootView, id);
      if (btsubmitcontact == null) {
        break missingId;
      }

      id = R.id.econfirmpass;
      EditText econfirmpass = ViewBindings.findChildViewById(rootView, id);
      if (econfirmpass == null) {
        break missingId;
      }

      id = R.id.ecurrentpassword;
      EditText ecurrentpassword = ViewBindings.findChildViewById(rootView, id);
      if (ecurrentpassword == null) {
        break missingId;
      }

      id = R.id.enewpassword;
      EditText enewpassword = ViewBindings.findChildViewById(rootView, id);
      if (enewpassword == null) {
        break missingId;
      }

      id = R.id.txtemail;
      TextView txtemail = ViewBindings.findChildViewById(rootView, id);
      if (txtemail == null) {
        break missingId;
      }

      id = R.id.txtfirstname;
      TextView txtfirstname = ViewBindings.findChildViewById(rootView, id);
      if (txtfirstname == null) {
        break missingId;
      }

      id = R.id.txtlastname;
      TextView txtlastname = ViewBindings.findChildViewById(rootView, id);
      if (txtlastname == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, only after all seven
      // lookups have passed.
      return new ChangedpasswordBinding((LinearLayout) rootView, btsubmitcontact, econfirmpass,
          ecurrentpassword, enewpassword, txtemail, txtfirstname, txtlastname);
    }
    // id holds the failed lookup, so the message names that resource, such as
    // "com.quarivex.android:id/enewpassword".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
