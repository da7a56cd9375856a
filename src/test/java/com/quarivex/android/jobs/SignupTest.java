/*
 * Runs the two-step registration. Step one happens on LoginActivity, with refusals made both on
 * the device and by the server; CreateActivity is then built from the intent step one started.
 * signUp finishes on the standard plan and checks the CreateSuccess dialog on the MainActivity
 * that follows. premium, shared with SocialSignInTest, walks the age dialog, the browser checkout
 * and two returns to the plan screen. The panel argument is the button that reveals the step-one
 * form, which differs between the phone and tablet layouts.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.ui.successdialog.CreateSuccess;
import com.quarivex.server.QuarivexServer;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration: step one on the login screen, then CreateActivity, on phone and tablet. */
public class SignupTest extends QuarivexTestBase {

    /** Step one with its refusals; returns the CreateActivity it opens. */
    private static ActivityController<? extends Activity> stepOne(int panel) throws Exception {
        launchApp();
        Activity login = launchNext();
        assertEquals(activity("LoginActivity"), login.getClass().getName());
        tap(login, panel);
        tap(login, R.id.bt_create_stepone);
        // An empty form is refused as a whole before any field-level check.
        assertEquals("Please fill out all required fields", toast());
        type(login, R.id.etxt_create_email, "kim@example");
        tap(login, R.id.bt_create_stepone);
        // The address without a top-level domain fails the email check and the two empty names add
        // two more lines, each line ending in a newline.
        assertEquals("Please enter a valid email address\nPlease enter fistname\nPlease enter lastname\n", toast());
        // These refusals are made on the device, so no createstepone request reaches the server.
        assertNull(QuarivexServer.received("createstepone"));
        type(login, R.id.etxt_create_email, "jane@example.com");
        type(login, R.id.etxt_create_firstname, "Kim");
        type(login, R.id.etxt_create_lastname, "Park");
        tap(login, R.id.bt_create_stepone);
        // This refusal comes from the server, for an address it already holds.
        assertEquals("This email address is already registered.", toast());
        type(login, R.id.etxt_create_email, "kim@example.com");
        tap(login, R.id.bt_create_stepone);
        Intent create = nextStarted();
        assertEquals(activity("CreateActivity"), create.getComponent().getClassName());
        assertEquals("kim@example.com", create.getStringExtra("email"));
        assertTrue(login.isFinishing());
        // The intent is only recorded, so CreateActivity is built from it here to carry the flow
        // on.
        return Robolectric.buildActivity(Class.forName(activity("CreateActivity")).asSubclass(Activity.class), create).setup();
    }

    private static void signUp(int panel) throws Exception {
        Activity create = stepOne(panel).get();
        type(create, R.id.etxt_password, "kimkim1");
        type(create, R.id.etxt_cpassword, "kimkim2");
        tap(create, R.id.btsubmitcreate);
        // Both problems are reported in one toast, and no createfinal request is sent.
        assertEquals("The passwords you provided do not match.\nPlease confirm your age.", toast());
        assertNull(QuarivexServer.received("createfinal"));
        type(create, R.id.etxt_cpassword, "kimkim1");
        ((CheckBox) create.findViewById(R.id.age_confirm)).setChecked(true);
        tap(create, R.id.btsubmitcreate);
        Intent main = nextStarted();
        assertEquals(activity("MainActivity"), main.getComponent().getClassName());
        assertEquals("standard", main.getStringExtra("planSelected"));
        // The stored account key is the one the server issued, recognised by its acuuid__ prefix.
        assertTrue(account("key").startsWith("acuuid__"));
        assertEquals("kim@example.com standard", account("email") + " " + account("subscription_plan"));
        Robolectric.buildActivity(Class.forName(activity("MainActivity")).asSubclass(Activity.class), main).setup();
        settle();
        Dialog success = null;
        // The loop keeps the last shown CreateSuccess that is still showing; if none matches,
        // success stays null and the assertion after it fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CreateSuccess && dialog.isShowing()) success = dialog;
        }
        assertEquals("Enjoy free access to Quarivex!", text(success.findViewById(R.id.txt_plan)));
    }

    @Test
    public void signUpOnPhone() throws Exception {
        signUp(R.id.bt_next_signup);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void signUpOnTablet() throws Exception {
        signUp(R.id.bt_authencation);
    }

    @Test
    public void premiumSignUpOnPhone() throws Exception {
        ActivityController<? extends Activity> create = stepOne(R.id.bt_next_signup);
        type(create.get(), R.id.etxt_password, "kimkim1");
        type(create.get(), R.id.etxt_cpassword, "kimkim1");
        // Phone and tablet runs expect different checkout hosts.
        premium(create, R.id.btsubmitcreate, "https://video.streaming.example/");
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void premiumSignUpOnTablet() throws Exception {
        ActivityController<? extends Activity> create = stepOne(R.id.bt_authencation);
        type(create.get(), R.id.etxt_password, "kimkim1");
        type(create.get(), R.id.etxt_cpassword, "kimkim1");
        premium(create, R.id.btsubmitcreate, "https://video.example/");
    }

    /**
     * Premium on a plan screen: the 18+ check, the age box, the checkout page in the browser, and on
     * return the subscription check, unpaid, so the screen stays.
     */
    static void premium(ActivityController<? extends Activity> plans, int submit, String host) throws Exception {
        Activity activity = plans.get();
        tap(activity, R.id.plan_premium);
        Dialog age = ShadowDialog.getLatestDialog();
        ((Spinner) age.findViewById(R.id.selectbirthmonth)).setSelection(6); // "06", after the "Month" prompt
        type(age, R.id.extbirthday, "30");
        // A birthday of 30 June seventeen years back is under 18 on every day of the year, so the
        // dialog refuses it.
        type(age, R.id.extbirthyear, String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 17));
        age.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("You need to be at least 18 years old to use this.", toast());
        // 31 June does not exist
        ShadowToast.reset();
        type(age, R.id.extbirthday, "31");
        type(age, R.id.extbirthyear, "1980");
        age.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("You need to be at least 18 years old to use this.", toast());
        // 30 June 1980 is a real date and old enough, so the dialog closes.
        type(age, R.id.extbirthday, "30");
        age.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(age.isShowing());
        ((CheckBox) activity.findViewById(R.id.age_confirm)).setChecked(true);
        tap(activity, submit);
        String key = account("key");
        // The checkout URL puts the stored account key in its autologin path and redirects to the
        // subscription purchase for android.
        assertEquals(host + "index.php/api/androidaccount/autologin/key/" + key
                + "/?redirect=customer/account/validateinfomation/subscription/buy/device/android", next());
        // Pausing and restarting the activity acts as the return from the browser: it sends
        // verifysubscriber, and while unpaid no activity starts and the plan screen stays.
        plans.pause().stop().restart().resume();
        settle();
        assertNotNull(QuarivexServer.received("verifysubscriber"));
        assertNull(next());
        assertFalse(activity.isFinishing());

        // paid (set here by the test alone): the next return opens Main
        paid(account("email"), "2099-12-31");
        // With the subscription paid, the same return starts MainActivity on the premium plan, and
        // the account record stores premium.
        plans.pause().stop().restart().resume();
        settle();
        Intent main = nextStarted();
        assertTrue(main.getComponent().getClassName().endsWith("MainActivity"));
        assertEquals("premium", main.getStringExtra("planSelected"));
        assertEquals("premium", account("subscription_plan"));
    }
}
