package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.server.QuarivexServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Watching and downloading from the brand page: one episode, Watch All, Download All. */
public class WatchDownloadTest extends BrowseBase {

    @Test
    public void phoneWatch() throws Exception {
        watch();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletWatch() throws Exception {
        watch();
    }

    @Test
    public void phoneDownload() throws Exception {
        download("phone");
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletDownload() throws Exception {
        download("tablet");
    }

    /** The phone's Download All wants an active subscription: an expired plan gets the offer instead. */
    @Test
    public void phoneDownloadAllNeedsSubscription() throws Exception {
        QuarivexServer.state().getJSONArray("accounts").getJSONObject(1).put("premium_until", "2000-01-01");
        login("max@example.com", "secret2");
        View page = openFeatured(main(), 0);
        tap(page.findViewById(R.id.buttons), "Download All");
        assertTrue(dialog().contains("A Streamly subscription is required to watch or download this."));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Subscribe");
        assertTrue(nextStarted().getDataString().endsWith("redirect=customer/account/validateinfomation/subscription/buy"));
        assertNull(QuarivexServer.received("downloadsURL"));
    }

    private void watch() throws Exception {
        login("jane@example.com", "secret1");
        MainActivity main = main();
        View page = openFeatured(main, 0);
        tap(row(page, "The Big Bounce"), "Watch");
        tapPopup("French");
        Intent player = nextStarted();
        assertEquals(main.getClass().getPackage().getName() + ".VideoPlayerActivity", player.getComponent().getClassName());
        assertEquals("BB101", player.getStringExtra("sku"));
        assertEquals("French", player.getStringExtra("language"));
        assertEquals("watchurlandroid", player.getStringExtra("action"));
        assertNotNull(QuarivexServer.received("androidaccount/syncefreeepisode"));

        tap(page.findViewById(R.id.buttons), "Watch All");
        tapPopup("English");
        player = nextStarted();
        assertEquals("BB101,BB102,BB103", player.getStringExtra("skus"));
        assertEquals("English", player.getStringExtra("language"));

        AccountPreferences account = new AccountPreferences(QuarivexApp.getInstance());
        account.clearAccount();
        account.saveOneKey("is_guest", "TRUE");
        tap(row(page, "Honey Hunt"), "Watch");
        assertTrue(nextStarted().getComponent().getClassName().endsWith(".LoginActivity"));
        assertTrue(main.isFinishing());
    }

    private void download(String device) throws Exception {
        login("jane@example.com", "secret1");
        MainActivity main = main();
        View page = openFeatured(main, 1);
        tap(row(page, "Six to Ten"), "Download");
        assertTrue(dialog().contains("No download files available."));
        assertNull(CommonProvider.getInstance().getDownload("CC102", "English"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ok");

        tap(row(page, "One to Five"), "Download");
        assertNotNull(QuarivexServer.received("downloadURL/type/" + device + "/sku/CC101/language/English/cid/1001"));
        assertEquals(api + "media/video/CC101_English.mp4", CommonProvider.getInstance().getDownload("CC101", "English").get("file"));
        assertEquals("DownloadFragment", shown(main).getClass().getSimpleName());

        main.onBackPressed();
        settle();
        page = openFeatured(main, 0);
        tap(page.findViewById(R.id.buttons), "Download All");
        tapPopup("French");
        assertEquals("BB101,BB102,BB103", QuarivexServer.received("downloadsURL/brand_id/1/language/French").params.get("skus"));
        assertNotNull(CommonProvider.getInstance().getDownload("BB102", "French"));
        assertNull(CommonProvider.getInstance().getDownload("BB103", "French"));
        assertEquals("DownloadFragment", shown(main).getClass().getSimpleName());
    }
}
