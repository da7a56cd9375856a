package com.quarivex.android.downloadvideo;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.quarivex.android.provider.CommonProvider;

import java.util.HashMap;

/**
 * Runs the downloads, one DownloadTask per URL, into the app's external Movies folder. Started
 * with the action "com.quarivex.android.downloadvideo.IDownloadService" and the extras "url",
 * "SKU_LANGUAGE" ("sku_language") and "type": 6 adds and 5 continues a URL (ignored while it
 * runs), 3 pauses it (the temp file stays, so the next run resumes it) and 4 deletes it. Bound,
 * it offers the same calls through IDownloadService. Progress, completion, errors and deletions go
 * out as "RecieveIDownloadService" broadcasts; DownloadTask itself marks the finished row and
 * sends "download.completed".
 */
public class DownloadService extends Service implements DownloadTaskListener {
    private final HashMap<String, DownloadTask> tasks = new HashMap<>();
    private final HashMap<String, String> skuLanguages = new HashMap<>();

    private final IDownloadService.Stub binder = new IDownloadService.Stub() {
        public void startManage() {
            DownloadService.this.startManage();
        }

        public void addTask(String url) {
            startTask(url);
        }

        public void pauseTask(String url) {
            DownloadService.this.pauseTask(url);
        }

        public void deleteTask(String url) {
            DownloadService.this.deleteTask(url);
        }

        public void continueTask(String url) {
            startTask(url);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String url = intent.getStringExtra("url");
            if (intent.hasExtra("SKU_LANGUAGE")) {
                skuLanguages.put(url, intent.getStringExtra("SKU_LANGUAGE"));
            }
            switch (intent.getIntExtra("type", -1)) {
                case 5:
                case 6:
                    startTask(url);
                    break;
                case 3:
                    pauseTask(url);
                    break;
                case 4:
                    deleteTask(url);
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    // Starts every row marked downloading (status 1).
    private void startManage() {
        for (HashMap<String, String> row : CommonProvider.getInstance().getDownloadingOne("1")) {
            skuLanguages.put(row.get("file"), row.get("sku") + "_" + row.get("language"));
            startTask(row.get("file"));
        }
    }

    private void startTask(String url) {
        if (tasks.containsKey(url)) {
            return;
        }
        try {
            DownloadTask task = new DownloadTask(this, url,
                    getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath(), this);
            tasks.put(url, task);
            task.execute();
        } catch (Exception e) {
            sendBroadcast(progressIntent(url, 9).putExtra("error_code", "" + e.getMessage()));
        }
    }

    private void pauseTask(String url) {
        DownloadTask task = tasks.remove(url);
        if (task != null) {
            task.onCancelled();
        }
    }

    private void deleteTask(String url) {
        DownloadTask task = tasks.remove(url);
        if (task != null) {
            task.onCancelled();
        }
        sendDeleted(url);
    }

    private void sendDeleted(String url) {
        String skuLanguage = skuLanguages.remove(url);
        if (skuLanguage != null) {
            int split = skuLanguage.lastIndexOf('_');
            sendBroadcast(progressIntent(url, 4).putExtra("infor_delete",
                    skuLanguage.substring(0, split) + "," + skuLanguage.substring(split + 1)));
        }
    }

    private Intent progressIntent(String url, int type) {
        Intent intent = new Intent("RecieveIDownloadService");
        intent.setPackage(getPackageName());
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        return intent;
    }

    // A task paused or deleted earlier may end after a new one for its URL started.
    private void removeTask(DownloadTask task) {
        if (tasks.get(task.getUrl()) == task) {
            tasks.remove(task.getUrl());
        }
    }

    @Override
    public void preDownload(DownloadTask downloadTask) {
    }

    @Override
    public void updateProcess(DownloadTask downloadTask) {
        sendBroadcast(progressIntent(downloadTask.getUrl(), 0)
                .putExtra("process_speed", "" + downloadTask.getDownloadSpeed())
                .putExtra("process_progress", "" + downloadTask.getDownloadPercent()));
    }

    @Override
    public void finishDownload(DownloadTask downloadTask) {
        removeTask(downloadTask);
        skuLanguages.remove(downloadTask.getUrl());
        sendBroadcast(progressIntent(downloadTask.getUrl(), 1)
                .putExtra("FILENAME", downloadTask.getFileName()));
    }

    /**
     * Tells the download screens which "sku,language" is gone, from the SKU_LANGUAGE the URL was
     * started with.
     */
    @Override
    public void deleteDownload(DownloadTask downloadTask) {
        sendDeleted(downloadTask.getUrl());
    }

    /**
     * A paused or deleted task ends with an error too; it is not reported. Otherwise the row is left
     * paused (status 3), as the Downloads tab shows it, and the message reaches MainActivity, which
     * names a full storage ("memory") or a lost network ("network").
     */
    @Override
    public void errorDownload(DownloadTask downloadTask, Throwable error) {
        removeTask(downloadTask);
        if (!downloadTask.isInterrupt()) {
            HashMap<String, String> row = CommonProvider.getInstance().getOneDownloadFromUrl(downloadTask.getUrl());
            if (row != null) CommonProvider.getInstance().uDownloadStatus(row, "3");
            sendBroadcast(progressIntent(downloadTask.getUrl(), 9).putExtra("error_code", "" + error.getMessage()));
            Intent status = new Intent("download.completed");
            status.putExtra("status", "" + error.getMessage());
            sendBroadcast(status);
        }
    }
}
