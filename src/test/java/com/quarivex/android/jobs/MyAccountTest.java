package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.quarivex.android.FlagsActivity;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.server.QuarivexServer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The account menu and the screens it opens: About, preferences, log out. */
public class MyAccountTest extends AccountBase {

    @Test
    public void menuRowsForGuestAndUser() throws Exception {
        Robolectric.buildActivity(FlagsActivity.class).setup();
        settle();
        Class<? extends Activity> loginType = tablet() ? com.quarivex.android.activity.tablet.LoginActivity.class
                : com.quarivex.android.activity.phone.LoginActivity.class;
        Robolectric.buildActivity(loginType).setup().get().findViewById(R.id.bt_explore_show).performClick();
        MainActivity main = myAccount();
        assertEquals(Arrays.asList(tablet() ? "About Brightbox" : "About KidsVideo", "Log In"), rows(main));
        nextStartedClass();
        tapRow(main, "Log In");
        assertEquals(activity("LoginActivity"), nextStartedClass());
        assertTrue(main.isFinishing());

        login("jane@example.com", "secret1");
        main = myAccount();
        assertEquals(Arrays.asList("Language and Age Preferences", "My Account", "Scan QR Code", "Log Out"),
                rows(main).subList(1, 5));
    }

    @Test
    public void aboutShowsServerPageOrBundledOne() throws Exception {
        login("jane@example.com", "secret1");
        MainActivity main = myAccount();
        tapRow(main, rows(main).get(0));
        assertEquals(screen("AboutQuarivexFragment"), shown(main).getClass().getName());
        WebView web = main.findViewById(R.id.webAbout);
        assertEquals(api + "api/common/aboutus", shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().onReceivedError(web, null, null);
        assertEquals("file:///android_asset/aboutus.html", shadowOf(web).getLastLoadedUrl());
        main.getAssets().open("aboutus.html").close();
    }

    @Test
    public void preferencesAreStoredAndPosted() throws Exception {
        login("jane@example.com", "secret1");
        MainActivity main = myAccount();
        tapRow(main, "Language and Age Preferences");
        check(main.findViewById(R.id.gridLanguages), "English");
        check(main.findViewById(R.id.gridAges), "5-7");
        main.findViewById(R.id.btSubmit).performClick();
        settle();

        AccountPreferences account = new AccountPreferences(RuntimeEnvironment.getApplication());
        assertEquals("English", account.getOneKeyValue("preferred_lang"));
        assertEquals("2", account.getOneKeyValue("preferred_ages"));
        QuarivexServer.Request posted = QuarivexServer.received("defaultsetting");
        assertEquals("English", posted.params.get("langs"));
        assertEquals("2", posted.params.get("ages"));
        assertEquals("English", QuarivexServer.state().getJSONArray("accounts").getJSONObject(0).getString("preferred_langs"));
        assertEquals(screen("MyAccountFragment"), shown(main).getClass().getName());
    }

    private static void check(ViewGroup grid, String text) throws Exception {
        for (int i = 0; i < grid.getChildCount(); i++) {
            CompoundButton box = grid.getChildAt(i).findViewById(R.id.gvitem);
            if (box.getText().toString().equals(text)) {
                box.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void logOutClearsTheAccount() throws Exception {
        login("jane@example.com", "secret1");
        MainActivity main = myAccount();
        tapRow(main, "Log Out");
        assertEquals("Are you sure you want to logout?", dialogText(R.id.title));
        tap(dialog(), R.id.dialogButtonOK);

        assertTrue(QuarivexServer.received("androidaccount/logout") != null);
        assertEquals("", new AccountPreferences(RuntimeEnvironment.getApplication()).getOneKeyValue("email"));
        assertEquals(activity("LoginActivity"), nextStartedClass());
        assertTrue(main.isFinishing());
    }

    @Test
    public void logOutOfflineIsRefused() throws Exception {
        login("jane@example.com", "secret1");
        MainActivity main = myAccount();
        offline();
        tapRow(main, "Log Out");
        assertEquals("You can't logout in offline mode.", dialogText(R.id.title));
        assertNull(QuarivexServer.received("androidaccount/logout"));
        assertEquals("jane@example.com", new AccountPreferences(RuntimeEnvironment.getApplication()).getOneKeyValue("email"));
    }
}
