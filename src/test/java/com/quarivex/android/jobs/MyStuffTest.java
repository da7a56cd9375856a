package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.server.QuarivexServer;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** My Stuff: cloud favorites synced from the server, unfavorite, downloaded brands, the brand page in both modes. */
public class MyStuffTest extends BrowseBase {

    @Test
    public void phone() throws Exception {
        myStuff();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tablet() throws Exception {
        myStuff();
    }

    private void myStuff() throws Exception {
        login("jane@example.com", "secret1");
        // a finished download of "One to Five", as the download task leaves it
        HashMap<String, String> done = new HashMap<>();
        done.put("file", "/sdcard/Movies/CC101_English.quarivex");
        done.put("sku", "CC101");
        done.put("name", "One to Five");
        done.put("brand_id", "3");
        done.put("language", "English");
        done.put("status", "0");
        CommonProvider.getInstance().createDownload(done);
        MainActivity main = main();
        // favorited meanwhile on another device
        JSONArray favorites = QuarivexServer.state().getJSONArray("accounts").getJSONObject(0).getJSONArray("favorites");
        favorites.put("3");

        main.findViewById(R.id.mn_mystuff).performClick();
        settle();
        View view = shown(main).requireView();
        GridView grid = view.findViewById(R.id.gvmystuff);
        assertEquals(Arrays.asList("1", "3"), brands(grid));
        grid.getChildAt(0).findViewById(R.id.removeFavor).performClick();
        settle();
        assertEquals(Arrays.asList("3"), brands(grid));
        assertEquals("[\"3\"]", QuarivexServer.state().getJSONArray("accounts").getJSONObject(0).getJSONArray("favorites").toString());

        tapItem(grid, 0);
        assertEquals("EpisodeOnStuffFragment", shown(main).getClass().getSimpleName());
        assertEquals(Arrays.asList("One to Five", "Six to Ten"), items(shown(main).requireView().findViewById(R.id.listEpisodes), "name"));

        main.onBackPressed();
        settle();
        view = shown(main).requireView();
        tap(view, "Device");
        grid = view.findViewById(R.id.gvmystuff);
        assertEquals(Arrays.asList("3"), brands(grid));
        tapItem(grid, 0);
        assertEquals(Arrays.asList("One to Five"), items(shown(main).requireView().findViewById(R.id.listEpisodes), "name"));
    }
}
