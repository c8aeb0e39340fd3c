/*
 * Subclasses supply the two callbacks and call downFile(), which runs download() on a new thread.
 * download() streams the response body into the target file. For each chunk written, it posts the
 * running byte count to the main-thread Handler, then posts downOK() once the copy has finished.
 * Failures are only logged under appName, so downOK() is never called for them.
 */
package com.zhaojin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into (external storage)/path/fileName on a worker thread. downChange(done, total)
 * reports progress and downOK() the end, both on the main thread.
 */
public abstract class DownFileUtil {

    protected final Context context;
    protected final String url;
    protected final String fileName;
    protected final String path;
    protected final String appName;
    /**
     * The Handler is bound to the main looper, so downChange and downOK run on the UI thread in
     * the order they were posted, even though they are posted from the worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownFileUtil(Context context, String url, String fileName, String path, String appName) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.path = path;
        this.appName = appName;
    }

    public abstract void downChange(long progress, long totalLength);

    public abstract void downOK();

    public void downFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                } catch (Exception e) {
                    LogUtils.e("DownFileUtil", appName + " download failed: " + e);
                }
            }
        }).start();
    }

    private void download() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        dir.mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // HttpURLConnection reports -1 when the length is unknown, and that value is passed
        // unchanged as totalLength to every downChange call.
        final long total = connection.getContentLength();
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // The running total is copied into a final local so that each posted Runnable
                // reports the count at its own chunk, not the later value of done.
                final long progress = done;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        downChange(progress, total);
                    }
                });
            }
        } finally {
            out.close();
            in.close();
            connection.disconnect();
        }
        // This is reached only when the copy loop ended without an exception. An exception skips
        // this post and goes to the catch in downFile.
        handler.post(new Runnable() {
            @Override
            public void run() {
                downOK();
            }
        });
    }

    /** Opens the system installer on the apk at apkPath. */
    public void insertAPK(String apkPath, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
