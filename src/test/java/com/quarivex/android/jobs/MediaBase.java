package com.quarivex.android.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.CommonTask;
import com.quarivex.android.tasks.EpisodeTask;
import com.quarivex.android.tasks.SignInTask;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Base of the playback and download job tests: Jane (standard plan) logged in as the login screen
 * does, the bears' episodes stored as their episode page stores them, and the phone or tablet
 * MainActivity open. Every media source "plays" for a minute.
 */
public abstract class MediaBase extends QuarivexTestBase {
    static final int LENGTH = 60000;

    protected MainActivity main;

    @Before
    public void loginAndOpenMain() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        new CommonTask(QuarivexApp.getInstance(), null).execute();
        settle();
        new SignInTask(map("username", "jane@example.com", "password", "secret1"), QuarivexApp.getInstance(), null).execute();
        settle();
        new EpisodeTask(map("brand_id", "1"), null).execute();
        settle();
        Class<? extends MainActivity> type = tablet() ? com.quarivex.android.activity.tablet.MainActivity.class : MainActivity.class;
        main = Robolectric.buildActivity(type).setup().get();
        settle();
    }

    static boolean tablet() {
        return RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.isTablet);
    }

    /** The player class the phone or tablet screens name. */
    static String player() {
        return "com.quarivex.android.activity." + (tablet() ? "tablet" : "phone") + ".VideoPlayerActivity";
    }

    static HashMap<String, String> map(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The activity the app started last, created and resumed as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T started() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the clock run, as playback does. */
    static void play(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** The last watch_log row of a sku: status and percent_play. */
    static HashMap<String, String> watchLog(String sku) {
        HashMap<String, String> row = new HashMap<>();
        try (Cursor cursor = CommonProvider.getInstance().getDatabaseHelper().rawQuery(
                "SELECT status, percent_play FROM watch_log WHERE sku=? ORDER BY id DESC LIMIT 1", new String[]{sku})) {
            if (cursor.moveToFirst()) {
                row.put("status", cursor.getString(0));
                row.put("percent_play", cursor.getString(1));
            }
        }
        return row;
    }
}
