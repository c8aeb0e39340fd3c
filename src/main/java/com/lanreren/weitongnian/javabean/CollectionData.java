/*
 * Serializable read-only record of a collected article, holding identifiers, title, preview text
 * and image, keywords, link and three counters. Only getters are declared and nothing in the class
 * assigns a field, so an instance built here reads 0 for each int and null for each String.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

public class CollectionData implements Serializable {

    private int articleId;
    private String createTime;
    private int favoriteNum;
    private int id;
    private String keyWords;
    private int likeNum;
    private String preContent;
    private String preImage;
    private int readNum;
    private String title;
    private String url;

    public String getPreContent( ) {
        return preContent;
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

    public String getKeyWords() {
        return keyWords;
    }

    public String getUrl() {
        return url;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public int getArticleId() {
        return articleId;
    }
}
