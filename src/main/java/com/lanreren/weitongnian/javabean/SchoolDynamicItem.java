/*
 * Holds one news item whose flag, per the class comment, tells which fields matter: the video URLs
 * for 1 and albums for 2. All values are read-only, and the item is Serializable so it can be
 * passed whole.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * A school news item. flag: 1 video, 2 images, 3 text.
 */
public class SchoolDynamicItem implements Serializable {

    private int id;
    private int flag;
    private String title;
    private String content;
    private String sendTime;
    private List<PhotoData> albums;
    /**
     * Stored as text apart from albums. Nothing here derives it from the list's size, so the two
     * can disagree.
     */
    private String albumsNum;
    private String videoUrl;
    private String videoPreviewUrl;

    public int getId() {
        return id;
    }

    public int getFlag() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public List<PhotoData> getAlbums() {
        return albums;
    }

    public String getAlbumsNum() {
        return albumsNum;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoPreviewUrl() {
        return videoPreviewUrl;
    }
}
