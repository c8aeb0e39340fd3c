// Stand-in for the app's backend (used by the tests and the start command): login, registration, SMS codes, profile, version.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import standin.StandInServer.Req;
import standin.StandInServer.Route;
import standin.State.Child;
import standin.State.Upload;
import standin.State.User;

import java.security.SecureRandom;
import java.util.Map;

final class UserApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserApi() {
    }

    static void register(Map<String, Route> r) {
        r.put("/user/login", UserApi::login);
        r.put("/user/get_auth_smscode", UserApi::authCode);
        r.put("/user/login_bySms", UserApi::loginBySms);
        r.put("/user/get_register_smscode", UserApi::registerCode);
        r.put("/user/register", UserApi::register);
        r.put("/user/modify_password", UserApi::modifyPassword);
        r.put("/user/modify_profile_image", q -> modifyImage(q, false));
        r.put("/user/modify_profile_theme", q -> modifyImage(q, true));
        r.put("/user/get_forget_smscode", q -> {
            User u = q.s.userByPhone(q.p("phone"));
            if (u == null) throw Req.fail("该手机号尚未注册");
            sms(q.s.smsCodes, u.phone);
            return J.ok("msg", "验证码已发送");
        });
        r.put("/user/reset_password", UserApi::resetPassword);
        r.put("/user/modify_nickname", q -> {
            User u = q.user();
            String name = q.p("nickName");
            if (name.isEmpty() || name.length() > 16) throw Req.fail("昵称不能为空且不能超过16个字");
            u.nickName = name;
            return J.ok("msg", "修改昵称成功");
        });
        r.put("/app/feedback", q -> {
            User u = q.user();
            if (q.p("content").isEmpty()) throw Req.fail("请输入反馈内容");
            State.Feedback f = new State.Feedback();
            f.id = q.s.nextId();
            f.uid = u.uid;
            f.content = q.p("content");
            f.time = State.now();
            q.s.feedback.add(f);
            return J.ok("msg", "感谢您的宝贵意见");
        });
        r.put("/app/version", UserApi::version);
        r.put("/app/cid", q -> {
            q.user().cid = q.p("cid");
            return J.ok();
        });
    }

    /**
     * Answers both readers of /user/login: LoginActivity reads flag/msg/data, then hands the same
     * reply to its LoginSuccessListener, which (like the auto-login) reads ret and the ParentUser keys
     * at the top level. Ret 5 (right password, SMS log in needed) carries flag 1 and data, so that
     * LoginActivity's reader passes it on to the ret reader, which opens the SMS log in.
     */
    private static JsonObject login(Req q) {
        User u = q.s.userByPhone(q.p("uname"));
        if (u == null) return refused(2, "该手机号尚未注册");
        if (!u.password.equals(q.p("passwd"))) return refused(2, "密码错误");
        if (u.restricted && !u.trustedDevices.contains(q.p("deviceId"))) {
            JsonObject o = J.o("ret", 5, "flag", 1, "msg", "你的帐号存在安全限制，请用短信验证登录");
            o.add("data", data(q, u));
            return o;
        }
        return signedIn(q, u, "登录成功");
    }

    private static JsonObject refused(int ret, String msg) {
        return J.o("ret", ret, "flag", 0, "msg", msg);
    }

    private static JsonObject authCode(Req q) {
        User u = q.s.userByPhone(q.p("phone"));
        if (u == null) throw Req.fail("该手机号尚未注册");
        sms(q.s.authCodes, u.phone);
        return J.ok("msg", "验证码已发送");
    }

    private static JsonObject loginBySms(Req q) {
        User u = q.s.userByPhone(q.p("uname"));
        if (u == null) throw Req.fail("该手机号尚未注册");
        if (q.p("code").isEmpty() || !q.p("code").equals(q.s.authCodes.get(u.phone))) throw Req.fail("验证码错误");
        q.s.authCodes.remove(u.phone);
        if (!q.p("deviceId").isEmpty() && !u.trustedDevices.contains(q.p("deviceId"))) u.trustedDevices.add(q.p("deviceId"));
        return signedIn(q, u, "登录成功");
    }

    private static JsonObject registerCode(Req q) {
        String phone = q.p("phone");
        if (!phone.matches("1\\d{10}")) throw Req.fail("请输入正确的手机号码");
        if (q.s.userByPhone(phone) != null) throw Req.fail("该手机号已注册");
        sms(q.s.smsCodes, phone);
        return J.ok("msg", "短信已发送");
    }

    private static JsonObject register(Req q) {
        String phone = q.p("phone"), pwd = q.p("passwd");
        if (q.s.userByPhone(phone) != null) throw Req.fail("该手机号已注册");
        if (q.p("code").isEmpty() || !q.p("code").equals(q.s.smsCodes.get(phone))) throw Req.fail("验证码错误");
        if (!pwd.matches("[a-zA-Z0-9]{6,16}")) throw Req.fail("密码必须是6-16位数字或字母");
        q.s.smsCodes.remove(phone);
        User u = new User();
        u.uid = String.valueOf(q.s.nextId());
        u.phone = phone;
        u.password = pwd;
        u.type = 1;
        u.nickName = "家长" + phone.substring(7);
        u.realname = "";
        u.regdate = State.today();
        q.s.users.add(u);
        return signedIn(q, u, "注册成功");
    }

    private static JsonObject resetPassword(Req q) {
        User u = q.s.userByPhone(q.p("phone"));
        if (u == null) throw Req.fail("该手机号尚未注册");
        if (q.p("code").isEmpty() || !q.p("code").equals(q.s.smsCodes.get(u.phone))) throw Req.fail("验证码错误");
        if (!q.p("passwd").matches("[a-zA-Z0-9]{6,16}")) throw Req.fail("密码必须是6-16位数字或字母");
        q.s.smsCodes.remove(u.phone);
        u.password = q.p("passwd");
        return J.ok("msg", "密码设置成功");
    }

    private static JsonObject modifyPassword(Req q) {
        User u = q.user();
        if (!u.password.equals(q.p("oldPasswd"))) throw Req.fail("旧密码错误");
        if (!q.p("newPasswd").matches("[a-zA-Z0-9]{6,16}")) throw Req.fail("新密码必须是6-16位数字或字母组成");
        u.password = q.p("newPasswd");
        return J.ok("msg", "修改密码成功");
    }

    /** Sets the avatar or the home theme to an image this user uploaded. */
    private static JsonObject modifyImage(Req q, boolean theme) {
        User u = q.user();
        int id = q.i("imageId", -1);
        Upload up = State.find(q.s.uploads, x -> x.id == id && x.uid.equals(u.uid) && x.contentType.startsWith("image"));
        if (up == null) throw Req.fail("图片不存在,请重新上传");
        if (theme) u.themeUrl = up.path;
        else u.headUri = up.path;
        return J.ok("msg", "保存成功");
    }

    private static JsonObject version(Req q) {
        State.Version v = q.s.version;
        boolean newer = compare(q.p("appVersion"), v.version) < 0;
        return J.ok("isLast", newer ? 1 : 0, "version", v.version, "versionDesc", v.versionDesc,
                "versionTime", v.versionTime, "versionUri", q.url(v.apk), "currentApiState", v.forced ? "1" : "0");
    }

    /** Compares dotted versions numerically ("1.10" > "1.9"); a missing version counts as oldest. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? J.toInt(x[i], 0) : 0, i < y.length ? J.toInt(y[i], 0) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /** "Sends" a new 6-digit code: recorded in the state and printed (the SMS gateway of the stand-in). */
    private static void sms(Map<String, String> codes, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("standin sms " + phone + ": " + code);
    }

    /** A new token and the user in both login forms. */
    private static JsonObject signedIn(Req q, User u, String msg) {
        JsonObject o = parentUser(q, u, q.s.issueToken(u));
        o.addProperty("msg", msg);
        o.addProperty("flag", 1);
        o.add("data", data(q, u));
        return o;
    }

    /** The account as LoginActivity stores it (the data of the flag/data reader). */
    private static JsonObject data(Req q, User u) {
        return J.o("name", u.realname.isEmpty() ? u.nickName : u.realname, "sex", u.sex, "idno", "",
                "imgpath", q.url(u.headUri), "role", String.valueOf(u.type), "realm", q.s.school.name,
                "adcode", "", "address", q.s.school.address, "accid", u.uid, "mug", q.url(u.headUri),
                "status", "1", "scan", "0", "busmug", "", "isLanreren", "1", "regdate", u.regdate);
    }

    /**
     * The ParentUser: the user, profile.childList, and the current child's keys again at the top
     * level. A teacher gets one entry per class taught (childId "", name = the class).
     */
    static JsonObject parentUser(Req q, User u, String token) {
        JsonArray list = new JsonArray();
        if (u.type == 2) {
            for (String classId : u.classIds) list.add(childEntry(q, null, u, classId, q.s.className(classId)));
        } else {
            for (Child c : q.s.childrenOf(u)) list.add(childEntry(q, c, u, c.classId, c.name));
        }
        JsonObject o = J.ok("uid", u.uid, "token", token, "type", u.type, "phone", u.phone, "nickName", u.nickName,
                "realname", u.realname, "headUri", q.url(u.headUri),
                "profile", J.o("themeUrl", q.url(u.themeUrl), "childList", list));
        JsonObject current = list.size() > 0 ? list.get(0).getAsJsonObject()
                : J.o("childId", "", "childName", "", "unitId", q.s.school.unitId, "classId", "",
                "termCode", q.s.school.termCode, "schoolName", q.s.school.name, "className", "",
                "videoAuth", q.s.school.videoAuth, "trial", 0, "appState", 0, "locationId", q.s.school.locationId);
        for (String k : current.keySet()) if (!k.equals("name") && !k.equals("gender") && !k.equals("headUrl")) o.add(k, current.get(k));
        return o;
    }

    private static JsonObject childEntry(Req q, Child c, User u, String classId, String name) {
        State.School s = q.s.school;
        return J.o("childId", c == null ? "" : c.childId, "name", name, "childName", name,
                "gender", c == null ? "1" : c.gender, "headUrl", c == null ? "" : q.url(c.headUrl),
                "unitId", s.unitId, "classId", classId, "termCode", s.termCode, "schoolName", s.name,
                "className", q.s.className(classId), "videoAuth", s.videoAuth,
                "trial", c == null ? u.trial : c.trial, "appState", c == null ? u.appState : c.appState, "locationId", s.locationId);
    }
}
