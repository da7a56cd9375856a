/*
 * Binds the views of the feature layout to typed final fields so callers reach them without
 * repeated lookups. Either inflate overload builds the view tree from R.layout.feature and hands
 * its root to bind. bind looks up seven required child views in a fixed order and passes them to
 * the private constructor. bind can also wrap a tree inflated elsewhere. A binding holds only the
 * references taken at bind time and keeps no other state.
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

public final class FeatureBinding implements ViewBinding {
  /**
   * Kept as a plain View, unlike the root fields of the other bindings, so bind accepts a root of
   * any view type without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout contentWrapSlideshow;

  /**
   * Typed only as View, so any subclass method needs a cast at the call site.
   */
  @NonNull
  public final View grdviewbrand;

  @NonNull
  public final HorizontalGridView gvLanguages;

  @NonNull
  public final TextView noitems;

  @NonNull
  public final LinearLayout slideMainNext;

  @NonNull
  public final LinearLayout slideMainPrev;

  @NonNull
  public final ViewPager slideShowImage;

  private FeatureBinding(@NonNull View rootView, @NonNull RelativeLayout contentWrapSlideshow,
      @NonNull View grdviewbrand, @NonNull HorizontalGridView gvLanguages,
      @NonNull TextView noitems, @NonNull LinearLayout slideMainNext,
      @NonNull LinearLayout slideMainPrev, @NonNull ViewPager slideShowImage) {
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
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflated root receives layout params that match it.
    // Attaching happens separately below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id.
    int id;
    // Each id is assigned before its lookup, so on a break id still names the view that was
    // missing. The first absent view in this order is the one reported.
    missingId: {
      id = R.id.content_wrap_slideshow;
      RelativeLayout contentWrapSlideshow = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapSlideshow == null) {
        break missingId;
      }

      id = R.id.grdviewbrand;
      View grdviewbrand = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.slide_main_next;
      LinearLayout slideMainNext = ViewBindings.findChildViewById(rootView, id);
      if (slideMainNext == null) {
        break missingId;
      }

      id = R.id.slide_main_prev;
      LinearLayout slideMainPrev = ViewBindings.findChildViewById(rootView, id);
      if (slideMainPrev == null) {
        break missingId;
      }

      id = R.id.slideShowImage;
      ViewPager slideShowImage = ViewBindings.findChildViewById(rootView, id);
      if (slideShowImage == null) {
        break missingId;
      }

      return new FeatureBinding(rootView, contentWrapSlideshow, grdviewbrand, gvLanguages, noitems,
          slideMainNext, slideMainPrev, slideShowImage);
    }
    // getResourceName returns the name in package:type/entry form. For example, a missing noitems
    // view yields a message ending in :id/noitems.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
