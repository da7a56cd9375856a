package com.quarivex.android.activity.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quarivex.android.FlagsActivity;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.crypt.MCrypt;
import com.quarivex.android.fragment.tablet.AllFragment;
import com.quarivex.android.fragment.tablet.DownloadFragment;
import com.quarivex.android.fragment.tablet.EpisodeFragment;
import com.quarivex.android.fragment.tablet.FeatureFragment;
import com.quarivex.android.fragment.tablet.MyAccountFragment;
import com.quarivex.android.fragment.tablet.MystuffFragment;
import com.quarivex.android.fragment.tablet.SearchFragment;
import com.quarivex.android.preferences.AccountPreferences;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(qualifiers = "sw600dp")
public class MainActivityTest extends QuarivexTestBase {

    /** Jane's account stored as a login leaves it; FlagsActivity then opens the tablet shell. */
    private MainActivity launch() throws Exception {
        AccountPreferences account = new AccountPreferences(RuntimeEnvironment.getApplication());
        account.saveOneKey("email", "jane@example.com");
        account.saveOneKey("key", MCrypt.bytesToHex(new MCrypt().encrypt("jane@example.com@===@secret1")));
        Robolectric.buildActivity(FlagsActivity.class).setup();
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private static void select(MainActivity main, int itemId) throws InterruptedException {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigatin_view)).setSelectedItemId(itemId);
        settle();
    }

    /** The grid's brand cells, without the cells that pad the last row and the footer. */
    private static int brands(GridView grid) {
        int count = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            count += grid.getAdapter().getItem(i) instanceof Map ? 1 : 0;
        }
        return count;
    }

    @Test
    public void launchLandsOnFeaturedAndEachTabOpensItsTabletScreen() throws Exception {
        MainActivity main = launch();
        assertTrue(shown(main) instanceof FeatureFragment);
        assertEquals(main.getString(R.string.tablet_fragment_featured), shown(main).getTag());

        int[] items = {R.id.mn_all, R.id.mn_mystuff, R.id.mn_downloads, R.id.mn_myaccount, R.id.mn_featured};
        Class<?>[] screens = {AllFragment.class, MystuffFragment.class, DownloadFragment.class,
                MyAccountFragment.class, FeatureFragment.class};
        for (int i = 0; i < items.length; i++) {
            select(main, items[i]);
            assertEquals(screens[i], shown(main).getClass());
        }
    }

    @Test
    public void languageRefiltersAndSearchNeedsThreeCharacters() throws Exception {
        MainActivity main = launch();
        GridView grid = shown(main).requireView().findViewById(R.id.grdviewbrand);
        assertEquals(2, brands(grid));

        // the language bar lists All, English, French; French keeps only the bears
        main.findViewById(R.id.fl_language).performClick();
        ViewGroup rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
        rows.getChildAt(2).performClick();
        settle();
        assertEquals(1, brands(grid));

        EditText search = main.findViewById(R.id.searchTxt);
        search.setText(" ab ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(shown(main) instanceof FeatureFragment);
        search.setText("Bouncy");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertTrue(shown(main) instanceof SearchFragment);
    }

    @Test
    public void brandOpensTabletEpisodePageAndBackReturnsAsOnThePhone() throws Exception {
        MainActivity main = launch();
        GridView grid = shown(main).requireView().findViewById(R.id.grdviewbrand);
        grid.performItemClick(null, 0, 0);
        settle();
        assertTrue(shown(main) instanceof EpisodeFragment);
        assertEquals("1", shown(main).requireArguments().getString("brand_id"));

        // child screen -> its tab; another tab -> Featured; Featured -> closes
        main.onBackPressed();
        settle();
        assertTrue(shown(main) instanceof FeatureFragment);
        select(main, R.id.mn_all);
        main.onBackPressed();
        settle();
        assertTrue(shown(main) instanceof FeatureFragment);
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
