// Stand-in for the app's backend (used by the tests and the start command): the in-memory model, loaded from seed.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Everything the server knows. Public fields so tests can read and change it; the server locks
 * this object around every request, so tests that change it while the app runs should do the same.
 * Paths in the data ("/media/...", "/page/...") become URLs on the server's own address when sent.
 */
public class State {
    public School school;
    public List<SchoolClass> classes = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Child> children = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Post> posts = new ArrayList<>();
    public List<Album> albums = new ArrayList<>();
    public List<Attendance> attendance = new ArrayList<>();
    public List<Leave> leaves = new ArrayList<>();
    public List<Bookmark> bookmarks = new ArrayList<>();
    public List<BookMessage> bookMessages = new ArrayList<>();
    public List<Label> labels = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<Favorite> favorites = new ArrayList<>();
    public List<ArticleComment> articleComments = new ArrayList<>();
    public List<Song> songs = new ArrayList<>();
    public List<SongAlbum> songAlbums = new ArrayList<>();
    public List<Camera> cameras = new ArrayList<>();
    public List<Dynamic> dynamics = new ArrayList<>();
    public List<JsonObject> banners = new ArrayList<>();
    public List<MusicBanner> musicBanners = new ArrayList<>();
    public List<Page> pages = new ArrayList<>();
    public Map<String, JsonObject> diet = new HashMap<>();
    public Version version;
    /** Runtime state (not in the seed). token -> uid. */
    public Map<String, String> tokens = new HashMap<>();
    /** phone -> last code sent to register (unregistered phones) or reset the password (registered ones). */
    public Map<String, String> smsCodes = new HashMap<>();
    /** phone -> last code for the SMS login of a restricted account. */
    public Map<String, String> authCodes = new HashMap<>();
    public List<Upload> uploads = new ArrayList<>();
    public List<Feedback> feedback = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<JsonObject> videoErrors = new ArrayList<>();
    public int seq = 10000;

    public static class School {
        public String unitId, name, connect, address, icon, baseInfo, lightSpot, protocol, termCode, locationId;
        public int videoAuth, videoPrice;
        public List<String> photos = new ArrayList<>();
        public List<JsonObject> weather = new ArrayList<>();
    }
    public static class SchoolClass {
        public String classId, name;
        /** Monday..Friday, each a list of {name, startTime, endTime}. */
        public List<List<JsonObject>> courses = new ArrayList<>();
    }
    public static class User {
        public String uid, phone, password, nickName, realname, headUri = "", themeUrl = "", sex = "", regdate, cid = "";
        public int type;
        /** A teacher's own video-service state (a parent's is per child). */
        public int trial, appState;
        public List<String> classIds = new ArrayList<>();
        /** A restricted account must log in by SMS once on each new device (ret 5). */
        public boolean restricted;
        public List<String> trustedDevices = new ArrayList<>();
        /** The child and class the app last asked about (routes that carry no classId use them). */
        public String currentChildId, currentClassId;
        public int seenPost;
        public String seenAlbum = "";
    }
    public static class Child {
        public String childId, name, gender, classId, headUrl = "";
        public List<String> parentPhones = new ArrayList<>();
        public int trial, appState;
    }
    public static class Notice {
        public int id, type, label = 1, imgId;
        public String title, content, time, img = "", classId = "", authorUid = "";
        public Set<String> readBy = new HashSet<>();
    }
    public static class Message { public int id; public String title, content, time; }
    public static class Post {
        public int id, type, videoStatus;
        public String classId, senderUid, content = "", sendTime, video = "";
        public List<String> images = new ArrayList<>();
        public List<String> likers = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
    }
    public static class Comment { public int id, type = 1; public String senderUid, receiverUid = "", content, time; }
    public static class Album {
        public int id;
        public String classId, name, createTime, updateTime;
        public List<String> photos = new ArrayList<>();
    }
    public static class Attendance { public int id, type; public String childId, date, time, video = "", operatorId = ""; }
    public static class Leave { public int id; public String childId, date, time, remark, operatorId = ""; }
    public static class Bookmark {
        public int id;
        public String childId, teacherId, classId, content, bigMark = "", time;
        public List<String> smallMarks = new ArrayList<>();
        public boolean read;
    }
    /** The home-school notebook's messages between a child's parents (role 1) and teachers (role 2). */
    public static class BookMessage {
        public int id, role;
        public String childId, uid, content, time;
        public boolean read;
    }
    public static class Label { public int bid, flag; public String markName, picUri; }
    public static class Article {
        public int id, type, readNum;
        public String title, preImage, preContent, keyWords, content, createTime;
        public Set<String> likedBy = new HashSet<>();
    }
    public static class Favorite { public int id, articleId; public String uid, time; }
    public static class ArticleComment { public int id, articleId; public String uid, name, content, time; }
    public static class Song {
        public String id, name, path, albumId = "";
        public int duration, fileSize, playCounts;
        public long timeStamp;
        public Set<String> likedBy = new HashSet<>();
    }
    public static class SongAlbum {
        public String id, name, image;
        public long timeStamp;
        public Set<String> likedBy = new HashSet<>();
    }
    public static class Camera {
        public String cameraId, name, classId;
        public List<Plan> plan = new ArrayList<>();
        public List<Vod> vod = new ArrayList<>();
    }
    public static class Plan { public int id; public String name, startTime, endTime; }
    public static class Vod { public int id; public String name, date, startTime, endTime; }
    public static class Dynamic {
        public int id, flag;
        public String title, content, sendTime, videoUrl = "", videoPreviewUrl = "";
        public List<String> images = new ArrayList<>();
    }
    /** Find-tab banner: type 1 article, 2 song, 3 album; ref is the id of that item. */
    public static class MusicBanner { public String img, ref; public int type; }
    /** Web pages: kind promotion, huodongjieshao, huodongguanli or huodongdingdan. */
    public static class Page { public int id; public String kind, title, content; }
    public static class Version {
        public String version, versionDesc, versionTime, apk;
        public boolean forced;
    }
    public static class Upload {
        public int id;
        public String kind, uid, path, contentType, fileName;
        public transient byte[] bytes;
    }
    public static class Feedback { public int id; public String uid, content, time; }
    public static class Order {
        public String orderId, uid, childId, classId, createTime;
        public int price;
        /** Nothing in the server ever sets this: payments are not recorded. */
        public boolean paid;
    }

