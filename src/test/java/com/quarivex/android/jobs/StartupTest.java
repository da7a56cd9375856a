package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quarivex.android.BrowsableActivity;
import com.quarivex.android.FlagsActivity;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.server.QuarivexServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Launch (FlagsActivity) and the deep-link entry (BrowsableActivity). */
public class StartupTest extends JobsTestBase {

    private static String launch() throws InterruptedException {
        Robolectric.buildActivity(FlagsActivity.class).setup();
        settle();
        return next();
    }

    /** First launch fetches common data and brands and opens Login; the next one takes a guest to the age gate. */
    private static void firstLaunchThenGuest(String device) throws Exception {
        assertEquals(device + "LoginActivity", launch());
        assertNotNull(QuarivexServer.received("appsFilters.php"));
        assertNotNull(QuarivexServer.received("androidproduct/brands"));
        assertTrue(CommonProvider.getInstance().getBrandCount() > 0);
        assertEquals(device + "NeutralAgeScreenActivity", launch());
    }

    @Test
    public void launchOnPhone() throws Exception {
        firstLaunchThenGuest(PHONE);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void launchOnTablet() throws Exception {
        firstLaunchThenGuest(TABLET);
    }

    @Test
    public void launchLoggedInOpensMainAndOfflineStillRoutes() throws Exception {
        loggedIn("jane@example.com", "secret1");
        assertEquals(PHONE + "MainActivity", launch());
        offline();
        assertEquals(PHONE + "MainActivity", launch());
    }

    private static void browse(String device) throws Exception {
        Robolectric.buildActivity(BrowsableActivity.class, new Intent(Intent.ACTION_VIEW)).setup();
        settle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.quarivex.android.service.BackgroundServiceCall", service.getAction());
        assertNotNull(QuarivexServer.received("androidaccount/getsubscriber"));
        assertEquals("premium", new AccountPreferences(RuntimeEnvironment.getApplication()).getOneKeyValue("subscription_plan"));
        assertNotNull(QuarivexServer.received("appsFilters.php"));
        assertNotNull(QuarivexServer.received("androidproduct/brands"));
        assertEquals(device + "MainActivity", next());
    }

    @Test
    public void browsableEntryOnPhone() throws Exception {
        loggedIn("max@example.com", "secret2");
        browse(PHONE);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void browsableEntryOnTablet() throws Exception {
        loggedIn("max@example.com", "secret2");
        browse(TABLET);
    }
}
