/*
 * Shared constants: request and result codes for activity results, paths under external storage,
 * ViewPager ids, and message codes.
 */
package com.lanreren.weitongnian.util;

import android.os.Environment;

public class Cantent {

    /**
     * The request codes run from 1 to 15 with no repeats, so one result handler can tell the
     * callers apart.
     */
    public static final int REQUST_PHOTOSELECT = 0x01;
    public static final int REQUST_CLIP = 0x02;
    public static final int REQUST_CAMARE = 0x03;
    public static final int REQUST_editNotify = 0x04;
    public static final int REQUST_newNotify = 0x05;
    public static final int REQUST_book = 0x06;
    public static final int REQUST_notify = 0x07;
    public static final int REQUST_config = 0x08;
    public static final int REQUST_classGroupSelectFile = 0x09;
    public static final int REQUST_NewclassGroup = 0x0a;
    public static final int REQUST_addQingjia = 0x0b;
    public static final int REQUST_piliang = 0x0c;
    public static final int REQUST_mychild = 0x0d;
    public static final int REQUST_absent = 0x0e;
    public static final int REQUST_attendance = 0x0f;

    /**
     * This shares the value 1 with REQUST_PHOTOSELECT; a result code is compared apart from the
     * request code, so the two do not clash.
     */
    public static final int RESULT_classGroupSelectFile = 0x01;

    /**
     * Both paths are read once, when the class loads, so a later change to external storage is not
     * reflected.
     */
    public static final String CACHEPATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/weitongnian";
    public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final int VIEWPAGER_ID_aboutSchool = 0x1002;
    public static final int VIEWPAGER_ID_entrance = 0x1003;
    public static final int VIEWPAGER_ID_biaoqing = 0x1004;
    public static final int VIEWPAGER_ID_guide = 0x1005;
    /**
     * These codes are static but not final, so any code can reassign them at runtime.
     */
    public static int UPDATE_LAST_PAGE = 0x3f3;
    public static int CLOSE_LAST_PAGE = 0x3f4;

    public static int PAY_SUCCESS = 0x3f6;
    /* 摇一摇 */
    public static int SHAKE_FLOATING = 0x3f5;
    public static String KEY_PLAY_MODE = "key_play_mode";//播放模式key

    /*进入相机或者图片回调*/
    public static int MAIN_PHOTO_REQUEST = 0x3f7;
    /*回调参数截图*/
    public static int PHOTO_CUT = 0x3f8;

    /**
     * The value 0x3f9 follows PHOTO_CUT and lies outside the 1 to 15 range of the other request
     * codes, so it does not collide with them.
     */
    public static int REQUST_classGroupSelectVideo  = 0x3f9  ;


}
