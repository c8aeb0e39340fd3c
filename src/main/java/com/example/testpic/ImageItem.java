/*
 * One image's MediaStore id, paths and selection flag; Serializable so lists of them fit in Intent
 * extras.
 */
package com.example.testpic;

import java.io.Serializable;

/**
 * 一个图片对象
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
