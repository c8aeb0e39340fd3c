/*
 * Reads and writes the login state as strings in the private "savedate" SharedPreferences file,
 * one key per field. Each call to getInstence returns a new object over the same file, so a value
 * written through one instance is read through any other. Each setter writes at once. A getter
 * returns "" for a key that was never written, except the role, which returns "1".
 */
package com.lanreren.weitongnian.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved login (account, password, role, chosen child, app version and the account data of
 * the login reply) in SharedPreferences.
 */
public class SaveDate {

    private final SharedPreferences sp;

    private SaveDate(Context context) {
        sp = context.getSharedPreferences("savedate", Context.MODE_PRIVATE);
    }

    /**
     * Builds a fresh object on every call rather than caching one; all instances read and write
     * the same named preferences file.
     */
    public static SaveDate getInstence(Context context) {
        return new SaveDate(context);
    }

    /**
     * commit() writes synchronously and returns only once the write is done; its success result is
     * ignored here.
     */
    private void save(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public String getUid() {
        return sp.getString("uid", "");
    }

    public void setUid(String uid) {
        save("uid", uid);
    }

    public String getPwd() {
        return sp.getString("pwd", "");
    }

    public void setPwd(String pwd) {
        save("pwd", pwd);
    }

    /** 1 家长, 2 老师 */
    public String getRole() {
        // A role that was never saved reads as "1".
        return sp.getString("role", "1");
    }

    public void setRole(String role) {
        save("role", role);
    }

    public String getVersion() {
        return sp.getString("version", "");
    }

    public void setVersion(String version) {
        save("version", version);
    }

    public String getChildId() {
        return sp.getString("childId", "");
    }

    public void setChildId(String childId) {
        save("childId", childId);
    }

    public void setName(String name) {
        save("name", name);
    }

    public void setSex(String sex) {
        save("sex", sex);
    }

    public void setIdno(String idno) {
        save("idno", idno);
    }

    public void setImageUrl(String imageUrl) {
        save("imageUrl", imageUrl);
    }

    public void setRealm(String realm) {
        save("realm", realm);
    }

    public void setAdcode(String adcode) {
        save("adcode", adcode);
    }

    public void setAddress(String address) {
        save("address", address);
    }

    public void setAccid(String accid) {
        save("accid", accid);
    }

    public void setMug(String mug) {
        save("mug", mug);
    }

    public void setStatus(String status) {
        save("status", status);
    }

    public void setScan(String scan) {
        save("scan", scan);
    }

    public void setBusmug(String busmug) {
        save("busmug", busmug);
    }

    public void setIsCloudiyaa(String isCloudiyaa) {
        save("isCloudiyaa", isCloudiyaa);
    }

    public void setRegdate(String regdate) {
        save("regdate", regdate);
    }
}
