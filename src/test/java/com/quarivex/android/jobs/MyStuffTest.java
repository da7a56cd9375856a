package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.provider.CommonProvider;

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

    @Test
    @Config(qualifiers = "sw600dp")
    public void myStuffOnTablet() throws Exception {
        myStuff();
    }

    private static void myStuff() throws Exception {
        signIn("jane@example.com", "secret1");
        // a finished download of "One to Five", as the download task leaves it
        CommonProvider.getInstance().createDownload(map("file", "/sdcard/Movies/CC101_English.quarivex", "sku", "CC101",
                "name", "One to Five", "brand_id", "3", "language", "English", "status", "0"));
        MainActivity main = openMain();
        // favorited meanwhile on another device
        JSONArray favorites = serverItem("accounts", "email", "jane@example.com").getJSONArray("favorites");
        favorites.put("3");

        tap(main, R.id.mn_mystuff);
        View view = shown(main).requireView();
        GridView grid = view.findViewById(R.id.gvmystuff);
        assertEquals(Arrays.asList("1", "3"), brands(grid));
        grid.getChildAt(0).findViewById(R.id.removeFavor).performClick();
        settle();
        assertEquals(Arrays.asList("3"), brands(grid));
        assertEquals("[\"3\"]", serverItem("accounts", "email", "jane@example.com").getJSONArray("favorites").toString());

        tapItem(grid, 0);
        assertEquals(screen("EpisodeOnStuffFragment"), shown(main).getClass().getName());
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
