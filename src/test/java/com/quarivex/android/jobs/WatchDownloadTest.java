/*
 * Tests watching and downloading from a brand page reached through openFeatured, which takes the
 * featured entry's index. watch() and download() run on phone and tablet, and the subscription
 * offer on Download All is checked on phone. row() narrows a tap to one list row so that a
 * same-named button in another row is not matched. The results are checked through the next
 * started intent, the fake server's received requests, stored download rows and the visible
 * fragment.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.server.QuarivexServer;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Watching and downloading from the brand page: one episode, Watch All, Download All. */
public class WatchDownloadTest extends QuarivexTestBase {

    @Test
    public void watchOnPhone() throws Exception {
        watch();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void watchOnTablet() throws Exception {
        watch();
    }

    @Test
    public void downloadOnPhone() throws Exception {
        download();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void downloadOnTablet() throws Exception {
        download();
    }

    /** The phone's Download All wants an active subscription: an expired plan gets the offer instead. */
    @Test
    public void phoneDownloadAllNeedsSubscription() throws Exception {
        // The plan expired in the past, so Download All is expected to show the subscription
        // message instead of requesting downloads.
        paid("max@example.com", "2000-01-01");
        signIn("max@example.com", "secret2");
        View page = openFeatured(openMain(), 0);
        tap(page.findViewById(R.id.buttons), "Download All");
        assertEquals("A Streamly subscription is required to watch or download this.", message());
        tap(dialog().getWindow().getDecorView(), "Subscribe");
        // Subscribe opens a URL whose data ends in the subscription-buy redirect, and no
        // downloadsURL request is made.
        assertTrue(nextStarted().getDataString().endsWith("redirect=customer/account/validateinfomation/subscription/buy"));
        assertNull(QuarivexServer.received("downloadsURL"));
    }

    /** The list row (RecyclerView or ListView item) that shows this text. */
    private static View row(View root, String text) {
        // Walks up parents from the view showing the text until its parent is a RecyclerView or an
        // AbsListView such as ListView or GridView. The text must sit inside such a list's row.
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView || view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void watch() throws Exception {
        signIn("jane@example.com", "secret1");
        MainActivity main = openMain();
        View page = openFeatured(main, 0);
        tap(row(page, "The Big Bounce"), "Watch");
        // The language chosen in the popup becomes the player's "language" extra, with "sku" and
        // "action" beside it.
        tapPopup("French");
        Intent player = nextStarted();
        assertEquals(activity("VideoPlayerActivity"), player.getComponent().getClassName());
        assertEquals("BB101", player.getStringExtra("sku"));
        assertEquals("French", player.getStringExtra("language"));
        assertEquals("watchurlandroid", player.getStringExtra("action"));
        // BB101 is the free episode, so watching it is reported to the server.
        assertNotNull(QuarivexServer.received("androidaccount/syncefreeepisode"));

        tap(page.findViewById(R.id.buttons), "Watch All");
        tapPopup("English");
        player = nextStarted();
        // Watch All passes every episode of brand 1 as one comma-joined "skus" extra.
        assertEquals("BB101,BB102,BB103", player.getStringExtra("skus"));
        assertEquals("English", player.getStringExtra("language"));

        AccountPreferences account = new AccountPreferences(QuarivexApp.getInstance());
        // The account is cleared and marked guest, so Watch is expected to open Login and finish
        // Main.
        account.clearAccount();
        account.saveOneKey("is_guest", "TRUE");
        tap(row(page, "Honey Hunt"), "Watch");
        assertEquals(activity("LoginActivity"), next());
        assertTrue(main.isFinishing());
    }

    private static void download() throws Exception {
        signIn("jane@example.com", "secret1");
        MainActivity main = openMain();
        View page = openFeatured(main, 1);
        tap(row(page, "Six to Ten"), "Download");
        // CC102 has no files, so only the message shows and no download row is stored; Ok
        // dismisses the dialog.
        assertEquals("No download files available.", message());
        assertNull(CommonProvider.getInstance().getDownload("CC102", "English"));
        tap(dialog().getWindow().getDecorView(), "Ok");

        tap(row(page, "One to Five"), "Download");
        // The request path carries the device type from tablet(), the sku, the language and cid
        // 1001, the customer id this account logs in with.
        assertNotNull(QuarivexServer.received("downloadURL/type/" + (tablet() ? "tablet" : "phone") + "/sku/CC101/language/English/cid/1001"));
        // The stored file URL is the api base joined with the video path, and the app then
        // switches to DownloadFragment.
        assertEquals(api + "media/video/CC101_English.mp4", CommonProvider.getInstance().getDownload("CC101", "English").get("file"));
        assertEquals(screen("DownloadFragment"), shown(main).getClass().getName());

        // Back leaves DownloadFragment so Featured's first brand can be opened.
        main.onBackPressed();
        settle();
        page = openFeatured(main, 0);
        tap(page.findViewById(R.id.buttons), "Download All");
        tapPopup("French");
        // All three skus are sent in one request, yet a row is expected only for BB102 in French
        // and none for BB103.
        assertEquals("BB101,BB102,BB103", QuarivexServer.received("downloadsURL/brand_id/1/language/French").params.get("skus"));
        assertNotNull(CommonProvider.getInstance().getDownload("BB102", "French"));
        assertNull(CommonProvider.getInstance().getDownload("BB103", "French"));
        assertEquals(screen("DownloadFragment"), shown(main).getClass().getName());
    }
}
