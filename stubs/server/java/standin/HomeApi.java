// Stand-in for the app's backend (used by the tests and the start command): home dashboard, school, class, contacts, book.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.StandInServer.Req;
import standin.StandInServer.Route;
import standin.State.Album;
import standin.State.Child;
import standin.State.Notice;
import standin.State.User;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.*;

/**
 * Serves the home, school, class and notebook routes by building gson replies from the shared
 * in-memory State held in q.s. Every handler first resolves the caller through q.user(). Only home
 * catches the resulting ApiError, and it still answers with its empty arrays plus ret and msg.
 * Several handlers also change that shared State. Reading the notebook marks the other side's
 * entries read, an album list asked for with an empty time cursor moves the user's seenAlbum to
 * now, and addBookmark and bookSend append new records with ids from q.s.nextId(). The paged lists
 * (dynamics, albums, notebook) sort newest first. They then keep only items older than the cursor,
 * comparing ids numerically or time strings as text, up to limit (10 when absent). The home counts
 * depend on these same fields, seenPost, seenAlbum, readBy and read, so changing how one route
 * sets them changes the dashboard badges.
 */
final class HomeApi {
    private HomeApi() {
    }

    static void register(Map<String, Route> r) {
        r.put("/index/parents", HomeApi::home);
        r.put("/index/get_weather", HomeApi::weather);
        r.put("/members/get_childs", HomeApi::classChildren);
        r.put("/school/info", HomeApi::schoolInfo);
        r.put("/school/dynamic", HomeApi::dynamics);
        r.put("/school/food", HomeApi::food);
        r.put("/class/course", HomeApi::course);
        r.put("/class/list_album", HomeApi::albums);
        r.put("/class/parents", HomeApi::parents);
        r.put("/class/teachers", HomeApi::teachers);
        r.put("/book/get_labels", q -> {
            q.user();
            int flag = q.i("flag", 1);
            return J.list(State.filter(q.s.labels, l -> l.flag == flag).stream()
                    .map(l -> J.o("bid", l.bid, "markName", l.markName, "picUri", q.url(l.picUri))).toList());
        });
        r.put("/book/add_bookmark", HomeApi::addBookmark);
        r.put("/book/list_dialog", HomeApi::bookList);
        r.put("/book/add_dialog", HomeApi::bookSend);
        r.put("/class/list_album_image", q -> {
            User u = q.user();
            Album a = State.find(q.s.albums, x -> x.id == q.i("albumId", -1));
            if (a == null || !q.s.inClass(u, a.classId)) throw Req.fail("相册不存在");
            return J.list(a.photos.stream().map(p -> J.o("bigImageUrl", q.url(p))).toList());
        });
    }

