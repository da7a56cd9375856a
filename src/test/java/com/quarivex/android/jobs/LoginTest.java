/*
 * Drives the login screen through email login, refusals, password reset, guest entry and the
 * language menu, most scenarios on both phone and tablet configurations. Private helpers hold each
 * scenario; the public tests differ only by the sw600dp qualifier and, for forgot password, by the
 * submit button id, which differs between the layouts. Checks read back account fields, stored
 * preferences and the requests the fake server recorded.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.crypt.MCrypt;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.CommonTask;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.server.QuarivexServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The login screen: email login, forgot password, guest, and the language menu, on phone and tablet. */
public class LoginTest extends QuarivexTestBase {

    @After
    public void englishAgain() {
        // JsonLocalization is a getInstance singleton, so without this reset the Arabic chosen in
        // the language tests would carry into later tests in the same process.
        JsonLocalization.getInstance().setLanguage("English");
    }

    /**
     * Fills both fields and taps login; callers judge the outcome from the toast or the next
     * started activity.
     */
    private static void logIn(Activity activity, String email, String password) throws InterruptedException {
        type(activity, R.id.etxtemail, email);
        type(activity, R.id.etxtpassword, password);
        tap(activity, R.id.btlogin);
    }

    private static void emailLogin() throws Exception {
        Activity activity = start("LoginActivity");
        logIn(activity, "max@example.com", "secret2");
        assertEquals(activity("MainActivity"), next());
        // The stored key is the hex of MCrypt encrypting email, the "@===@" separator and
        // password, so it is recomputed the same way here rather than hard-coded.
        assertEquals(MCrypt.bytesToHex(new MCrypt().encrypt("max@example.com@===@secret2")), account("key"));
        assertEquals("Max Mole", account("fname") + " " + account("lname"));
        // Joining three fields with spaces lets one assertion cover the plan, subscribed and
        // expired flags.
        assertEquals("standard TRUE FALSE", account("subscription_plan") + " "
                + account("subscribed") + " " + account("subscription_expired"));
        assertEquals("BB101", account("freeEpisode"));
        assertEquals("FALSE", account("is_guest"));
        // A successful login also fills the local brand table.
        assertTrue(CommonProvider.getInstance().getBrandCount() > 0);
        String sid = SettingsPreferences.getSID(RuntimeEnvironment.getApplication());
        // The fake server's session map must tie the SID stored on the device to account id 1002.
        assertEquals(1002, QuarivexServer.state().getJSONObject("sessions").getInt(sid));
    }

    @Test
    public void emailLoginOnPhone() throws Exception {
        emailLogin();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void emailLoginOnTablet() throws Exception {
        emailLogin();
    }

    /** A wrong password gets the refusal after asking; a bad email, a short password or no network before. */
    @Test
    public void loginRefusals() throws Exception {
        Activity activity = start("LoginActivity");
        logIn(activity, "jane@example.com", "secret9");
        assertEquals("Invalid email or password.", toast());
        assertNotNull(QuarivexServer.received("loginPost"));
        // Clearing the recorded requests here means the null check below covers only the later
        // attempts.
        QuarivexServer.requests().clear();
        // No loginPost is recorded after the clear, so this malformed email, the short password
        // and the offline attempt are all refused on the device before any request.
        logIn(activity, "jane@example", "secret1");
        assertEquals("Invalid email or password.", toast());
        logIn(activity, "jane@example.com", "secr1");
        assertEquals("Invalid email or password.", toast());
        offline();
        logIn(activity, "jane@example.com", "secret1");
        assertEquals("You can't login in offline mode", toast());
        assertNull(QuarivexServer.received("loginPost"));
        // No activity is started and the account key stays empty after all four refusals.
        assertNull(next());
        assertEquals("", account("key"));
    }

    /**
     * The submit id is a parameter because the phone and tablet layouts name that button
     * differently.
     */
    private static void forgot(int submit) throws Exception {
        tap(start("LoginActivity"), R.id.txtvforgotpw);
        Activity activity = launchNext();
        type(activity, R.id.etxtemail, "jane@example");
        tap(activity, submit);
        assertEquals("Please enter a valid email address.", toast());
        // The malformed email is rejected locally, before any reset request is sent.
        assertNull(QuarivexServer.received("forgotPasswordPost"));
        type(activity, R.id.etxtemail, "jane@example.com");
        tap(activity, submit);
        // The valid address gets a confirmation in the message view that repeats the address.
        assertEquals("A link to reset your password has been sent to jane@example.com.", text(activity.findViewById(R.id.message)));
    }

    @Test
    public void forgotPasswordOnPhone() throws Exception {
        forgot(R.id.btsubmit);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void forgotPasswordOnTablet() throws Exception {
        forgot(R.id.btSubmit);
    }

    private static void explore() throws Exception {
        // Signing in first shows that guest entry overrides the stored account: is_guest becomes
        // "TRUE" and the key is emptied.
        signIn("jane@example.com", "secret1");
        tap(start("LoginActivity"), R.id.bt_explore_show);
        assertEquals(activity("MainActivity"), next());
        assertEquals("TRUE", account("is_guest"));
        assertEquals("", account("key"));
    }

    @Test
    public void guestOnPhone() throws Exception {
        explore();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void guestOnTablet() throws Exception {
        explore();
    }

    private static void language() throws Exception {
        // an out-site country (Lebanon) with Arabic among its languages
        JSONObject state = QuarivexServer.state();
        // The country code and the new language's out_site match, and running CommonTask refreshes
        // the app's data from this state before the login screen opens.
        state.put("countryCode", "LB");
        state.getJSONArray("languages").put(new JSONObject().put("langId", "4").put("name", "Arabic").put("status", "1").put("out_site", "LB"));
        new CommonTask(QuarivexApp.getInstance(), null).execute();
        settle();

        Activity activity = start("LoginActivity");
        tap(activity, R.id.txtlanguage);
        ViewGroup rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
        // The popup lists one row; clicking it switches the label, the email hint and the forgot
        // link to their Arabic texts and stores "Arabic" in the filter preferences.
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        assertEquals("العربية", text(activity.findViewById(R.id.txtlanguage)));
        assertEquals("البريد الإلكتروني", ((TextView) activity.findViewById(R.id.etxtemail)).getHint().toString());
        assertEquals("هل نسيت كلمة المرور؟", text(activity.findViewById(R.id.txtvforgotpw)));
        assertEquals("Arabic", new FiltersPreferences(activity).getOneKeyValue("language"));
    }

    @Test
    public void languageMenuOnPhone() throws Exception {
        language();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void languageMenuOnTablet() throws Exception {
        language();
    }
}
