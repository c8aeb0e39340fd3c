/*
 * Read-only Gson model of a song album, Serializable so it can travel in Intent extras. The JSON
 * key "default" is mapped to the defaultX field because default is a Java keyword.
 */
package com.lanreren.weitongnian.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlbumSongsData implements Serializable {

    private String id;
    private String name;
    private String image;
    /**
     * Filled only from JSON, because the class has no setters.
     */
    private int playListSize;
    private int favorite;
    private long timeStamp;
    /** 收藏的单曲所在的默认专辑 */
    @SerializedName("default")
    private boolean defaultX;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getPlayListSize() {
        return playListSize;
    }

    public int getFavorite() {
        return favorite;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isDefaultX() {
        return defaultX;
    }
}
