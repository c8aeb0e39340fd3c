package com.lanreren.weitongnian.javabean;

/**
 * A camera of the class. select is local.
 */
public class CameraData {

    private String cameraId;
    private String name;
    /**
     * Starts false and has no setter in this class.
     */
    private boolean select;

    public String getCameraId() {
        return cameraId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }
}
