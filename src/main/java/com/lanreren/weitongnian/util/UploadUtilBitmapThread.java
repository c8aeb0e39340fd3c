/*
 * Uploads one image file as a multipart HTTP POST and reports the outcome through CallBack when
 * run. run needs a non-null context and an available network. It may first swap path for a
 * compressed copy, then sends the file with the uid, token and unit_code of
 * MainActivity.currentUser, and reads the response body into json. The outcome is recorded in
 * state, and then exactly one callback method is called on whatever thread runs this Runnable.
 */
package com.lanreren.weitongnian.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanreren.weitongnian.MainActivity;
import com.example.testpic.ImageCompressor;
import com.zhaojin.utils.LogUtils;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class UploadUtilBitmapThread implements Runnable {

    /**
     * Response body as UTF-8 text; stays null when the response has no entity, and that null is
     * then passed to httpPostSuccess.
     */
    private String json;
    private final CallBack callBack;
    private String url;
    final static int FIELD_STATE = -1;
    final static int SUCCESS_STATE = 1;
    /**
     * Starts at -2, which neither constant uses; run sets it to SUCCESS_STATE or FIELD_STATE
     * before any callback reads it.
     */
    private int state = -2;
    private Context context;
    private String path;
    /**
     * Defaults to true; only the package-private constructor can turn compression off.
     */
    private boolean compress = true;

    /**
     * httpPostField receives FIELD_STATE (-1) and httpPostSuccess receives SUCCESS_STATE (1)
     * together with the response body.
     */
    public interface CallBack {
        public void httpPostField(Integer state);

        public void httpPostSuccess(Integer ret, String json);
    }

    public UploadUtilBitmapThread(String url, String imgPath, Context context, CallBack callBack) {
        LogUtils.e("upload", imgPath);
        this.url = url;
        this.callBack = callBack;
        this.context = context;
        this.path = imgPath;
    }

    UploadUtilBitmapThread(String url, String imgPath, Context context, CallBack callBack, boolean compress) {
        this(url, imgPath, context, callBack);
        this.compress = compress;
    }

    @Override
    public void run() {
        // The short-circuit means isNetwork is called only with a non-null context; without
        // context or network, no client is created and the failure callback fires at once.
        if (context != null && isNetwork(context)) {
            //创建httpClient对象
            HttpClient httpClient = new DefaultHttpClient();
            // Any exception in here, including one from compression, from reading currentUser or
            // from the request, sets FIELD_STATE. When compress is on, the path field itself is
            // overwritten, so a later run starts from the compressed file.
            try {
                //1，使用HTTP Post发送请求
                //2，上传使用多部件
                if (compress)
                    path = ImageCompressor.compressImageToCache(path);
                httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "utf-8");
                //上传的参数 中文字符 UTF-8
                ContentType contentType = ContentType.create("text/plain", "UTF-8");
                //创建请求对象
                HttpPost httpPost = new HttpPost(url);
                File file = new File(path);
                FileBody fileBody;
                fileBody = new FileBody(file);
                //创建多部件对象
                MultipartEntity multipartEntity = new MultipartEntity();
                //把文件上传到请求体
                multipartEntity.addPart("file", fileBody);
                //把参数上传到请求体
                multipartEntity.addPart("uid", new StringBody(MainActivity.currentUser.getUid(), contentType));
                // The three text parts are sent as text/plain in UTF-8, so Chinese values are
                // encoded correctly.
                multipartEntity.addPart("token", new StringBody(MainActivity.currentUser.getToken(), contentType));
                multipartEntity.addPart("unit_code", new StringBody(MainActivity.currentUser.getUnitId(), contentType));
                //把请求体设置到请求对象
                httpPost.setEntity(multipartEntity);
                System.out.println("executing request " + httpPost.getRequestLine());
                //执行HttpPost请求 发送请求
                HttpResponse response = httpClient.execute(httpPost);
                //获得响应到客户端的实体
                HttpEntity httpEntity = response.getEntity();
                System.out.println(response.getStatusLine());
                if (httpEntity != null) {//解析服务器上的json数据
                    json = EntityUtils.toString(httpEntity, "utf-8");
                }
                LogUtils.e("json", json + "****");
                // Any response that does not throw counts as success, whatever its HTTP status
                // code.
                state = SUCCESS_STATE;
            } catch (Exception e) {
                e.printStackTrace();
                state = FIELD_STATE;
            } finally {
                // Shuts the client down on both the success and the failure path, before either
                // callback runs.
                httpClient.getConnectionManager().shutdown();
            }
            // The callbacks run outside the try, so an exception thrown inside a callback is not
            // turned into FIELD_STATE.
            if (state == SUCCESS_STATE)
                callBack.httpPostSuccess(state, json);
            else {
                callBack.httpPostField(state);
            }
        } else {
            callBack.httpPostField(FIELD_STATE);
        }
    }

    /**
     * Returns true only when a ConnectivityManager exists and its active network is non-null and
     * reports isAvailable.
     */
    public static boolean isNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();

        if (networkinfo == null || !networkinfo.isAvailable()) {
            return false;
        }

        return true;
    }
}
