/*
 * Downloads one video URL into a temporary file, resuming with an HTTP Range request when a
 * partial file exists, and renames it to the final name when it completes. The background path
 * runs download(), which opens the connection, sizes the transfer and calls copy(). Each buffer
 * written through ProgressReportingRandomAccessFile publishes a byte count, which onProgress turns
 * into a percent, a speed and a small percent text file. Every new temp file begins with
 * QuarivexAPI.keyVideoQuarivex, so offsets sent to the server leave out that header. Errors are
 * stored in a field rather than thrown; onPostExecute then tells the listener, or on success
 * updates the provider records, broadcasts completion and starts log sync, while cancelling sets a
 * flag that stops writes and the copy loop.
 */
package com.quarivex.android.downloadvideo;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.DownloadLogsTask;
import com.quarivex.android.tasks.WatchLogsTask;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.android.utils.async.AdvancedAsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Takes no input, reports a byte count as progress and returns the bytes fetched in this session,
 * or -1 on error or on an interrupt before start.
 */
public class DownloadTask extends AdvancedAsyncTask<Void, Integer, Long> {
	/**
	 * Milliseconds, used as the connect timeout, the read timeout and the longest stall copy()
	 * allows while the measured speed stays at zero.
	 */
	public static final int TIME_OUT = 50000;
    private static final String TEMP_SUFFIX = ".oznoztmp";
    private static final String FILE_SUFFIX = ".quarivex";
    private static final int BUFFER_SIZE = 8 * 1024;
    private static final int CHUNK_SIZE = 10 * 1024 * 1024;

    private final String url;
    private final String fullFileName;
    private final File file;
    private final File tempFile;
    private final URL URL;
    /**
     * Name of the text file holding the last whole percent; it is rewritten on each progress
     * update and deleted on cancel or after a successful rename.
     */
    private final String filePercent;
    private final DownloadTaskListener listener;

    public DownloadTask(Context context, String url, String saveDirectory, DownloadTaskListener listener) throws MalformedURLException {
        this.url = url;
        this.URL = new URL(url);
        this.listener = listener;
        // Every ".mp4" in the last segment is removed, so "/v/clip.mp4" gives clip.quarivex,
        // clip.oznoztmp and clip.txt. URL.getFile() keeps any query string, so the query ends up
        // in these names too.
        this.fullFileName = new File(URL.getFile()).getName().replace(".mp4", "");
        this.file = new File(saveDirectory, fullFileName + FILE_SUFFIX);
        this.tempFile = new File(saveDirectory, fullFileName + TEMP_SUFFIX);
        this.filePercent = fullFileName + ".txt";
        // Held weakly so the task does not keep the Context alive.
        contextRef = new WeakReference<>(context);
    }

    public String getUrl() {
        return this.url;
    }

    // 获取文件名称
    public String getFileName() {
        return fullFileName + FILE_SUFFIX;
    }

    // 临时文件
    public File getFileTmp() {
        return tempFile;
    }

    public String getStrFilePercent() {
        return filePercent;
    }

    // 下载是否已经停止
    public boolean isInterrupt() {
        return interrupt;
    }

    public long getDownloadPercent() {
        return this.downloadPercent;
    }

    public long getDownloadSize() {
        // Bytes from earlier sessions plus the bytes written in this one.
        return this.downloadSize + this.previousFileSize;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public long getDownloadSpeed() {
        // Bytes per millisecond since onPreExecute, as computed in onProgress.
        return this.networkSpeed;
    }

    public DownloadTaskListener getListener() {
        return this.listener;
    }

    /**
     * Bytes of video already on disk before this session's request, which is also the Range start
     * offset.
     */
    private long previousFileSize;
    private long downloadSize;
    private long totalSize;
    private long downloadPercent;
    private long networkSpeed;
    /**
     * Start time for the speed average, set once in onPreExecute.
     */
    private long previousTime;
    private final WeakReference<Context> contextRef;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        previousTime = System.currentTimeMillis();
        if (listener != null) {
            listener.preDownload(this);
        }
    }

