/*
 * Binds the mysubscription layout, whose root is a ScrollView rather than a LinearLayout. It
 * exposes the text, button, progress and container views as public final fields. Both inflate
 * overloads end in bind, which runs nine ID lookups in a fixed order and throws, naming the first
 * ID it cannot find. scrollView1 is not looked up: it is the root itself, so getRoot and that
 * field return the same object.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class MysubscriptionBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns the scrolling container directly.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView billinginformation;

  @NonNull
  public final TextView billinginformationSubdetail;

  @NonNull
  public final Button btnNosubscrip;

  @NonNull
  public final LinearLayout contentMain;

  @NonNull
  public final TextView creditcardinfo;

  @NonNull
  public final TextView creditcardinfoSubdetail;

  @NonNull
  public final TextView myaccountSubstatus;

  @NonNull
  public final ProgressBar proloader;

  /**
   * The same object as rootView. bind assigns the root cast to ScrollView instead of searching for
   * a child, so there is no separate ID check for it.
   */
  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView tvSubTitle;

  /**
   * Private with eleven parameters whose order must match the call at the end of bind; rootView
   * and scrollView1 receive the same view.
   */
  private MysubscriptionBinding(@NonNull ScrollView rootView, @NonNull TextView billinginformation,
      @NonNull TextView billinginformationSubdetail, @NonNull Button btnNosubscrip,
      @NonNull LinearLayout contentMain, @NonNull TextView creditcardinfo,
      @NonNull TextView creditcardinfoSubdetail, @NonNull TextView myaccountSubstatus,
      @NonNull ProgressBar proloader, @NonNull ScrollView scrollView1,
      @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.billinginformation = billinginformation;
    this.billinginformationSubdetail = billinginformationSubdetail;
    this.btnNosubscrip = btnNosubscrip;
    this.contentMain = contentMain;
    this.creditcardinfo = creditcardinfo;
    this.creditcardinfoSubdetail = creditcardinfoSubdetail;
    this.myaccountSubstatus = myaccountSubstatus;
    this.proloader = proloader;
    this.scrollView1 = scrollView1;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MysubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MysubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added through addView when requested, which
    // requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.mysubscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MysubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from billinginformation to proloader, then tv_sub_title. After any break, id
    // holds the ID just tried. For example, if content_main is absent, the exception names
    // content_main and the later lookups never run.
    missingId: {
      id = R.id.billinginformation;
      TextView billinginformation = ViewBindings.findChildViewById(rootView, id);
      if (billinginformation == null) {
        break missingId;
      }

      id = R.id.billinginformation_subdetail;
      TextView billinginformationSubdetail = ViewBindings.findChildViewById(rootView, id);
      if (billinginformationSubdetail == null) {
        break missingId;
      }

      id = R.id.btn_nosubscrip;
      Button btnNosubscrip = ViewBindings.findChildViewById(rootView, id);
      if (btnNosubscrip == null) {
        break missingId;
      }

      id = R.id.content_main;
      LinearLayout contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }

      id = R.id.creditcardinfo;
      TextView creditcardinfo = ViewBindings.findChildViewById(rootView, id);
      if (creditcardinfo == null) {
        break missingId;
      }

      id = R.id.creditcardinfo_subdetail;
      TextView creditcardinfoSubdetail = ViewBindings.findChildViewById(rootView, id);
      if (creditcardinfoSubdetail == null) {
        break missingId;
      }

      id = R.id.myaccount_substatus;
      TextView myaccountSubstatus = ViewBindings.findChildViewById(rootView, id);
      if (myaccountSubstatus == null) {
        break missingId;
      }

      id = R.id.proloader;
      ProgressBar proloader = ViewBindings.findChildViewById(rootView, id);
      if (proloader == null) {
        break missingId;
      }

      // This cast sits between the proloader and tv_sub_title lookups. A root that is not a
      // ScrollView throws ClassCastException here, before tv_sub_title is checked.
      ScrollView scrollView1 = (ScrollView) rootView;

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The root is passed twice, once as rootView and
      // once as scrollView1.
      return new MysubscriptionBinding((ScrollView) rootView, billinginformation,
          billinginformationSubdetail, btnNosubscrip, contentMain, creditcardinfo,
          creditcardinfoSubdetail, myaccountSubstatus, proloader, scrollView1, tvSubTitle);
    }
    // getResourceName turns the failing integer ID into a readable name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
