package com.quarivex.android.utils.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Looper;

import com.quarivex.android.QuarivexTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AsyncTaskTest extends QuarivexTestBase {

    /** Records which hook ran, and on which thread, in order. */
    private static class Probe extends AsyncTask<String, Void, String> {
        final List<String> calls = new ArrayList<>();
        final Exception failure;
        Thread worker;

        Probe(Exception failure) {
            this.failure = failure;
        }

        @Override
        protected String doInBackground(String params) throws Exception {
            worker = Thread.currentThread();
            if (failure != null) {
                throw failure;
            }
            return "done";
        }

        @Override
        protected void onPostExecute(String result) {
            calls.add("post " + result + " " + isMain());
        }

        @Override
        protected void onBackgroundError(Exception e) {
            calls.add("error " + e.getMessage() + " " + isMain());
        }

        @Override
        protected void onCancelled() {
            calls.add("cancelled " + isMain());
        }

        private static boolean isMain() {
            return Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Test
    public void resultOrErrorReachesMainThreadEvenWhenStartedElsewhere() throws Exception {
        Probe ok = new Probe(null);
        Probe failing = new Probe(new Exception("offline"));
        Thread caller = new Thread(() -> {
            ok.execute();
            failing.execute();
        });
        caller.start();
        caller.join();
        settle();

        assertEquals(List.of("post done true"), ok.calls);
        assertEquals(List.of("error offline true"), failing.calls);
        assertNotEquals(Looper.getMainLooper().getThread(), ok.worker);
    }

    @Test
    public void cancelledBeforeExecuteStillRunsButGetsOnCancelledInstead() throws Exception {
        Probe probe = new Probe(null);
        probe.cancel(true);
        probe.execute();
        settle();

        assertEquals(List.of("cancelled true"), probe.calls);
        assertNotEquals(null, probe.worker);
    }
}
