/*
 * Holds a local video that client code fills step by step through setters. Every field starts as
 * null or 0, and vid stays null until setVid stores the id returned by the upload. It is
 * Serializable, so a picked video can be passed whole.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * A local video picked from the MediaStore; vid is the id the upload returns.
 */
public class VideoSelect implements Serializable {

    private int id;
    private String path;
    private String name;
    private String imageUrl;
    private String vid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
