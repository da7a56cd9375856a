package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarivex.android.FlagsActivity;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.crypt.MCrypt;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.server.QuarivexServer;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** What the sign-in and start-up job tests share: typing, tapping, and what the user got back. */
abstract class JobsTestBase extends QuarivexTestBase {

    static final String PHONE = "com.quarivex.android.activity.phone.";
    static final String TABLET = "com.quarivex.android.activity.tablet.";

    /** The screen a first launch (FlagsActivity) opens: with no account, the login screen. */
    static Activity launched() throws Exception {
        Robolectric.buildActivity(FlagsActivity.class).setup();
        settle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return activity;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The class name of the next activity started (for a browser, the page), or null. */
    static String next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getClassName();
    }

    /** The text of the last toast (the app's Toasty view). */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The device loses its network: none is connected, and the server is out of reach. */
    static void offline() {
        System.setProperty("quarivex.api", "http://127.0.0.1:1/");
        ShadowConnectivityManager networks = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            networks.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        networks.setActiveNetworkInfo(null);
    }

    /** The text of the dialog on screen (the app's dialogs show it in R.id.message), or null. */
    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /** A stored account key, as an earlier email login left it. */
    static void loggedIn(String email, String password) throws Exception {
        new AccountPreferences(RuntimeEnvironment.getApplication())
                .saveOneKey("key", MCrypt.bytesToHex(new MCrypt().encrypt(email + "@===@" + password)));
    }

    /**
     * Premium on a plan screen: the 18+ check, the age box, the checkout page in the browser, and on
     * return the subscription check, unpaid, so the screen stays.
     */
    static void premium(ActivityController<? extends Activity> plans, int submit, String host) throws Exception {
        Activity activity = plans.get();
        tap(activity, R.id.plan_premium);
        Dialog age = ShadowDialog.getLatestDialog();
        ((Spinner) age.findViewById(R.id.selectbirthmonth)).setSelection(1);
        ((TextView) age.findViewById(R.id.extbirthday)).setText("1");
        ((TextView) age.findViewById(R.id.extbirthyear)).setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 17));
        age.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("You need to be at least 18 years old to use this.", toast());
        ((TextView) age.findViewById(R.id.extbirthyear)).setText("1980");
        age.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(age.isShowing());
        ((CheckBox) activity.findViewById(R.id.age_confirm)).setChecked(true);
        tap(activity, submit);
        String key = new AccountPreferences(activity).getOneKeyValue("key");
        assertEquals(host + "index.php/api/androidaccount/autologin/key/" + key
                + "/?redirect=customer/account/validateinfomation/subscription/buy/device/android", next());
        plans.pause().stop().restart().resume();
        settle();
        assertNotNull(QuarivexServer.received("verifysubscriber"));
        assertNull(next());
        assertFalse(activity.isFinishing());

        // paid (set here by the test alone): the next return opens Main
        JSONObject paid = null;
        JSONArray accounts = QuarivexServer.state().getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (key.equals("acuuid__" + accounts.getJSONObject(i).getString("uuid"))) paid = accounts.getJSONObject(i);
        }
        paid.put("plan", "premium").put("premium_until", "2099-12-31");
        plans.pause().stop().restart().resume();
        settle();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(main.getComponent().getClassName().endsWith("MainActivity"));
        assertEquals("premium", main.getStringExtra("planSelected"));
        assertEquals("premium", new AccountPreferences(activity).getOneKeyValue("subscription_plan"));
    }
}
