/*
 * Holds a school's descriptive text fields and its list of photos, all read-only through getters.
 * Unlike most beans in this package, neither SchoolData nor Photos implements Serializable, so
 * they cannot be passed through Java serialization as they are.
 */
package com.lanreren.weitongnian.javabean;

import java.util.List;

/**
 * The school introduction of /school/info.
 */
public class SchoolData {

    private String name;
    private String connect;
    private String address;
    private String icon;
    private String baseInfo;
    private String lightSpot;
    private List<Photos> schoolPhotos;

    /**
     * Each entry wraps one picture URL, which callers read through getPic_url.
     */
    public static class Photos {
        private String pic_url;

        public String getPic_url() {
            return pic_url;
        }
    }

    public String getName() {
        return name;
    }

    public String getConnect() {
        return connect;
    }

    public String getAddress() {
        return address;
    }

    public String getIcon() {
        return icon;
    }

    public String getBaseInfo() {
        return baseInfo;
    }

    /** 校园亮点 */
    public String getLightSpot() {
        return lightSpot;
    }

    public List<Photos> getSchoolPhotos() {
        return schoolPhotos;
    }
}
