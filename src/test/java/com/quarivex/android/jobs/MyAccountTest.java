/*
 * Opens the My Account tab of the main screen and follows its menu rows: the guest and signed-in
 * row lists, the About page with its bundled fallback, language and age preferences, and three
 * log-out outcomes. MyAccountTabletTest inherits every test and reruns it under sw600dp, so the
 * tablet() branch here covers both layouts. myAccount and menu are the shared entry points, and
 * each test signs in or enters as guest before opening the tab.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.server.QuarivexServer;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;

/** The account menu and the screens it opens: About, preferences, log out. */
public class MyAccountTest extends QuarivexTestBase {

    /** MainActivity (phone or tablet) with its My Account tab tapped. */
    private static MainActivity myAccount() throws Exception {
        MainActivity main = openMain();
        tap(main, R.id.mn_myaccount);
        return main;
    }

    private static ListView menu(MainActivity main) {
        return main.findViewById(R.id.listItem);
    }

    @Test
    public void menuRowsForGuestAndUser() throws Exception {
        // launchNext opens the screen the launch started, and the explore tap enters as guest
        // before the tab is opened.
        launchApp();
        tap(launchNext(), R.id.bt_explore_show);
        nextStarted();
        MainActivity main = myAccount();
        // A guest sees two rows, the About row, whose title differs by layout, and Log In.
        assertEquals(Arrays.asList(tablet() ? "About Brightbox" : "About KidsVideo", "Log In"), texts(menu(main)));
        tap(menu(main), "Log In");
        assertEquals(activity("LoginActivity"), next());
        // Tapping Log In starts the login screen and finishes the main screen.
        assertTrue(main.isFinishing());

        signIn("jane@example.com", "secret1");
        main = myAccount();
        // subList(1, 5) skips the About row at index 0 and checks the next four rows of a
        // signed-in user.
        assertEquals(Arrays.asList("Language and Age Preferences", "My Account", "Scan QR Code", "Log Out"),
                texts(menu(main)).subList(1, 5));
    }

    @Test
    public void aboutShowsServerPageOrBundledOne() throws Exception {
        signIn("jane@example.com", "secret1");
        MainActivity main = myAccount();
        // The first row is About, whatever its layout-specific title.
        tap(menu(main), texts(menu(main)).get(0));
        assertEquals(screen("AboutQuarivexFragment"), shown(main).getClass().getName());
        WebView web = main.findViewById(R.id.webAbout);
        assertEquals(api + "api/common/aboutus", shadowOf(web).getLastLoadedUrl());

        // A failed sub-resource request (isForMainFrame false) must leave the server URL loaded;
        // only a main-frame failure switches to the bundled asset, which the last line opens to
        // prove it exists.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(false), null);
        assertEquals(api + "api/common/aboutus", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onReceivedError(web, request(true), null);
        assertEquals("file:///android_asset/aboutus.html", shadowOf(web).getLastLoadedUrl());
        main.getAssets().open("aboutus.html").close();
    }

    /** A failed request for the page itself, or for an image on it; isForMainFrame is all it answers. */
    private static WebResourceRequest request(boolean mainFrame) {
        // The handler ignores which method is called and returns mainFrame, so any call on the
        // proxy answers that boolean.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    /** Every choice is on screen (the grids grow to all their rows), stored and posted. */
    @Test
    public void preferencesAreStoredAndPosted() throws Exception {
        signIn("jane@example.com", "secret1");
        MainActivity main = myAccount();
        tap(menu(main), "Language and Age Preferences");
        for (int id : new int[]{R.id.gridLanguages, R.id.gridAges}) {
            GridView grid = main.findViewById(id);
            // More items than columns means several rows, and a child count equal to the item
            // count shows every item has a view without scrolling.
            assertTrue(grid.getCount() > grid.getNumColumns());
            assertEquals(grid.getCount(), grid.getChildCount());
        }
        // check fails with an AssertionError naming the text if no box matches.
        check(main.findViewById(R.id.gridLanguages), "English");
        check(main.findViewById(R.id.gridAges), "5-7");
        tap(main, R.id.btSubmit);

        assertEquals("English", account("preferred_lang"));
        // The language is stored and posted by name, while the age choice "5-7" is stored and
        // posted as "2".
        assertEquals("2", account("preferred_ages"));
        QuarivexServer.Request posted = QuarivexServer.received("defaultsetting");
        assertEquals("English", posted.params.get("langs"));
        assertEquals("2", posted.params.get("ages"));
        assertEquals("English", serverItem("accounts", "email", "jane@example.com").getString("preferred_langs"));
        // After submit the screen returns to the account menu.
        assertEquals(screen("MyAccountFragment"), shown(main).getClass().getName());
    }

    private static void check(ViewGroup grid, String text) throws Exception {
        // Walks the grid's direct children, clicks the first checkbox whose label equals the text,
        // settles and returns.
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
        signIn("jane@example.com", "secret1");
        MainActivity main = myAccount();
        tap(menu(main), "Log Out");
        assertEquals("Are you sure you want to logout?", text(dialog().findViewById(R.id.title)));
        // Confirming must send the logout request, clear the stored email, start the login screen
        // and finish the main screen.
        tap(dialog(), R.id.dialogButtonOK);

        assertNotNull(QuarivexServer.received("androidaccount/logout"));
        assertEquals("", account("email"));
        assertEquals(activity("LoginActivity"), next());
        assertTrue(main.isFinishing());
    }

    @Test
    public void logOutOfflineIsRefused() throws Exception {
        signIn("jane@example.com", "secret1");
        MainActivity main = myAccount();
        offline();
        // Offline, the dialog title carries the refusal, no logout request is sent and the stored
        // email is kept.
        tap(menu(main), "Log Out");
        assertEquals("You can't logout in offline mode.", text(dialog().findViewById(R.id.title)));
        assertNull(QuarivexServer.received("androidaccount/logout"));
        assertEquals("jane@example.com", account("email"));
    }

    @Test
    public void logOutWithTheServerUnreachableStillLogsOut() throws Exception {
        signIn("jane@example.com", "secret1");
        MainActivity main = myAccount();
        // Loopback port 1 makes the logout call fail to connect; the account is still cleared
        // locally and the login screen opened.
        System.setProperty("quarivex.api", "http://127.0.0.1:1/");
        tap(menu(main), "Log Out");
        tap(dialog(), R.id.dialogButtonOK);
        assertEquals("", account("email"));
        assertEquals(activity("LoginActivity"), next());
    }
}
