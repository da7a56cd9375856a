/*
 * Opens MainActivity after sign-in and taps tabs, the logo, back and the language filter, checking
 * which fragment is visible and which brands a grid lists. Each scenario is a helper run once on
 * phone and once with sw600dp. assertShown compares the visible fragment's class name with the
 * name screen() gives for a short screen name.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.provider.CommonProvider;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The main shell on phone and tablet: tabs, logo, back navigation, downloads badge, and the top bar's language filter. */
public class TabsTest extends QuarivexTestBase {

    /**
     * Compares by class name, so whatever screen() returns for a name must be the fully qualified
     * fragment class.
     */
    private static void assertShown(MainActivity main, String screen) {
        assertEquals(screen(screen), shown(main).getClass().getName());
    }

    private static void tabsLogoBackAndBadge() throws Exception {
        signIn("jane@example.com", "secret1");
        // The download row is created before Main opens, so the downloads badge is expected to
        // read 1 on first display.
        CommonProvider.getInstance().createDownload(map("file", api + "media/video/BB101_English.mp4", "sku", "BB101",
                "name", "The Big Bounce", "language", "English", "status", "1"));
        MainActivity main = openMain();
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigatin_view);
        assertEquals(1, nav.getBadge(R.id.mn_downloads).getNumber());
        assertShown(main, "FeatureFragment");

        // Parallel arrays: each tab id pairs with the fragment name at the same index, so adding a
        // tab means adding to both.
        int[] items = {R.id.mn_all, R.id.mn_mystuff, R.id.mn_downloads, R.id.mn_myaccount};
        String[] screens = {"AllFragment", "MystuffFragment", "DownloadFragment", "MyAccountFragment"};
        for (int i = 0; i < items.length; i++) {
            tap(main, items[i]);
            assertShown(main, screens[i]);
        }
        tap(main, R.id.topbar_logo);
        assertShown(main, "FeatureFragment");

        // child screen -> its tab; another tab -> Featured; Featured -> closes
        tap(main, R.id.mn_all);
        // The first item of the All grid opens EpisodeFragment as a child screen of that tab.
        tapItem(shown(main).requireView().findViewById(R.id.gvall), 0);
        assertShown(main, "EpisodeFragment");
        // Back trace: Episode returns to All, All returns to Featured, and only a back press on
        // Featured finishes the activity.
        main.onBackPressed();
        settle();
        assertShown(main, "AllFragment");
        main.onBackPressed();
        settle();
        assertShown(main, "FeatureFragment");
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsLogoBackAndBadgeOnPhone() throws Exception {
        tabsLogoBackAndBadge();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabsLogoBackAndBadgeOnTablet() throws Exception {
        tabsLogoBackAndBadge();
    }

    /** The top bar's language: stored, shown, and the visible screen refiltered. */
    private static void languageFilter() throws Exception {
        signIn("jane@example.com", "secret1");
        MainActivity main = openMain();
        // Featured's brand grid lists brands 1 and 3 before filtering; the same grid instance is
        // read again after the change.
        GridView grid = shown(main).requireView().findViewById(R.id.grdviewbrand);
        assertEquals(Arrays.asList("1", "3"), brands(grid));
        // Clicking the language frame opens the popup from which French is picked.
        main.findViewById(R.id.fl_language).performClick();
        tapPopup("French");
        assertEquals("French", new FiltersPreferences(main).getOneKeyValue("language"));
        assertEquals("French", text(main.findViewById(R.id.txtlanguage)));
        // The same grid now lists only brand 1, so the visible screen is refiltered without being
        // reopened.
        assertEquals(Arrays.asList("1"), brands(grid));
    }

    @Test
    public void languageFilterOnPhone() throws Exception {
        languageFilter();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void languageFilterOnTablet() throws Exception {
        languageFilter();
    }
}
