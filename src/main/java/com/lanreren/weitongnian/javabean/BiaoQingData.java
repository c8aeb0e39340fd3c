package com.lanreren.weitongnian.javabean;

/**
 * An emoji: id is its drawable, tag the drawable's name (e.g. "_001"), and the code "[_001]" is
 * what goes into the text.
 */
public class BiaoQingData {

    private int id;
    private String tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * If no tag has been set, this returns "[null]".
     */
    public String getCode() {
        return "[" + tag + "]";
    }
}
