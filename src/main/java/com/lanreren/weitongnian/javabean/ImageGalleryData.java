package com.lanreren.weitongnian.javabean;

/**
 * A photo of a class album.
 */
public class ImageGalleryData {

    /**
     * bigImageUrl has no setter; it stays null unless filled from outside.
     */
    private String bigImageUrl;

    public String getBigImageUrl() {
        return bigImageUrl;
    }
}
