package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.fragment.phone.AllFragment;
import com.quarivex.android.fragment.phone.DownloadFragment;
import com.quarivex.android.fragment.phone.EpisodeFragment;
import com.quarivex.android.fragment.phone.FeatureFragment;
import com.quarivex.android.fragment.phone.MyAccountFragment;
import com.quarivex.android.fragment.phone.MystuffFragment;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.provider.CommonProvider;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/**
 * The main shell on the phone (the tablet shell has its own tests): tabs, logo, back navigation,
 * downloads badge, and the top bar's language filter.
 */
public class TabsTest extends BrowseBase {

    @Test
    public void tabsLogoBackAndBadge() throws Exception {
        login("jane@example.com", "secret1");
        HashMap<String, String> row = new HashMap<>();
        row.put("file", api + "media/video/BB101_English.mp4");
        row.put("sku", "BB101");
        row.put("name", "The Big Bounce");
        row.put("language", "English");
        row.put("status", "1");
        CommonProvider.getInstance().createDownload(row);
        MainActivity main = main();
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigatin_view);
        assertEquals(1, nav.getBadge(R.id.mn_downloads).getNumber());
        assertTrue(shown(main) instanceof FeatureFragment);

        int[] items = {R.id.mn_all, R.id.mn_mystuff, R.id.mn_downloads, R.id.mn_myaccount};
        Class<?>[] screens = {AllFragment.class, MystuffFragment.class, DownloadFragment.class, MyAccountFragment.class};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            settle();
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(shown(main)));
        }
        main.findViewById(R.id.topbar_logo).performClick();
        settle();
        assertTrue(shown(main) instanceof FeatureFragment);

        main.findViewById(R.id.mn_all).performClick();
        settle();
        GridView grid = shown(main).requireView().findViewById(R.id.gvall);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        settle();
        assertTrue(shown(main) instanceof EpisodeFragment);
        main.onBackPressed();
        settle();
        assertTrue(shown(main) instanceof AllFragment);
        main.onBackPressed();
        settle();
        assertTrue(shown(main) instanceof FeatureFragment);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The top bar's language: stored, shown, and the visible screen refiltered. */
    @Test
    public void languageFilter() throws Exception {
        login("jane@example.com", "secret1");
        MainActivity main = main();
        GridView grid = shown(main).requireView().findViewById(R.id.grdviewbrand);
        assertEquals(Arrays.asList("1", "3"), brands(grid));
        main.findViewById(R.id.fl_language).performClick();
        tapPopup("French");
        assertEquals("French", new FiltersPreferences(main).getOneKeyValue("language"));
        assertEquals("French", ((TextView) main.findViewById(R.id.txtlanguage)).getText().toString());
        assertEquals(Arrays.asList("1"), brands(grid));
    }
}
