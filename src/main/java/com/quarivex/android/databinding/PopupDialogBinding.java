/*
 * Wraps the popup_dialog layout, rooted in a RelativeLayout, and exposes a close Button, a
 * TextView named btnNosubscrip, a content LinearLayout and a first text line. Its children are
 * those of NetworkDialogBinding plus btnNosubscrip, and btclose, content and txtline1 use the same
 * ID constants there. inflate builds the tree and passes its root to bind, which throws if any of
 * the four children is missing.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class PopupDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btclose;

  /**
   * btnNosubscrip is typed as TextView, unlike btclose, which is a Button, so Button-only members
   * are not available on it.
   */
  @NonNull
  public final TextView btnNosubscrip;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView txtline1;

  private PopupDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btclose,
      @NonNull TextView btnNosubscrip, @NonNull LinearLayout content, @NonNull TextView txtline1) {
    this.rootView = rootView;
    this.btclose = btclose;
    this.btnNosubscrip = btnNosubscrip;
    this.content = content;
    this.txtline1 = txtline1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. The root is attached by addView afterwards,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one is reported by its resource name.
    int id;
    // The lookup order is btclose, btn_nosubscrip, content, txtline1. If both btn_nosubscrip and
    // txtline1 are missing, only btn_nosubscrip is reported, because the block is left at the
    // first failure.
    missingId: {
      id = R.id.btclose;
      Button btclose = ViewBindings.findChildViewById(rootView, id);
      if (btclose == null) {
        break missingId;
      }

      id = R.id.btn_nosubscrip;
      TextView btnNosubscrip = ViewBindings.findChildViewById(rootView, id);
      if (btnNosubscrip == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.txtline1;
      TextView txtline1 = ViewBindings.findChildViewById(rootView, id);
      if (txtline1 == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // here.
      return new PopupDialogBinding((RelativeLayout) rootView, btclose, btnNosubscrip, content,
          txtline1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
