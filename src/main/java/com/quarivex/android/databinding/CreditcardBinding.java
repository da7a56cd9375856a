/*
 * Collects the EditText, Spinner, TextView, ImageView, ProgressBar and LinearLayout children of
 * the creditcard layout, whose root is a ScrollView, into one object with typed public fields. The
 * inflate overloads build the view tree and hand its root to bind, and bind can also be called
 * directly on a root inflated elsewhere. bind checks eleven ids in the same order as the fields
 * are declared and returns an instance only when each one resolves, so every public field is
 * non-null afterwards. The first id that does not resolve ends the search and raises a
 * NullPointerException carrying that id's resource name.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class CreditcardBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView btsubmitcontact;

  @NonNull
  public final TextView cardlineinfo1;

  @NonNull
  public final LinearLayout contentMain;

  @NonNull
  public final EditText ecardnumber;

  @NonNull
  public final EditText ecardverification;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar proloader;

  @NonNull
  public final Spinner scardmonth;

  @NonNull
  public final Spinner scardtype;

  @NonNull
  public final Spinner scardyear;

  @NonNull
  public final TextView txtnumbercard;

  /**
   * Private, so instances come only from bind, which passes views that all passed their null
   * checks.
   */
  private CreditcardBinding(@NonNull ScrollView rootView, @NonNull ImageView btsubmitcontact,
      @NonNull TextView cardlineinfo1, @NonNull LinearLayout contentMain,
      @NonNull EditText ecardnumber, @NonNull EditText ecardverification, @NonNull TextView message,
      @NonNull ProgressBar proloader, @NonNull Spinner scardmonth, @NonNull Spinner scardtype,
      @NonNull Spinner scardyear, @NonNull TextView txtnumbercard) {
    this.rootView = rootView;
    this.btsubmitcontact = btsubmitcontact;
    this.cardlineinfo1 = cardlineinfo1;
    this.contentMain = contentMain;
    this.ecardnumber = ecardnumber;
    this.ecardverification = ecardverification;
    this.message = message;
    this.proloader = proloader;
    this.scardmonth = scardmonth;
    this.scardtype = scardtype;
    this.scardyear = scardyear;
    this.txtnumbercard = txtnumbercard;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView object that bind received, not a new view.
    return rootView;
  }

  @NonNull
  public static CreditcardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means no parent supplies layout parameters for the root, and
    // the root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, and the addView below does it instead. When
    // attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.creditcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditcardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing required view can be reported.
    int id;
    // Suppose the first ten lookups succeed and txtnumbercard is absent. Then id still holds
    // R.id.txtnumbercard when the break jumps past the return, and the code after the block turns
    // exactly that id into the error text.
    missingId: {
      id = R.id.btsubmitcontact;
      ImageView btsubmitcontact = ViewBindings.findChildViewById(rootView, id);
      if (btsubmitcontact == null) {
        break missingId;
      }

      id = R.id.cardlineinfo1;
      TextView cardlineinfo1 = ViewBindings.findChildViewById(rootView, id);
      if (cardlineinfo1 == null) {
        break missingId;
      }

      id = R.id.content_main;
      LinearLayout contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }

      id = R.id.ecardnumber;
      EditText ecardnumber = ViewBindings.findChildViewById(rootView, id);
      if (ecardnumber == null) {
        break missingId;
      }

      id = R.id.ecardverification;
      EditText ecardverification = ViewBindings.findChildViewById(rootView, id);
      if (ecardverification == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.proloader;
      ProgressBar proloader = ViewBindings.findChildViewById(rootView, id);
      if (proloader == null) {
        break missingId;
      }

      id = R.id.scardmonth;
      Spinner scardmonth = ViewBindings.findChildViewById(rootView, id);
      if (scardmonth == null) {
        break missingId;
      }

      id = R.id.scardtype;
      Spinner scardtype = ViewBindings.findChildViewById(rootView, id);
      if (scardtype == null) {
        break missingId;
      }

      id = R.id.scardyear;
      Spinner scardyear = ViewBindings.findChildViewById(rootView, id);
      if (scardyear == null) {
        break missingId;
      }

      id = R.id.txtnumbercard;
      TextView txtnumbercard = ViewBindings.findChildViewById(rootView, id);
      if (txtnumbercard == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; a different root type throws ClassCastException
      // rather than the missing-view exception.
      return new CreditcardBinding((ScrollView) rootView, btsubmitcontact, cardlineinfo1,
          contentMain, ecardnumber, ecardverification, message, proloader, scardmonth, scardtype,
          scardyear, txtnumbercard);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // is readable and not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
