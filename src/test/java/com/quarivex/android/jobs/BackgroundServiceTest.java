/*
 * Runs the background service's start command with its scheduled work captured, then checks what
 * each job did to the local database, the preferences and the server. The account starts with an
 * older update stamp, and the server with a newer sequence, a renamed brand, a favourite and an
 * extra language. The local store holds one watch log and one download log. The three captured
 * timer tasks are run in order, each followed by settle(). The test then checks the sync
 * broadcast, the refreshed rows, the filters request, the posted stats and the emptied logs, and
 * finally that task removal stops the service.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.service.BackgroundService;
import com.quarivex.server.QuarivexServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

public class BackgroundServiceTest extends QuarivexTestBase {

    /** The service's timer: it keeps what is scheduled, and the test runs each task as the Timer would. */
    static class HeldTimer extends Timer {
        /**
         * Only scheduleAtFixedRate is overridden, so a task scheduled through any other Timer
         * method would still reach the real timer thread.
         */
        final List<TimerTask> tasks = new ArrayList<>();

        /**
         * The task is never handed to the timer thread, so it runs only when the test calls run();
         * delay and period are dropped.
         */
        @Override
        public void scheduleAtFixedRate(TimerTask task, long delay, long period) {
            tasks.add(task);
        }
    }

    @Test
    public void actionStartSyncsRefreshesFiltersPostsStatsAndTaskRemovalStopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn("max@example.com", "secret2");
        // A udate of 1 against the server's seq of 2 makes the sync see newer data; afterwards
        // udate holds the server's value, 2.
        new AccountPreferences(app).saveOneKey("udate", "1");
        QuarivexServer.state().put("seq", 2);
        serverItem("brands", "brandsId", "2").put("name", "Bouncy Bears Again").put("modified", 2);
        serverItem("accounts", "email", "max@example.com").put("favorites", new JSONArray().put("1"));
        QuarivexServer.state().getJSONArray("languages").put(new JSONObject().put("langId", "4").put("name", "German").put("status", "1"));
        HashMap<String, String> log = map("sku", "BB101", "email", "max@example.com", "language", "English",
                "status", "complete", "end_play", "2024-01-01 10:11:00", "command", "watchvideo");
        CommonProvider.getInstance().saveWatchlogs(log);
        log.put("command", "downloads");
        CommonProvider.getInstance().saveDownload(log);

        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class,
                new Intent("com.quarivex.android.service.BackgroundServiceCall")).create();
        // The timer already in the field after create() is cancelled so that no thread of its own
        // runs any task, and the held timer takes its place before startCommand schedules
        // anything.
        ReflectionHelpers.<Timer>getField(service.get(), "updateTimer").cancel();
        HeldTimer timer = new HeldTimer();
        ReflectionHelpers.setField(service.get(), "updateTimer", timer);
        service.startCommand(0, 1);
        // One start command must schedule three tasks; the loop runs them in the order they were
        // scheduled.
        assertEquals(3, timer.tasks.size());
        for (TimerTask task : timer.tasks) {
            task.run();
            settle();
        }

        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "synced.completed".equals(i.getAction())));
        assertEquals("2", account("udate"));
        assertEquals("Bouncy Bears Again", CommonProvider.getInstance().getBrand("2").get("name"));
        assertEquals("1", CommonProvider.getInstance().getBrand("1").get("is_favorite"));
        assertEquals("0", CommonProvider.getInstance().getBrand("3").get("is_favorite"));
        assertEquals("GET", QuarivexServer.received("appsFilters.php").method);
        assertTrue(CommonProvider.getInstance().getLanguages().contains("German"));
        assertEquals("watchstats", QuarivexServer.received("videostats.php").params.get("stats"));
        // Both log tables must be empty, so each stored row was removed once its stats were
        // posted.
        assertEquals(0, count("SELECT COUNT(*) FROM watch_log") + count("SELECT COUNT(*) FROM download_log"));

        // Null is passed as the removed task's intent; the service must stop itself in response.
        service.get().onTaskRemoved(null);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
