/*
 * Binds the feature_phone layout, a LinearLayout-rooted variant of the feature screen that uses
 * the same view ids. bind treats five views as required and throws if any is absent. The two slide
 * navigation views are looked up but accepted as null. inflate builds the tree from
 * R.layout.feature_phone and routes it through bind, so both paths share one validation.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quarivex.android.R;
import com.quarivex.android.ui.HeaderFooterGridView;

public final class FeaturePhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout contentWrapSlideshow;

  /**
   * Typed as HeaderFooterGridView here, whereas FeatureBinding exposes the same id only as a plain
   * View.
   */
  @NonNull
  public final HeaderFooterGridView grdviewbrand;

  @NonNull
  public final HorizontalGridView gvLanguages;

  @NonNull
  public final TextView noitems;

  /**
   * May be null when the bound tree has no view with this id, so callers must check before use.
   */
  @Nullable
  public final LinearLayout slideMainNext;

  @Nullable
  public final LinearLayout slideMainPrev;

  @NonNull
  public final ViewPager slideShowImage;

  private FeaturePhoneBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout contentWrapSlideshow, @NonNull HeaderFooterGridView grdviewbrand,
      @NonNull HorizontalGridView gvLanguages, @NonNull TextView noitems,
      @Nullable LinearLayout slideMainNext, @Nullable LinearLayout slideMainPrev,
      @NonNull ViewPager slideShowImage) {
    this.rootView = rootView;
    this.contentWrapSlideshow = contentWrapSlideshow;
    this.grdviewbrand = grdviewbrand;
    this.gvLanguages = gvLanguages;
    this.noitems = noitems;
    this.slideMainNext = slideMainNext;
    this.slideMainPrev = slideMainPrev;
    this.slideShowImage = slideShowImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeaturePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeaturePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root still receives parent-based layout params. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.feature_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeaturePhoneBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id.
    int id;
    missingId: {
      id = R.id.content_wrap_slideshow;
      RelativeLayout contentWrapSlideshow = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapSlideshow == null) {
        break missingId;
      }

      id = R.id.grdviewbrand;
      HeaderFooterGridView grdviewbrand = ViewBindings.findChildViewById(rootView, id);
      if (grdviewbrand == null) {
        break missingId;
      }

      id = R.id.gvLanguages;
      HorizontalGridView gvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (gvLanguages == null) {
        break missingId;
      }

      id = R.id.noitems;
      TextView noitems = ViewBindings.findChildViewById(rootView, id);
      if (noitems == null) {
        break missingId;
      }

      // No null check follows this lookup or the next, so a missing slide_main_next or
      // slide_main_prev leaves a null field instead of throwing.
      id = R.id.slide_main_next;
      LinearLayout slideMainNext = ViewBindings.findChildViewById(rootView, id);

      id = R.id.slide_main_prev;
      LinearLayout slideMainPrev = ViewBindings.findChildViewById(rootView, id);

      // The two optional lookups never break, and id is overwritten here before the next break.
      // The reported id is therefore always the required view that was actually missing.
      id = R.id.slideShowImage;
      ViewPager slideShowImage = ViewBindings.findChildViewById(rootView, id);
      if (slideShowImage == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FeaturePhoneBinding((LinearLayout) rootView, contentWrapSlideshow, grdviewbrand,
          gvLanguages, noitems, slideMainNext, slideMainPrev, slideShowImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
