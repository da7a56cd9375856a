/*
 * Binds the contactinfo layout, a ScrollView root holding five edit fields, two ImageViews, three
 * container layouts, a progress bar and seven text views, to typed fields. bind resolves seventeen
 * required children in a fixed order and fails with a NullPointerException on the first one
 * absent. It also resolves one optional text view, which may be left null. Both inflate overloads
 * end in bind, and the finished holder keeps its references for its lifetime.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class ContactinfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView btsubmitcontact;

  @NonNull
  public final ImageView btsubmitpassword;

  @NonNull
  public final LinearLayout contentcontact;

  @NonNull
  public final LinearLayout contentpassword;

  @NonNull
  public final EditText econfirmpass;

  @NonNull
  public final EditText ecurrentpassword;

  @NonNull
  public final EditText efirstname;

  @NonNull
  public final EditText elastname;

  @NonNull
  public final EditText enewpassword;

  @NonNull
  public final TextView messcontact;

  @NonNull
  public final TextView messpass;

  @NonNull
  public final LinearLayout passwordchange;

  @NonNull
  public final ProgressBar proloader;

  /**
   * Nullable because bind looks it up without requiring it; code using it must check for null
   * before each access.
   */
  @Nullable
  public final TextView txtAccountInformation;

  @NonNull
  public final TextView txtemail;

  @NonNull
  public final TextView txtemailpass;

  @NonNull
  public final TextView txtfirstname;

  @NonNull
  public final TextView txtlastname;

  /**
   * Only txtAccountInformation may be null; every other argument comes from a lookup that bind has
   * already checked.
   */
  private ContactinfoBinding(@NonNull ScrollView rootView, @NonNull ImageView btsubmitcontact,
      @NonNull ImageView btsubmitpassword, @NonNull LinearLayout contentcontact,
      @NonNull LinearLayout contentpassword, @NonNull EditText econfirmpass,
      @NonNull EditText ecurrentpassword, @NonNull EditText efirstname, @NonNull EditText elastname,
      @NonNull EditText enewpassword, @NonNull TextView messcontact, @NonNull TextView messpass,
      @NonNull LinearLayout passwordchange, @NonNull ProgressBar proloader,
      @Nullable TextView txtAccountInformation, @NonNull TextView txtemail,
      @NonNull TextView txtemailpass, @NonNull TextView txtfirstname, @NonNull TextView txtlastname) {
    this.rootView = rootView;
    this.btsubmitcontact = btsubmitcontact;
    this.btsubmitpassword = btsubmitpassword;
    this.contentcontact = contentcontact;
    this.contentpassword = contentpassword;
    this.econfirmpass = econfirmpass;
    this.ecurrentpassword = ecurrentpassword;
    this.efirstname = efirstname;
    this.elastname = elastname;
    this.enewpassword = enewpassword;
    this.messcontact = messcontact;
    this.messpass = messpass;
    this.passwordchange = passwordchange;
    this.proloader = proloader;
    this.txtAccountInformation = txtAccountInformation;
    this.txtemail = txtemail;
    this.txtemailpass = txtemailpass;
    this.txtfirstname = txtfirstname;
    this.txtlastname = txtlastname;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root its layout parameters, and false makes the
    // inflater return the root rather than attach it; a true flag then attaches it below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.contactinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactinfoBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup assigns id before searching, so a break leaves the failing ID for the
    // message; with efirstname and txtemail both absent, the error names efirstname because it is
    // checked first.
    missingId: {
      id = R.id.btsubmitcontact;
      ImageView btsubmitcontact = ViewBindings.findChildViewById(rootView, id);
      if (btsubmitcontact == null) {
        break missingId;
      }

      id = R.id.btsubmitpassword;
      ImageView btsubmitpassword = ViewBindings.findChildViewById(rootView, id);
      if (btsubmitpassword == null) {
        break missingId;
      }

      id = R.id.contentcontact;
      LinearLayout contentcontact = ViewBindings.findChildViewById(rootView, id);
      if (contentcontact == null) {
        break missingId;
      }

      id = R.id.contentpassword;
      LinearLayout contentpassword = ViewBindings.findChildViewById(rootView, id);
      if (contentpassword == null) {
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

      id = R.id.enewpassword;
      EditText enewpassword = ViewBindings.findChildViewById(rootView, id);
      if (enewpassword == null) {
        break missingId;
      }

      id = R.id.messcontact;
      TextView messcontact = ViewBindings.findChildViewById(rootView, id);
      if (messcontact == null) {
        break missingId;
      }

      id = R.id.messpass;
      TextView messpass = ViewBindings.findChildViewById(rootView, id);
      if (messpass == null) {
        break missingId;
      }

      id = R.id.passwordchange;
      LinearLayout passwordchange = ViewBindings.findChildViewById(rootView, id);
      if (passwordchange == null) {
        break missingId;
      }

      // The progress bar is required like the other views, so a layout without it cannot be bound
      // and throws here.
      id = R.id.proloader;
      ProgressBar proloader = ViewBindings.findChildViewById(rootView, id);
      if (proloader == null) {
        break missingId;
      }

      // Looked up directly without touching id or checking the result, so its absence never aborts
      // binding and a later failure still reports the correct ID.
      TextView txtAccountInformation = ViewBindings.findChildViewById(rootView, R.id.txtAccountInformation);

      id = R.id.txtemail;
      TextView txtemail = ViewBindings.findChildViewById(rootView, id);
      if (txtemail == null) {
        break missingId;
      }

      id = R.id.txtemailpass;
      TextView txtemailpass = ViewBindings.findChildViewById(rootView, id);
      if (txtemailpass == null) {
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

      // The cast throws ClassCastException for a root that is not a ScrollView; a null
      // txtAccountInformation passes through to the field unchanged.
      return new ContactinfoBinding((ScrollView) rootView, btsubmitcontact, btsubmitpassword,
          contentcontact, contentpassword, econfirmpass, ecurrentpassword, efirstname, elastname,
          enewpassword, messcontact, messpass, passwordchange, proloader, txtAccountInformation,
          txtemail, txtemailpass, txtfirstname, txtlastname);
    }
    // Resolves the failing ID to its resource name so the NullPointerException message identifies
    // which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
