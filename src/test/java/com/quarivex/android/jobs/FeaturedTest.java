/*
 * Runs one Featured-tab scenario on phone and tablet. It seeds the fake server with an extra
 * banner and stores a subscription offer before the main screen opens, so the offer dialog is up
 * at launch. The scenario then walks the dialog (terms link, yearly checkout handed to a browser
 * intent), the slideshow, the brand grid with its language filter, and the full-width footer that
 * opens the All screen. After each step it goes back to Featured and identifies the shown fragment
 * by class name.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.preferences.SubscribePreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.server.QuarivexServer;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The Featured tab: offer popup, slideshow, brand grid with its language strip and footer. */
public class FeaturedTest extends QuarivexTestBase {

    @Test
    public void featuredOnPhone() throws Exception {
        featured();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void featuredOnTablet() throws Exception {
        featured();
    }

    private static void featured() throws Exception {
        // Added before signIn and openMain so whatever they fetch already includes banner "2",
        // with hide set to "1"; the later existBanner check shows it is still stored locally.
        QuarivexServer.state().getJSONArray("banners").put(new JSONObject().put("id", "2").put("name", "Spring sale")
                .put("imagebanner", "media/img/banner/2.png").put("url", "sale").put("ordering", "2").put("status", "1").put("hide", "1"));
        signIn("jane@example.com", "secret1");
        // the offer a sign-up stores
        new SubscribePreferences(QuarivexApp.getInstance()).save(map("status", "true", "monthly", "$4.99", "yearly", "$39.99",
                "trialText", "7-day free trial", "reload", "false"));
        MainActivity main = openMain();

        // The stored offer drives this dialog; its trial text must be shown and the quarterly
        // option hidden, since the offer carries only monthly and yearly prices.
        Dialog offer = dialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("7-day free trial"));
        assertEquals(View.GONE, offer.findViewById(R.id.squarterly).getVisibility());
        tap(offer, R.id.termlink);
        // The terms link opens a URL ending in "/termofuse/".
        assertTrue(next().endsWith("/termofuse/"));
        // Tapping the yearly label must close the dialog and start a view intent whose URL carries
        // the account key after "autologin/key/" and ends in "/yearly".
        tap(offer.getWindow().getDecorView(), "Yearly $39.99");
        assertFalse(offer.isShowing());
        Intent checkout = nextStarted();
        assertEquals(Intent.ACTION_VIEW, checkout.getAction());
        assertTrue(checkout.getDataString(), checkout.getDataString().contains("autologin/key/" + account("key") + "/"));
        assertTrue(checkout.getDataString().endsWith("/yearly"));
        // The reload flag flips from "false" to "true", and no autologin request reaches the fake
        // server because the URL is handed to another app instead of being fetched.
        assertEquals("true", new SubscribePreferences(main).getOneKeyValue("reload"));
        assertEquals(0, QuarivexServer.requests().stream().filter(r -> r.path.contains("autologin")).count());

        // an active subscriber: the banner for all and the slider brand, not the stored promotion
        assertTrue(CommonProvider.getInstance().existBanner("2"));
        View page = shown(main).requireView();
        ViewPager slides = page.findViewById(R.id.slideShowImage);
        // Two slides; instantiateItem builds the view for position 1 directly through the adapter
        // so its first child can be clicked, which opens brand 1's episode screen.
        assertEquals(2, slides.getAdapter().getCount());
        ViewGroup slide = (ViewGroup) slides.getAdapter().instantiateItem(slides, 1);
        slide.getChildAt(0).performClick();
        settle();
        assertEquals("1", shown(main).requireArguments().getString("brand_id"));
        assertEquals(screen("EpisodeFragment"), shown(main).getClass().getName());

        // Back returns to Featured; a null dialog shows the offer does not pop up again.
        main.onBackPressed();
        settle();
        assertNull(dialog());
        page = shown(main).requireView();
        GridView grid = page.findViewById(R.id.grdviewbrand);
        // brands lists the grid's brand ids in order: "1" and "3" unfiltered, only "1" after
        // tapping French in the language strip.
        assertEquals(Arrays.asList("1", "3"), brands(grid));
        tap(page.findViewById(R.id.gvLanguages), "French");
        assertEquals(Arrays.asList("1"), brands(grid));
        // Tapping the first grid item of the filtered list opens brand 1.
        tapItem(grid, 0);
        assertEquals("1", shown(main).requireArguments().getString("brand_id"));

        // the grid ends in a full-width row, its footer, which opens All
        main.onBackPressed();
        settle();
        grid = shown(main).requireView().findViewById(R.id.grdviewbrand);
        // A count that is a multiple of the column count means the last row is complete, so the
        // footer can fill a whole row; with 3 columns a count of 6 passes and 7 fails.
        assertTrue(grid.getNumColumns() > 1);
        assertEquals(0, grid.getAdapter().getCount() % grid.getNumColumns());
        // Selecting the last position scrolls it into view so the footer view exists and can be
        // found.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        settle();
        View footer = grid.findViewById(R.id.btGoAll);
        // The footer's grandparent must span the grid's width minus its left and right padding,
        // the full content width rather than one cell.
        assertEquals(grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight(), ((View) footer.getParent().getParent()).getWidth());
        footer.performClick();
        settle();
        assertEquals(screen("AllFragment"), shown(main).getClass().getName());
    }
}
