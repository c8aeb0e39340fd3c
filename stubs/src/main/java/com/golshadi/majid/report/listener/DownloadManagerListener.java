// Stand-in for Android-Download-Manager-Pro's listener: what DownloadManagerPro reports about a task.
package com.golshadi.majid.report.listener;

public interface DownloadManagerListener {

    void OnDownloadStarted(long taskId);

    void OnDownloadPaused(long taskId);

    /** percent is 0-100 (0 while the length is unknown); downloadedLength is in bytes. */
    void onDownloadProcess(long taskId, double percent, long downloadedLength);

    /** The bytes are all in. */
    void OnDownloadFinished(long taskId);

    void OnDownloadRebuildStart(long taskId);

    void OnDownloadRebuildFinished(long taskId);

    /** The file is in place and the task is marked completed. */
    void OnDownloadCompleted(long taskId);

    /** The download failed; the task is back to not started. */
    void connectionLost(long taskId);
}
