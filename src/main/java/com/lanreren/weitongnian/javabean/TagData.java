/*
 * Holds a tag whose loaded values are read-only, while its select flag can be changed by client
 * code.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * A book mark (label). select is local.
 */
public class TagData implements Serializable {

    private int bid;
    private String markName;
    private String picUri;
    /**
     * Starts as false. setSelect lets a list toggle a tag without touching its other values.
     */
    private boolean select;

    public int getBid() {
        return bid;
    }

    public String getMarkName() {
        return markName;
    }

    public String getPicUri() {
        return picUri;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
