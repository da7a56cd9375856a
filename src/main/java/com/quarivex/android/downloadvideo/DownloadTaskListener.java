/*
 * Callbacks a DownloadTask makes as a download starts, reports progress, finishes or fails, each
 * passing the task itself.
 */
package com.quarivex.android.downloadvideo;

public interface DownloadTaskListener {
    // 在开始下载之前调用
    void preDownload(DownloadTask downloadTask);

    // 更新进度。你可以在此方法中更新UI
    void updateProcess(DownloadTask downloadTask);

    // 下载完成时调用
    void finishDownload(DownloadTask downloadTask);

    // 删除下载
    void deleteDownload(DownloadTask downloadTask);

    // 下载失败时调用
    void errorDownload(DownloadTask downloadTask, Throwable error);
}
