/*
 * Binds the custom_actionbar layout, a RelativeLayout root with fifteen required children, into a
 * single object of final typed fields. The inflate overloads create the view tree and delegate to
 * bind, which performs every lookup in one labeled block. Each successful lookup falls through to
 * the next, and any null result breaks out with id still set to the failed lookup's resource. Code
 * after the block then reports that id. One child is the project's QuarivexMediaRouteButton class,
 * so the layout must declare that exact class for that id.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;
import com.quarivex.android.castcompanionlibrary.widgets.QuarivexMediaRouteButton;

public final class CustomActionbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btndeleteaction;

  @NonNull
  public final Button btndeletebar;

  @NonNull
  public final QuarivexMediaRouteButton castbutton;

  @NonNull
  public final FrameLayout flAge;

  @NonNull
  public final FrameLayout flLanguage;

  @NonNull
  public final ImageView ivAgeArrow;

  @NonNull
  public final ImageView ivLanguageArrow;

  @NonNull
  public final ImageView logotitle;

  @NonNull
  public final LinearLayout menubarend;

  @NonNull
  public final LinearLayout menubarmore;

  @NonNull
  public final ProgressBar progressloader;

  @NonNull
  public final SearchView search;

  @NonNull
  public final TextView txtage;

  @NonNull
  public final TextView txtbartitle;

  @NonNull
  public final TextView txtlanguage;

  /**
   * Private constructor: the only caller is bind, after all fifteen lookups have succeeded, so no
   * field is ever null.
   */
  private CustomActionbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btndeleteaction, @NonNull Button btndeletebar,
      @NonNull QuarivexMediaRouteButton castbutton, @NonNull FrameLayout flAge,
      @NonNull FrameLayout flLanguage, @NonNull ImageView ivAgeArrow,
      @NonNull ImageView ivLanguageArrow, @NonNull ImageView logotitle,
      @NonNull LinearLayout menubarend, @NonNull LinearLayout menubarmore,
      @NonNull ProgressBar progressloader, @NonNull SearchView search, @NonNull TextView txtage,
      @NonNull TextView txtbartitle, @NonNull TextView txtlanguage) {
    this.rootView = rootView;
    this.btndeleteaction = btndeleteaction;
    this.btndeletebar = btndeletebar;
    this.castbutton = castbutton;
    this.flAge = flAge;
    this.flLanguage = flLanguage;
    this.ivAgeArrow = ivAgeArrow;
    this.ivLanguageArrow = ivLanguageArrow;
    this.logotitle = logotitle;
    this.menubarend = menubarend;
    this.menubarmore = menubarmore;
    this.progressloader = progressloader;
    this.search = search;
    this.txtage = txtage;
    this.txtbartitle = txtbartitle;
    this.txtlanguage = txtlanguage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that was passed to bind. It is the same object the children were
    // searched under.
    return rootView;
  }

  @NonNull
  public static CustomActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root has no parent until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens by addView below, and that
    // call throws a NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.custom_actionbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomActionbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing required view can be reported.
    int id;
    // Lookups run strictly in order and stop at the first null. For example, if fl_age resolves
    // but fl_language does not, id equals R.id.fl_language at the break, and iv_age_arrow through
    // txtlanguage are never searched. Several missing views therefore produce one message naming
    // only the earliest.
    missingId: {
      id = R.id.btndeleteaction;
      ImageView btndeleteaction = ViewBindings.findChildViewById(rootView, id);
      if (btndeleteaction == null) {
        break missingId;
      }

      id = R.id.btndeletebar;
      Button btndeletebar = ViewBindings.findChildViewById(rootView, id);
      if (btndeletebar == null) {
        break missingId;
      }

      id = R.id.castbutton;
      // The generic lookup result is cast on assignment. A view with this id that is not an
      // QuarivexMediaRouteButton throws ClassCastException.
      QuarivexMediaRouteButton castbutton = ViewBindings.findChildViewById(rootView, id);
      if (castbutton == null) {
        break missingId;
      }

      id = R.id.fl_age;
      FrameLayout flAge = ViewBindings.findChildViewById(rootView, id);
      if (flAge == null) {
        break missingId;
      }

      id = R.id.fl_language;
      FrameLayout flLanguage = ViewBindings.findChildViewById(rootView, id);
      if (flLanguage == null) {
        break missingId;
      }

      id = R.id.iv_age_arrow;
      ImageView ivAgeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAgeArrow == null) {
        break missingId;
      }

      id = R.id.iv_language_arrow;
      ImageView ivLanguageArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguageArrow == null) {
        break missingId;
      }

      id = R.id.logotitle;
      ImageView logotitle = ViewBindings.findChildViewById(rootView, id);
      if (logotitle == null) {
        break missingId;
      }

      id = R.id.menubarend;
      LinearLayout menubarend = ViewBindings.findChildViewById(rootView, id);
      if (menubarend == null) {
        break missingId;
      }

      id = R.id.menubarmore;
      LinearLayout menubarmore = ViewBindings.findChildViewById(rootView, id);
      if (menubarmore == null) {
        break missingId;
      }

      id = R.id.progressloader;
      ProgressBar progressloader = ViewBindings.findChildViewById(rootView, id);
      if (progressloader == null) {
        break missingId;
      }

      // SearchView here is the android.widget class imported above, so the layout must use that
      // class for this id or the assignment fails with ClassCastException.
      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.txtage;
      TextView txtage = ViewBindings.findChildViewById(rootView, id);
      if (txtage == null) {
        break missingId;
      }

      id = R.id.txtbartitle;
      TextView txtbartitle = ViewBindings.findChildViewById(rootView, id);
      if (txtbartitle == null) {
        break missingId;
      }

      id = R.id.txtlanguage;
      TextView txtlanguage = ViewBindings.findChildViewById(rootView, id);
      if (txtlanguage == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a different root type throws ClassCastException here,
      // after all child lookups have already passed.
      return new CustomActionbarBinding((RelativeLayout) rootView, btndeleteaction, btndeletebar,
          castbutton, flAge, flLanguage, ivAgeArrow, ivLanguageArrow, logotitle, menubarend,
          menubarmore, progressloader, search, txtage, txtbartitle, txtlanguage);
    }
    // Reached only through a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
