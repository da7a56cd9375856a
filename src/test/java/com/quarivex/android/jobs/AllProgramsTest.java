/*
 * Checks the All tab's brand grid on phone and tablet layouts, against a server catalog grown with
 * 30 copies of its third brand. The grid shows one page at first and loads more after each scroll
 * gesture, up to the 33 brands there are. Letter and language filters then narrow it, and an empty
 * result swaps the grid for a text. Tapping a brand opens its episode page with the brand id as
 * argument.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.server.QuarivexServer;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The All tab: letters, language strip, paging on scroll, a brand opening its page, the empty text. */
public class AllProgramsTest extends QuarivexTestBase {

    @Test
    public void allProgramsOnPhone() throws Exception {
        all(15, "No item.");
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void allProgramsOnTablet() throws Exception {
        all(24, "No items.");
    }

    /** A finger drags the list up and lets go, so its scrolling comes to rest. */
    private static void scroll(AbsListView list) throws Exception {
        // The finger starts 5 px above the bottom and reaches y = 10 in ten moves 100 ms apart,
        // then lifts at 1100 ms; e.g. on a 1000 px list, y starts at 995 and each move raises it
        // by 98.5 px.
        long time = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, MotionEvent.ACTION_MOVE, x, y - i * (y - 10) / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, x, 10, 0));
        settle();
    }

    private static void all(int page, String empty) throws Exception {
        JSONArray catalog = QuarivexServer.state().getJSONArray("brands");
        // Copies of the brand at index 2, with ids 10 to 39 and names Show 10 to Show 39, bring
        // the catalog to 33 brands, more than one page on either layout.
        for (int i = 10; i < 40; i++) {
            catalog.put(new JSONObject(catalog.getJSONObject(2).toString()).put("brandsId", String.valueOf(i)).put("name", "Show " + i));
        }
        signIn("jane@example.com", "secret1");
        MainActivity main = openMain();
        tap(main, R.id.mn_all);
        View view = shown(main).requireView();
        GridView grid = view.findViewById(R.id.gvall);
        assertEquals(page, brands(grid).size());
        assertEquals(Arrays.asList("1", "2", "3", "10"), brands(grid).subList(0, 4));
        scroll(grid);
        // On the phone this gives 15, then 30, then 33; on the tablet 24, then 33, because the
        // count is capped at the catalog's 33.
        assertEquals(Math.min(2 * page, 33), brands(grid).size());
        scroll(grid);
        assertEquals(33, brands(grid).size());

        tap(view.findViewById(R.id.gvAlpha), "A-B");
        assertEquals(Arrays.asList("1", "2"), brands(grid));
        tap(view.findViewById(R.id.gvLanguages), "French");
        assertEquals(Arrays.asList("1"), brands(grid));
        // No French brand falls under E-F, so the empty text replaces the grid; its wording
        // differs between phone and tablet.
        tap(view.findViewById(R.id.gvAlpha), "E-F");
        TextView noItems = view.findViewById(R.id.noitems);
        assertEquals(View.VISIBLE, noItems.getVisibility());
        assertEquals(empty, noItems.getText().toString());
        assertEquals(View.GONE, grid.getVisibility());

        // Language goes back to All before C-D is picked, so brand 3 is first in the grid, and
        // tapping it opens its episode page.
        tap(view.findViewById(R.id.gvLanguages), "All");
        tap(view.findViewById(R.id.gvAlpha), "C-D");
        assertEquals(View.VISIBLE, grid.getVisibility());
        tapItem(grid, 0);
        assertEquals(screen("EpisodeFragment"), shown(main).getClass().getName());
        assertEquals("3", shown(main).requireArguments().getString("brand_id"));
    }
}
