/*
 * Holds one notice, read-only except for its read state. Its type and label codes are plain ints
 * whose meanings are listed in the class comment, so callers compare them against those numbers
 * directly.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * A notice. type: 1 class, 2 school, other system; label: 1 normal, 2 urgent.
 */
public class NotifyData implements Serializable {

    private int id;
    private String title;
    private String content;
    private String preContent;
    private String time;
    private int type;
    private String img;
    private int imgId;
    private int label;
    /**
     * This is the only field with a setter, so client code can mark a notice read in memory
     * without reloading it.
     */
    private int readState;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPreContent() {
        return preContent;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public int getImgId() {
        return imgId;
    }

    public int getLabel() {
        return label;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }
}
