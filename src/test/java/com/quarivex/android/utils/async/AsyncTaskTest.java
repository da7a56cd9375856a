/*
 * Checks this package's AsyncTask: which hook runs and whether it runs on the main looper. Probe
 * records each hook call as text and keeps the worker thread. Each test runs execute(), then
 * settle(), then compares the recorded calls.
 */
package com.quarivex.android.utils.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Looper;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.crypt.MCrypt;
import com.quarivex.android.tasks.QrCodeTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class AsyncTaskTest extends QuarivexTestBase {

    /** Records which hook ran, and on which thread, in order. */
    private static class Probe extends AsyncTask<String, Void, String> {
        /**
         * Each entry is the hook name, its detail, and whether it ran on the main looper, e.g.
         * "error offline true".
         */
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
            // A plain thread with no looper gets null here, so it is not counted as main.
            return Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Test
    public void qrCodeScannedOnTheDetectorThreadAnswersOnTheMainThread() throws Exception {
        List<String> answers = new ArrayList<>();
        // The key is the hex-encoded, encrypted "email@===@password" string, and the callback
        // records the result's status together with whether it ran on the main thread.
        QrCodeTask task = new QrCodeTask(map("qrcode", "TVPAIR-4821", "key", MCrypt.bytesToHex(new MCrypt().encrypt("jane@example.com@===@secret1"))), RuntimeEnvironment.getApplication(),
                result -> answers.add(result.get("status") + " " + Probe.isMain()));
        // execute() runs on a fresh thread; join() waits for it and settle() runs what was posted
        // to the main looper, so "OK true" means the answer came back on main.
        Thread detector = new Thread(task::execute);
        detector.start();
        detector.join();
        settle();

        assertEquals(List.of("OK true"), answers);
    }

    @Test
    public void errorReachesMainThreadInsteadOfResult() throws Exception {
        // A thrown exception reaches onBackgroundError on the main thread in place of
        // onPostExecute, and the work ran on another thread.
        Probe failing = new Probe(new Exception("offline"));
        failing.execute();
        settle();

        assertEquals(List.of("error offline true"), failing.calls);
        assertNotEquals(Looper.getMainLooper().getThread(), failing.worker);
    }

    @Test
    public void cancelledBeforeExecuteStillRunsButGetsOnCancelledInstead() throws Exception {
        Probe probe = new Probe(null);
        // Cancelling before execute() does not skip the work: the worker is set. Only onCancelled
        // is recorded, with no onPostExecute.
        probe.cancel(true);
        probe.execute();
        settle();

        assertEquals(List.of("cancelled true"), probe.calls);
        assertNotEquals(null, probe.worker);
    }
}
