/*
 * Serializable model of one picture or video in a selection and upload flow: a display uri, an
 * optional bigUri, selection and position, an album name, and upload state with progress.
 * getBigInamgeUrl turns uri and bigUri into the address to load for the large view. The state
 * code, isUploadOver and progress are independent fields that callers update; nothing here keeps
 * them consistent.
 */
package com.lanreren.weitongnian.javabean;

import com.zhaojin.utils.StringUtils;

import java.io.Serializable;

public class ImageData implements Serializable {


   private static final long serialVersionUID = -1842263344482536324L;


   private String uri;
    private String id;

    private String bigUri;
    private boolean isVideo = false;//是不是视频文件

    public boolean isVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    //相册名称
    private String albumName = "";


    private boolean isSelect;

    private boolean isUploadOver = false;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    //0 、上传完成 1、正在上传 2、暂未上传
    private int state = 2;

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    private double progress = 0;


    public boolean isUploadOver() {
        return isUploadOver;
    }

    public void setUploadOver(boolean isUploadOver) {
        this.isUploadOver = isUploadOver;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int position;



    public ImageData(){

    }


    /**
     * Leaves bigUri null and position 0, so getBigInamgeUrl decides from uri alone.
     */
    public ImageData(String uri, boolean isSelect){
        this.uri = uri;
        this.isSelect = isSelect;
    }

    public ImageData(int position,String uri, String bigUri,boolean isSelect){
        this.uri = uri;
        this.isSelect = isSelect;
        this.bigUri = bigUri;
        this.position = position;
    }



    public String getBigUri() {
        return bigUri;
    }

    public void setBigUri(String bigUri) {
        this.bigUri = bigUri;
    }


    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }


    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getBigInamgeUrl() {
        if(!StringUtils.isNullOrBlanK(uri)&& uri.contains("http://") && uri.contains("M.")){
            return uri.replace("M.","S.");
        }else if(!StringUtils.isNullOrBlanK(uri)&& !uri.contains("http://")&& bigUri ==null){
            return "file://"+uri;
        }else if(bigUri !=null ){
            return "file://"+bigUri;
        }else{
            return uri;
        }
    }
}
