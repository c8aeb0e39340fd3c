/*
 * Serializable read-only order record carrying user, child and class identifiers, a subject and
 * body, a notify address, a price held as an int and a status code. Fields are only read through
 * getters and nothing in the class writes them, so unset values read as 0 or null.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

public class OrderData implements Serializable {

    private String body;
    private int childId;
    private String classId;
    private String createTime;
    private String notifyUrl;
    private String orderId;
    /**
     * Plain int; this class applies no unit conversion or scaling to it.
     */
    private int price;
    private int ret;
    private int states;
    private String subjcet;
    private String termCode;
    private String uid;
    private String unitId;

    public String getBody() {
        return body;
    }

    public int getChildId() {
        return childId;
    }

    public String getClassId() {
        return classId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPrice() {
        return price;
    }

    public int getStates() {
        return states;
    }

    public String getSubjcet() {
        return subjcet;
    }

    public String getTermCode() {
        return termCode;
    }

    public String getUid() {
        return uid;
    }

    public String getUnitId() {
        return unitId;
    }
}
