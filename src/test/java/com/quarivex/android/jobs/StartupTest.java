/*
 * Drives app launch through FlagsActivity and the deep-link entry through BrowsableActivity under
 * Robolectric. It checks which activity each entry starts next, what lands in local storage and
 * which requests the fake server received. Each scenario lives in a private helper that a phone
 * test and an sw600dp tablet test both call. State must be seeded before the activity is launched
 * or built: an account key, a paid plan or server state.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quarivex.android.BrowsableActivity;
import com.quarivex.android.FlagsActivity;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.crypt.MCrypt;
import com.quarivex.android.objects.SessionPopup;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.server.QuarivexServer;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Launch (FlagsActivity) and the deep-link entry (BrowsableActivity). */
public class StartupTest extends QuarivexTestBase {

    /** A stored account key, as an earlier email login left it. */
    private static void loggedIn(String email, String password) throws Exception {
        // Writes the email and password, joined by the separator, encrypted with MCrypt and
        // hex-encoded, under "key". No server call is made, so a following launch finds a
        // credential that only the stored preference vouches for.
        new AccountPreferences(RuntimeEnvironment.getApplication())
                .saveOneKey("key", MCrypt.bytesToHex(new MCrypt().encrypt(email + "@===@" + password)));
    }

    /**
     * First launch stores the common data (a language the server withdrew is dropped) and the
     * brands and opens Login; the next one takes a guest to the age gate.
     */
    private static void firstLaunchThenGuest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds German locally as active while the server lists it with status "0". The language
        // list asserted after the first launch then expects German gone, leaving "All", "English"
        // and "French".
        CommonProvider.getInstance().saveLanguages(map("langId", "4", "name", "German", "status", "1"));
        QuarivexServer.state().getJSONArray("languages").put(new JSONObject().put("langId", "4").put("name", "German").put("status", "0"));

        // No key is stored yet, so the first launch is expected to open LoginActivity.
        launchApp();
        assertEquals(activity("LoginActivity"), next());
        assertEquals(Arrays.asList("All", "English", "French"), CommonProvider.getInstance().getLanguages());
        assertEquals(4, CommonProvider.getInstance().getAllAges("US").size());
        // The popup's relative image path comes back joined to the api base URL.
        assertEquals(api + "media/img/popup/1.png", new SessionPopup(app).getData().get("image"));
        // The SID saved locally must exist as a key in the server's sessions object, so the launch
        // registered a session rather than only generating an id.
        assertTrue(QuarivexServer.state().getJSONObject("sessions").has(SettingsPreferences.getSID(app)));
        assertEquals("US", SettingsPreferences.getCountryCode(app));
        assertEquals("BB101", account("freeEpisode"));
        assertNotNull(QuarivexServer.received("androidproduct/brands"));
        assertTrue(CommonProvider.getInstance().getBrandCount() > 0);

        // Nothing is reset between the two launches, so the second one sees the common data stored
        // by the first and routes to NeutralAgeScreenActivity instead of Login.
        launchApp();
        assertEquals(activity("NeutralAgeScreenActivity"), next());
    }

    @Test
    public void launchOnPhone() throws Exception {
        firstLaunchThenGuest();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void launchOnTablet() throws Exception {
        firstLaunchThenGuest();
    }

    /** A popup image that fails to load still lets the app route on. */
    @Test
    public void launchRoutesWhenThePopupImageFails() throws Exception {
        // Only the image path changes, and the expected route is the same LoginActivity as on a
        // normal first launch.
        QuarivexServer.state().getJSONObject("popupdata").put("image", "media/img/missing.png");
        launchApp();
        assertEquals(activity("LoginActivity"), next());
    }

    /** With no brands stored, Main hands over to the flags screen and closes without error. */
    @Test
    public void mainWithNoBrandsHandsOverToTheFlagsScreen() throws Exception {
        // Only create() runs, no start or resume. The started intent is read before destroy() so
        // the handover to FlagsActivity is captured.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(FlagsActivity.class.getName(), next());
        main.destroy();
    }

    @Test
    public void launchLoggedInOpensMainAndOfflineStillRoutes() throws Exception {
        loggedIn("jane@example.com", "secret1");
        launchApp();
        assertEquals(activity("MainActivity"), next());
        // After the earlier online launch, going offline still routes to MainActivity, so the
        // stored key alone decides the route.
        offline();
        launchApp();
        assertEquals(activity("MainActivity"), next());
    }

    private static void browse() throws Exception {
        // The server-side paid account is set up before the local key is stored, with an expiry
        // far in the future so the plan is active.
        paid("max@example.com", "2099-12-31");
        loggedIn("max@example.com", "secret2");
        // The VIEW intent carries no data URI; setup() takes the activity through create, start
        // and resume.
        Robolectric.buildActivity(BrowsableActivity.class, new Intent(Intent.ACTION_VIEW)).setup();
        settle();
        // Pops the next service intent from the shadow application's started-service queue.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.quarivex.android.service.BackgroundServiceCall", service.getAction());
        assertNotNull(QuarivexServer.received("androidaccount/getsubscriber"));
        assertEquals("premium", account("subscription_plan"));
        assertNotNull(QuarivexServer.received("appsFilters.php"));
        assertNotNull(QuarivexServer.received("androidproduct/brands"));
        assertEquals(activity("MainActivity"), next());
        // A null here means no activity other than MainActivity was started.
        assertNull(next());
    }

    @Test
    public void browsableEntryOnPhone() throws Exception {
        browse();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void browsableEntryOnTablet() throws Exception {
        browse();
    }
}
