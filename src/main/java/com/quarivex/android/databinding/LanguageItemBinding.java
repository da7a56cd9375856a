/*
 * Binds the language_item layout, exposing the root as both getRoot and buttonLayout, plus the
 * name_lang TextView. The root is kept as a plain View with no cast, so any root type is accepted.
 * bind finds name_lang once and throws naming it if the layout lacks it.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class LanguageItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View buttonLayout;

  @NonNull
  public final TextView nameLang;

  private LanguageItemBinding(@NonNull View rootView, @NonNull View buttonLayout,
      @NonNull TextView nameLang) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.nameLang = nameLang;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens in the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.language_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // buttonLayout is the root itself rather than a looked-up child, so it can never be missing
      // and is the same object that getRoot returns.
      View buttonLayout = rootView;

      id = R.id.name_lang;
      TextView nameLang = ViewBindings.findChildViewById(rootView, id);
      if (nameLang == null) {
        break missingId;
      }

      // Both rootView and buttonLayout receive the same view here.
      return new LanguageItemBinding(rootView, buttonLayout, nameLang);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
