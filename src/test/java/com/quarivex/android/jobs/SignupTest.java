package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarivex.android.R;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.ui.successdialog.CreateSuccess;
import com.quarivex.server.QuarivexServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Registration: step one on the login screen, then CreateActivity, on phone and tablet. */
public class SignupTest extends JobsTestBase {

    /** Step one with its refusals; returns the CreateActivity it opens. */
    private static ActivityController<? extends Activity> stepOne(String device, int panel) throws Exception {
        Activity login = launched();
        assertEquals(device + "LoginActivity", login.getClass().getName());
        tap(login, panel);
        tap(login, R.id.bt_create_stepone);
        assertEquals("Please fill out all required fields", toast());
        type(login, R.id.etxt_create_email, "kim@example");
        tap(login, R.id.bt_create_stepone);
        assertEquals("Please enter a valid email address\nPlease enter fistname\nPlease enter lastname\n", toast());
        assertNull(QuarivexServer.received("createstepone"));
        type(login, R.id.etxt_create_email, "jane@example.com");
        type(login, R.id.etxt_create_firstname, "Kim");
        type(login, R.id.etxt_create_lastname, "Park");
        tap(login, R.id.bt_create_stepone);
        assertEquals("This email address is already registered.", toast());
        type(login, R.id.etxt_create_email, "kim@example.com");
        tap(login, R.id.bt_create_stepone);
        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(device + "CreateActivity", create.getComponent().getClassName());
        assertEquals("kim@example.com", create.getStringExtra("email"));
        assertTrue(login.isFinishing());
        return Robolectric.buildActivity(Class.forName(device + "CreateActivity").asSubclass(Activity.class), create).setup();
    }

    private static void signUp(String device, int panel) throws Exception {
        Activity create = stepOne(device, panel).get();
        type(create, R.id.etxt_password, "kimkim1");
        type(create, R.id.etxt_cpassword, "kimkim2");
        tap(create, R.id.btsubmitcreate);
        assertEquals("The passwords you provided do not match.\nPlease confirm your age.", toast());
        assertNull(QuarivexServer.received("createfinal"));
        type(create, R.id.etxt_cpassword, "kimkim1");
        ((CheckBox) create.findViewById(R.id.age_confirm)).setChecked(true);
        tap(create, R.id.btsubmitcreate);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(device + "MainActivity", main.getComponent().getClassName());
        assertEquals("standard", main.getStringExtra("planSelected"));
        AccountPreferences account = new AccountPreferences(create);
        assertTrue(account.getOneKeyValue("key").startsWith("acuuid__"));
        assertEquals("kim@example.com standard", account.getOneKeyValue("email") + " " + account.getOneKeyValue("subscription_plan"));
        Robolectric.buildActivity(Class.forName(device + "MainActivity").asSubclass(Activity.class), main).setup();
        settle();
        Dialog success = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CreateSuccess && dialog.isShowing()) success = dialog;
        }
        assertEquals("Enjoy free access to Quarivex!", ((TextView) success.findViewById(R.id.txt_plan)).getText().toString());
    }

    @Test
    public void signUpOnPhone() throws Exception {
        signUp(PHONE, R.id.bt_next_signup);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void signUpOnTablet() throws Exception {
        signUp(TABLET, R.id.bt_authencation);
    }

    @Test
    public void premiumSignUpOnPhone() throws Exception {
        ActivityController<? extends Activity> create = stepOne(PHONE, R.id.bt_next_signup);
        type(create.get(), R.id.etxt_password, "kimkim1");
        type(create.get(), R.id.etxt_cpassword, "kimkim1");
        premium(create, R.id.btsubmitcreate, "https://video.streaming.example/");
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void premiumSignUpOnTablet() throws Exception {
        ActivityController<? extends Activity> create = stepOne(TABLET, R.id.bt_authencation);
        type(create.get(), R.id.etxt_password, "kimkim1");
        type(create.get(), R.id.etxt_cpassword, "kimkim1");
        premium(create, R.id.btsubmitcreate, "https://video.example/");
    }
}
