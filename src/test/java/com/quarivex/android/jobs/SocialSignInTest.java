/*
 * Signs in through the Facebook, Google and apple_login_event buttons of LoginActivity, answering
 * each with a prepared result. It then checks the screen that opens next and the account record
 * stored. The identity for apple_login_event comes from quarivex.apple.* system properties, which
 * the @After method clears. plans leaves a new Facebook account on SubscriberPlanActivity for the
 * standard and premium plan tests, and the premium tests reuse SignupTest.premium.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.server.QuarivexServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Social sign-in (Facebook, Google, Apple) and the new account's plan choice, on phone and tablet. */
public class SocialSignInTest extends QuarivexTestBase {

    @After
    public void noAppleIdentity() {
        // System properties outlive a single test in the same JVM, so the identity set in
        // socialSignIn is removed after every test.
        for (String field : new String[]{"uid", "name", "email"}) System.clearProperty("quarivex.apple." + field);
    }

    /** Taps a sign-in button; the sign-in screen answers with the given result. */
    private static String signInWith(Activity login, int button, int result, Intent account) throws InterruptedException {
        tap(login, button);
        // When the button started a screen for a result, the given code and intent are delivered
        // back to the login activity; when it started none, they are not used.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        if (request != null) {
            shadowOf(login).receiveResult(request.intent, result, account);
            settle();
        }
        return next();
    }

    private static Intent facebook(String id, String first, String last, String email) {
        return new Intent().putExtra(LoginManager.EXTRA_ID, id).putExtra(LoginManager.EXTRA_FIRST_NAME, first)
                .putExtra(LoginManager.EXTRA_LAST_NAME, last).putExtra(LoginManager.EXTRA_EMAIL, email);
    }

    private static void socialSignIn() throws Exception {
        launchApp();
        Activity login = launchNext();
        // Cancelled Facebook and Google sign-ins, and apple_login_event with no identity set, must
        // send no socialsignin request and keep the login screen open.
        assertNull(signInWith(login, R.id.fb_login_event, Activity.RESULT_CANCELED, null));
        assertNull(signInWith(login, R.id.google_login_event, Activity.RESULT_CANCELED, new Intent()));
        assertNull(signInWith(login, R.id.apple_login_event, 0, null));
        assertNull(QuarivexServer.received("socialsignin"));
        assertFalse(login.isFinishing());

        // no email from Facebook: the account is named by its id
        assertEquals(activity("SubscriberPlanActivity"), signInWith(login, R.id.fb_login_event, Activity.RESULT_OK,
                facebook("4401", "Lea", "Roy", "")));
        assertEquals("4401@fb.com TRUE", account("email") + " " + account("is_social"));
        assertTrue(account("key").startsWith("acuuid__"));

        // A new LoginActivity is built so each later sign-in starts from a fresh screen.
        login = Robolectric.buildActivity(login.getClass()).setup().get();
        // This sign-in leads straight to MainActivity rather than the plan screen.
        assertEquals(activity("MainActivity"), signInWith(login, R.id.google_login_event, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID, "109876543210").putExtra(GoogleSignIn.EXTRA_EMAIL, "ann@example.com")
                        .putExtra(GoogleSignIn.EXTRA_GIVEN_NAME, "Ann").putExtra(GoogleSignIn.EXTRA_FAMILY_NAME, "Lee")));
        assertEquals("ann@example.com", account("email"));

        // a one-word name, an account known by its email
        System.setProperty("quarivex.apple.uid", "001234.apple");
        System.setProperty("quarivex.apple.name", "Jane");
        System.setProperty("quarivex.apple.email", "jane@example.com");
        login = Robolectric.buildActivity(login.getClass()).setup().get();
        // apple_login_event reads its identity from the properties set above, so no result intent
        // is given; the one-word name is sent whole as first_name.
        assertEquals(activity("MainActivity"), signInWith(login, R.id.apple_login_event, 0, null));
        assertEquals("jane@example.com", account("email"));
        assertEquals("Jane", QuarivexServer.received("socialsignin").params.get("first_name"));
    }

    @Test
    public void socialSignInOnPhone() throws Exception {
        socialSignIn();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void socialSignInOnTablet() throws Exception {
        socialSignIn();
    }

    /** A new Facebook account on its plan screen. */
    private static ActivityController<? extends Activity> plans() throws Exception {
        launchApp();
        Activity login = launchNext();
        signInWith(login, R.id.fb_login_event, Activity.RESULT_OK, facebook("4402", "Noa", "Kay", "noa@example.com"));
        // SubscriberPlanActivity is built directly from its class, after the Facebook sign-in has
        // stored the account.
        return Robolectric.buildActivity(Class.forName(activity("SubscriberPlanActivity")).asSubclass(Activity.class)).setup();
    }

    private static void standard() throws Exception {
        Activity plans = plans().get();
        tap(plans, R.id.btcontinue);
        // Without the age box, continue is refused on the device and no socialchooseplan request
        // is sent.
        assertEquals("Please confirm your age.", toast());
        assertNull(QuarivexServer.received("socialchooseplan"));
        ((CheckBox) plans.findViewById(R.id.age_confirm)).setChecked(true);
        tap(plans, R.id.btcontinue);
        Intent main = nextStarted();
        assertEquals(activity("MainActivity"), main.getComponent().getClassName());
        assertEquals("standard", main.getStringExtra("planSelected"));
        // The plan request carries the same key that is stored for the account.
        assertEquals(account("key"), QuarivexServer.received("socialchooseplan").params.get("key"));
    }

    @Test
    public void standardPlanOnPhone() throws Exception {
        standard();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void standardPlanOnTablet() throws Exception {
        standard();
    }

    @Test
    public void premiumPlanOnPhone() throws Exception {
        // The plan screen's continue button serves as the submit button in the shared premium
        // flow.
        SignupTest.premium(plans(), R.id.btcontinue, "https://video.streaming.example/");
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void premiumPlanOnTablet() throws Exception {
        SignupTest.premium(plans(), R.id.btcontinue, "https://video.example/");
    }
}
