/*
 * Inflates or binds the login layout and exposes its LinearLayout root and 31 child views as
 * public final fields, set once in the private constructor. Both inflate overloads inflate the
 * root detached, add it to a parent only on request, and pass it to bind. bind looks up 28
 * required views in a fixed order, stops at the first absent one, and throws with that view's
 * resource name. Three more views are looked up without a check, so only those fields can be null.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.quarivex.android.R;

public final class LoginBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; bind casts whatever view it receives to
     * this type.
     */
    private final LinearLayout rootView;

    public final RelativeLayout actionbarMain;

    public final ImageView appleCreateEvent;

    public final ImageView appleLoginEvent;

    public final MaterialButton btAuthencation;

    public final MaterialButton btCreateStepone;

    public final MaterialButton btExploreShow;

    /**
     * Can be null: bind fetches it without a null check, so callers must test it before use.
     */
    public final MaterialButton btNextSignup;

    public final MaterialButton btlogin;

    public final TextInputEditText etxtCreateEmail;

    public final TextInputEditText etxtCreateFirstname;

    public final TextInputEditText etxtCreateLastname;

    public final TextInputEditText etxtemail;

    public final TextInputEditText etxtpassword;

    public final ImageView fbCreateEvent;

    public final ImageView fbLoginEvent;

    public final FrameLayout flLanguage;

    public final ImageView googleCreateEvent;

    public final ImageView googleLoginEvent;

    public final ImageView ivLanguageArrow;

    public final LinearLayout launchView;

    public final LinearLayout reButton;

    /**
     * Can be null for the same reason as btNextSignup, because bind does not require this view.
     */
    public final RelativeLayout relativeLayout1;

    /**
     * Also nullable, since bind accepts a layout that lacks this view.
     */
    public final RelativeLayout signupSteponeContent;

    public final ScrollView sviewLogin;

    public final ScrollView sviewSignupStepone;

    public final AppCompatTextView txtCreateNote;

    public final AppCompatTextView txtLoginNote;

    public final AppCompatTextView txtTitleCreate;

    public final AppCompatTextView txtlanguage;

    public final AppCompatTextView txtlogin;

    public final AppCompatTextView txtvforgotpw;

    /**
     * Private; bind is the only caller, and it reaches this constructor only after every checked
     * lookup succeeded. Arguments are positional and several share a type, such as the six
     * ImageViews and five TextInputEditTexts. Swapping two of the same type still compiles but
     * silently binds the wrong views to the fields, so bind's argument list must follow this
     * parameter order exactly.
     */
    private LoginBinding(LinearLayout rootView, RelativeLayout actionbarMain,
                         ImageView appleCreateEvent, ImageView appleLoginEvent,
                         MaterialButton btAuthencation, MaterialButton btCreateStepone,
                         MaterialButton btExploreShow, MaterialButton btNextSignup,
                         MaterialButton btlogin, TextInputEditText etxtCreateEmail,
                         TextInputEditText etxtCreateFirstname, TextInputEditText etxtCreateLastname,
                         TextInputEditText etxtemail, TextInputEditText etxtpassword,
                         ImageView fbCreateEvent, ImageView fbLoginEvent, FrameLayout flLanguage,
                         ImageView googleCreateEvent, ImageView googleLoginEvent,
                         ImageView ivLanguageArrow, LinearLayout launchView, LinearLayout reButton,
                         RelativeLayout relativeLayout1, RelativeLayout signupSteponeContent,
                         ScrollView sviewLogin, ScrollView sviewSignupStepone,
                         AppCompatTextView txtCreateNote, AppCompatTextView txtLoginNote,
                         AppCompatTextView txtTitleCreate, AppCompatTextView txtlanguage,
                         AppCompatTextView txtlogin, AppCompatTextView txtvforgotpw) {
        this.rootView = rootView;
        this.actionbarMain = actionbarMain;
        this.appleCreateEvent = appleCreateEvent;
        this.appleLoginEvent = appleLoginEvent;
        this.btAuthencation = btAuthencation;
        this.btCreateStepone = btCreateStepone;
        this.btExploreShow = btExploreShow;
        this.btNextSignup = btNextSignup;
        this.btlogin = btlogin;
        this.etxtCreateEmail = etxtCreateEmail;
        this.etxtCreateFirstname = etxtCreateFirstname;
        this.etxtCreateLastname = etxtCreateLastname;
        this.etxtemail = etxtemail;
        this.etxtpassword = etxtpassword;
        this.fbCreateEvent = fbCreateEvent;
        this.fbLoginEvent = fbLoginEvent;
        this.flLanguage = flLanguage;
        this.googleCreateEvent = googleCreateEvent;
        this.googleLoginEvent = googleLoginEvent;
        this.ivLanguageArrow = ivLanguageArrow;
        this.launchView = launchView;
        this.reButton = reButton;
        this.relativeLayout1 = relativeLayout1;
        this.signupSteponeContent = signupSteponeContent;
        this.sviewLogin = sviewLogin;
        this.sviewSignupStepone = sviewSignupStepone;
        this.txtCreateNote = txtCreateNote;
        this.txtLoginNote = txtLoginNote;
        this.txtTitleCreate = txtTitleCreate;
        this.txtlanguage = txtlanguage;
        this.txtlogin = txtlogin;
        this.txtvforgotpw = txtvforgotpw;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root's layout_* attributes get no parent to resolve against,
     * and the view stays unattached.
     */
    public static LoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                       boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which bind needs so it can cast it to LinearLayout. Adding it below gives the same
        // attachment when asked for.
        View root = inflater.inflate(R.layout.login, parent, false);
        // With attachToParent true, parent must be non-null; otherwise addView throws
        // NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginBinding bind(View rootView) {
        int id;
        // Each required lookup first stores its ID in id and breaks out of this labeled block when
        // the view is absent. After the block, id therefore names exactly the view that failed.
        // Only the first failure is reported, because lookups after it never run.
        missingId: {
            id = R.id.actionbar_main;
            // The generic lookup result is cast to the declared type on assignment, so a view of
            // another class under this ID throws ClassCastException here rather than breaking out.
            RelativeLayout actionbarMain = ViewBindings.findChildViewById(rootView, id);
            if (actionbarMain == null) {
                break missingId;
            }

            id = R.id.apple_create_event;
            ImageView appleCreateEvent = ViewBindings.findChildViewById(rootView, id);
            if (appleCreateEvent == null) {
                break missingId;
            }

            id = R.id.apple_login_event;
            ImageView appleLoginEvent = ViewBindings.findChildViewById(rootView, id);
            if (appleLoginEvent == null) {
                break missingId;
            }

            id = R.id.bt_authencation;
            MaterialButton btAuthencation = ViewBindings.findChildViewById(rootView, id);
            if (btAuthencation == null) {
                break missingId;
            }

            id = R.id.bt_create_stepone;
            MaterialButton btCreateStepone = ViewBindings.findChildViewById(rootView, id);
            if (btCreateStepone == null) {
                break missingId;
            }

            id = R.id.bt_explore_show;
            MaterialButton btExploreShow = ViewBindings.findChildViewById(rootView, id);
            if (btExploreShow == null) {
                break missingId;
            }

            // Optional view: may be absent in some layout variants
            MaterialButton btNextSignup = ViewBindings.findChildViewById(rootView, R.id.bt_next_signup);

            // btNextSignup, fetched just above, neither updates id nor checks for null. That is
            // harmless because no break can occur before this line sets id again.
            id = R.id.btlogin;
            MaterialButton btlogin = ViewBindings.findChildViewById(rootView, id);
            if (btlogin == null) {
                break missingId;
            }

            id = R.id.etxt_create_email;
            TextInputEditText etxtCreateEmail = ViewBindings.findChildViewById(rootView, id);
            if (etxtCreateEmail == null) {
                break missingId;
            }

            id = R.id.etxt_create_firstname;
            TextInputEditText etxtCreateFirstname = ViewBindings.findChildViewById(rootView, id);
            if (etxtCreateFirstname == null) {
                break missingId;
            }

            id = R.id.etxt_create_lastname;
            TextInputEditText etxtCreateLastname = ViewBindings.findChildViewById(rootView, id);
            if (etxtCreateLastname == null) {
                break missingId;
            }

            id = R.id.etxtemail;
            TextInputEditText etxtemail = ViewBindings.findChildViewById(rootView, id);
            if (etxtemail == null) {
                break missingId;
            }

            id = R.id.etxtpassword;
            TextInputEditText etxtpassword = ViewBindings.findChildViewById(rootView, id);
            if (etxtpassword == null) {
                break missingId;
            }

            id = R.id.fb_create_event;
            ImageView fbCreateEvent = ViewBindings.findChildViewById(rootView, id);
            if (fbCreateEvent == null) {
                break missingId;
            }

            id = R.id.fb_login_event;
            ImageView fbLoginEvent = ViewBindings.findChildViewById(rootView, id);
            if (fbLoginEvent == null) {
                break missingId;
            }

            id = R.id.fl_language;
            FrameLayout flLanguage = ViewBindings.findChildViewById(rootView, id);
            if (flLanguage == null) {
                break missingId;
            }

            id = R.id.google_create_event;
            ImageView googleCreateEvent = ViewBindings.findChildViewById(rootView, id);
            if (googleCreateEvent == null) {
                break missingId;
            }

            id = R.id.google_login_event;
            ImageView googleLoginEvent = ViewBindings.findChildViewById(rootView, id);
            if (googleLoginEvent == null) {
                break missingId;
            }

            id = R.id.iv_language_arrow;
            ImageView ivLanguageArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivLanguageArrow == null) {
                break missingId;
            }

            id = R.id.launch_view;
            LinearLayout launchView = ViewBindings.findChildViewById(rootView, id);
            if (launchView == null) {
                break missingId;
            }

            id = R.id.reButton;
            LinearLayout reButton = ViewBindings.findChildViewById(rootView, id);
            if (reButton == null) {
                break missingId;
            }

            // Optional views: may be absent in some layout variants
            RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, R.id.relativeLayout1);

            // Like relativeLayout1 above, this lookup skips both the id update and the null check,
            // so the binding is still built, with a null field, when either view is absent.
            RelativeLayout signupSteponeContent = ViewBindings.findChildViewById(rootView,
                    R.id.signup_stepone_content);

            // Worked case: if sview_login is absent, the 20 required lookups before it succeed, id
            // is set to R.id.sview_login, and the break skips the remaining seven. The thrown
            // message then names sview_login.
            id = R.id.sview_login;
            ScrollView sviewLogin = ViewBindings.findChildViewById(rootView, id);
            if (sviewLogin == null) {
                break missingId;
            }

            id = R.id.sview_signup_stepone;
            ScrollView sviewSignupStepone = ViewBindings.findChildViewById(rootView, id);
            if (sviewSignupStepone == null) {
                break missingId;
            }

            id = R.id.txt_create_note;
            AppCompatTextView txtCreateNote = ViewBindings.findChildViewById(rootView, id);
            if (txtCreateNote == null) {
                break missingId;
            }

            id = R.id.txt_login_note;
            AppCompatTextView txtLoginNote = ViewBindings.findChildViewById(rootView, id);
            if (txtLoginNote == null) {
                break missingId;
            }

            id = R.id.txt_title_create;
            AppCompatTextView txtTitleCreate = ViewBindings.findChildViewById(rootView, id);
            if (txtTitleCreate == null) {
                break missingId;
            }

            id = R.id.txtlanguage;
            AppCompatTextView txtlanguage = ViewBindings.findChildViewById(rootView, id);
            if (txtlanguage == null) {
                break missingId;
            }

            id = R.id.txtlogin;
            AppCompatTextView txtlogin = ViewBindings.findChildViewById(rootView, id);
            if (txtlogin == null) {
                break missingId;
            }

            id = R.id.txtvforgotpw;
            AppCompatTextView txtvforgotpw = ViewBindings.findChildViewById(rootView, id);
            if (txtvforgotpw == null) {
                break missingId;
            }

            // Reached only after all 28 checked lookups returned views; the root cast throws
            // ClassCastException if the layout root is not a LinearLayout.
            return new LoginBinding((LinearLayout) rootView, actionbarMain, appleCreateEvent,
                    appleLoginEvent, btAuthencation, btCreateStepone, btExploreShow, btNextSignup,
                    btlogin, etxtCreateEmail, etxtCreateFirstname, etxtCreateLastname, etxtemail,
                    etxtpassword, fbCreateEvent, fbLoginEvent, flLanguage, googleCreateEvent,
                    googleLoginEvent, ivLanguageArrow, launchView, reButton, relativeLayout1,
                    signupSteponeContent, sviewLogin, sviewSignupStepone, txtCreateNote,
                    txtLoginNote, txtTitleCreate, txtlanguage, txtlogin, txtvforgotpw);
        }
        // getResourceName turns the numeric ID back into its package:type/entry name for the
        // message, and throws Resources.NotFoundException if no name exists for it.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException here signals a required view missing from the layout, not a null
        // argument passed in.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
