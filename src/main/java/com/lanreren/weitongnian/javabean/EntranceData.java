/*
 * Holds one attendance record, read-only through getters and Serializable, so a caller can pass
 * the whole record as one object.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * One attendance record. type: 1 entering, 2 leaving.
 */
public class EntranceData implements Serializable {

    private int type;
    private String sendDate;
    private String sendTime;
    private String video;

    public int getType() {
        return type;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getVideo() {
        return video;
    }
}
