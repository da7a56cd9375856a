package com.quarivex.android.utils.async;

/**
 * An AsyncTask that reports progress: each value given to publishProgress from doInBackground
 * reaches onProgress on the main thread, in order and before the result.
 */
public abstract class AdvancedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected void onProgress(Progress progress) {
    }

    protected void publishProgress(final Progress progress) {
        mainHandler.post(() -> onProgress(progress));
    }
}
