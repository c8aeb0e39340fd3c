/*
 * Maps a server ret code to a Chinese message for the user: codes 1 to 5 have fixed texts, and any
 * other code, e.g. 9, gives the unknown-error text ending in "(9)".
 */
package com.lanreren.weitongnian.util;

public class ErrorCode {

    /**
     * The message of a server ret code.
     */
    public static String getString(int ret) {
        switch (ret) {
            case 1:
                return "请求失败";
            case 2:
                return "操作失败";
            case 3:
                return "参数错误";
            case 4:
                return "登录已过期,请重新登录";
            case 5:
                return "需要短信验证";
            default:
                return "未知错误(" + ret + ")";
        }
    }
}
