/*
 * Read-only serializable holder of an id, a message and a uri; only getters exist and nothing
 * assigns the fields.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

public class ThemeData implements Serializable {
    private int id;
    private String msg;
    private String uri;

    public String getUri() {
        return uri;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }
}
