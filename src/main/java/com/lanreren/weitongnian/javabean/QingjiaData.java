/*
 * The constructor sets name, memo and date, and only getters follow. Changing a shown entry
 * therefore means building a new one.
 */
package com.lanreren.weitongnian.javabean;

/**
 * A child on leave, shown in the leave list.
 */
public class QingjiaData {

    private String name;
    private String memo;
    private String date;

    public QingjiaData(String name, String memo, String date) {
        this.name = name;
        this.memo = memo;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getMemo() {
        return memo;
    }

    public String getDate() {
        return date;
    }
}
