/*
 * Inflates the stuffepisodes_phone layout, or wraps an already inflated copy, and keeps typed
 * references to its eight child views and its LinearLayout root. Both inflate overloads end in
 * bind, which looks up each child by resource id and throws a NullPointerException naming the
 * first id it cannot find. After construction nothing is looked up again, so the public fields
 * stay tied to the single view tree passed to bind.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.quarivex.android.R;

public final class StuffepisodesPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView brandImage;

  @NonNull
  public final MaterialButton btCloud;

  @NonNull
  public final MaterialButton btDevice;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final ListView listEpisodes;

  @NonNull
  public final TextView txtdescription;

  @NonNull
  public final TextView txtlangages;

  @NonNull
  public final MaterialButton watchall;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null.
   */
  private StuffepisodesPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView brandImage, @NonNull MaterialButton btCloud,
      @NonNull MaterialButton btDevice, @NonNull LinearLayout buttons,
      @NonNull ListView listEpisodes, @NonNull TextView txtdescription,
      @NonNull TextView txtlangages, @NonNull MaterialButton watchall) {
    this.rootView = rootView;
    this.brandImage = brandImage;
    this.btCloud = btCloud;
    this.btDevice = btDevice;
    this.buttons = buttons;
    this.listEpisodes = listEpisodes;
    this.txtdescription = txtdescription;
    this.txtlangages = txtlangages;
    this.watchall = watchall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StuffepisodesPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StuffepisodesPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent is passed only so the root's layout attributes
    // resolve against it, and attaching by hand below keeps the returned root equal to the
    // layout's own top view rather than parent.
    View root = inflater.inflate(R.layout.stuffepisodes_phone, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StuffepisodesPhoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before searching, so breaking out leaves id holding the missing view's
    // id; lookups follow field order, so if btCloud and watchall are both absent the message names
    // btCloud.
    missingId: {
      id = R.id.brandImage;
      ShapeableImageView brandImage = ViewBindings.findChildViewById(rootView, id);
      if (brandImage == null) {
        break missingId;
      }

      id = R.id.btCloud;
      MaterialButton btCloud = ViewBindings.findChildViewById(rootView, id);
      if (btCloud == null) {
        break missingId;
      }

      id = R.id.btDevice;
      MaterialButton btDevice = ViewBindings.findChildViewById(rootView, id);
      if (btDevice == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.listEpisodes;
      ListView listEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (listEpisodes == null) {
        break missingId;
      }

      id = R.id.txtdescription;
      TextView txtdescription = ViewBindings.findChildViewById(rootView, id);
      if (txtdescription == null) {
        break missingId;
      }

      id = R.id.txtlangages;
      TextView txtlangages = ViewBindings.findChildViewById(rootView, id);
      if (txtlangages == null) {
        break missingId;
      }

      id = R.id.watchall;
      MaterialButton watchall = ViewBindings.findChildViewById(rootView, id);
      if (watchall == null) {
        break missingId;
      }

      // Assumes the layout's top view is a LinearLayout; any other type raises ClassCastException
      // here.
      return new StuffepisodesPhoneBinding((LinearLayout) rootView, brandImage, btCloud, btDevice,
          buttons, listEpisodes, txtdescription, txtlangages, watchall);
    }
    // Converts the numeric id into its package:type/entry name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
