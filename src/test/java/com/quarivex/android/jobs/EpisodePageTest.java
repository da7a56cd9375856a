/*
 * Drives the brand page from the signed-in main screen on phone and tablet configurations, with
 * each public test delegating to a shared private scenario so both layouts run the same checks.
 * The page scenario compares the local store before and after opening the first featured brand:
 * the sync flag moves from "0" to "1", and fetched volumes and products appear. Tapping "Season 2"
 * must fetch that season and swap the listed episodes. The favorite scenario taps the star on the
 * second featured brand online, then again offline, and checks the store, the posted request and
 * the fake server's account data.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.server.QuarivexServer;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The brand page: episodes fetched and stored, language label, seasons; the favorite star. */
public class EpisodePageTest extends QuarivexTestBase {

    @Test
    public void pageOnPhone() throws Exception {
        page();
    }

    /**
     * The sw600dp qualifier reruns the same scenario in the smallest-width bucket used for tablet
     * layouts.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void pageOnTablet() throws Exception {
        page();
    }

    @Test
    public void favoriteOnPhone() throws Exception {
        favorite();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void favoriteOnTablet() throws Exception {
        favorite();
    }

    private static void page() throws Exception {
        signIn("jane@example.com", "secret1");
        MainActivity main = openMain();
        HashMap<String, String> brand = map("brand_id", "1");
        // These baselines, unsynced brand and a volume with id "0", make the later assertions
        // prove that opening the page itself triggered the fetch and the store update.
        assertEquals("0", CommonProvider.getInstance().getBrand("1").get("synce"));
        assertEquals("0", CommonProvider.getInstance().getVolumes(brand).get(0).get("volume_id"));
        View page = openFeatured(main, 0);
        // A non-null request shows the page asked the fake server for brand 1's episodes and
        // volumes.
        assertNotNull(QuarivexServer.received("androidproduct/episodesvols/b/1"));
        assertEquals("1", CommonProvider.getInstance().getBrand("1").get("synce"));
        // Index 1 is read here, while the baseline volume was at index 0, so the fetched volume
        // "12" must come after it in the list.
        assertEquals("12", CommonProvider.getInstance().getVolumes(brand).get(1).get("volume_id"));
        assertEquals("The Big Bounce", CommonProvider.getInstance().getProduct("BB101").get("name"));
        List<String> texts = texts(page);
        // Passing the text list as the message prints every visible text when the language label
        // is missing.
        assertTrue(texts.toString(), texts.contains("Language(s): English, French"));
        assertTrue(texts.contains("Season 1 - Vol 1") && texts.contains("Honey Hunt"));

        // The season buttons are found by their label inside the buttons container; the tap must
        // fetch with the path ending in "b/2".
        tap(page.findViewById(R.id.buttons), "Season 2");
        assertNotNull(QuarivexServer.received("androidproduct/episodesvols/b/2"));
        texts = texts(page);
        assertTrue(texts.toString(), texts.contains("Season 2 - Vol 1") && texts.contains("Spring Again"));
        // The season 1 episode must be gone, so switching seasons replaces the list rather than
        // appending to it.
        assertTrue(!texts.contains("Honey Hunt"));
    }

    private static void favorite() throws Exception {
        signIn("jane@example.com", "secret1");
        MainActivity main = openMain();
        // The star is the first child of the buttons container on the brand opened from featured
        // position 1; the assertions below show that brand is "3".
        View star = ((ViewGroup) openFeatured(main, 1).findViewById(R.id.buttons)).getChildAt(0);
        star.performClick();
        // settle lets the click's pending work finish before the store and server are read.
        settle();
        assertEquals("1", CommonProvider.getInstance().getBrand("3").get("is_favorite"));
        QuarivexServer.Request sent = QuarivexServer.received("api/common/favorite");
        // Status "1" marks the brand as favorite; "1001" is the customer id expected for the
        // account signed in above.
        assertEquals("1", sent.params.get("status"));
        assertEquals("1001", sent.params.get("customerId"));
        // The server keeps the brand id as a quoted string in the favorites array, so the JSON
        // text is searched for "\"3\"".
        assertTrue(serverItem("accounts", "email", "jane@example.com").getJSONArray("favorites").toString().contains("\"3\""));

        // Offline, a second click would unfavorite; it must be refused with a message, leave the
        // local flag at "1", and add no request, so the favorite endpoint is hit exactly once
        // overall.
        offline();
        star.performClick();
        settle();
        assertEquals("You cannot unfavorite in offline mode.", message());
        assertEquals("1", CommonProvider.getInstance().getBrand("3").get("is_favorite"));
        assertEquals(1, QuarivexServer.requests().stream().filter(r -> r.path.contains("api/common/favorite")).count());
    }
}
