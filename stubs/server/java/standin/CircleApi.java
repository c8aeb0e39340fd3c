// Stand-in for the app's backend (used by the tests and the start command): the class circle (posts, likes, comments).
package standin;

import com.google.gson.JsonObject;
import standin.StandInServer.Req;
import standin.StandInServer.Route;
import standin.State.Comment;
import standin.State.Post;
import standin.State.Upload;
import standin.State.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CircleApi {
    private CircleApi() {
    }

    static void register(Map<String, Route> r) {
        r.put("/community/list", CircleApi::list);
        r.put("/community/send_simple_mess", q -> send(q, 3));
        r.put("/community/send_image_mess", q -> send(q, 2));
        r.put("/community/send_video_mess", q -> send(q, 1));
        r.put("/community/like", q -> like(q, true));
        r.put("/community/like_cancel", q -> like(q, false));
        r.put("/community/comment", CircleApi::comment);
        r.put("/community/delete_message", q -> {
            User u = q.user();
            Post p = post(q, u);
            if (!p.senderUid.equals(u.uid)) throw Req.fail("只能删除自己发布的内容");
            q.s.posts.remove(p);
            return J.ok("msg", "删除成功");
        });
    }

    private static JsonObject list(Req q) {
        User u = q.user();
        String classId = classOf(q, u);
        int cursor = q.i("id", 0), limit = q.i("limit", 10);
        boolean withVideo = !"0".equals(q.p("video"));
        List<Post> all = State.filter(q.s.posts, p -> p.classId.equals(classId) && (withVideo || p.type != 1));
        all.sort(Comparator.comparingInt((Post p) -> p.id).reversed());
        if (cursor <= 0 && !all.isEmpty()) u.seenPost = Math.max(u.seenPost, all.get(0).id);
        List<JsonObject> out = new ArrayList<>();
        for (Post p : all) if ((cursor <= 0 || p.id < cursor) && out.size() < limit) out.add(data(q, p, u));
        return J.list(out);
    }

    /** ClassGroupData; the three arrays are always sent. */
    private static JsonObject data(Req q, Post p, User me) {
        User sender = q.s.user(p.senderUid);
        return J.o("id", p.id, "type", p.type, "senderUid", p.senderUid, "senderName", q.s.displayName(p.senderUid),
                "headUri", sender == null ? "" : q.url(sender.headUri), "sendTime", p.sendTime, "content", p.content,
                "video", q.url(p.video), "videoStatus", p.videoStatus,
                "imageList", p.images.stream().map(i -> J.o("pic_url", q.url(i))).toList(),
                "likerList", p.likers.stream().map(l -> J.o("uid", l, "nickName", q.s.displayName(l))).toList(),
                "likerNum", p.likers.size(), "isLiker", p.likers.contains(me.uid) ? 1 : 0,
                "comment", p.comments.stream().map(c -> J.o("senderUid", c.senderUid, "senderName", q.s.displayName(c.senderUid),
                        "content", c.content, "type", c.type, "receiver_name", q.s.displayName(c.receiverUid))).toList(),
                "commentNum", p.comments.size());
    }

    private static String classOf(Req q, User u) {
        String classId = q.p("classId");
        if (!classId.isEmpty() && !q.s.inClass(u, classId)) throw Req.fail("您不在该班级");
        return classId.isEmpty() ? q.s.currentClass(u) : classId;
    }

    /** Type 3 text, 2 images (ids from socialUpload), 1 video (vid from videoUpload). Answers the new id. */
    private static JsonObject send(Req q, int type) {
        User u = q.user();
        String classId = classOf(q, u), content = q.p("content");
        List<String> images = new ArrayList<>();
        String video = "";
        if (type == 2) {
            for (String id : q.p("images").split(",")) {
                Upload up = State.find(q.s.uploads, x -> String.valueOf(x.id).equals(id.trim()) && x.uid.equals(u.uid));
                if (up != null) images.add(up.path);
            }
            if (images.isEmpty()) type = 3;
        } else if (type == 1) {
            Upload up = State.find(q.s.uploads, x -> String.valueOf(x.id).equals(q.p("video")) && x.uid.equals(u.uid));
            if (up == null) throw Req.fail("视频不存在,请重新上传");
            video = MediaApi.playlistPath(up);
        }
        if (type == 3 && content.isEmpty()) throw Req.fail("请输入内容");
        final int t = type;
        final String v = video;
        Post same = State.find(q.s.posts, p -> p.senderUid.equals(u.uid) && p.classId.equals(classId) && p.type == t
                && p.content.equals(content) && p.images.equals(images) && p.video.equals(v) && p.sendTime.equals(State.now()));
        if (same != null) return J.ok("id", same.id); // a repeated POST
        Post p = new Post();
        p.id = q.s.nextId();
        p.type = type;
        p.classId = classId;
        p.senderUid = u.uid;
        p.content = content;
        p.sendTime = State.now();
        p.images = images;
        p.video = video;
        q.s.posts.add(p);
        return J.ok("id", p.id, "msg", "发表成功");
    }

    private static Post post(Req q, User u) {
        Post p = State.find(q.s.posts, x -> x.id == q.i("mid", -1));
        if (p == null) throw Req.fail("该内容已被删除");
        if (!q.s.inClass(u, p.classId)) throw Req.fail("您不在该班级");
        return p;
    }

    private static JsonObject like(Req q, boolean on) {
        User u = q.user();
        Post p = post(q, u);
        p.likers.remove(u.uid);
        if (on) p.likers.add(u.uid);
        return J.ok();
    }

    private static JsonObject comment(Req q) {
        User u = q.user();
        Post p = post(q, u);
        String content = q.p("content");
        if (content.isEmpty()) throw Req.fail("请输入评论内容");
        if (content.length() > 200) throw Req.fail("评论不能超过200个字");
        Comment last = p.comments.isEmpty() ? null : p.comments.get(p.comments.size() - 1);
        if (last != null && last.senderUid.equals(u.uid) && last.content.equals(content) && last.time.equals(State.now()))
            return J.ok("id", last.id); // a repeated POST
        Comment c = new Comment();
        c.id = q.s.nextId();
        c.senderUid = u.uid;
        c.content = content;
        c.time = State.now();
        p.comments.add(c);
        return J.ok("id", c.id);
    }
}
