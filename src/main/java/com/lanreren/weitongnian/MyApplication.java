/*
 * Initializes the Universal Image Loader singleton with its default configuration when the process
 * starts. The adapters and screens that call ImageLoader.getInstance().displayImage rely on this,
 * since the loader must be initialized before use.
 */
package com.lanreren.weitongnian;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 程序启动时初始化图片加载器(各页面都用ImageLoader.getInstance()显示图片)
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
