/*
 * Holds typed references to the views of the billingaddress layout, whose root is a ScrollView.
 * Both inflate overloads create the view tree and then pass its root to bind. bind looks up
 * thirteen required children by id in a fixed order and builds the instance through the private
 * constructor. An instance therefore exists only when every lookup succeeded, so callers can read
 * the public final fields without null checks; a child that is not found makes bind throw instead.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class BillingaddressBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as ScrollView because bind casts the inflated
   * root to that class.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView btsubmitcontact;

  @NonNull
  public final EditText company;

  @NonNull
  public final LinearLayout contentMain;

  @NonNull
  public final EditText ecity;

  @NonNull
  public final Spinner ecountry;

  @NonNull
  public final EditText efirstname;

  @NonNull
  public final EditText elastname;

  @NonNull
  public final Spinner estate;

  @NonNull
  public final EditText estreetaddress;

  @NonNull
  public final EditText etelephone;

  @NonNull
  public final EditText ezipcode;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar proloader;

  /**
   * Private, so bind is the only way to create an instance; each argument is stored once, and the
   * final fields cannot be reassigned afterwards.
   */
  private BillingaddressBinding(@NonNull ScrollView rootView, @NonNull ImageView btsubmitcontact,
      @NonNull EditText company, @NonNull LinearLayout contentMain, @NonNull EditText ecity,
      @NonNull Spinner ecountry, @NonNull EditText efirstname, @NonNull EditText elastname,
      @NonNull Spinner estate, @NonNull EditText estreetaddress, @NonNull EditText etelephone,
      @NonNull EditText ezipcode, @NonNull TextView message, @NonNull ProgressBar proloader) {
    this.rootView = rootView;
    this.btsubmitcontact = btsubmitcontact;
    this.company = company;
    this.contentMain = contentMain;
    this.ecity = ecity;
    this.ecountry = ecountry;
    this.efirstname = efirstname;
    this.elastname = elastname;
    this.estate = estate;
    this.estreetaddress = estreetaddress;
    this.etelephone = etelephone;
    this.ezipcode = ezipcode;
    this.message = message;
    this.proloader = proloader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingaddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached and its layout_ attributes
    // are not turned into LayoutParams; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingaddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the returned View is the layout's own root rather than
    // parent, which is what bind must receive; parent, when given, still supplies LayoutParams for
    // that root.
    View root = inflater.inflate(R.layout.billingaddress, parent, false);
    // Attaching happens here instead; when attachToParent is true, parent must not be null or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingaddressBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its id is reported below.
    int id;
    // Each step writes id before its lookup, so after a break id holds the resource of the lookup
    // that just failed, never an earlier one.
    missingId: {
      // Lookups run in this order and stop at the first null, so if both company and message are
      // absent only company is reported.
      id = R.id.btsubmitcontact;
      // The generic result is inferred as ImageView from the variable, so a view of another class
      // carrying this id fails with ClassCastException rather than breaking out.
      ImageView btsubmitcontact = ViewBindings.findChildViewById(rootView, id);
      if (btsubmitcontact == null) {
        break missingId;
      }

      id = R.id.company;
      EditText company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.content_main;
      LinearLayout contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }

      id = R.id.ecity;
      EditText ecity = ViewBindings.findChildViewById(rootView, id);
      if (ecity == null) {
        break missingId;
      }

      id = R.id.ecountry;
      Spinner ecountry = ViewBindings.findChildViewById(rootView, id);
      if (ecountry == null) {
        break missingId;
      }

      id = R.id.efirstname;
      EditText efirstname = ViewBindings.findChildViewById(rootView, id);
      if (efirstname == null) {
        break missingId;
      }

      id = R.id.elastname;
      EditText elastname = ViewBindings.findChildViewById(rootView, id);
      if (elastname == null) {
        break missingId;
      }

      id = R.id.estate;
      Spinner estate = ViewBindings.findChildViewById(rootView, id);
      if (estate == null) {
        break missingId;
      }

      id = R.id.estreetaddress;
      EditText estreetaddress = ViewBindings.findChildViewById(rootView, id);
      if (estreetaddress == null) {
        break missingId;
      }

      id = R.id.etelephone;
      EditText etelephone = ViewBindings.findChildViewById(rootView, id);
      if (etelephone == null) {
        break missingId;
      }

      id = R.id.ezipcode;
      EditText ezipcode = ViewBindings.findChildViewById(rootView, id);
      if (ezipcode == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.proloader;
      ProgressBar proloader = ViewBindings.findChildViewById(rootView, id);
      if (proloader == null) {
        break missingId;
      }

      // If bind is handed a root of another class, this cast throws ClassCastException, not the
      // NullPointerException below, and only after all thirteen lookups have passed.
      return new BillingaddressBinding((ScrollView) rootView, btsubmitcontact, company,
          contentMain, ecity, ecountry, efirstname, elastname, estate, estreetaddress, etelephone,
          ezipcode, message, proloader);
    }
    // id still holds the lookup that failed, so the message names that resource, such as
    // "com.quarivex.android:id/ezipcode".
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: it either returns a fully populated binding or throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
