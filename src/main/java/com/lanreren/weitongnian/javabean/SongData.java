/*
 * Serializable song record that tracks a remote path alongside an optional downloaded copy, plus
 * playback and download metadata. getPath chooses between them at call time: the local file wins
 * only when localPath is non-empty and the file currently exists, and otherwise the remote path is
 * returned. The raw values stay available through getLocalPath, and toString leaves out
 * downloadTime and albumData.
 */
package com.lanreren.weitongnian.javabean;

import com.zhaojin.utils.LogUtils;

import java.io.File;
import java.io.Serializable;

public class SongData implements Serializable {


    private int duration;
    private int favorite;
    private int fileSize;
    private String id;
    private String name;
    private String path;
    private int playCounts;
    private long timeStamp;
    private int progress;    //进度
    /**
     * Defaults to empty rather than null, so a default-constructed song resolves to path in
     * getPath without logging.
     */
    private String localPath =""; //本地文件地址
    private String downloadTime; // 下载时间
    private AlbumSongsData albumData =null;

    public SongData(){
    }
    /**
     * Casting fileSize to int keeps only the low 32 bits, so a value above Integer.MAX_VALUE comes
     * out wrong or negative.
     */
    public SongData(String songId, String name, String path, long fileSize, String localPath, String downlodTime){
        this.id = songId;
        this.name = name;
        this.path = path;
        this.fileSize = (int)fileSize;
        this.localPath = localPath;
        this.downloadTime =downlodTime;
    }


    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Checks the filesystem on every call, so a deleted download falls back to path at once. A
     * null localPath is logged through LogUtils.e before path is returned, and an existing local
     * file is logged as well.
     */
    public String getPath() {
        if (localPath == null) {
            LogUtils.e("local", "null");
            return path;
        } else if (localPath.length() > 0 && new File(localPath).exists()) {
            LogUtils.e("localPath", localPath);
           return localPath;
        } else
            return path;
    }

    public int getPlayCounts() {
        return playCounts;
    }


    public long getTimeStamp() {
        return timeStamp;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Any string is accepted, including a path to a missing file, which getPath then ignores.
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public AlbumSongsData getAlbumData() {
        return albumData;
    }

    public void setAlbumData(AlbumSongsData albumData) {
        this.albumData = albumData;
    }

    @Override
    public String toString() {
        return "SongData{" +
                "duration=" + duration +
                ", favorite=" + favorite +
                ", fileSize=" + fileSize +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", playCounts=" + playCounts +
                ", timeStamp=" + timeStamp +
                ", progress=" + progress +
                ", localPath='" + localPath + '\'' +
                '}';
    }
}