    @Override
    protected void onBackgroundError(Exception e) {
    }

    /**
     * Set when the background work throws; onPostExecute uses it to tell a failure apart from an
     * interrupt.
     */
    private Throwable error = null;
    /**
     * Set by onCancelled and checked by download(), copy() and each write, so an in-flight
     * transfer stops.
     */
    private boolean interrupt = false;
    /**
     * copy() disconnects and clears this, so the finally in doInBackground only disconnects when
     * copy() never ran.
     */
    private HttpURLConnection client;

    @Override
    protected Long doInBackground(Void arg0) {
        try {
            // An interrupt before start returns -1 with no error, so onPostExecute notifies
            // nobody.
            if (!interrupt) {
                return download();
            }
        } catch (Exception e) {
            // String.valueOf keeps the log call working when the exception has no message.
            String message = String.valueOf(e.getMessage());
            Log.v("DownloadError", message);
            error = e;
        } finally {
            if (client != null) {
                client.disconnect();
            }
        }
        return -1L;
    }

    @Override
    protected void onProgress(Integer progress) {
        long timeInterval = (System.currentTimeMillis() - previousTime);

        downloadSize = progress;
        if (totalSize > 0) {
            // Floor of the share of the whole file now on disk; e.g. 4,000 prior bytes plus 2,000
            // new bytes of 10,000 gives 60.
            downloadPercent = (long) Math.floor((double) ((downloadSize + previousFileSize) * 100) / totalSize);
        } else {
            downloadPercent = 0;
        }
        StorageUtils.writeStringAsFile("" + downloadPercent, filePercent, contextRef.get());
        if (timeInterval > 0) {
            // Integer division, so an average below one byte per millisecond reads as 0 (40,000
            // bytes over 50,000 ms gives 0); copy() treats 0 as a stall.
            networkSpeed = downloadSize / timeInterval;
        }
        // Listener updates stop once the task is cancelled.
        if (listener != null && !interrupt) {
            listener.updateProcess(this);
        }
    }

    @Override
    protected void onPostExecute(Long result) {
        super.onPostExecute(result);
        // A -1 result, an interrupt or a stored error each skip completion; only a stored error
        // reaches the listener.
        if (result == -1 || interrupt || error != null) {
            if (listener != null && error != null) {
                listener.errorDownload(this, error);
            }
        } else {
            // 下载完成修改文件名
            if (tempFile.renameTo(file)) {
                // The percent file is removed only when the rename works; stastTask and
                // finishDownload still run either way.
                StorageUtils.delete(filePercent, contextRef.get());
            }

            stastTask(this);

            if (listener != null) {
                listener.finishDownload(this);
            }
        }
    }

