/*
 * Holds one URI string, readable only through getUri.
 */
package com.lanreren.weitongnian.javabean;

public class LivingData {

    private String uri;

    public String getUri() {
        return uri;
    }
}
