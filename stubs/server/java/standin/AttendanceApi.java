// Stand-in for the app's backend (used by the tests and the start command): attendance (arrive, leave school, leave requests).
package standin;

import com.google.gson.JsonObject;
import standin.StandInServer.Req;
import standin.StandInServer.Route;
import standin.State.Attendance;
import standin.State.Child;
import standin.State.Leave;
import standin.State.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class AttendanceApi {
    private AttendanceApi() {
    }

    static void register(Map<String, Route> r) {
        r.put("/attendance/get_counts", AttendanceApi::counts);
        r.put("/attendance/click_attendance", q -> {
            mark(q, q.user(), teachersChild(q, q.user(), q.p("childId")), q.i("type", 0));
            return J.ok();
        });
        r.put("/attendance/cancle", AttendanceApi::cancel);
        r.put("/attendance/get_today", q -> {
            Child c = related(q, q.user(), q.p("childId"));
            return J.list(records(q, c.childId, State.today(), State.today()));
        });
        r.put("/attendance/batch_attendance", AttendanceApi::batch);
        r.put("/attendance/parent_add_attendance", AttendanceApi::parentLeave);
        r.put("/attendance/child_dateWindow", q -> {
            Child c = related(q, q.user(), q.p("childId"));
            return J.list(records(q, c.childId, q.p("startDate"), q.p("endDate")));
        });
        r.put("/attendance/get_protocol", q -> J.ok("protocol", q.s.school.unitId.equals(q.p("unitId")) ? q.s.school.protocol : ""));
    }

    static boolean has(State s, String childId, String date, int type) {
        return State.find(s.attendance, a -> a.childId.equals(childId) && a.date.equals(date) && a.type == type) != null;
    }

    static Leave leave(State s, String childId, String date) {
        return State.find(s.leaves, l -> l.childId.equals(childId) && l.date.equals(date));
    }

    /** EntranceData of a child between two dates (yyyy-MM-dd, inclusive), oldest first. */
    private static List<JsonObject> records(Req q, String childId, String from, String to) {
        List<Attendance> list = State.filter(q.s.attendance, a -> a.childId.equals(childId)
                && a.date.compareTo(from) >= 0 && a.date.compareTo(to) <= 0);
        list.sort(Comparator.comparing((Attendance a) -> a.date + a.time));
        List<JsonObject> out = new ArrayList<>();
        for (Attendance a : list)
            out.add(J.o("id", a.id, "childId", a.childId, "type", a.type, "sendTime", a.time, "sendDate", a.date, "video", q.url(a.video)));
        return out;
    }

    /** ChildEntranceData for a class on a date: counts and each child's states (1 done, 2 not yet, 3 on leave). */
    private static JsonObject counts(Req q) {
        User u = q.user();
        if (u.type != 2) throw Req.fail("只有老师可以查看考勤");
        String classId = q.classOf(u), date = q.p("date").isEmpty() ? State.today() : q.p("date");
        int arrive = 0, gone = 0, absent = 0;
        List<JsonObject> list = new ArrayList<>();
        for (Child c : State.filter(q.s.children, c -> c.classId.equals(classId))) {
            boolean in = has(q.s, c.childId, date, 1), out = has(q.s, c.childId, date, 2);
            Leave l = leave(q.s, c.childId, date);
            arrive += in ? 1 : 0;
            gone += out ? 1 : 0;
            absent += l != null ? 1 : 0;
            list.add(J.o("childId", c.childId, "name", c.name, "arriveState", in ? 1 : 0, "leaveState", out ? 1 : 0,
                    "abbsentState", l != null ? 1 : 0, "remark", l == null ? "" : l.remark,
                    "comeState", l != null ? 3 : in ? 1 : 2, "goState", l != null ? 3 : out ? 1 : 2));
        }
        return J.ok("date", date, "total", list.size(), "arrive", arrive, "leave", gone, "absent", absent, "list", list);
    }

    /** A child in one of the operator's classes (attendance writes are for teachers). */
    private static Child teachersChild(Req q, User u, String childId) {
        Child c = q.s.child(childId);
        if (c == null) throw Req.fail("孩子不存在");
        if (u.type != 2 || !u.classIds.contains(c.classId)) throw Req.fail("没有权限操作该孩子的考勤");
        return c;
    }

    /** A child the user may see: the teacher's class, or the parent's own child. */
    private static Child related(Req q, User u, String childId) {
        Child c = q.s.child(childId);
        if (c == null) throw Req.fail("孩子不存在");
        if (u.type == 2 ? !u.classIds.contains(c.classId) : !c.parentPhones.contains(u.phone)) throw Req.fail("没有权限查看");
        return c;
    }

    /** Records today's arrival (1) or departure (2); marking twice changes nothing. */
    private static void mark(Req q, User u, Child c, int type) {
        if (type != 1 && type != 2) throw Req.fail("考勤类型错误");
        String today = State.today();
        if (leave(q.s, c.childId, today) != null) throw Req.fail(c.name + "已请假");
        if (has(q.s, c.childId, today, type)) return;
        Attendance a = new Attendance();
        a.id = q.s.nextId();
        a.childId = c.childId;
        a.date = today;
        a.time = State.hm();
        a.type = type;
        a.operatorId = u.uid;
        q.s.attendance.add(a);
    }

    private static void addLeave(Req q, User u, Child c, String remark) {
        if (remark.isEmpty()) throw Req.fail("请输入请假备注");
        Leave l = leave(q.s, c.childId, State.today());
        if (l == null) {
            l = new Leave();
            l.id = q.s.nextId();
            l.childId = c.childId;
            l.date = State.today();
            q.s.leaves.add(l);
        }
        l.time = State.hm();
        l.remark = remark;
        l.operatorId = u.uid;
    }

    /** type 1 cancels today's arrival, 2 today's departure, 3 today's leave request. */
    private static JsonObject cancel(Req q) {
        User u = q.user();
        Child c = teachersChild(q, u, q.p("childId"));
        int type = q.i("type", 0);
        String today = State.today();
        if (type == 3) q.s.leaves.removeIf(l -> l.childId.equals(c.childId) && l.date.equals(today));
        else if (type == 1 || type == 2)
            q.s.attendance.removeIf(a -> a.childId.equals(c.childId) && a.date.equals(today) && a.type == type);
        else throw Req.fail("考勤类型错误");
        return J.ok();
    }

    /** Several children at once: type 1 arrive, 2 leave school, 3 leave request with remark. */
    private static JsonObject batch(Req q) {
        User u = q.user();
        int type = q.i("type", 0);
        List<Child> kids = new ArrayList<>();
        for (String id : q.p("childId").split(",")) if (!id.isBlank()) kids.add(teachersChild(q, u, id.trim()));
        if (kids.isEmpty()) throw Req.fail("请先选择孩子");
        for (Child c : kids) {
            if (type == 3) addLeave(q, u, c, q.p("remark"));
            else if (leave(q.s, c.childId, State.today()) == null) mark(q, u, c, type);
        }
        return J.ok();
    }

    private static JsonObject parentLeave(Req q) {
        User u = q.user();
        Child c = q.s.child(q.p("childId"));
        if (c == null || !c.parentPhones.contains(u.phone)) throw Req.fail("只能为自己的孩子请假");
        addLeave(q, u, c, q.p("remark"));
        return J.ok("msg", "请假成功");
    }
}
