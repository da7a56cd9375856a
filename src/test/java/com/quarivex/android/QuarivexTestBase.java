package com.quarivex.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.server.QuarivexServer;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the Robolectric tests: the server stand-in (started once, back to its seed before each
 * test, reached through the quarivex.api property) and settle(), which runs the main looper until
 * the app's background work is done.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QuarivexTestBase {

    protected static String api;

    @Before
    public void startServer() throws Exception {
        api = QuarivexServer.start();
        System.setProperty("quarivex.api", api);
        QuarivexServer.reset();
        // each test is a fresh process: the preference caches start empty
        for (String name : new String[]{"SID", "countryCode"}) {
            Field field = SettingsPreferences.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("SID") ? "" : null);
        }
    }

    /**
     * Runs the main looper until, for five checks in a row, nothing is due on it and no other
     * thread runs, waits for a lock in, or sleeps in app, server or Glide code; 20 s at most.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy() ? 0 : quiet + 1;
        }
    }

    private static boolean busy() {
        if (!shadowOf(Looper.getMainLooper()).isIdle()) return true;
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] frames = thread.getValue();
            Thread.State state = thread.getKey().getState();
            if (thread.getKey() == Thread.currentThread() || frames.length == 0 || state == Thread.State.WAITING
                    || state == Thread.State.TIMED_WAITING && !frames[0].getMethodName().startsWith("sleep")) {
                continue;
            }
            for (StackTraceElement frame : frames) {
                if (frame.getClassName().startsWith("com.quarivex.") || frame.getClassName().startsWith("com.bumptech.glide.")) {
                    return true;
                }
            }
        }
        return false;
    }
}
