package com.lanreren.weitongnian.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Uploads a file as soon as it is made (multipart POST with uid, token and unit_code) and hands
 * the reply to httpPostSucess, or the failure to httpPostField, on the main thread.
 */
public abstract class UploadUtil {

    /**
     * Creating the object starts the upload, because there is no separate start call.
     */
    public UploadUtil(String url, String filePath, Context context) {
        this(url, filePath, context, false);
    }

    /**
     * compress is true for UploadUtilBitmap, and the public constructor passes false.
     */
    UploadUtil(String url, String filePath, Context context, boolean compress) {
        new Thread(new UploadUtilBitmapThread(url, filePath, context, new MainThreadCallBack(), compress)).start();
    }

    public abstract void httpPostSucess(Integer code, String result);

    public abstract void httpPostField(Integer code);

    private class MainThreadCallBack implements UploadUtilBitmapThread.CallBack {

        /**
         * This handler uses the main looper, so both callbacks run on the UI thread whichever
         * thread does the upload.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void httpPostField(final Integer state) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Qualified with UploadUtil.this because this inner class has a method of the
                    // same name.
                    UploadUtil.this.httpPostField(state);
                }
            });
        }

        @Override
        public void httpPostSuccess(final Integer ret, final String json) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    httpPostSucess(ret, json);
                }
            });
        }
    }
}