    // save to watchlog & update status download is complete
    protected void stastTask(DownloadTask downloadTask) {
        if (downloadTask != null && downloadTask.getUrl() != null) {
            HashMap<String, String> download = CommonProvider.getInstance()
                    .getOneDownloadFromUrl(downloadTask.getUrl());
            // With no record for this URL, only the queue advance, the broadcast and the sync
            // below run.
            if (download != null) {
                String filedate = QuarivexAPI.getDateTimeFormat().format(new Date());

                download.put("file", downloadTask.getFileName());
                download.put("status", "0");
                CommonProvider.getInstance().updateDownload(download);

                HashMap<String, String> data = new HashMap<>();
                data.put("sku", download.get("sku"));
                data.put("status", "complete");
                data.put("date_end", filedate);
                data.put("percent", "100");
                String language = download.get("language");
                // A record without a language throws NullPointerException here, before the summary
                // is saved.
                Objects.requireNonNull(language);
                data.put("language", language.trim());
                HashMap<String, String> results = CommonProvider.getInstance().saveDownload(data);
                data.clear();

                String filetime = QuarivexAPI.getTimeFormat().format(new Date());

                HashMap<String, String> watchdata = new HashMap<>();
                // The map returned by saveDownload must hold a numeric id, or parseInt throws; a
                // positive id is what adds a watch-log row.
                boolean isRegister = Integer.parseInt(results.get("id")) > 0;
                if (isRegister) {
                    watchdata.put("sku", download.get("sku"));

                    watchdata.put("brand_id", results.get("brand_id"));
                    watchdata.put("email", results.get("email"));
                    watchdata.put("status", "complete");
                    watchdata.put("date_play", filedate);
                    watchdata.put("begin_play", filetime);
                    watchdata.put("end_play", filetime);
                    // A completion entry records no playback, so times and percents are zero and
                    // the begin and end times are the same moment.
                    watchdata.put("time_play", "00:00:00");
                    watchdata.put("truetime_play", "0");
                    watchdata.put("duration", "00:00:00");
                    watchdata.put("percent_play", "0");
                    String wLang = download.get("language");
                    Objects.requireNonNull(wLang);
                    watchdata.put("language", wLang.trim());
                    watchdata.put("watch_type", "download-file-" + results.get("download_type"));
                    watchdata.put("command", "watchvideo");
                    watchdata.put("device", results.get("device"));

                    CommonProvider.getInstance().saveWatchlogs(watchdata);
                }

                String sku = download.get("sku");
                Objects.requireNonNull(sku);
                Log.v("download complete", sku);
            }

            // Runs whether or not a record was found, letting the provider start the next queued
            // download.
            CommonProvider.getInstance().nextDownloading();

            // send status download completed
            Intent broadcastIntent = new Intent("download.completed");
            // onCancelled sends the same action with "cancel", so receivers tell the two apart by
            // this extra.
            broadcastIntent.putExtra("status", "completed");
            downloadTask.contextRef.get().sendBroadcast(broadcastIntent);
            synceWatchLogs(this);
        }
    }