    /** HomeData, read without the envelope: the arrays are always present, even for an expired token. */
    private static JsonObject home(Req q) {
        JsonObject o = J.o("attendance", List.of(), "banner", List.of(), "notification", List.of(), "albums", List.of(),
                "encyclopedia", List.of(), "community", 0, "album", 0, "message", 0, "book", 0);
        User u;
        try {
            u = q.user();
        } catch (J.ApiError e) {
            o.add("ret", J.v(e.ret));
            o.addProperty("msg", e.getMessage());
            return o;
        }
        String classId = q.classOf(u), childId = q.p("childId");
        List<JsonObject> attendance = new ArrayList<>();
        for (State.Attendance a : q.s.attendance)
            if (a.childId.equals(childId) && a.date.equals(State.today()))
                attendance.add(J.o("type", a.type, "sendTime", a.time, "sendDate", a.date, "video", q.url(a.video)));
        // both types always come, the one not yet recorded with an empty sendTime (the app then shows 未入园/未离园)
        for (int type = 1; type <= 2; type++) {
            final int t = type;
            if (attendance.stream().noneMatch(a -> a.get("type").getAsInt() == t))
                attendance.add(J.o("type", t, "sendTime", "", "sendDate", State.today(), "video", ""));
        }
        List<JsonObject> banners = new ArrayList<>();
        for (JsonObject b : q.s.banners) {
            String href = b.get("action_href").getAsString(), url = q.url(href);
            // event pages go to EntranceInfoActivity, which the app picks only for an href not starting "http://"
            if (href.startsWith("/page/huodong")) url = "HTTP" + url.substring(4);
            banners.add(J.o("pic_url", q.url(b.get("pic_url").getAsString()), "action_type", b.get("action_type"),
                    "action_href", url));
        }
        List<Notice> notices = NoticeApi.visible(q.s, classId);
        List<Album> albums = classAlbums(q.s, classId);
        List<State.Article> articles = new ArrayList<>(q.s.articles);
        articles.sort(Comparator.comparingInt((State.Article a) -> a.id).reversed());
        o.add("attendance", J.v(attendance));
        o.add("banner", J.v(banners));
        o.add("notification", J.a(notices.subList(0, Math.min(3, notices.size())), n -> NoticeApi.notifyData(q, n, u, true)));
        o.add("albums", J.a(albums, a -> albumData(q, a)));
        o.add("encyclopedia", J.a(articles.subList(0, Math.min(3, articles.size())), a -> ArticleApi.found(q, a)));
        o.addProperty("community", State.filter(q.s.posts, p -> p.classId.equals(classId) && p.id > u.seenPost
                && !p.senderUid.equals(u.uid)).size());
        o.addProperty("album", State.filter(albums, a -> a.updateTime.compareTo(u.seenAlbum) > 0).size());
        o.addProperty("message", State.filter(notices, n -> !n.readBy.contains(u.uid)).size());
        o.addProperty("book", State.filter(q.s.bookmarks, b -> b.childId.equals(childId) && !b.read).size()
                + State.filter(q.s.bookMessages, m -> m.childId.equals(childId) && m.role == 2 && !m.read).size());
        return o;
    }

