/*
 * Binds the download layout: a RelativeLayout root holding three LinearLayout sections, a
 * ListView, an ExpandableListView and three TextViews. inflate creates the tree and passes it to
 * bind. bind resolves each required child in order. If all eight children are present, it returns
 * a binding with public final references to them. If any is absent, it throws a
 * NullPointerException that names the first missing resource.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class DownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentDownloaded;

  @NonNull
  public final LinearLayout contentMain;

  @NonNull
  public final LinearLayout contentqueued;

  @NonNull
  public final ListView downloadlist;

  @NonNull
  public final ExpandableListView listviewDowload;

  @NonNull
  public final TextView noitems;

  @NonNull
  public final TextView txtDownloadQueued;

  @NonNull
  public final TextView txtDownloaded;

  private DownloadBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentDownloaded, @NonNull LinearLayout contentMain,
      @NonNull LinearLayout contentqueued, @NonNull ListView downloadlist,
      @NonNull ExpandableListView listviewDowload, @NonNull TextView noitems,
      @NonNull TextView txtDownloadQueued, @NonNull TextView txtDownloaded) {
    this.rootView = rootView;
    this.contentDownloaded = contentDownloaded;
    this.contentMain = contentMain;
    this.contentqueued = contentqueued;
    this.downloadlist = downloadlist;
    this.listviewDowload = listviewDowload;
    this.noitems = noitems;
    this.txtDownloadQueued = txtDownloadQueued;
    this.txtDownloaded = txtDownloaded;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root rather than the parent,
    // and that root is what bind casts to RelativeLayout.
    View root = inflater.inflate(R.layout.download, parent, false);
    // A true attachToParent with a null parent fails here, since addView is called without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break from this labeled block leaves it at the ID that
    // was not found.
    missingId: {
      id = R.id.contentDownloaded;
      LinearLayout contentDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (contentDownloaded == null) {
        break missingId;
      }

      id = R.id.content_main;
      LinearLayout contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }

      id = R.id.contentqueued;
      LinearLayout contentqueued = ViewBindings.findChildViewById(rootView, id);
      if (contentqueued == null) {
        break missingId;
      }

      // downloadlist is typed as ListView and listviewDowload as ExpandableListView, which extends
      // ListView, so each ID must point at a view of the matching class.
      id = R.id.downloadlist;
      ListView downloadlist = ViewBindings.findChildViewById(rootView, id);
      if (downloadlist == null) {
        break missingId;
      }

      id = R.id.listviewDowload;
      // The generic lookup's result is cast to ExpandableListView on assignment; a plain ListView
      // with this ID would throw ClassCastException rather than reach the null check.
      ExpandableListView listviewDowload = ViewBindings.findChildViewById(rootView, id);
      if (listviewDowload == null) {
        break missingId;
      }

      id = R.id.noitems;
      TextView noitems = ViewBindings.findChildViewById(rootView, id);
      if (noitems == null) {
        break missingId;
      }

      id = R.id.txtDownloadQueued;
      TextView txtDownloadQueued = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadQueued == null) {
        break missingId;
      }

      id = R.id.txtDownloaded;
      TextView txtDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloaded == null) {
        break missingId;
      }

      // Arguments are passed in lookup order; the cast requires the layout root to be a
      // RelativeLayout.
      return new DownloadBinding((RelativeLayout) rootView, contentDownloaded, contentMain,
          contentqueued, downloadlist, listviewDowload, noitems, txtDownloadQueued, txtDownloaded);
    }
    // Example: if contentMain is absent, id still holds R.id.content_main, and the message ends
    // with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
