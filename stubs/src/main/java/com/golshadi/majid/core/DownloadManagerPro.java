// Stand-in for Android-Download-Manager-Pro's manager: a small working one. Tasks are rows in SQLite; a download runs
// on a background thread with HttpURLConnection into <app files>/<folder>/<name>.<extension> and is reported to the
// listener.
package com.golshadi.majid.core;

import android.content.Context;

import com.golshadi.majid.database.DatabaseHelper;
import com.golshadi.majid.database.TasksDataSource;
import com.golshadi.majid.database.elements.Task;
import com.golshadi.majid.report.listener.DownloadManagerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManagerPro {

    /** Ids of the tasks downloading now, for every manager of the app. */
    private static final Set<Integer> running = Collections.synchronizedSet(new HashSet<Integer>());

    private final Context context;
    private final TasksDataSource tasks = new TasksDataSource();
    private File folder;
    private ThreadPoolExecutor executor;
    private DownloadManagerListener listener;

    public DownloadManagerPro(Context context) {
        this.context = context.getApplicationContext();
        tasks.openDatabase(new DatabaseHelper(this.context));
    }

    /**
     * folder: under the app's (external) files directory; maxChunks: how many downloads may run at once;
     * listener may be null.
     */
    public void init(String folder, int maxChunks, DownloadManagerListener listener) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        this.folder = new File(base, folder.replaceAll("^/+|/+$", ""));
        int threads = Math.max(1, maxChunks);
        // Each task then downloads over one connection on one of these threads, whereas the
        // library splits a single task into as many as maxChunks parts fetched side by side.
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        this.listener = listener;
    }

    /**
     * Adds the download of a song and returns its task id. A song that already has a task keeps it: with overwrite
     * (and not downloading now) the task is renewed. priority is not used: downloads run in the order they start.
     */
    public int addTask(String songId, String name, String url, boolean overwrite, boolean priority) {
        if (folder == null) {
            throw new IllegalStateException("DownloadManagerPro.init was not called");
        }
        Task task = tasks.getTaskInfoWithSongId(songId);
        if (task.id != 0 && (!overwrite || running.contains(task.id))) {
            return task.id;
        }
        task.songid = songId;
        task.name = String.valueOf(name).replace('/', '_');
        task.url = url;
        task.extension = extensionOf(url);
        task.save_address = folder.getAbsolutePath();
        task.size = 0;
        task.state = Task.STATE_INIT;
        task.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        if (task.id != 0) {
            tasks.update(task);
            return task.id;
        }
        return tasks.insert(task);
    }

    /** Starts the task's download in the background; nothing happens if it is downloading or complete. */
    public void startDownload(int taskId) throws IOException {
        final Task task = tasks.getTaskInfo(taskId);
        if (task == null) {
            throw new IOException("no download task " + taskId);
        }
        if (task.state == Task.STATE_COMPLETED && new File(task.filePath()).exists()) {
            return;
        }
        File dir = new File(task.save_address);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make folder " + dir);
        }
        if (!running.add(task.id)) {
            return;
        }
        task.state = Task.STATE_DOWNLOADING;
        tasks.update(task);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    public List<Task> getAllTasks() {
        return tasks.getAllTasks();
    }

    /** The tasks not complete yet. */
    public List<Task> getDowningTasks() {
        return tasks.getUnfinishedTasks();
    }

    private void download(Task task) {
        File file = new File(task.filePath());
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            if (listener != null) {
                listener.OnDownloadStarted(task.id);
            }
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + task.url);
            }
            long total = connection.getContentLength();
            long done = 0;
            int reported = -1;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    double percent = total > 0 ? done * 100.0 / total : 0;
                    if (listener != null && (int) percent != reported) {
                        reported = (int) percent;
                        listener.onDownloadProcess(task.id, percent, done);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (total > 0 && done != total) {
                throw new IOException("connection closed at " + done + " of " + total + " bytes");
            }
            if (listener != null) {
                listener.OnDownloadFinished(task.id);
            }
            if (file.exists() && !file.delete() || !part.renameTo(file)) {
                throw new IOException("cannot move the download to " + file);
            }
            task.size = done;
            task.state = Task.STATE_COMPLETED;
            tasks.update(task);
            running.remove(task.id);
            if (listener != null) {
                listener.OnDownloadCompleted(task.id);
            }
        } catch (IOException e) {
            // A failed download throws away its bytes and the task starts again from zero, unlike
            // the library, which keeps what it has fetched so that a download can resume.
            part.delete();
            task.state = Task.STATE_INIT;
            tasks.update(task);
            running.remove(task.id);
            if (listener != null) {
                listener.connectionLost(task.id);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String extensionOf(String url) {
        String path = String.valueOf(url).replaceAll("[?#].*$", "");
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        return dot < 0 ? "" : last.substring(dot + 1);
    }
}
