/*
 * Builds request URLs for the app's server calls. The base addresses are fixed when the class
 * loads: the system property weitongnian.server wins when set, and otherwise LogUtils.isDebug()
 * picks between the debug and release hosts. The array-based builders join name=value pairs with
 * no encoding. The map-based builders URL-encode values through Map2String.
 */
package com.lanreren.weitongnian.util;

import android.net.Uri;

import com.zhaojin.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UrlUtils {

    /** 服务器地址的设置(系统属性 weitongnian.server, 如 http://127.0.0.1:8088), 没有时用下面的地址 */
    private static final String SERVER = System.getProperty("weitongnian.server");

    public static String httpsAdress = SERVER != null ? SERVER + "/app/v3" : LogUtils.isDebug() ? "https://203.0.113.10/newapi/v3" : "https://api.schoolapp.example:7443/app/v3";
    public static String httpAdress = SERVER != null ? SERVER + "/app/v3" : LogUtils.isDebug() ? "http://203.0.113.10:8088/newapi/v3" : "http://api.schoolapp.example:8088/app/v3";

    public static String getHttpAdress() {
        return httpAdress;
    }

    /**
     * Upload endpoints are final and follow the same three-way choice, each appending its own path
     * to SERVER.
     */
    public static final String NotifyUploadAdress = SERVER != null ? SERVER + "/Upload/schoolNoticeImgUpload" : LogUtils.isDebug() ? "http://upload-test.schoolapp.example/Upload/schoolNoticeImgUpload" : "http://upload.schoolapp.example/Upload/schoolNoticeImgUpload";
    public static final String HeaderUploadAdress = SERVER != null ? SERVER + "/Upload/headImageUpload" : LogUtils.isDebug() ? "http://upload-test.schoolapp.example/Upload/headImageUpload" : "http://upload.schoolapp.example/Upload/headImageUpload";
    public static final String ThemeUploadAdress = SERVER != null ? SERVER + "/Upload/image" : LogUtils.isDebug() ? "http://upload-test.schoolapp.example/Upload/image" : "http://upload.schoolapp.example/Upload/image";
    public static final String ClassGroupUploadAdress = SERVER != null ? SERVER + "/Upload/socialUpload" : LogUtils.isDebug() ? "http://upload-test.schoolapp.example/Upload/socialUpload" : "http://upload.schoolapp.example/Upload/socialUpload";
    public static final String ClassGroupVideoAdress = SERVER != null ? SERVER + "/Upload/videoUpload" : LogUtils.isDebug() ? "http://upload-test.schoolapp.example/Upload/videoUpload" : "http://upload.schoolapp.example/Upload/videoUpload";

    /**
     * Pairs follow array order and values are appended raw. paramsName must have at least as many
     * entries as params. For example, openPort "/login" with names {"a","b"} and params {"1","2"}
     * gives httpsAdress + "/login?a=1&b=2".
     */
    public static String getHttpsUrl( String openPort, String[] paramsName, String[] params) {
        StringBuffer paramsUrl = new StringBuffer();
        for (int i = 0; i < params.length; i++) {
            paramsUrl.append(paramsName[i] + "=");
            LogUtils.e("参数名",paramsName[i]+"="+params[i]);
            try {
                paramsUrl. append(params[i]) ;
            } catch ( Exception e) {
                e. printStackTrace() ;
            }
            paramsUrl.append("&");
        }
        // Strips the "&" left after the last pair.
        paramsUrl.delete(paramsUrl.length() - 1, paramsUrl.length());
        String url = httpsAdress + openPort + "?" + paramsUrl.toString();
        LogUtils.e("url", url);
        return url;
    }


    public static String getHttpUrl(String openPort, String[] paramsName, String[] params) {
        StringBuffer paramsUrl = new StringBuffer();
        for (int i = 0; i < params.length; i++) {
            // A pair whose name is the empty string is dropped entirely. Names {"a","","c"} with
            // values {"1","2","3"} give "a=1&c=3".
            if("".equals(paramsName[i])){
                        continue;
            }
            paramsUrl.append(paramsName[i] + "=");
            LogUtils.e("参数名", paramsName[i] + "=" + params[i]);
            try {
                paramsUrl.append(params[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            paramsUrl.append("&");
        }
        paramsUrl.delete(paramsUrl.length() - 1, paramsUrl.length());
        String url = httpAdress + openPort + "?" + paramsUrl.toString();
        LogUtils.e("url", url);
        return url;
    }

    /**
     * Parameter order follows HashMap iteration, which is unspecified, so it can differ between
     * maps with the same entries.
     */
    public static String getHttpUrl(String openPort,HashMap <String,String >params) {
        String url = httpAdress + openPort + "?" +Map2String(params);
        LogUtils.e("url", url);
        return url;
    }

    /**
     * Uses openPort as the whole base, adding no host prefix.
     */
    public static String getUrl(String openPort,HashMap <String,String >params) {
        String url = openPort + "?" +Map2String(params);
        LogUtils.e("url", url);
        return url;
    }

      /**
       * Keys are appended raw, and a null value becomes "key=" with nothing after it. Any other
       * value goes through Uri.encode, so {"q":"a b"} gives "q=a%20b". "&" is added only when
       * another entry follows, so an empty map yields "".
       */
      private static  String Map2String(HashMap<String,String> params){
          StringBuilder sb = new StringBuilder();
          Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
          while (it.hasNext()) {
              Map.Entry<String, String> entry = it.next();
              sb.append(entry.getKey().toString() + "=" + (null==entry.getValue()?"":Uri.encode(entry.getValue().toString()))+ (it.hasNext()?"&":""));
          }
          return  sb.toString();
      }
}
