/*
 * Drives the My Stuff screen through the shared base helpers. Each scenario runs once at default
 * size and once under the sw600dp qualifier. myStuff checks the favorites grid against the
 * server's account record and removes one favorite. It then checks the episode lists of a brand in
 * cloud mode and in Device mode; Device mode reads a download row written straight into
 * CommonProvider. seasonAndDownload switches seasons on a brand page and checks that a download
 * request still reaches the server after the user leaves the screen.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.server.QuarivexServer;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** My Stuff: cloud favorites synced from the server, unfavorite, downloaded brands, the brand page in both modes. */
public class MyStuffTest extends QuarivexTestBase {

    @Test
    public void myStuffOnPhone() throws Exception {
        myStuff();
    }

    /**
     * The sw600dp qualifier makes resources resolve as on a tablet, so the same steps run against
     * the tablet layouts.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void myStuffOnTablet() throws Exception {
        myStuff();
    }

    @Test
    public void seasonAndDownloadOnPhone() throws Exception {
        seasonAndDownload();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void seasonAndDownloadOnTablet() throws Exception {
        seasonAndDownload();
    }

    /**
     * On the brand page in cloud mode, the second season lists its episodes to download; a download
     * goes on when the user leaves before its link comes.
     */
    private static void seasonAndDownload() throws Exception {
        signIn("jane@example.com", "secret1");
        MainActivity main = openMain();
        tap(main, R.id.mn_mystuff);
        tapItem(shown(main).requireView().findViewById(R.id.gvmystuff), 0);
        View page = shown(main).requireView();
        // the second time, season 2's episodes are already stored
        tap(page, "Season 2");
        tap(page, "Season 1");
        tap(page, "Season 2");
        assertEquals(Arrays.asList("Spring Again"), items(page.findViewById(R.id.listEpisodes), "name"));
        ListView list = page.findViewById(R.id.listEpisodes);
        // The row is built straight from the adapter at position 0, so the check does not depend
        // on the list having laid out its children.
        View download = list.getAdapter().getView(0, null, list).findViewById(R.id.btdownload);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        leave(main);
        settle();
        // The path names the device class, so phone and tablet runs expect different paths;
        // leaving first shows the request is not dropped with the screen.
        assertNotNull(QuarivexServer.received("downloadURL/type/" + (tablet() ? "tablet" : "phone") + "/sku/BB201/language/English"));
        assertEquals(screen("FeatureFragment"), shown(main).getClass().getName());
    }

    private static void myStuff() throws Exception {
        signIn("jane@example.com", "secret1");
        // a finished download of "One to Five", as the download task leaves it
        CommonProvider.getInstance().createDownload(map("file", "/sdcard/Movies/CC101_English.quarivex", "sku", "CC101",
                "name", "One to Five", "brand_id", "3", "language", "English", "status", "0"));
        MainActivity main = openMain();
        // favorited meanwhile on another device
        JSONArray favorites = serverItem("accounts", "email", "jane@example.com").getJSONArray("favorites");
        // The favorite is added after openMain but before My Stuff opens, so brand 3 showing in
        // the grid means the list is read when the tab opens.
        favorites.put("3");

        tap(main, R.id.mn_mystuff);
        View view = shown(main).requireView();
        GridView grid = view.findViewById(R.id.gvmystuff);
        assertEquals(Arrays.asList("1", "3"), brands(grid));
        // Child 0 is brand 1; after removing it, both the grid and the server's favorites hold
        // only brand 3.
        grid.getChildAt(0).findViewById(R.id.removeFavor).performClick();
        settle();
        assertEquals(Arrays.asList("3"), brands(grid));
        assertEquals("[\"3\"]", serverItem("accounts", "email", "jane@example.com").getJSONArray("favorites").toString());

        tapItem(grid, 0);
        assertEquals(screen("EpisodeOnStuffFragment"), shown(main).getClass().getName());
        // In cloud mode the brand page lists every episode of brand 3, not only the downloaded
        // one.
        assertEquals(Arrays.asList("One to Five", "Six to Ten"), items(shown(main).requireView().findViewById(R.id.listEpisodes), "name"));

        main.onBackPressed();
        settle();
        view = shown(main).requireView();
        // Device mode shows only brand 3, the brand of the single download row written above, and
        // only that downloaded episode.
        tap(view, "Device");
        grid = view.findViewById(R.id.gvmystuff);
        assertEquals(Arrays.asList("3"), brands(grid));
        tapItem(grid, 0);
        assertEquals(Arrays.asList("One to Five"), items(shown(main).requireView().findViewById(R.id.listEpisodes), "name"));
    }
}
