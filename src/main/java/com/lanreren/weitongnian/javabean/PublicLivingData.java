/*
 * Holds a named entry with a selected flag. Both are read-only here, so select keeps whatever
 * value it was filled with.
 */
package com.lanreren.weitongnian.javabean;

public class PublicLivingData {

    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }
}
