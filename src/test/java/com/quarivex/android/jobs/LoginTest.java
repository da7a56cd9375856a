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
import com.quarivex.android.R;
import com.quarivex.android.crypt.MCrypt;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.CommonTask;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.server.QuarivexServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The login screen: email login, forgot password, guest, and the language menu, on phone and tablet. */
public class LoginTest extends JobsTestBase {

    private final AccountPreferences account = new AccountPreferences(RuntimeEnvironment.getApplication());

    @After
    public void englishAgain() {
        JsonLocalization.getInstance().setLanguage("English");
    }

    private static Activity login(Class<? extends Activity> type) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        settle();
        return activity;
    }

    private static void logIn(Activity activity, String email, String password) throws InterruptedException {
        type(activity, R.id.etxtemail, email);
        type(activity, R.id.etxtpassword, password);
        tap(activity, R.id.btlogin);
    }

    private void emailLogin(Class<? extends Activity> type, String device) throws Exception {
        Activity activity = login(type);
        logIn(activity, "max@example.com", "secret2");
        assertEquals(device + "MainActivity", next());
        assertEquals(MCrypt.bytesToHex(new MCrypt().encrypt("max@example.com@===@secret2")), account.getOneKeyValue("key"));
        assertEquals("Max Mole", account.getOneKeyValue("fname") + " " + account.getOneKeyValue("lname"));
        assertEquals("premium TRUE FALSE", account.getOneKeyValue("subscription_plan") + " "
                + account.getOneKeyValue("subscribed") + " " + account.getOneKeyValue("subscription_expired"));
        assertEquals("BB101", account.getOneKeyValue("freeEpisode"));
        assertEquals("FALSE", account.getOneKeyValue("is_guest"));
        assertTrue(CommonProvider.getInstance().getBrandCount() > 0);
        String sid = SettingsPreferences.getSID(RuntimeEnvironment.getApplication());
        assertEquals(1002, QuarivexServer.state().getJSONObject("sessions").getInt(sid));
    }

    @Test
    public void emailLoginOnPhone() throws Exception {
        emailLogin(com.quarivex.android.activity.phone.LoginActivity.class, PHONE);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void emailLoginOnTablet() throws Exception {
        emailLogin(com.quarivex.android.activity.tablet.LoginActivity.class, TABLET);
    }

    /** A wrong password gets the refusal after asking; a bad email, a short password or no network before. */
    @Test
    public void loginRefusals() throws Exception {
        Activity activity = login(com.quarivex.android.activity.phone.LoginActivity.class);
        logIn(activity, "jane@example.com", "secret9");
        assertEquals("Invalid email or password.", toast());
        assertNotNull(QuarivexServer.received("loginPost"));
        QuarivexServer.requests().clear();
        logIn(activity, "jane@example", "secret1");
        assertEquals("Invalid email or password.", toast());
        logIn(activity, "jane@example.com", "secr1");
        assertEquals("Invalid email or password.", toast());
        offline();
        logIn(activity, "jane@example.com", "secret1");
        assertEquals("You can't login in offline mode", toast());
        assertNull(QuarivexServer.received("loginPost"));
        assertNull(next());
        assertEquals("", account.getOneKeyValue("key"));
    }

    private static void forgot(Class<? extends Activity> type, int submit) throws Exception {
        Activity login = login(type);
        tap(login, R.id.txtvforgotpw);
        String forgot = next();
        Activity activity = Robolectric.buildActivity(Class.forName(forgot).asSubclass(Activity.class)).setup().get();
        type(activity, R.id.etxtemail, "jane@example");
        tap(activity, submit);
        assertEquals("Please enter a valid email address.", toast());
        assertNull(QuarivexServer.received("forgotPasswordPost"));
        type(activity, R.id.etxtemail, "jane@example.com");
        tap(activity, submit);
        assertEquals("A link to reset your password has been sent to jane@example.com.",
                ((TextView) activity.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void forgotPasswordOnPhone() throws Exception {
        forgot(com.quarivex.android.activity.phone.LoginActivity.class, R.id.btsubmit);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void forgotPasswordOnTablet() throws Exception {
        forgot(com.quarivex.android.activity.tablet.LoginActivity.class, R.id.btSubmit);
    }

    private void explore(Class<? extends Activity> type, String device) throws Exception {
        loggedIn("jane@example.com", "secret1");
        tap(login(type), R.id.bt_explore_show);
        assertEquals(device + "MainActivity", next());
        assertEquals("TRUE", account.getOneKeyValue("is_guest"));
        assertEquals("", account.getOneKeyValue("key"));
    }

    @Test
    public void guestOnPhone() throws Exception {
        explore(com.quarivex.android.activity.phone.LoginActivity.class, PHONE);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void guestOnTablet() throws Exception {
        explore(com.quarivex.android.activity.tablet.LoginActivity.class, TABLET);
    }

    private static void language(Class<? extends Activity> type) throws Exception {
        // an out-site country (Lebanon) with Arabic among its languages
        JSONObject state = QuarivexServer.state();
        state.put("countryCode", "LB");
        state.getJSONArray("languages").put(new JSONObject().put("langId", "4").put("name", "Arabic").put("status", "1").put("out_site", "LB"));
        new CommonTask(QuarivexApp.getInstance(), null).execute();
        settle();

        Activity activity = login(type);
        tap(activity, R.id.txtlanguage);
        ViewGroup rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        assertEquals("العربية", ((TextView) activity.findViewById(R.id.txtlanguage)).getText().toString());
        assertEquals("البريد الإلكتروني", ((TextView) activity.findViewById(R.id.etxtemail)).getHint().toString());
        assertEquals("هل نسيت كلمة المرور؟", ((TextView) activity.findViewById(R.id.txtvforgotpw)).getText().toString());
        assertEquals("Arabic", new FiltersPreferences(activity).getOneKeyValue("language"));
    }

    @Test
    public void languageMenuOnPhone() throws Exception {
        language(com.quarivex.android.activity.phone.LoginActivity.class);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void languageMenuOnTablet() throws Exception {
        language(com.quarivex.android.activity.tablet.LoginActivity.class);
    }
}
