package com.quarivex.android.jobs;

import static com.quarivex.android.jobs.SyncTest.serverItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.activity.phone.VideoPlayerActivity;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SubscribePreferences;
import com.quarivex.android.tasks.SubscriberTask;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.server.QuarivexServer;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SubscriptionTest extends QuarivexTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private String flags() {
        AccountPreferences account = new AccountPreferences(app);
        return account.getOneKeyValue("subscription_plan") + " " + account.getOneKeyValue("subscribed") + " "
                + account.getOneKeyValue("subscription_expired");
    }

    @Test
    public void reloadFlagRefreshesTheSubscriptionWhenMainStarts() throws Exception {
        SyncTest.login("jane@example.com", "secret1");
        AccountPreferences account = new AccountPreferences(app);
        account.saveOneKey("theFirstLogin", "FALSE");
        account.saveOneKey("subscribed", "FALSE");
        account.saveOneKey("subscription_expired", "TRUE");
        new SubscribePreferences(app).saveOneKey("reload", "true");

        Robolectric.buildActivity(MainActivity.class).setup();
        settle();

        assertNotNull(QuarivexServer.received("androidaccount/getsubscriber"));
        assertEquals("standard TRUE FALSE", flags());
        assertEquals("", new SubscribePreferences(app).getOneKeyValue("reload"));
    }

    @Test
    public void onlyPremiumKeepsTheServersFlags() throws Exception {
        serverItem("accounts", "email", "max@example.com").put("premium_until", "2001-01-01");
        SyncTest.login("max@example.com", "secret2");
        new AccountPreferences(app).saveOneKey("subscription_expired", "FALSE");

        new SubscriberTask((QuarivexApp) app, null).execute();
        settle();

        assertEquals("premium TRUE TRUE", flags());
    }

    @Test
    public void playingTheFreeEpisodeReportsItAndNoOtherEpisode() throws Exception {
        SyncTest.login("jane@example.com", "secret1");
        Activity episodes = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> extras = new HashMap<>();
        extras.put("sku", "BB102");
        extras.put("language", "English");
        extras.put("action", "watchurlandroid");

        QuarivexAPI.startPlayer(episodes, VideoPlayerActivity.class.getName(), extras);
        settle();
        assertNull(QuarivexServer.received("syncefreeepisode"));

        extras.put("sku", "BB101");
        QuarivexAPI.startPlayer(episodes, VideoPlayerActivity.class.getName(), extras);
        settle();

        assertEquals("BB101", QuarivexServer.received("syncefreeepisode").params.get("sku"));
        assertTrue(serverItem("accounts", "email", "jane@example.com").getJSONArray("watched").toString().contains("BB101"));
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("BB101", player.getStringExtra("sku"));
    }
}
