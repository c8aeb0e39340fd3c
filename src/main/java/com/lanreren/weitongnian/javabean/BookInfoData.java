/*
 * Model of one message in the child book dialogue. The nested Book holds one large mark and a list
 * of small marks as TagData. The top-level fields have setters, so a message can also be built on
 * the device.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * A message of the child book dialogue. authorRole: 1 parent, 2 teacher. visibleDate is local.
 */
public class BookInfoData implements Serializable {

    private int bookId;
    private Book book;
    private String sendTime;
    private int authorRole;
    private String nickName;
    private String headUri;
    private String content;
    private int type;
    private boolean visibleDate;

    /**
     * The outer class has a Book field, so Book must be Serializable too, or serializing a message
     * would throw NotSerializableException.
     */
    public static class Book implements Serializable {
        private TagData bigMarks;
        private List<TagData> smallMarks;

        public TagData getBigMarks() {
            return bigMarks;
        }

        public List<TagData> getSmallMarks() {
            return smallMarks;
        }
    }

    public int getBookId() {
        return bookId;
    }

    public Book getBook() {
        return book;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getAuthorRole() {
        return authorRole;
    }

    public void setAuthorRole(int authorRole) {
        this.authorRole = authorRole;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUri() {
        return headUri;
    }

    public void setHeadUri(String headUri) {
        this.headUri = headUri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * type can be set but this class offers no getter for it.
     */
    public void setType(int type) {
        this.type = type;
    }

    public boolean isVisibleDate() {
        return visibleDate;
    }

    public void setVisibleDate(boolean visibleDate) {
        this.visibleDate = visibleDate;
    }
}