    /** Baidu weather form; success needs "ret" absent. */
    private static JsonObject weather(Req q) {
        q.user();
        JsonArray days = new JsonArray();
        LocalDate d = LocalDate.now();
        for (JsonObject w : q.s.school.weather) {
            days.add(J.o("date", d.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA) + " "
                    + d.getMonthValue() + "月" + d.getDayOfMonth() + "日", "temperature", w.get("temperature"),
                    "weather", w.get("weather")));
            d = d.plusDays(1);
        }
        JsonObject city = J.o("currentCity", q.s.school.address, "weather_data", days);
        return J.o("error", 0, "status", "success", "date", State.today(), "results", List.of(city));
    }

    private static JsonObject classChildren(Req q) {
        User u = q.user();
        if (u.type != 2) throw Req.fail("只有老师可以查看");
        String classId = q.classOf(u);
        List<JsonObject> out = new ArrayList<>();
        for (Child c : q.s.children) {
            if (!c.classId.equals(classId)) continue;
            boolean written = State.find(q.s.bookmarks, b -> b.childId.equals(c.childId) && b.time.startsWith(State.today())) != null;
            out.add(J.o("childId", c.childId, "realname", c.name, "nickname", c.name, "headUrl", q.url(c.headUrl),
                    "phone", c.parentPhones.isEmpty() ? "" : c.parentPhones.get(0), "bookState", written ? 1 : 0,
                    "unRead", State.find(q.s.bookMessages, m -> m.childId.equals(c.childId) && m.role == 1 && !m.read) != null ? 1 : 0));
        }
        return J.list(out);
    }

    private static JsonObject schoolInfo(Req q) {
        q.user();
        State.School s = q.s.school;
        return J.ok("unitId", s.unitId, "name", s.name, "connect", s.connect, "address", s.address, "icon", q.url(s.icon),
                "baseInfo", s.baseInfo, "lightSpot", s.lightSpot,
                "schoolPhotos", s.photos.stream().map(p -> J.o("pic_url", q.url(p))).toList());
    }

    private static JsonObject dynamics(Req q) {
        q.user();
        int cursor = q.i("id", 0), limit = q.i("limit", 10);
        List<State.Dynamic> all = new ArrayList<>(q.s.dynamics);
        all.sort(Comparator.comparingInt((State.Dynamic d) -> d.id).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (State.Dynamic d : all)
            if ((cursor <= 0 || d.id < cursor) && out.size() < limit)
                out.add(J.o("id", d.id, "flag", d.flag, "title", d.title, "content", d.content, "sendTime", d.sendTime,
                        "albums", d.images.stream().map(p -> J.o("pic_url", q.url(p))).toList(),
                        "albumsNum", String.valueOf(d.images.size()), "videoUrl", q.url(d.videoUrl),
                        "videoPreviewUrl", q.url(d.videoPreviewUrl)));
        return J.list(out);
    }

    /** One DiertData per school day from startDate to endDate (the menu is by weekday). */
    private static JsonObject food(Req q) {
        q.user();
        List<JsonObject> out = new ArrayList<>();
        try {
            LocalDate d = LocalDate.parse(q.p("startDate")), end = LocalDate.parse(q.p("endDate"));
            for (int i = 0; !d.isAfter(end) && i < 31; d = d.plusDays(1), i++) {
                JsonObject day = q.s.diet.get(String.valueOf(d.getDayOfWeek().getValue()));
                if (day == null) continue;
                JsonObject meals = new JsonObject();
                for (Map.Entry<String, JsonElement> m : day.entrySet()) {
                    JsonObject meal = m.getValue().getAsJsonObject();
                    meals.add(m.getKey(), J.o("pic_url", q.url(meal.get("pic_url").getAsString()), "foods_name", meal.get("foods_name")));
                }
                meals.addProperty("date", d.toString());
                out.add(meals);
            }
        } catch (Exception e) {
            throw Req.fail("日期格式错误");
        }
        return J.list(out);
    }

    /** CoursesData: "list" holds Monday..Friday; the same days again as monday..friday. */
    private static JsonObject course(Req q) {
        User u = q.user();
        State.SchoolClass c = q.s.schoolClass(q.classOf(u));
        List<List<JsonObject>> days = c == null ? List.of() : c.courses;
        JsonObject o = J.ok("list", days);
        for (DayOfWeek d : DayOfWeek.values())
            if (d.getValue() <= 5) o.add(d.name().toLowerCase(), J.v(d.getValue() <= days.size() ? days.get(d.getValue() - 1) : List.of()));
        return o;
    }

    static List<Album> classAlbums(State s, String classId) {
        List<Album> out = State.filter(s.albums, a -> a.classId.equals(classId));
        out.sort(Comparator.comparing((Album a) -> a.updateTime).reversed());
        return out;
    }

    static JsonObject albumData(Req q, Album a) {
        return J.o("id", a.id, "name", a.name, "preImg", a.photos.isEmpty() ? "" : q.url(a.photos.get(0)), "preImgId", 0,
                "totalNum", a.photos.size(), "totalNumContent", a.photos.size() + "张", "createTime", a.createTime,
                "updateTime", a.updateTime, "classId", a.classId, "termCode", q.s.school.termCode, "unitId", q.s.school.unitId);
    }

    /** No classId is sent: the user's current class. Cursor: the last updateTime received. */
    private static JsonObject albums(Req q) {
        User u = q.user();
        String cursor = q.p("time");
        int limit = q.i("limit", 10);
        if (cursor.isEmpty()) u.seenAlbum = State.now();
        List<JsonObject> out = new ArrayList<>();
        for (Album a : classAlbums(q.s, q.s.currentClass(u)))
            if ((cursor.isEmpty() || a.updateTime.compareTo(cursor) < 0) && out.size() < limit) out.add(albumData(q, a));
        return J.list(out);
    }

    /** The parents of the children in the user's current class (no class or unit id is sent). */
    private static JsonObject parents(Req q) {
        User u = q.user();
        String classId = q.s.currentClass(u);
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (Child c : q.s.children)
            if (c.classId.equals(classId))
                for (User p : q.s.parentsOf(c))
                    if (!p.uid.equals(u.uid))
                        out.putIfAbsent(p.uid, J.o("nickname", p.nickName, "realname", p.realname, "headUrl", q.url(p.headUri),
                                "phone", p.phone, "childId", c.childId));
        return J.list(out.values());
    }

    private static JsonObject teachers(Req q) {
        User u = q.user();
        String classId = q.classOf(u);
        return J.list(State.filter(q.s.users, t -> t.type == 2 && t.classIds.contains(classId) && !t.uid.equals(u.uid))
                .stream().map(t -> J.o("realname", t.realname, "nickname", t.nickName, "headUrl", q.url(t.headUri),
                        "phone", t.phone)).toList());
    }

    private static JsonObject addBookmark(Req q) {
        User u = q.user();
        if (u.type != 2) throw Req.fail("只有老师可以写评价");
        Child c = q.s.child(q.p("childId"));
        if (c == null || !u.classIds.contains(c.classId)) throw Req.fail("该孩子不在您的班级");
        if (q.p("content").isEmpty()) throw Req.fail("请输入老师评语");
        List<String> small = new ArrayList<>();
        for (String bid : q.p("smallMark").split(",")) if (!bid.isBlank()) small.add(bid.trim());
        if (small.size() > 4) throw Req.fail("最多只能选择4个标签");
        State.Bookmark b = new State.Bookmark();
        b.id = q.s.nextId();
        b.childId = c.childId;
        b.teacherId = u.uid;
        b.classId = c.classId;
        b.content = q.p("content");
        b.bigMark = q.p("bigMark");
        b.smallMarks = small;
        b.time = State.now();
        q.s.bookmarks.add(b);
        return J.ok("id", b.id, "msg", "评价发送成功");
    }

    /** The notebook of a child: its parents, or a teacher of its class. */
    private static Child bookChild(Req q, User u) {
        Child c = q.s.child(q.p("childId"));
        if (c == null || (u.type == 2 ? !u.classIds.contains(c.classId) : !c.parentPhones.contains(u.phone)))
            throw Req.fail("没有权限查看该孩子的小本子");
        return c;
    }

    /** BookInfoData: the teacher's evaluations (type 1, with marks) and the messages (type 2), older than time. */
    private static JsonObject bookList(Req q) {
        User u = q.user();
        Child c = bookChild(q, u);
        String cursor = q.p("time");
        int limit = q.i("limit", 10);
        List<Object[]> items = new ArrayList<>(); // {sendTime, json}
        for (State.Bookmark b : q.s.bookmarks) {
            if (!b.childId.equals(c.childId)) continue;
            User t = q.s.user(b.teacherId);
            List<JsonObject> small = new ArrayList<>();
            for (String bid : b.smallMarks) small.add(tag(q, bid));
            items.add(new Object[]{b.time, J.o("bookId", b.id, "book", J.o("bigMarks", tag(q, b.bigMark), "smallMarks", small),
                    "sendTime", b.time, "authorRole", 2, "nickName", t == null ? "" : t.nickName,
                    "headUri", t == null ? "" : q.url(t.headUri), "content", b.content, "type", 1)});
            if (u.type == 1) b.read = true;
        }
        for (State.BookMessage m : q.s.bookMessages) {
            if (!m.childId.equals(c.childId)) continue;
            User a = q.s.user(m.uid);
            items.add(new Object[]{m.time, J.o("bookId", 0, "sendTime", m.time, "authorRole", m.role,
                    "nickName", a == null ? "" : a.nickName, "headUri", a == null ? "" : q.url(a.headUri),
                    "content", m.content, "type", 2)});
            if (m.role != u.type) m.read = true;
        }
        items.sort((x, y) -> ((String) y[0]).compareTo((String) x[0]));
        List<JsonObject> out = new ArrayList<>();
        for (Object[] it : items)
            if ((cursor.isEmpty() || ((String) it[0]).compareTo(cursor) < 0) && out.size() < limit) out.add((JsonObject) it[1]);
        return J.list(out);
    }

    private static JsonObject tag(Req q, String bid) {
        State.Label l = State.find(q.s.labels, x -> String.valueOf(x.bid).equals(bid));
        return J.o("bid", l == null ? 0 : l.bid, "markName", l == null ? "" : l.markName, "picUri", l == null ? "" : q.url(l.picUri));
    }

    private static JsonObject bookSend(Req q) {
        User u = q.user();
        Child c = bookChild(q, u);
        if (q.p("content").isEmpty()) throw Req.fail("请输入内容");
        State.BookMessage m = new State.BookMessage();
        m.id = q.s.nextId();
        m.childId = c.childId;
        m.uid = u.uid;
        m.role = u.type;
        m.content = q.p("content");
        m.time = State.now();
        q.s.bookMessages.add(m);
        return J.ok("id", m.id);
    }
}
