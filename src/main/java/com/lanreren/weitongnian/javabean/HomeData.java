/*
 * Groups the data of one home page: lists of attendance records, banners, notices, albums and
 * articles, plus four int counters. The lists have getters only, while the counters have setters,
 * so client code can change or clear a badge without reloading the lists. Banner and
 * EncyclopediaEntity are nested types that implement Serializable. Java serialization needs them
 * to, or writing a HomeData whose lists hold them would fail.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The home page of /index/parents. community, album, message and book are unread badges (0 hides).
 */
public class HomeData implements Serializable {

    private List<EntranceData> attendance;
    private List<Banner> banner;
    private List<NotifyData> notification;
    /**
     * The elements are typed as Object, so a caller must cast or inspect each entry before using
     * it.
     */
    private List<Object> albums;
    private List<EncyclopediaEntity> encyclopedia;
    /**
     * Each counter is an int that reads 0 until set, and per the class comment 0 hides its badge.
     */
    private int community;
    private int album;
    private int message;
    private int book;

    /**
     * The field names keep their snake_case spelling, such as pic_url. If these objects are filled
     * by matching field names, the source keys must use that same spelling.
     */
    public static class Banner implements Serializable {
        private String pic_url;
        private int action_type;
        private String action_href;

        public String getPic_url() {
            return pic_url;
        }

        public int getAction_type() {
            return action_type;
        }

        public String getAction_href() {
            return action_href;
        }
    }

    /**
     * Carries the same fields as FoundData but has no constructor, so it is filled field by field.
     * The two are separate types, and one cannot be passed where the other is expected.
     */
    public static class EncyclopediaEntity implements Serializable {
        private int id;
        private String createTime;
        private String title;
        private String preImage;
        private int readNum;
        private int likeNum;
        private int commentNum;
        private int favoriteNum;
        private String preContent;
        private String keyWords;
        private String type;
        private String url;

        public int getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTitle() {
            return title;
        }

        public String getPreImage() {
            return preImage;
        }

        public int getReadNum() {
            return readNum;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public int getFavoriteNum() {
            return favoriteNum;
        }

        public String getPreContent() {
            return preContent;
        }

        public String getKeyWords() {
            return keyWords;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    public List<EntranceData> getAttendance() {
        return attendance;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public List<NotifyData> getNotification() {
        return notification;
    }

    public List<Object> getAlbums() {
        return albums;
    }

    public List<EncyclopediaEntity> getEncyclopedia() {
        return encyclopedia;
    }

    public void setCommunity(int community) {
        this.community = community;
    }

    public int getAlbum() {
        return album;
    }

    public void setAlbum(int album) {
        this.album = album;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public int getBook() {
        return book;
    }

    public void setBook(int book) {
        this.book = book;
    }
}
