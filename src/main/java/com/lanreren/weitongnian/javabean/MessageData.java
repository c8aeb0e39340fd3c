/*
 * Holds one message, read-only after it is filled since it has no setters. It is Serializable, so
 * a caller can pass the whole record as one object.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * A system message.
 */
public class MessageData implements Serializable {

    private int id;
    private String title;
    private String content;
    private String time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
