// Stand-in for the app's backend (used by the tests and the start command): cameras, live plan, playback and the payment order.
package standin;

import com.google.gson.JsonObject;
import standin.StandInServer.Req;
import standin.StandInServer.Route;
import standin.State.Camera;
import standin.State.Child;
import standin.State.Plan;
import standin.State.User;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class VideoApi {
    private VideoApi() {
    }

    static void register(Map<String, Route> r) {
        r.put("/video/cameras", q -> {
            User u = q.user();
            String classId = q.classOf(u);
            if (q.s.school.videoAuth != 1) return J.list(List.of());
            return J.list(State.filter(q.s.cameras, c -> c.classId.isEmpty() || c.classId.equals(classId)).stream()
                    .map(c -> J.o("cameraId", c.cameraId, "name", c.name)).toList());
        });
        r.put("/video/living_plan", q -> {
            User u = q.user();
            Camera c = camera(q, u, q.p("cameraId"));
            List<Plan> plan = new ArrayList<>(c.plan);
            plan.sort(Comparator.comparing((Plan p) -> p.startTime));
            return J.list(plan.stream().map(p -> live(q, c, p)).toList());
        });
        r.put("/video/living_vod", q -> {
            User u = q.user();
            Camera c = camera(q, u, q.p("cameraId"));
            int cursor = q.i("id", 0), limit = q.i("limit", 8);
            List<State.Vod> all = State.filter(c.vod, v -> cursor <= 0 || v.id < cursor);
            all.sort(Comparator.comparingInt((State.Vod v) -> v.id).reversed());
            return J.list(all.subList(0, Math.min(limit, all.size())).stream().map(v -> J.o("id", v.id, "name", v.name,
                    "startTime", v.startTime, "endTime", v.endTime, "date", v.date, "state", 2, "stateMsg", "回放",
                    "uri", q.url("/media/vod/" + v.id + ".m3u8"), "isPlaying", 4)).toList());
        });
        // the app sends the user's classId and the live item's id as livingId
        r.put("/video/living", q -> {
            User u = q.user();
            int id = J.toInt(q.p("livingId"), -1);
            for (Camera c : q.s.cameras)
                for (Plan p : c.plan)
                    if (p.id == id) {
                        camera(q, u, c.cameraId);
                        if (state(p) != 1) throw Req.fail(state(p) == 0 ? "直播未开始" : "直播已结束");
                        return J.ok("uri", q.url("/media/live/" + c.cameraId + ".m3u8"));
                    }
            throw Req.fail("获取直播地址失败");
        });
        r.put("/video/video_error", q -> {
            q.s.videoErrors.add(J.o("uid", q.p("uid"), "unitId", q.p("unitId"), "classId", q.p("classId"),
                    "cameraId", q.p("cameraId"), "time", State.nowSeconds()));
            return J.ok();
        });
        r.put("/pay/get_order", VideoApi::order);
    }

    /** A camera of the user's classes; its video needs a paid or trial child (a teacher's own state). */
    private static Camera camera(Req q, User u, String cameraId) {
        Camera c = State.find(q.s.cameras, x -> x.cameraId.equals(cameraId));
        if (c == null || q.s.school.videoAuth != 1) throw Req.fail("摄像头不存在");
        if (!c.classId.isEmpty() && !q.s.inClass(u, c.classId)) throw Req.fail("您不在该班级");
        boolean open = u.type == 2 ? u.appState == 1 || u.trial > 0
                : State.find(q.s.childrenOf(u), k -> (c.classId.isEmpty() || k.classId.equals(c.classId))
                && (k.appState == 1 || k.trial > 0)) != null;
        if (!open) throw Req.fail("您还未开通视频服务");
        return c;
    }

    /** 0 not started, 1 live now, 2 ended (by today's clock). */
    private static int state(Plan p) {
        String now = State.hm();
        return now.compareTo(p.startTime) < 0 ? 0 : now.compareTo(p.endTime) < 0 ? 1 : 2;
    }

    private static JsonObject live(Req q, Camera c, Plan p) {
        int st = state(p);
        return J.o("id", p.id, "name", p.name, "startTime", p.startTime, "endTime", p.endTime, "date", State.today(),
                "state", st, "stateMsg", st == 0 ? "直播未开始" : st == 1 ? "直播中" : "直播已结束",
                "uri", q.url("/media/live/" + c.cameraId + ".m3u8"), "isPlaying", 4);
    }

    /** OrderData, read raw. The order stays unpaid: the server records no payment. */
    private static JsonObject order(Req q) {
        User u = q.user();
        Child c = q.s.child(q.p("childId"));
        if (c == null || !c.parentPhones.contains(u.phone)) throw Req.fail("只能为自己的孩子开通");
        State.Order o = new State.Order();
        o.orderId = "WTN" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + q.s.nextId();
        o.uid = u.uid;
        o.childId = c.childId;
        o.classId = c.classId;
        o.createTime = State.nowSeconds();
        o.price = q.s.school.videoPrice;
        q.s.orders.add(o);
        return J.ok("orderId", o.orderId, "subjcet", "微童年视频服务", "body", "宝宝视频服务(" + c.name + ")", "price", o.price,
                "notifyUrl", q.url("/app/v3/pay/notify"), "createTime", o.createTime, "states", 0,
                "childId", J.toInt(c.childId, 0), "uid", u.uid, "unitId", q.s.school.unitId, "classId", c.classId,
                "termCode", q.s.school.termCode);
    }
}
