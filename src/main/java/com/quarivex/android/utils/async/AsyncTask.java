package com.quarivex.android.utils.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a shared worker pool, then hands its result to onPostExecute, or its
 * exception to onBackgroundError, on the main thread. execute() may be called from any thread;
 * onPreExecute runs on the calling thread. A task cancelled before its result arrives gets
 * onCancelled instead, and doInBackground still runs (it may check isCancelled()).
 */
public abstract class AsyncTask<Params, Progress, Result> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AsyncTask");
        thread.setDaemon(true);
        return thread;
    });

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    protected abstract Result doInBackground(Params params) throws Exception;

    protected abstract void onBackgroundError(Exception e);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void execute() {
        onPreExecute();
        EXECUTOR.execute(() -> {
            try {
                Result result = doInBackground(null);
                mainHandler.post(() -> finish(result, null));
            } catch (Exception e) {
                mainHandler.post(() -> finish(null, e));
            }
        });
    }

    private void finish(Result result, Exception error) {
        if (cancelled) {
            onCancelled();
        } else if (error != null) {
            onBackgroundError(error);
        } else {
            onPostExecute(result);
        }
    }
}
