/*
 * A VideoView that fills whatever size its parent offers instead of keeping the video's aspect
 * ratio, and that exposes the superclass's private MediaPlayer through reflection.
 */
package com.lanreren.weitongnian.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.lang.reflect.Field;

public class ReflectVideoView extends VideoView {
    
    public ReflectVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public ReflectVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ReflectVideoView(Context context) {
        super(context);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
    
    public MediaPlayer getMediaPlayer() {
        MediaPlayer mp = null;
        try {
            // Reads VideoView's private mMediaPlayer field. It returns null if the field is absent
            // in this Android build or if no player has been created yet.
            Field mMediaPlayer = VideoView.class.getDeclaredField("mMediaPlayer");
            mMediaPlayer.setAccessible(true);
            mp = (MediaPlayer) mMediaPlayer.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mp;
    }
}
