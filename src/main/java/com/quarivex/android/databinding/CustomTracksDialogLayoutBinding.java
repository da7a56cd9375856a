/*
 * Binds the views of the custom_tracks_dialog_layout resource, whose root is a TabHost holding two
 * list views, two empty-message text views, the tab strip and the tab content frame. inflate
 * builds the view tree and hands it to bind. bind finds each required child in a fixed order and
 * stops at the first one that is absent, throwing with that view's resource name. Otherwise it
 * returns a binding whose public final fields hold those view references.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class CustomTracksDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final TabHost rootView;

  @NonNull
  public final TextView audioEmptyMessage;

  @NonNull
  public final ListView listview1;

  @NonNull
  public final ListView listview2;

  @NonNull
  public final FrameLayout tabcontent;

  /**
   * Same object as rootView: bind casts the root itself to TabHost instead of searching for a
   * child, so getRoot() and this field return one view.
   */
  @NonNull
  public final TabHost tabhost;

  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final TextView textEmptyMessage;

  private CustomTracksDialogLayoutBinding(@NonNull TabHost rootView,
      @NonNull TextView audioEmptyMessage, @NonNull ListView listview1, @NonNull ListView listview2,
      @NonNull FrameLayout tabcontent, @NonNull TabHost tabhost, @NonNull TabWidget tabs,
      @NonNull TextView textEmptyMessage) {
    this.rootView = rootView;
    this.audioEmptyMessage = audioEmptyMessage;
    this.listview1 = listview1;
    this.listview2 = listview2;
    this.tabcontent = tabcontent;
    this.tabhost = tabhost;
    this.tabs = tabs;
    this.textEmptyMessage = textEmptyMessage;
  }

  @Override
  @NonNull
  public TabHost getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTracksDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTracksDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new layout root rather than the parent, and
    // bind needs that root; parent still supplies layout parameters, and attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.custom_tracks_dialog_layout, parent, false);
    // When attachToParent is true the caller must pass a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTracksDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned just before each lookup, so breaking out of this block leaves it holding
    // the ID of the first view that was not found.
    missingId: {
      id = R.id.audio_empty_message;
      TextView audioEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (audioEmptyMessage == null) {
        break missingId;
      }

      id = R.id.listview1;
      ListView listview1 = ViewBindings.findChildViewById(rootView, id);
      if (listview1 == null) {
        break missingId;
      }

      id = R.id.listview2;
      ListView listview2 = ViewBindings.findChildViewById(rootView, id);
      if (listview2 == null) {
        break missingId;
      }

      // tabcontent and tabs use the framework's android.R.id values rather than app IDs; these are
      // the IDs TabHost uses to find its content frame and tab strip.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      // If the four earlier lookups succeed, the cast runs before the tabs and text_empty_message
      // lookups, so a root that is not a TabHost throws ClassCastException rather than the
      // missing-view exception.
      TabHost tabhost = (TabHost) rootView;

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.text_empty_message;
      TextView textEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyMessage == null) {
        break missingId;
      }

      return new CustomTracksDialogLayoutBinding((TabHost) rootView, audioEmptyMessage, listview1,
          listview2, tabcontent, tabhost, tabs, textEmptyMessage);
    }
    // Example: if listview2 is absent, id still holds R.id.listview2, and the message ends with
    // that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
