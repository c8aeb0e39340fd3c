// Stand-in for the app's backend (used by the tests and the start command): notices and system messages.
package standin;

import com.google.gson.JsonObject;
import standin.StandInServer.Req;
import standin.StandInServer.Route;
import standin.State.Notice;
import standin.State.Upload;
import standin.State.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class NoticeApi {
    private NoticeApi() {
    }

    static void register(Map<String, Route> r) {
        r.put("/notification/list", NoticeApi::list);
        r.put("/notification/view", q -> {
            User u = q.user();
            Notice n = State.find(q.s.notices, x -> x.id == q.i("mid", -1));
            if (n != null) n.readBy.add(u.uid);
            return J.ok();
        });
        r.put("/notification/sysNotice", NoticeApi::sysNotice);
        r.put("/message/get_bypage_sysNotice", q -> byPage(q, 3));
        r.put("/message/get_bypage", q -> byPage(q, 0));
        r.put("/message/get_bypage_teacherNotice", q -> byPage(q, 1));
        r.put("/message/add_info", q -> save(q, false));
        r.put("/message/modify_info", q -> save(q, true));
        r.put("/message/del_info", q -> {
            Notice n = editable(q, q.user());
            q.s.notices.remove(n);
            return J.ok("msg", "删除成功");
        });
    }

    /** Notices a user sees in a class: that class's notices, school notices and system notices. */
    static List<Notice> visible(State s, String classId) {
        List<Notice> out = State.filter(s.notices, n -> n.type != 1 || n.classId.equals(classId));
        out.sort(Comparator.comparingInt((Notice n) -> n.id).reversed());
        return out;
    }

    /** NotifyData. readState: 1 = unread for NotificationParentActivity, 0 = unread for the paged lists. */
    static JsonObject notifyData(Req q, Notice n, User u, boolean unreadIsOne) {
        boolean read = n.readBy.contains(u.uid);
        String text = n.content.replaceAll("<[^>]*>", "");
        return J.o("id", n.id, "title", n.title, "content", n.content,
                "preContent", text.length() > 40 ? text.substring(0, 40) : text, "time", n.time, "type", n.type,
                "img", q.url(n.img), "imgId", n.imgId, "label", n.label, "readState", read == unreadIsOne ? 0 : 1);
    }

    private static JsonObject list(Req q) {
        User u = q.user();
        int cursor = q.i("id", 0), limit = q.i("limit", 10);
        List<JsonObject> out = new ArrayList<>();
        for (Notice n : visible(q.s, q.classOf(u)))
            if ((cursor <= 0 || n.id < cursor) && out.size() < limit) out.add(notifyData(q, n, u, true));
        return J.list(out);
    }

    private static JsonObject sysNotice(Req q) {
        q.user();
        int cursor = q.i("id", 0), limit = q.i("limit", 10);
        List<JsonObject> out = new ArrayList<>();
        List<State.Message> all = new ArrayList<>(q.s.messages);
        all.sort(Comparator.comparingInt((State.Message m) -> m.id).reversed());
        for (State.Message m : all)
            if ((cursor <= 0 || m.id < cursor) && out.size() < limit)
                out.add(J.o("id", m.id, "title", m.title, "content", m.content, "time", m.time));
        return J.list(out);
    }

    /** The page-numbered lists: type 3 school and system notices, 1 class notices, 0 all; pagesize = total pages. */
    private static JsonObject byPage(Req q, int type) {
        User u = q.user();
        int limit = Math.max(1, q.i("limit", 10)), page = Math.max(1, q.i("page", 1));
        List<Notice> all = State.filter(visible(q.s, q.classOf(u)), n -> type == 0 || (type == 1) == (n.type == 1));
        List<JsonObject> out = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++)
            out.add(notifyData(q, all.get(i), u, false));
        return J.ok("pagesize", (all.size() + limit - 1) / limit, "list", out);
    }

    /** add_info and modify_info: a teacher's class notice, with an optional uploaded image. */
    private static JsonObject save(Req q, boolean modify) {
        User u = q.user();
        if (u.type != 2) throw Req.fail("只有老师可以发布通知");
        String title = q.p("title"), content = q.p("content");
        if (title.isEmpty()) throw Req.fail("必须输入标题");
        if (content.isEmpty()) throw Req.fail("请输入内容");
        Notice n;
        if (modify) {
            n = editable(q, u);
        } else {
            String classId = q.p("classId");
            if (!u.classIds.contains(classId)) throw Req.fail("您不是该班级的老师");
            Notice same = State.find(q.s.notices, x -> x.authorUid.equals(u.uid) && x.title.equals(title)
                    && x.content.equals(content) && x.time.equals(State.now()));
            if (same != null) return J.ok("id", same.id, "msg", "发布成功"); // a repeated POST
            n = new Notice();
            n.id = q.s.nextId();
            n.type = 1;
            n.classId = classId;
            n.authorUid = u.uid;
            n.time = State.now();
            q.s.notices.add(n);
        }
        n.title = title;
        n.content = content;
        n.label = q.i("label", 1) == 2 ? 2 : 1;
        int imgId = q.i("imgId", 0);
        Upload up = State.find(q.s.uploads, x -> x.id == imgId && x.uid.equals(u.uid));
        if (up != null) {
            n.imgId = imgId;
            n.img = up.path;
        } else if (imgId != n.imgId) {
            n.imgId = 0;
            n.img = "";
        }
        n.readBy.clear();
        return J.ok("id", n.id, "msg", modify ? "修改成功" : "发布成功");
    }

    private static Notice editable(Req q, User u) {
        Notice n = State.find(q.s.notices, x -> x.id == q.i("mid", -1));
        if (n == null) throw Req.fail("通知不存在");
        if (u.type != 2 || n.type != 1 || !u.classIds.contains(n.classId)) throw Req.fail("没有权限修改该通知");
        return n;
    }
}
