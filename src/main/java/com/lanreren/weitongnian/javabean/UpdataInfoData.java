/*
 * Holds one version-check reply, read-only through getters. isLast is an int while currentApiState
 * is a String, so the two checks in the class comment use different comparisons.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * The reply of /app/version. isLast 0 means up to date; currentApiState "1" with isLast 1 forces
 * the update.
 */
public class UpdataInfoData implements Serializable {

    private int isLast;
    private String version;
    private String versionDesc;
    private String versionTime;
    private String versionUri;
    /**
     * This is text, so a check must use equals("1") rather than compare it to a number.
     */
    private String currentApiState;

    public int getIsLast() {
        return isLast;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getVersionTime() {
        return versionTime;
    }

    public String getVersionUri() {
        return versionUri;
    }

    public String getCurrentApiState() {
        return currentApiState;
    }
}
