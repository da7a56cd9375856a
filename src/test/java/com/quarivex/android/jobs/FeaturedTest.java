package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SubscribePreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.server.QuarivexServer;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Featured tab: offer popup, slideshow, brand grid with its language strip and footer. */
public class FeaturedTest extends BrowseBase {

    @Test
    public void phone() throws Exception {
        featured();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tablet() throws Exception {
        featured();
    }

    private void featured() throws Exception {
        QuarivexServer.state().getJSONArray("banners").put(new JSONObject().put("id", "2").put("name", "Spring sale")
                .put("imagebanner", "media/img/banner/2.png").put("url", "sale").put("ordering", "2").put("status", "1").put("hide", "1"));
        login("jane@example.com", "secret1");
        // the offer a sign-up stores
        HashMap<String, String> offer = new HashMap<>();
        offer.put("status", "true");
        offer.put("monthly", "$4.99");
        offer.put("yearly", "$39.99");
        offer.put("trialText", "7-day free trial");
        offer.put("reload", "false");
        new SubscribePreferences(QuarivexApp.getInstance()).save(offer);
        MainActivity main = main();

        assertTrue(dialog().toString(), dialog().contains("7-day free trial"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yearly $39.99");
        Intent checkout = nextStarted();
        assertEquals(Intent.ACTION_VIEW, checkout.getAction());
        assertTrue(checkout.getDataString(), checkout.getDataString().contains("autologin/key/" + new AccountPreferences(main).getString("key", "") + "/"));
        assertTrue(checkout.getDataString().endsWith("/yearly"));
        assertEquals("true", new SubscribePreferences(main).getOneKeyValue("reload"));
        assertEquals(0, QuarivexServer.requests().stream().filter(r -> r.path.contains("autologin")).count());

        // an active subscriber: the banner for all and the slider brand, not the stored promotion
        assertTrue(CommonProvider.getInstance().existBanner("2"));
        View page = shown(main).requireView();
        ViewPager slides = page.findViewById(R.id.slideShowImage);
        assertEquals(2, slides.getAdapter().getCount());
        ViewGroup slide = (ViewGroup) slides.getAdapter().instantiateItem(slides, 1);
        slide.getChildAt(0).performClick();
        settle();
        assertEquals("1", shown(main).requireArguments().getString("brand_id"));
        assertEquals("EpisodeFragment", shown(main).getClass().getSimpleName());

        main.onBackPressed();
        settle();
        assertFalse(dialog().contains("7-day free trial"));
        page = shown(main).requireView();
        GridView grid = page.findViewById(R.id.grdviewbrand);
        assertEquals(Arrays.asList("1", "3"), brands(grid));
        tap(page.findViewById(R.id.gvLanguages), "French");
        assertEquals(Arrays.asList("1"), brands(grid));
        tapItem(grid, 0);
        assertEquals("1", shown(main).requireArguments().getString("brand_id"));

        main.onBackPressed();
        settle();
        tap(shown(main).requireView(), "All Shows");
        assertEquals("AllFragment", shown(main).getClass().getSimpleName());
    }
}