    // ---------------------------------------------------------------- loading

    static State load() {
        try (InputStream in = State.class.getResourceAsStream("/standin/seed.json")) {
            State s = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
            s.resolveDates();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("standin: cannot read seed.json", e);
        }
    }

    /** The seed writes times relative to today ("-2d 08:30" or "-0d"), so the data stays fresh. */
    private void resolveDates() {
        for (Notice n : notices) n.time = rel(n.time);
        for (Message m : messages) m.time = rel(m.time);
        for (Post p : posts) {
            p.sendTime = rel(p.sendTime);
            for (Comment c : p.comments) c.time = rel(c.time);
        }
        for (Album a : albums) { a.createTime = rel(a.createTime); a.updateTime = rel(a.updateTime); }
        for (Attendance a : attendance) a.date = rel(a.date);
        for (Leave l : leaves) l.date = rel(l.date);
        for (Bookmark b : bookmarks) b.time = rel(b.time);
        for (BookMessage m : bookMessages) m.time = rel(m.time);
        for (Article a : articles) a.createTime = rel(a.createTime);
        for (Favorite f : favorites) f.time = rel(f.time);
        for (ArticleComment c : articleComments) c.time = rel(c.time);
        for (Dynamic d : dynamics) d.sendTime = rel(d.sendTime);
        for (Camera c : cameras) for (Vod v : c.vod) v.date = rel(v.date);
        for (Song s : songs) if (s.fileSize == 0) s.fileSize = MediaApi.resourceSize(s.path);
        if (version.versionTime == null) version.versionTime = today();
    }

    private static final Pattern REL = Pattern.compile("-(\\d+)d ?(.*)");

    static String rel(String t) {
        if (t == null) return null;
        Matcher m = REL.matcher(t);
        if (!m.matches()) return t;
        String day = LocalDate.now().minusDays(Integer.parseInt(m.group(1))).toString();
        return m.group(2).isEmpty() ? day : day + " " + m.group(2);
    }

    // ---------------------------------------------------------------- helpers for tests and routes

    /** The last SMS code sent to this phone and not used yet (register, password reset or SMS login), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.containsKey(phone) ? smsCodes.get(phone) : authCodes.get(phone);
    }

    /** Makes every token of this user invalid: the app's next call answers ret 4. */
    public synchronized void expireToken(String uid) { tokens.values().removeIf(uid::equals); }

    public synchronized User userByPhone(String phone) { return find(users, u -> u.phone.equals(phone)); }

    public synchronized User user(String uid) { return find(users, u -> u.uid.equals(uid)); }

    String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.uid);
        return token;
    }

    int nextId() { return ++seq; }

    static <T> T find(Collection<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    static <T> List<T> filter(Collection<T> list, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (p.test(t)) out.add(t);
        return out;
    }

    Child child(String childId) { return find(children, c -> c.childId.equals(childId)); }

    SchoolClass schoolClass(String classId) { return find(classes, c -> c.classId.equals(classId)); }

    String className(String classId) {
        SchoolClass c = schoolClass(classId);
        return c == null ? "" : c.name;
    }

    /** The children a user sees: a parent's own children (by phone). */
    List<Child> childrenOf(User u) { return filter(children, c -> c.parentPhones.contains(u.phone)); }

    List<User> parentsOf(Child c) { return filter(users, u -> u.type == 1 && c.parentPhones.contains(u.phone)); }

    /** Whether the user belongs to the class: its teacher, or a parent of a child in it. */
    boolean inClass(User u, String classId) {
        if (u.type == 2) return u.classIds.contains(classId);
        return find(childrenOf(u), c -> c.classId.equals(classId)) != null;
    }

    /** The class ids of a user, current one first. */
    List<String> classIdsOf(User u) {
        List<String> ids = new ArrayList<>();
        if (u.currentClassId != null && inClass(u, u.currentClassId)) ids.add(u.currentClassId);
        if (u.type == 2) ids.addAll(u.classIds);
        else for (Child c : childrenOf(u)) ids.add(c.classId);
        return new ArrayList<>(new LinkedHashSet<>(ids));
    }

    String currentClass(User u) {
        List<String> ids = classIdsOf(u);
        return ids.isEmpty() ? "" : ids.get(0);
    }

    String displayName(String uid) {
        User u = user(uid);
        return u == null ? "" : u.nickName;
    }

    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    static String now() { return LocalDateTime.now().format(MINUTE); }
    static String nowSeconds() { return LocalDateTime.now().format(SECOND); }
    static String today() { return LocalDate.now().toString(); }
    static String hm() { return LocalDateTime.now().format(HM); }
}
