/*
 * Model of a class-circle post, filled from JSON and Serializable so it can be passed between
 * screens. It holds the sender, the content, an optional video with its status, and nested lists
 * of images, likers and comments. The nested types are Serializable because the outer object is.
 * Local fields track an upload task and pending state. The comment view and the "commented" flag
 * are transient, so serialization skips them.
 */
package com.lanreren.weitongnian.javabean;

import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.List;

/**
 * A class circle post. type: 1 video, 2 images, 3 text. taskId, temp, tempState, commentView and
 * the "commented by me" flag are local.
 */
public class ClassGroupData implements Serializable {

    private int id;
    private int type;
    private String senderUid;
    private String senderName;
    private String headUri;
    private String sendTime;
    private String content;
    private String video;
    private int videoStatus;
    private List<Images> imageList;
    private List<Liker> likerList;
    /**
     * Kept separately from likerList and set on its own; nothing here keeps the count and the list
     * size in step.
     */
    private int likerNum;
    /**
     * An int rather than a boolean; it is stored as given, with no mapping here.
     */
    private int isLiker;
    private List<Comment> comment;
    /**
     * Set independently of the comment list, like likerNum.
     */
    private int commentNum;

    private String taskId;
    private boolean temp;
    private boolean tempState;
    /**
     * transient is skipped by Java serialization and, by default, by Gson, so after either round
     * trip this reads false.
     */
    private transient boolean commented;
    /**
     * LinearLayout is not Serializable, so this field must stay transient; a deserialized post has
     * a null commentView until one is set.
     */
    private transient LinearLayout commentView;

    public static class Images implements Serializable {
        private String pic_url;

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }

    public static class Liker implements Serializable {
        private String uid;
        private String nickName;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }

    public static class Comment implements Serializable {
        private String senderUid;
        private String senderName;
        /**
         * receiver_name has only a getter, so it comes only from JSON.
         */
        private String receiver_name;
        private String content;
        private int type;

        public String getSenderUid() {
            return senderUid;
        }

        public void setSenderUid(String senderUid) {
            this.senderUid = senderUid;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getHeadUri() {
        return headUri;
    }

    public void setHeadUri(String headUri) {
        this.headUri = headUri;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideo() {
        return video;
    }

    public int getVideoStatus() {
        // videoStatus has no setter, so it comes only from JSON.
        return videoStatus;
    }

    public List<Images> getImageList() {
        return imageList;
    }

    public void setImageList(List<Images> imageList) {
        this.imageList = imageList;
    }

    public List<Liker> getLikerList() {
        return likerList;
    }

    public void setLikerList(List<Liker> likerList) {
        this.likerList = likerList;
    }

    public int getLikerNum() {
        return likerNum;
    }

    public void setLikerNum(int likerNum) {
        this.likerNum = likerNum;
    }

    public int getIsLiker() {
        return isLiker;
    }

    public void setIsLiker(int isLiker) {
        this.isLiker = isLiker;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    /** 当前用户是否评论过 */
    public void setComment(boolean commented) {
        // An overload of setComment(List): passing a boolean writes only the commented flag and
        // leaves the comment list unchanged.
        this.commented = commented;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    public boolean isTempState() {
        return tempState;
    }

    public void setTempState(boolean tempState) {
        this.tempState = tempState;
    }

    /**
     * Returns null for any post that was deserialized or never bound to a view.
     */
    public LinearLayout getCommentView() {
        return commentView;
    }

    public void setCommentView(LinearLayout commentView) {
        this.commentView = commentView;
    }
}
