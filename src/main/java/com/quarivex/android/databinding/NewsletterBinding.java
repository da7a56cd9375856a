/*
 * Wraps the newsletter layout, rooted in a RelativeLayout, and exposes five children: a Button, a
 * LinearLayout, a ListView, a ProgressBar and a TextView. inflate creates the view tree and
 * delegates to bind, which is also the entry point for a root inflated elsewhere. bind resolves
 * every child by ID and either returns a fully populated binding or throws, so a caller never
 * receives a binding with a null field. The fields are final, and all of them point into the
 * single hierarchy returned by getRoot.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class NewsletterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btUpdate;

  @NonNull
  public final LinearLayout contentMain;

  @NonNull
  public final ListView lvNewsletter;

  @NonNull
  public final ProgressBar proloader;

  @NonNull
  public final TextView tvNewsletterTitle;

  private NewsletterBinding(@NonNull RelativeLayout rootView, @NonNull Button btUpdate,
      @NonNull LinearLayout contentMain, @NonNull ListView lvNewsletter,
      @NonNull ProgressBar proloader, @NonNull TextView tvNewsletterTitle) {
    this.rootView = rootView;
    this.btUpdate = btUpdate;
    this.contentMain = contentMain;
    this.lvNewsletter = lvNewsletter;
    this.proloader = proloader;
    this.tvNewsletterTitle = tvNewsletterTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsletterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsletterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.newsletter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsletterBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out with id set to the ID just tried. For example, if
    // lv_newsletter is absent, bt_update and content_main have already been found and the
    // exception names lv_newsletter.
    missingId: {
      id = R.id.bt_update;
      Button btUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btUpdate == null) {
        break missingId;
      }

      id = R.id.content_main;
      LinearLayout contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }

      id = R.id.lv_newsletter;
      ListView lvNewsletter = ViewBindings.findChildViewById(rootView, id);
      if (lvNewsletter == null) {
        break missingId;
      }

      id = R.id.proloader;
      ProgressBar proloader = ViewBindings.findChildViewById(rootView, id);
      if (proloader == null) {
        break missingId;
      }

      id = R.id.tv_newsletter_title;
      TextView tvNewsletterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsletterTitle == null) {
        break missingId;
      }

      return new NewsletterBinding((RelativeLayout) rootView, btUpdate, contentMain, lvNewsletter,
          proloader, tvNewsletterTitle);
    }
    // The message carries the resource name rather than the raw integer, so the missing view can
    // be matched to its ID in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
