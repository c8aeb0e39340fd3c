/*
 * Holds one picture URL, read-only and Serializable, so a list of them can be passed whole.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

public class PhotoData implements Serializable {

    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }
}