    protected void synceWatchLogs(DownloadTask downloadTask) {
        // Both sync tasks start only when the network is up; otherwise nothing is sent.
        if (QuarivexAPI.isNetworkAvailable(downloadTask.contextRef.get())) {
            WatchLogsTask appTask = new WatchLogsTask();
            appTask.execute();

            // sync to download summary
            DownloadLogsTask download = new DownloadLogsTask();
            download.execute();
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // Setting the flag makes the next write throw and the copy loop exit.
        interrupt = true;
        StorageUtils.delete(filePercent, contextRef.get());
        Intent broadcastIntent = new Intent("download.completed");
        broadcastIntent.putExtra("status", "cancel");
        contextRef.get().sendBroadcast(broadcastIntent);
    }

    private long download() throws NetworkErrorException, IOException, FileAlreadyExistException, NoMemoryException {
        // Both checks run before any connection opens; doInBackground stores whatever they throw
        // in the error field.
        if (!QuarivexAPI.isNetworkAvailable(contextRef.get())) {
            throw new NetworkErrorException("Network blocked.");
        }
        if (interrupt) {
            throw new IOException("Cancelled.");
        }

        client = (HttpURLConnection) URL.openConnection();
        client.setConnectTimeout(TIME_OUT);
        client.setReadTimeout(TIME_OUT);

        if (file.exists() && totalSize == file.length()) {
            throw new FileAlreadyExistException("Output file already exists. Skipping download.");
        }

        if (tempFile.exists()) {
            // The header is not part of the remote file, so it is left out of the offset; a temp
            // file holding the header plus 5,000 bytes requests "bytes=5000-".
            previousFileSize = tempFile.length() - QuarivexAPI.keyVideoQuarivex.length;
            client.setRequestProperty("Range", "bytes=" + (previousFileSize) + "-");
        }

        int response = client.getResponseCode();
        // Other status codes leave totalSize and previousFileSize as they were.
        switch (response) {
            case HttpURLConnection.HTTP_OK:
                // 200 means the server ignored the range and is sending the whole file, so any
                // earlier partial data is discarded.
                previousFileSize = 0;
                tempFile.delete();
                totalSize = client.getContentLength();
                break;
            case HttpURLConnection.HTTP_PARTIAL:
                // A 206 length covers only the remaining bytes, so 6,000 sent after 4,000 on disk
                // gives a total of 10,000.
                totalSize = client.getContentLength() + previousFileSize;
                break;
        }

        long space = StorageUtils.getAvailableStorage();
        // Compares the bytes still to fetch with free storage; tempFile.length() includes the
        // header and is 0 after a 200 has deleted the file.
        if (totalSize - tempFile.length() > space) {
            throw new NoMemoryException("SD card no memory.");
        }

        int read;
        // The subclass turns every write, the header included, into a progress update.
        RandomAccessFile output = new ProgressReportingRandomAccessFile(tempFile, "rw");
        InputStream input;
        try {
            // a new temp file starts with the video key header
            if (output.length() == 0) {
                output.seek(0);
                output.write(QuarivexAPI.keyVideoQuarivex, 0, QuarivexAPI.keyVideoQuarivex.length);
            }
            input = client.getInputStream();
        } catch (IOException e) {
            output.close();
            throw e;
        }

        read = copy(input, output);
        // read counts only body bytes from the stream; adding the prior offset gives the size the
        // server announced.
        long totalRead = read + previousFileSize;

        // An unknown length (-1) or a cancel skips this check, so a cancelled transfer returns
        // normally with a partial count.
        if (totalRead != totalSize && totalSize != -1 && !interrupt) {
            throw new IOException("Download incomplete: " + read + " != " + totalSize);
        }
        // Returns this session's body bytes only, not the total on disk.
        return read;
    }

    public int copy(InputStream input, RandomAccessFile output) throws IOException, NetworkErrorException {
        // -1 here is the same value onPostExecute treats as a failure.
        if (input == null || output == null) {
            return -1;
        }
        int count = 0;
        int n;
        long blockTime = -1;
        byte[] buffer = new byte[BUFFER_SIZE];

        // Try-with-resources closes both streams on every exit, including exceptions thrown inside
        // the loop.
        try (InputStream source = input; RandomAccessFile target = output) {
            try (BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE)) {
                // Appends after the header and any resumed bytes.
                output.seek(output.length());

                // The loop ends on an interrupt, a cancellation or the end of the stream; the flag
                // is checked again after each write.
                while (!interrupt) {

                    if (isCancelled()) break;

                    if ((n = in.read(buffer, 0, BUFFER_SIZE)) == -1) {
                        break;
                    }

                    output.write(buffer, 0, n);
                    count += n;

                    // Checked after every buffer, so losing the network aborts mid-transfer and
                    // keeps the bytes so far in the temp file.
                    if (!QuarivexAPI.isNetworkAvailable(contextRef.get())) {
                        throw new NetworkErrorException("Network blocked.");
                    } else {
                        // fail when no speed has been measured for longer than the timeout
                        if (networkSpeed == 0) {
                            // blockTime marks the first write seen with zero speed; if the speed
                            // is still 0 on a write more than 50,000 ms later, the copy fails.
                            if (blockTime > 0) {
                                if ((System.currentTimeMillis() - blockTime) > TIME_OUT) {
                                    throw new ConnectTimeoutException("connection time out.");
                                }
                            } else {
                                blockTime = System.currentTimeMillis();
                            }
                        } else {
                            // Any nonzero speed resets the stall clock.
                            blockTime = -1;
                        }
                    }

                    if (interrupt) break;
                }
            }
        } finally {
            // Disconnecting and nulling the field here keeps doInBackground from disconnecting a
            // second time.
            client.disconnect();
            client = null;
        }

        return count;
    }

    private final class ProgressReportingRandomAccessFile extends RandomAccessFile {
        /**
         * Running total of bytes written through this instance, published after each write.
         */
        private int progress = 0;

        public ProgressReportingRandomAccessFile(File file, String mode) throws FileNotFoundException {
            super(file, mode);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            // Refuses writes once interrupted, so a cancel surfaces as an IOException from copy()
            // or from the header write.
            if (interrupt) {
                throw new IOException("Cancelled");
            }
            super.write(buffer, offset, count);
            progress += count;

            publishProgress(progress);
        }
    }
}
