/*
 * Runs a bound Android service that owns one DownloadManagerPro, created and initialised in
 * onCreate with this service as its listener, and hands it to clients through DMBinder. Clients
 * bind, then add tasks, list tasks in progress and start them through the binder. The manager
 * reports back through the DownloadManagerListener callbacks, of which only progress is acted on,
 * by logging.
 */
package com.lanreren.weitongnian.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.golshadi.majid.core.DownloadManagerPro;
import com.golshadi.majid.database.elements.Task;
import com.golshadi.majid.report.listener.DownloadManagerListener;
import com.zhaojin.utils.LogUtils;

import java.io.IOException;
import java.util.List;

public class DownloadService extends Service implements DownloadManagerListener{

    private DownloadManagerPro downloadManager;
    /**
     * Built with the service object, before onCreate runs, so onBind can hand it out at any time.
     */
    private DMBinder dmBinder = new DMBinder();

    public DownloadService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // The same binder instance goes to every client, so all bound clients share the one
        // manager.
        return dmBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = new DownloadManagerPro(this);
        // The service itself is passed as the listener, so the manager's start, pause, progress
        // and finish reports arrive on the callback methods below.
        downloadManager.init("weitongnian/music/", 3, this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Never true after onCreate has run, which has already initialised the manager.
        if (downloadManager == null) {
            downloadManager = new DownloadManagerPro(this);
            downloadManager.init("weitongnian/music/", 3, this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public int addTask(String title, String link, boolean overwrite, boolean start) {
        return 0;
    }

    @Override
    public void OnDownloadStarted(long taskId) {

    }

    @Override
    public void OnDownloadPaused(long taskId) {

    }

    @Override
    public void onDownloadProcess(long taskId, double percent, long downloadedLength) {
        // Progress is only logged, at error level, as three entries per report; nothing is stored.
        LogUtils.e("taskid", taskId);
        LogUtils.e("percent", percent);
        LogUtils.e("downloadedLength", downloadedLength);

    }

    @Override
    public void OnDownloadFinished(long taskId) {

    }

    @Override
    public void OnDownloadRebuildStart(long taskId) {

    }

    @Override
    public void OnDownloadRebuildFinished(long taskId) {

    }

    @Override
    public void OnDownloadCompleted(long taskId) {

    }

    @Override
    public void connectionLost(long taskId) {

    }

    /**
     * Every method reads downloadManager directly, so calling them before onCreate has run throws
     * NullPointerException.
     */
    public class DMBinder extends Binder {

        /**
         * 获取DownloadManagerPro
         *
         * @return 下载管理器
         */
        public DownloadManagerPro getDownloadManagerPro() {
            return downloadManager;
        }

        public int addTask(String title, String link, String thumbLink) {
            // Passes true and false as the manager's two flags and returns the manager's int
            // result unchanged.
            return downloadManager.addTask(title, link, thumbLink, true, false);
        }

        public List<Task> getDowningTasks() {
            return downloadManager.getDowningTasks();
        }

        public void startDownload(int position) {
            // An IOException from the manager is printed and swallowed, so the caller gets no sign
            // that the start failed.
            try {
                downloadManager.startDownload(position);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
