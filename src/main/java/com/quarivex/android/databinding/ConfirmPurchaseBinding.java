/*
 * Binds the confirm_purchase layout, a ScrollView root with two Buttons, two ImageViews, an edit
 * field, four container layouts and five text views, to typed fields. Both inflate overloads hand
 * the inflated root to bind, which resolves fourteen children in a fixed order and aborts at the
 * first missing one with a NullPointerException naming it. The root doubles as the sviewLogin
 * field, and the finished object never changes its references.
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

public final class ConfirmPurchaseBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btSercurityClose;

  @NonNull
  public final ImageView btSercurityConfirm;

  @NonNull
  public final Button btclose;

  @NonNull
  public final ImageView btconfirm;

  /**
   * Bound to R.id.contentConfirm, a different ID from the content_confirm view held by
   * contentConfirm1.
   */
  @NonNull
  public final RelativeLayout contentConfirm;

  /**
   * Bound to R.id.content_confirm, not R.id.contentConfirm; the two field names differ only by the
   * suffix, so check which ID a change targets.
   */
  @NonNull
  public final LinearLayout contentConfirm1;

  @NonNull
  public final LinearLayout contentProcessing;

  @NonNull
  public final EditText etxtSercurityCode;

  @NonNull
  public final LinearLayout sercurityConfirm;

  /**
   * Same object as rootView, exposed under its layout ID.
   */
  @NonNull
  public final ScrollView sviewLogin;

  @NonNull
  public final TextView txtconfirmpurchase;

  @NonNull
  public final TextView txtprocessingOrder;

  @NonNull
  public final TextView txtsercurityConfirm;

  @NonNull
  public final TextView txtsercurityConfirmError;

  @NonNull
  public final TextView txtsubscriber;

  private ConfirmPurchaseBinding(@NonNull ScrollView rootView, @NonNull Button btSercurityClose,
      @NonNull ImageView btSercurityConfirm, @NonNull Button btclose, @NonNull ImageView btconfirm,
      @NonNull RelativeLayout contentConfirm, @NonNull LinearLayout contentConfirm1,
      @NonNull LinearLayout contentProcessing, @NonNull EditText etxtSercurityCode,
      @NonNull LinearLayout sercurityConfirm, @NonNull ScrollView sviewLogin,
      @NonNull TextView txtconfirmpurchase, @NonNull TextView txtprocessingOrder,
      @NonNull TextView txtsercurityConfirm, @NonNull TextView txtsercurityConfirmError,
      @NonNull TextView txtsubscriber) {
    this.rootView = rootView;
    this.btSercurityClose = btSercurityClose;
    this.btSercurityConfirm = btSercurityConfirm;
    this.btclose = btclose;
    this.btconfirm = btconfirm;
    this.contentConfirm = contentConfirm;
    this.contentConfirm1 = contentConfirm1;
    this.contentProcessing = contentProcessing;
    this.etxtSercurityCode = etxtSercurityCode;
    this.sercurityConfirm = sercurityConfirm;
    this.sviewLogin = sviewLogin;
    this.txtconfirmpurchase = txtconfirmpurchase;
    this.txtprocessingOrder = txtprocessingOrder;
    this.txtsercurityConfirm = txtsercurityConfirm;
    this.txtsercurityConfirmError = txtsercurityConfirmError;
    this.txtsubscriber = txtsubscriber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is returned detached without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while false keeps the inflater from attaching and
    // makes it return the root; attachToParent true then adds it here and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.confirm_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks out of this block, skipping the constructor, with id
    // left at the ID that failed, which is what the error message reports.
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

      id = R.id.btclose;
      Button btclose = ViewBindings.findChildViewById(rootView, id);
      if (btclose == null) {
        break missingId;
      }

      id = R.id.btconfirm;
      ImageView btconfirm = ViewBindings.findChildViewById(rootView, id);
      if (btconfirm == null) {
        break missingId;
      }

      id = R.id.contentConfirm;
      RelativeLayout contentConfirm = ViewBindings.findChildViewById(rootView, id);
      if (contentConfirm == null) {
        break missingId;
      }

      // This lookup uses content_confirm, distinct from the contentConfirm ID resolved just above;
      // both must exist in the layout for binding to succeed.
      id = R.id.content_confirm;
      LinearLayout contentConfirm1 = ViewBindings.findChildViewById(rootView, id);
      if (contentConfirm1 == null) {
        break missingId;
      }

      id = R.id.content_processing;
      LinearLayout contentProcessing = ViewBindings.findChildViewById(rootView, id);
      if (contentProcessing == null) {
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

      // The root itself carries this ID and child lookups do not consider the root, so it is cast
      // instead; a root that is not a ScrollView throws ClassCastException.
      ScrollView sviewLogin = (ScrollView) rootView;

      id = R.id.txtconfirmpurchase;
      TextView txtconfirmpurchase = ViewBindings.findChildViewById(rootView, id);
      if (txtconfirmpurchase == null) {
        break missingId;
      }

      id = R.id.txtprocessing_order;
      TextView txtprocessingOrder = ViewBindings.findChildViewById(rootView, id);
      if (txtprocessingOrder == null) {
        break missingId;
      }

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

      id = R.id.txtsubscriber;
      TextView txtsubscriber = ViewBindings.findChildViewById(rootView, id);
      if (txtsubscriber == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order exactly; swapping two of the same
      // type, such as two of the TextViews, would still compile and bind the wrong views to the
      // fields.
      return new ConfirmPurchaseBinding((ScrollView) rootView, btSercurityClose, btSercurityConfirm,
          btclose, btconfirm, contentConfirm, contentConfirm1, contentProcessing, etxtSercurityCode,
          sercurityConfirm, sviewLogin, txtconfirmpurchase, txtprocessingOrder, txtsercurityConfirm,
          txtsercurityConfirmError, txtsubscriber);
    }
    // The integer ID is turned into its resource name for the message, and the exception goes to
    // whoever called bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
