/*
 * Holds one camera entry. All values are read-only except isPlaying, which client code sets to
 * mark the entry being played.
 */
package com.lanreren.weitongnian.javabean;

/**
 * A live plan or playback entry of a camera. state: 0 not started, 1 live, 2 ended.
 */
public class VideoData {

    private int id;
    private String name;
    private String date;
    private String startTime;
    private String endTime;
    /**
     * state holds the 0, 1 or 2 code from the class comment. stateMsg carries text alongside it,
     * and nothing here derives one from the other.
     */
    private int state;
    private String stateMsg;
    private String uri;
    /**
     * An int that reads 0 until setIsPlaying is called.
     */
    private int isPlaying;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getState() {
        return state;
    }

    public String getStateMsg() {
        return stateMsg;
    }

    public String getUri() {
        return uri;
    }

    public int getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(int isPlaying) {
        this.isPlaying = isPlaying;
    }
}
