/*
 * Wraps the payment_information layout, rooted in a ScrollView, and exposes twenty-one child
 * views. These are ten EditText, five Spinner, two TextView, and one each of ImageView, CheckBox,
 * LinearLayout and ProgressBar. Both inflate overloads end in bind, which resolves every child by
 * ID in alphabetical order and stops at the first missing one with a NullPointerException naming
 * it. The private constructor only stores references, so a returned binding has all twenty-one
 * fields set.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class PaymentInformationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView btsubmitcontact;

  @NonNull
  public final CheckBox chbterms;

  @NonNull
  public final LinearLayout contentpayment;

  @NonNull
  public final EditText eaptsuite;

  @NonNull
  public final EditText ecardnumber;

  @NonNull
  public final EditText ecardverification;

  @NonNull
  public final EditText ecity;

  @NonNull
  public final EditText ecompanyname;

  /**
   * ecountry, estate, scardmonth, scardtype and scardyear are Spinners. Their values come from the
   * selected item of whatever adapter is set on them, not from getText as with the EditText
   * fields.
   */
  @NonNull
  public final Spinner ecountry;

  @NonNull
  public final EditText efirstname;

  @NonNull
  public final EditText elastname;

  @NonNull
  public final Spinner estate;

  @NonNull
  public final EditText etelephone;

  @NonNull
  public final EditText ezipcode;

  @NonNull
  public final TextView messageerror;

  /**
   * probar is bound like any other child; nothing here changes its visibility, so it keeps
   * whatever the layout declares.
   */
  @NonNull
  public final ProgressBar probar;

  @NonNull
  public final Spinner scardmonth;

  @NonNull
  public final Spinner scardtype;

  @NonNull
  public final Spinner scardyear;

  @NonNull
  public final EditText streetaddress;

  @NonNull
  public final TextView txtexpirationdate;

  /**
   * The constructor takes twenty-two parameters, root first, and many share a type. bind must pass
   * the arguments in exactly this order, because swapping two EditText or two Spinner arguments
   * still compiles but wires the wrong view to a field.
   */
  private PaymentInformationBinding(@NonNull ScrollView rootView,
      @NonNull ImageView btsubmitcontact, @NonNull CheckBox chbterms,
      @NonNull LinearLayout contentpayment, @NonNull EditText eaptsuite,
      @NonNull EditText ecardnumber, @NonNull EditText ecardverification, @NonNull EditText ecity,
      @NonNull EditText ecompanyname, @NonNull Spinner ecountry, @NonNull EditText efirstname,
      @NonNull EditText elastname, @NonNull Spinner estate, @NonNull EditText etelephone,
      @NonNull EditText ezipcode, @NonNull TextView messageerror, @NonNull ProgressBar probar,
      @NonNull Spinner scardmonth, @NonNull Spinner scardtype, @NonNull Spinner scardyear,
      @NonNull EditText streetaddress, @NonNull TextView txtexpirationdate) {
    this.rootView = rootView;
    this.btsubmitcontact = btsubmitcontact;
    this.chbterms = chbterms;
    this.contentpayment = contentpayment;
    this.eaptsuite = eaptsuite;
    this.ecardnumber = ecardnumber;
    this.ecardverification = ecardverification;
    this.ecity = ecity;
    this.ecompanyname = ecompanyname;
    this.ecountry = ecountry;
    this.efirstname = efirstname;
    this.elastname = elastname;
    this.estate = estate;
    this.etelephone = etelephone;
    this.ezipcode = ezipcode;
    this.messageerror = messageerror;
    this.probar = probar;
    this.scardmonth = scardmonth;
    this.scardtype = scardtype;
    this.scardyear = scardyear;
    this.streetaddress = streetaddress;
    this.txtexpirationdate = txtexpirationdate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. Attaching is done separately and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.payment_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentInformationBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one is reported by its resource name.
    int id;
    // A view missing from the layout is caught on this call, not when a field is later used. For
    // example, if only ecity is absent, the six lookups before it succeed, the block is left with
    // id equal to R.id.ecity, and the exception names ecity.
    missingId: {
      id = R.id.btsubmitcontact;
      ImageView btsubmitcontact = ViewBindings.findChildViewById(rootView, id);
      if (btsubmitcontact == null) {
        break missingId;
      }

      id = R.id.chbterms;
      CheckBox chbterms = ViewBindings.findChildViewById(rootView, id);
      if (chbterms == null) {
        break missingId;
      }

      id = R.id.contentpayment;
      LinearLayout contentpayment = ViewBindings.findChildViewById(rootView, id);
      if (contentpayment == null) {
        break missingId;
      }

      id = R.id.eaptsuite;
      EditText eaptsuite = ViewBindings.findChildViewById(rootView, id);
      if (eaptsuite == null) {
        break missingId;
      }

      id = R.id.ecardnumber;
      EditText ecardnumber = ViewBindings.findChildViewById(rootView, id);
      if (ecardnumber == null) {
        break missingId;
      }

      id = R.id.ecardverification;
      EditText ecardverification = ViewBindings.findChildViewById(rootView, id);
      if (ecardverification == null) {
        break missingId;
      }

      id = R.id.ecity;
      EditText ecity = ViewBindings.findChildViewById(rootView, id);
      if (ecity == null) {
        break missingId;
      }

      id = R.id.ecompanyname;
      EditText ecompanyname = ViewBindings.findChildViewById(rootView, id);
      if (ecompanyname == null) {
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

      id = R.id.messageerror;
      TextView messageerror = ViewBindings.findChildViewById(rootView, id);
      if (messageerror == null) {
        break missingId;
      }

      id = R.id.probar;
      ProgressBar probar = ViewBindings.findChildViewById(rootView, id);
      if (probar == null) {
        break missingId;
      }

      id = R.id.scardmonth;
      Spinner scardmonth = ViewBindings.findChildViewById(rootView, id);
      if (scardmonth == null) {
        break missingId;
      }

      id = R.id.scardtype;
      Spinner scardtype = ViewBindings.findChildViewById(rootView, id);
      if (scardtype == null) {
        break missingId;
      }

      id = R.id.scardyear;
      Spinner scardyear = ViewBindings.findChildViewById(rootView, id);
      if (scardyear == null) {
        break missingId;
      }

      id = R.id.streetaddress;
      EditText streetaddress = ViewBindings.findChildViewById(rootView, id);
      if (streetaddress == null) {
        break missingId;
      }

      id = R.id.txtexpirationdate;
      TextView txtexpirationdate = ViewBindings.findChildViewById(rootView, id);
      if (txtexpirationdate == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order one to one, with the cast root
      // first.
      return new PaymentInformationBinding((ScrollView) rootView, btsubmitcontact, chbterms,
          contentpayment, eaptsuite, ecardnumber, ecardverification, ecity, ecompanyname, ecountry,
          efirstname, elastname, estate, etelephone, ezipcode, messageerror, probar, scardmonth,
          scardtype, scardyear, streetaddress, txtexpirationdate);
    }
    // getResourceName turns the numeric ID held in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
