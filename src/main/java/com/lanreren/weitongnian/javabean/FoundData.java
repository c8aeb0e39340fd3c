/*
 * Holds one article entry, built through its constructor and read through getters only. With no
 * setters, its values stay fixed once it is built. It is Serializable, so an entry can be passed
 * whole.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * An encyclopedia article.
 */
public class FoundData implements Serializable {

    private int id;
    private String createTime;
    private String title;
    private String preImage;
    private int readNum;
    private int likeNum;
    /**
     * The constructor takes no comment count, so an instance built with it returns 0 from
     * getCommentNum.
     */
    private int commentNum;
    private int favoriteNum;
    private String preContent;
    private String keyWords;
    private String type;
    private String url;

    /**
     * Mind the argument order: favoriteNum comes last, after url, not next to likeNum as in the
     * field list. Swapping two int or two String arguments still compiles and silently stores the
     * values in the wrong fields.
     */
    public FoundData(int id, String createTime, String title, String preImage, int readNum, int likeNum,
                     String preContent, String keyWords, String type, String url, int favoriteNum) {
        this.id = id;
        this.createTime = createTime;
        this.title = title;
        this.preImage = preImage;
        this.readNum = readNum;
        this.likeNum = likeNum;
        this.preContent = preContent;
        this.keyWords = keyWords;
        this.type = type;
        this.url = url;
        this.favoriteNum = favoriteNum;
    }

    public int getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getPreImage() {
        return preImage;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public String getPreContent() {
        return preContent;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
