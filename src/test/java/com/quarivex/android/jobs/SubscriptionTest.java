/*
 * Tests how the subscription values in account preferences change: a reload flag when Main starts,
 * a SubscriberTask run for a premium account, and whether playing an episode is reported as the
 * free one. flags() folds three stored values into one string so each case is a single comparison.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.activity.phone.VideoPlayerActivity;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SubscribePreferences;
import com.quarivex.android.tasks.SubscriberTask;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.server.QuarivexServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SubscriptionTest extends QuarivexTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Plan, subscribed and expired, space-separated; for example "standard TRUE FALSE" for a
     * current standard plan.
     */
    private static String flags() {
        return account("subscription_plan") + " " + account("subscribed") + " " + account("subscription_expired");
    }

    @Test
    public void reloadFlagRefreshesTheSubscriptionWhenMainStarts() throws Exception {
        signIn("jane@example.com", "secret1");
        AccountPreferences account = new AccountPreferences(app);
        account.saveOneKey("theFirstLogin", "FALSE");
        // Stale local values, subscribed FALSE and expired TRUE, that the reload must overwrite;
        // the assertion expects TRUE and FALSE after Main opens.
        account.saveOneKey("subscribed", "FALSE");
        account.saveOneKey("subscription_expired", "TRUE");
        // The reload flag is expected to be read and then cleared to an empty string.
        new SubscribePreferences(app).saveOneKey("reload", "true");

        openMain();

        assertNotNull(QuarivexServer.received("androidaccount/getsubscriber"));
        assertEquals("standard TRUE FALSE", flags());
        assertEquals("", new SubscribePreferences(app).getOneKeyValue("reload"));
    }

    @Test
    public void onlyPremiumKeepsTheServersFlags() throws Exception {
        // The expiry lies in the past, yet the local expired flag is set to FALSE. The expected
        // "premium TRUE TRUE" shows the task took both the subscribed and expired flags from the
        // server.
        paid("max@example.com", "2001-01-01");
        signIn("max@example.com", "secret2");
        new AccountPreferences(app).saveOneKey("subscription_expired", "FALSE");

        // Runs with a null second argument, and settle() is called before the flags are read.
        new SubscriberTask((QuarivexApp) app, null).execute();
        settle();

        assertEquals("premium TRUE TRUE", flags());
    }

    /** The episode page test plays the free episode, which is reported; any other one is not. */
    @Test
    public void playingAnotherEpisodeIsNotReportedAsTheFreeOne() throws Exception {
        signIn("jane@example.com", "secret1");
        // A bare, fully set-up Activity is the context passed to startPlayer.
        Activity episodes = Robolectric.buildActivity(Activity.class).setup().get();

        QuarivexAPI.startPlayer(episodes, VideoPlayerActivity.class.getName(),
                map("sku", "BB102", "language", "English", "action", "watchurlandroid"));
        settle();

        assertEquals(VideoPlayerActivity.class.getName(), next());
        // BB102 is not the free episode, so no syncefreeepisode request is expected, although the
        // player still starts.
        assertNull(QuarivexServer.received("syncefreeepisode"));
    }
}
