/*
 * Album record: a display name, its images, and a separately set count that starts at 0.
 */
package com.example.testpic;

import java.util.List;

/**
 * 包含图片的相册
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String name;
	public List<ImageItem> images;
}
