package com.quarivex.android.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarivex.android.FlagsActivity;
import com.quarivex.android.QuarivexApp;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.crypt.MCrypt;
import com.quarivex.android.tasks.SignInTask;
import com.quarivex.android.tasks.SocialLoginTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the account job tests share: the start screen's loading and an email login as the app
 * stores it, the phone or tablet MainActivity on its My Account tab, and what the user sees.
 */
abstract class AccountBase extends QuarivexTestBase {

    static boolean tablet() {
        return RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.isTablet);
    }

    /** The start screen loads languages, ages and brands; then the login screen's email login. */
    static void login(String email, String password) throws Exception {
        Robolectric.buildActivity(FlagsActivity.class).setup();
        settle();
        HashMap<String, String> params = new HashMap<>();
        params.put("username", email);
        params.put("password", password);
        new SignInTask(params, QuarivexApp.getInstance(), null).execute();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The start screen's loading, then the sign-in a provider's result leads to (an existing social account). */
    static void socialLogin(String provider, String id, String email) throws Exception {
        Robolectric.buildActivity(FlagsActivity.class).setup();
        settle();
        HashMap<String, String> info = new HashMap<>();
        info.put("email", email);
        info.put("provider", provider);
        info.put("social_id", id);
        info.put("verify_id", MCrypt.bytesToHex(new MCrypt().encrypt(id)));
        new SocialLoginTask(info, QuarivexApp.getInstance(), null).execute();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** MainActivity (phone or tablet) with its My Account tab tapped. */
    static MainActivity myAccount() throws Exception {
        Class<? extends MainActivity> type = tablet() ? com.quarivex.android.activity.tablet.MainActivity.class : MainActivity.class;
        MainActivity main = Robolectric.buildActivity(type).setup().get();
        settle();
        main.findViewById(R.id.mn_myaccount).performClick();
        settle();
        return main;
    }

    static List<String> rows(MainActivity main) {
        ListView list = main.findViewById(R.id.listItem);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.itemText)).getText().toString());
        }
        return rows;
    }

    static String screen(String name) {
        return "com.quarivex.android.fragment." + (tablet() ? "tablet." : "phone.") + name;
    }

    static String activity(String name) {
        return "com.quarivex.android.activity." + (tablet() ? "tablet." : "phone.") + name;
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /** Taps the account menu row showing this text. */
    static void tapRow(MainActivity main, String text) throws Exception {
        ListView list = main.findViewById(R.id.listItem);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.itemText)).getText().toString().equals(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The dialog on screen, or null. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static void tap(Dialog dialog, int id) throws Exception {
        dialog.findViewById(id).performClick();
        settle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The text of the last toast (the app's Toasty view), or null. */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextStartedClass() {
        Intent intent = nextStarted();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The device has no network. */
    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }

    static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
