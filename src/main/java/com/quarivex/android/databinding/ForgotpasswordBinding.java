/*
 * Binds the forgotpassword layout, rooted at a LinearLayout, to typed fields. Of the eleven child
 * views, bind treats only clickback, etxtemail and message as required and throws on the first of
 * those that is missing. The other eight are looked up and stored even when null. inflate builds
 * the tree from R.layout.forgotpassword and passes it to bind, so both entry points apply the same
 * checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.quarivex.android.R;

public final class ForgotpasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btSubmit and btsubmit are separate ids that differ only in case. Each is looked up on its own,
   * and either may be null.
   */
  @Nullable
  public final MaterialButton btSubmit;

  @Nullable
  public final MaterialButton btsubmit;

  @NonNull
  public final TextView clickback;

  /**
   * Nullable fields hold null whenever the bound tree lacks that id, so callers must null-check
   * them.
   */
  @Nullable
  public final LinearLayout content;

  @NonNull
  public final EditText etxtemail;

  @NonNull
  public final TextView message;

  @Nullable
  public final RelativeLayout reButton;

  @Nullable
  public final TextView txtemail;

  @Nullable
  public final TextView txtviewlogin;

  @Nullable
  public final TextView txtviewusername;

  @Nullable
  public final TextView vtitlebar;

  private ForgotpasswordBinding(@NonNull LinearLayout rootView, @Nullable MaterialButton btSubmit,
      @Nullable MaterialButton btsubmit, @NonNull TextView clickback, @Nullable LinearLayout content,
      @NonNull EditText etxtemail, @NonNull TextView message, @Nullable RelativeLayout reButton,
      @Nullable TextView txtemail, @Nullable TextView txtviewlogin, @Nullable TextView txtviewusername,
      @Nullable TextView vtitlebar) {
    this.rootView = rootView;
    this.btSubmit = btSubmit;
    this.btsubmit = btsubmit;
    this.clickback = clickback;
    this.content = content;
    this.etxtemail = etxtemail;
    this.message = message;
    this.reButton = reButton;
    this.txtemail = txtemail;
    this.txtviewlogin = txtviewlogin;
    this.txtviewusername = txtviewusername;
    this.vtitlebar = vtitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotpasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotpasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching is a separate addView call
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.forgotpassword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotpasswordBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id.
    int id;
    missingId: {
      // Optional lookups still reassign id, but no break follows them, so id is replaced again
      // before the next required check.
      id = R.id.btSubmit;
      MaterialButton btSubmit = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btsubmit;
      MaterialButton btsubmit = ViewBindings.findChildViewById(rootView, id);

      id = R.id.clickback;
      TextView clickback = ViewBindings.findChildViewById(rootView, id);
      // This is the first required check. If clickback is present but etxtemail is absent, the
      // break leaves id at R.id.etxtemail and the message ends in :id/etxtemail.
      if (clickback == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);

      id = R.id.etxtemail;
      EditText etxtemail = ViewBindings.findChildViewById(rootView, id);
      if (etxtemail == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.reButton;
      // Every lookup from here to the constructor is optional. Once message is found, bind can no
      // longer break to the exception.
      RelativeLayout reButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.txtemail;
      TextView txtemail = ViewBindings.findChildViewById(rootView, id);

      id = R.id.txtviewlogin;
      TextView txtviewlogin = ViewBindings.findChildViewById(rootView, id);

      id = R.id.txtviewusername;
      TextView txtviewusername = ViewBindings.findChildViewById(rootView, id);

      id = R.id.vtitlebar;
      TextView vtitlebar = ViewBindings.findChildViewById(rootView, id);

      // The cast requires the root to be a LinearLayout.
      return new ForgotpasswordBinding((LinearLayout) rootView, btSubmit, btsubmit, clickback,
          content, etxtemail, message, reButton, txtemail, txtviewlogin, txtviewusername,
          vtitlebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
