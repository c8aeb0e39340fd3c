/*
 * Holds one contact's values. Most of them are read-only once filled, but bookState, unRead, type
 * and firstLetter also have setters, so client code can change them after loading. The class is
 * Serializable, so every field type must stay serializable for the whole record to be passed as
 * one object.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * A contact (parent, teacher or child of the class). type and firstLetter are set by the client:
 * 1 parent, 2 teacher, 3 child.
 */
public class ContactData implements Serializable {

    private String childId;
    private String realname;
    private String nickname;
    private String headUrl;
    private String phone;
    private int bookState;
    /**
     * An int, so it reads 0 until a value is filled in or setUnRead is called.
     */
    private int unRead;
    private int type;
    /**
     * Nothing here assigns this field except setFirstLetter, so it stays null until that setter
     * runs.
     */
    private String firstLetter;

    public String getChildId() {
        return childId;
    }

    public String getRealname() {
        return realname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getPhone() {
        return phone;
    }

    public int getBookState() {
        return bookState;
    }

    public void setBookState(int bookState) {
        this.bookState = bookState;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
