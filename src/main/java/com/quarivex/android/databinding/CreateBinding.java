/*
 * Gives typed access to the child views of the create layout, so callers do not repeat id lookups.
 * Callers either inflate the layout through one of the two inflate overloads, both of which end in
 * bind, or pass an already inflated root straight to bind. bind finds each required child by id in
 * a fixed order and builds an instance only when all eight are present. Otherwise it throws a
 * NullPointerException that names the first absent id. Every view field is final and set once in
 * the constructor, so an instance never changes after bind returns.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.quarivex.android.R;
import com.quarivex.android.ui.ExpandableHeightGridView;

public final class CreateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCheckBox ageConfirm;

  @NonNull
  public final MaterialButton btsubmitcreate;

  /**
   * etxtCpassword, etxtEmail and etxtPassword are typed as plain View, so callers get only View
   * methods on them unless they cast.
   */
  @NonNull
  public final View etxtCpassword;

  @NonNull
  public final View etxtEmail;

  @NonNull
  public final View etxtPassword;

  @NonNull
  public final ExpandableHeightGridView gridLanguages;

  @NonNull
  public final LinearLayout planPremium;

  @NonNull
  public final LinearLayout planStandard;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has returned a non-null view.
   */
  private CreateBinding(@NonNull FrameLayout rootView, @NonNull MaterialCheckBox ageConfirm,
      @NonNull MaterialButton btsubmitcreate, @NonNull View etxtCpassword, @NonNull View etxtEmail,
      @NonNull View etxtPassword, @NonNull ExpandableHeightGridView gridLanguages,
      @NonNull LinearLayout planPremium, @NonNull LinearLayout planStandard) {
    this.rootView = rootView;
    this.ageConfirm = ageConfirm;
    this.btsubmitcreate = btsubmitcreate;
    this.etxtCpassword = etxtCpassword;
    this.etxtEmail = etxtEmail;
    this.etxtPassword = etxtPassword;
    this.gridLanguages = gridLanguages;
    this.planPremium = planPremium;
    this.planStandard = planStandard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root, and
    // attaching is done by hand afterwards. A true attachToParent with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing required view can be reported.
    int id;
    // Suppose age_confirm and btsubmitcreate are found but etxt_cpassword is not. The break then
    // leaves id equal to R.id.etxt_cpassword, so the message ends with id/etxt_cpassword. Later
    // lookups are never tried, so only the first absent view is reported.
    missingId: {
      id = R.id.age_confirm;
      MaterialCheckBox ageConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ageConfirm == null) {
        break missingId;
      }

      id = R.id.btsubmitcreate;
      MaterialButton btsubmitcreate = ViewBindings.findChildViewById(rootView, id);
      if (btsubmitcreate == null) {
        break missingId;
      }

      id = R.id.etxt_cpassword;
      View etxtCpassword = ViewBindings.findChildViewById(rootView, id);
      if (etxtCpassword == null) {
        break missingId;
      }

      id = R.id.etxt_email;
      View etxtEmail = ViewBindings.findChildViewById(rootView, id);
      if (etxtEmail == null) {
        break missingId;
      }

      id = R.id.etxt_password;
      View etxtPassword = ViewBindings.findChildViewById(rootView, id);
      if (etxtPassword == null) {
        break missingId;
      }

      id = R.id.gridLanguages;
      ExpandableHeightGridView gridLanguages = ViewBindings.findChildViewById(rootView, id);
      if (gridLanguages == null) {
        break missingId;
      }

      id = R.id.plan_premium;
      LinearLayout planPremium = ViewBindings.findChildViewById(rootView, id);
      if (planPremium == null) {
        break missingId;
      }

      id = R.id.plan_standard;
      LinearLayout planStandard = ViewBindings.findChildViewById(rootView, id);
      if (planStandard == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException here even
      // after all children were found.
      return new CreateBinding((FrameLayout) rootView, ageConfirm, btsubmitcreate, etxtCpassword,
          etxtEmail, etxtPassword, gridLanguages, planPremium, planStandard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
