/*
 * Holds the signed-in user's account values together with local selection state that picks one
 * child from the profile's child list. Every per-child getter goes through child(). That method
 * returns the Child at currentPosition, or a new empty Child when there is none, so callers need
 * not check noChild() before reading. currentChild and currentCamera are plain values set and read
 * by client code, and getChildId returns currentChild. The outer class and both nested types are
 * Serializable, so the user and its children can be passed as one object.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user, filled from the login/register JSON. School, class and video values belong
 * to a child, so their getters read the child at currentPosition of profile.childList.
 */
public class ParentUser implements Serializable {

    private String uid;
    private String token;
    private int type;
    private String phone;
    private String nickName;
    private String headUri;
    private Profile profile;

    // 以下为本地状态
    private int currentPosition;
    /**
     * Set only by setCurrentChild and read only by getChildId. It is kept apart from
     * currentPosition, so code that switches child should update both, or getChildId and the other
     * child getters may describe different children.
     */
    private String currentChild;
    private String currentCamera;

    /**
     * getChildList returns the stored list itself, so changes made through it change this user's
     * children.
     */
    public static class Profile implements Serializable {
        private String themeUrl;
        private List<Child> childList;

        public String getThemeUrl() {
            return themeUrl;
        }

        public void setThemeUrl(String themeUrl) {
            this.themeUrl = themeUrl;
        }

        public List<Child> getChildList() {
            return childList;
        }
    }

    /**
     * Outside code can call only the id, name and gender getters and setAppState. ParentUser's own
     * getters read the other fields directly, which the enclosing class is allowed to do.
     */
    public static class Child implements Serializable {
        private String childId;
        private String name;
        private String gender;
        private String unitId;
        private String classId;
        private String termCode;
        private String schoolName;
        private String className;
        private String locationId;
        private int videoAuth;
        private int trial;
        private int appState;

        public String getChildId() {
            return childId;
        }

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }

        /**
         * Changes one child's open state. isFree reads it back through getAppState when this is
         * the current child.
         */
        public void setAppState(int appState) {
            this.appState = appState;
        }
    }

    /**
     * When a child exists, currentPosition must lie within childList, or get throws
     * IndexOutOfBoundsException. The empty Child is created anew on each call, so nothing written
     * to it is kept.
     */
    private Child child() {
        // a user with no child (MainActivity's FragmentNoChild branch) reads empty child values
        return noChild() ? new Child() : profile.childList.get(currentPosition);
    }

    /**
     * Each check runs only if the one before it passed, so a null profile or list is never
     * dereferenced.
     */
    public boolean noChild() {
        return profile == null || profile.childList == null || profile.childList.isEmpty();
    }

    public boolean available() {
        return !noChild();
    }

    /** 试用中(当前孩子未开通) */
    public boolean isFree() {
        // Any appState other than 1 counts as free. That includes the 0 read from the empty Child,
        // so a user with no child reads as free.
        return getAppState() != 1;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUri() {
        return headUri;
    }

    public void setHeadUri(String headUri) {
        this.headUri = headUri;
    }

    public Profile getProfile() {
        return profile;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * No range check happens here. child() later uses this value as an index into childList.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setCurrentChild(String childId) {
        this.currentChild = childId;
    }

    public String getCurrentCamera() {
        return currentCamera;
    }

    public void setCurrentCamera(String currentCamera) {
        this.currentCamera = currentCamera;
    }

    /**
     * Unlike the getters below, this reads currentChild rather than the child at currentPosition.
     */
    public String getChildId() {
        return currentChild;
    }

    public String getChildName() {
        return child().name;
    }

    public String getUnitId() {
        return child().unitId;
    }

    public String getClassId() {
        return child().classId;
    }

    public String getTermCode() {
        return child().termCode;
    }

    public String getSchoolName() {
        return child().schoolName;
    }

    public String getClassName() {
        return child().className;
    }

    public String getLocationId() {
        return child().locationId;
    }

    public int getVideoAuth() {
        return child().videoAuth;
    }

    public int getTrial() {
        return child().trial;
    }

    public int getAppState() {
        return child().appState;
    }
}
