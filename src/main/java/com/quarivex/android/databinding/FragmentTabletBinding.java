/*
 * Binds the fragment_tablet layout to the same ten typed fields that FragmentPhoneBinding exposes,
 * over a LinearLayout root. Both inflate overloads build the tree from R.layout.fragment_tablet
 * and pass its root to bind. bind requires all ten child views, checking them in declaration
 * order, so a returned binding never holds a null field. A tree missing any of them produces a
 * NullPointerException that names the first one absent.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quarivex.android.R;
import com.quarivex.android.castcompanionlibrary.widgets.QuarivexMediaRouteButton;

public final class FragmentTabletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout actionbarMain;

  @NonNull
  public final BottomNavigationView bottomNavigatinView;

  @NonNull
  public final QuarivexMediaRouteButton castbutton;

  @NonNull
  public final FrameLayout flLanguage;

  @NonNull
  public final FrameLayout fragmentContent;

  @NonNull
  public final ImageView ivLanguageArrow;

  @NonNull
  public final LinearLayout menubarend;

  @NonNull
  public final EditText searchTxt;

  @NonNull
  public final AppCompatImageView topbarLogo;

  @NonNull
  public final TextView txtlanguage;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FragmentTabletBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout actionbarMain, @NonNull BottomNavigationView bottomNavigatinView,
      @NonNull QuarivexMediaRouteButton castbutton, @NonNull FrameLayout flLanguage,
      @NonNull FrameLayout fragmentContent, @NonNull ImageView ivLanguageArrow,
      @NonNull LinearLayout menubarend, @NonNull EditText searchTxt,
      @NonNull AppCompatImageView topbarLogo, @NonNull TextView txtlanguage) {
    this.rootView = rootView;
    this.actionbarMain = actionbarMain;
    this.bottomNavigatinView = bottomNavigatinView;
    this.castbutton = castbutton;
    this.flLanguage = flLanguage;
    this.fragmentContent = fragmentContent;
    this.ivLanguageArrow = ivLanguageArrow;
    this.menubarend = menubarend;
    this.searchTxt = searchTxt;
    this.topbarLogo = topbarLogo;
    this.txtlanguage = txtlanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent skips parent layout params and leaves the root detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. It is done by the addView below, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabletBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves it naming the missing view. If
      // actionbar_main is present but bottom_navigatin_view is not, id ends as
      // R.id.bottom_navigatin_view and that name appears in the message.
      id = R.id.actionbar_main;
      RelativeLayout actionbarMain = ViewBindings.findChildViewById(rootView, id);
      if (actionbarMain == null) {
        break missingId;
      }

      id = R.id.bottom_navigatin_view;
      BottomNavigationView bottomNavigatinView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigatinView == null) {
        break missingId;
      }

      id = R.id.castbutton;
      QuarivexMediaRouteButton castbutton = ViewBindings.findChildViewById(rootView, id);
      if (castbutton == null) {
        break missingId;
      }

      id = R.id.fl_language;
      FrameLayout flLanguage = ViewBindings.findChildViewById(rootView, id);
      if (flLanguage == null) {
        break missingId;
      }

      id = R.id.fragment_content;
      FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = R.id.iv_language_arrow;
      ImageView ivLanguageArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguageArrow == null) {
        break missingId;
      }

      id = R.id.menubarend;
      LinearLayout menubarend = ViewBindings.findChildViewById(rootView, id);
      if (menubarend == null) {
        break missingId;
      }

      id = R.id.searchTxt;
      EditText searchTxt = ViewBindings.findChildViewById(rootView, id);
      if (searchTxt == null) {
        break missingId;
      }

      id = R.id.topbar_logo;
      AppCompatImageView topbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (topbarLogo == null) {
        break missingId;
      }

      id = R.id.txtlanguage;
      TextView txtlanguage = ViewBindings.findChildViewById(rootView, id);
      if (txtlanguage == null) {
        break missingId;
      }

      // Reached only when all ten views were found. The root must still be a LinearLayout, or this
      // cast throws ClassCastException.
      return new FragmentTabletBinding((LinearLayout) rootView, actionbarMain, bottomNavigatinView,
          castbutton, flLanguage, fragmentContent, ivLanguageArrow, menubarend, searchTxt,
          topbarLogo, txtlanguage);
    }
    // The resource name comes back in package:type/entry form and is appended to the fixed message
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
