/*
 * Holds typed views for the stuffproducts layout: an image, three buttons, a button row, an
 * episode list and two text views, all beneath a LinearLayout root. inflate produces the tree and
 * passes it to bind, and bind either finds all eight children by id or throws a
 * NullPointerException naming the first one absent. The ids and view types are the same ones bound
 * for the stuffepisodes_phone layout, so code using either binding reads the same field names.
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

public final class StuffproductsBinding implements ViewBinding {
  /**
   * Top of the layout, handed out by getRoot; the other fields are views inside it.
   */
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
   * Only bind calls this, after each reference has been null-checked.
   */
  private StuffproductsBinding(@NonNull LinearLayout rootView,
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
  public static StuffproductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false: the root keeps no parent-based layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StuffproductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return parent instead of the layout's root, so
    // attaching is deferred to addView and bind always receives the layout's own top view.
    View root = inflater.inflate(R.layout.stuffproducts, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StuffproductsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path,
    // with id still set to the lookup that failed, e.g. R.id.listEpisodes when only the list is
    // missing.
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

      return new StuffproductsBinding((LinearLayout) rootView, brandImage, btCloud, btDevice,
          buttons, listEpisodes, txtdescription, txtlangages, watchall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the package:type/entry name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
