// Stand-in for the app's backend (used by the tests and the start command): uploads, media files and the web pages.
package standin;

import com.google.gson.JsonObject;
import standin.StandInServer.Req;
import standin.State.Article;
import standin.State.Upload;
import standin.State.User;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps multipart uploads in State and serves them under /media alongside classpath resources from
 * /standin, caching each resource lookup in a concurrent map. For a .m3u8 path it writes a
 * one-segment HLS playlist, and for a video's .jpg it returns a fixed thumbnail. Upload copies the
 * plain form fields into q.p before calling q.user(), because the uid and token arrive inside the
 * multipart body. The page routes build small HTML documents for articles, event and promotion
 * pages, and the morning paper. Titles and comment text are escaped, while article and page
 * content are inserted as stored.
 */
final class MediaApi {
    private static final Map<String, byte[]> RESOURCES = new java.util.concurrent.ConcurrentHashMap<>();
    private static final List<String> KINDS = List.of("headImageUpload", "image", "schoolNoticeImgUpload", "socialUpload", "videoUpload");

    private MediaApi() {
    }

    static final class Media {
        final String type;
        final byte[] bytes;

        Media(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final class Part {
        String name, fileName, contentType;
        byte[] data;
    }

    // ---------------------------------------------------------------- uploads

    /** /Upload/<kind>: multipart with file, uid, token, unit_code (...); the file is kept and served back. */
    static JsonObject upload(Req q) {
        String kind = q.path.substring("/Upload/".length());
        if (!KINDS.contains(kind)) return null;
        Map<String, Part> parts = multipart(q.body, q.contentType);
        for (Part p : parts.values())
            if (p.fileName == null) q.p.put(p.name, new String(p.data, StandardCharsets.UTF_8));
        User u = q.user();
        Part file = parts.get("file");
        if (file == null || file.data.length == 0) throw Req.fail("没有收到文件");
        boolean video = kind.equals("videoUpload");
        String type = file.contentType != null && !file.contentType.startsWith("application/octet") ? file.contentType
                : video ? "video/mp4" : "image/jpeg";
        if (video != type.startsWith("video")) type = video ? "video/mp4" : "image/jpeg";
        Upload up = new Upload();
        up.id = q.s.nextId();
        up.kind = kind;
        up.uid = u.uid;
        up.fileName = file.fileName;
        up.contentType = type;
        up.bytes = file.data;
        up.path = "/media/upload/" + up.id + (video ? "." + ext(file.fileName, "mp4") : "M." + ext(file.fileName, "jpg"));
        q.s.uploads.add(up);
        if (video) return J.ok("vid", String.valueOf(up.id), "uri", q.url(playlistPath(up)));
        return J.ok("id", up.id, "uri", q.url(up.path), "msg", "上传成功");
    }

    /** A posted video is offered as an HLS playlist next to the file, with a .jpg thumbnail beside it. */
    static String playlistPath(Upload up) {
        return "/media/upload/" + up.id + ".m3u8";
    }

    private static String ext(String fileName, String def) {
        if (fileName == null || !fileName.matches(".*\\.[A-Za-z0-9]{1,5}")) return def;
        return fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
    }

    private static Map<String, Part> multipart(byte[] body, String contentType) {
        Map<String, Part> out = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) return out;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int headEnd = indexOf(body, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = attr(head, "(?i)[; ]name=\"([^\"]*)\"");
            p.fileName = attr(head, "(?i)filename=\"([^\"]*)\"");
            p.contentType = attr(head, "(?im)^Content-Type:\\s*([^\\r\\n;]+)");
            p.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            if (p.name != null) out.put(p.name, p);
            pos = next;
        }
        return out;
    }

    private static String attr(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- files

    /**
     * /media/...: uploaded files, then the bundled files (standin/media). "xS.jpg" falls back to
     * "xM.jpg" (the app's full-size rule); .m3u8 is a generated playlist; a video's .jpg is its thumbnail.
     */
    static Media file(Req q) {
        String path = q.path;
        if (path.contains("..")) return null;
        for (String p : new String[]{path, path.replace("S.", "M.")}) {
            Upload up = State.find(q.s.uploads, u -> u.path.equals(p));
            if (up != null) return new Media(up.contentType, up.bytes);
            byte[] res = resource(p);
            if (res != null) return new Media(type(p), res);
        }
        String stem = path.replaceAll("\\.[^./]*$", "");
        Upload video = State.find(q.s.uploads, u -> u.contentType.startsWith("video") && u.path.startsWith(stem + "."));
        if (path.endsWith(".m3u8")) {
            String segment = video != null ? q.url(video.path) : q.url("/media/blank.ts");
            String list = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:10.0,\n"
                    + segment + "\n#EXT-X-ENDLIST\n";
            return new Media("application/vnd.apple.mpegurl", list.getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("/media/blank.ts")) {
            byte[] ts = new byte[188 * 8]; // MPEG-TS null packets: a valid stream with no programme
            for (int i = 0; i < ts.length; i += 188) {
                ts[i] = 0x47;
                ts[i + 1] = 0x1f;
                ts[i + 2] = (byte) 0xff;
                ts[i + 3] = 0x10;
            }
            return new Media("video/mp2t", ts);
        }
        if (path.endsWith(".jpg") && (video != null || path.matches("/media/(video|live|vod)/.*")))
            return new Media("image/jpeg", resource("/media/img/videoM.jpg"));
        return null;
    }

    private static byte[] resource(String path) {
        return RESOURCES.computeIfAbsent(path, p -> {
            try (InputStream in = MediaApi.class.getResourceAsStream("/standin" + p)) {
                return in == null ? null : in.readAllBytes();
            } catch (Exception e) {
                return null;
            }
        });
    }

    static int resourceSize(String path) {
        byte[] b = path == null ? null : resource(path);
        return b == null ? 0 : b.length;
    }

    private static String type(String path) {
        String e = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (e) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- pages

    /**
     * /page/article/<id> (article, with its comments and the send_comment(id, head, name, time, content)
     * hook), /page/<kind>?id= (promotion and event pages) and /school/morning (the campus
     * morning paper, loaded by CampusMorningActivity under the API base).
     */
    static String page(Req q) {
        String path = q.path;
        if (path.startsWith("/page/article/")) {
            int id = J.toInt(path.substring("/page/article/".length()), -1);
            Article a = State.find(q.s.articles, x -> x.id == id);
            return a == null ? null : article(q, a);
        }
        if (path.equals("/school/morning")) return morning(q);
        String kind = path.substring("/page/".length());
        int id = q.i("id", -1);
        State.Page p = State.find(q.s.pages, x -> x.kind.equals(kind) && (id < 0 || x.id == id));
        return p == null ? null : html(p.title, "<h2>" + esc(p.title) + "</h2>" + p.content);
    }

    private static String article(Req q, Article a) {
        StringBuilder b = new StringBuilder();
        b.append("<h2>").append(esc(a.title)).append("</h2><p class=\"meta\">").append(a.createTime).append(" · 阅读 ")
                .append(a.readNum).append(" · 赞 ").append(a.likedBy.size()).append("</p>");
        if (a.preImage != null && !a.preImage.isEmpty()) b.append("<img src=\"").append(q.url(a.preImage)).append("\" style=\"max-width:100%\">");
        b.append("<div>").append(a.content).append("</div><h3>评论</h3><ul id=\"comments\">");
        for (State.ArticleComment c : q.s.articleComments) {
            if (c.articleId != a.id) continue;
            User u = q.s.user(c.uid);
            b.append(comment(u == null ? "" : q.url(u.headUri), c.name, c.time, c.content));
        }
        b.append("</ul><script>function send_comment(id, head, name, time, content) {"
                + "var li = document.createElement('li'); li.id = 'c' + id;"
                + "var img = document.createElement('img'); img.src = head; img.width = 24; li.appendChild(img);"
                + "var n = document.createElement('b'); n.textContent = ' ' + name + ' '; li.appendChild(n);"
                + "li.appendChild(document.createTextNode(time)); li.appendChild(document.createElement('br'));"
                + "li.appendChild(document.createTextNode(content));"
                + "document.getElementById('comments').appendChild(li); }</script>");
        return html(a.title, b.toString());
    }

    private static String comment(String head, String name, String time, String content) {
        return "<li><img src=\"" + esc(head) + "\" width=\"24\"><b> " + esc(name) + " </b>" + esc(time) + "<br>" + esc(content) + "</li>";
    }

    /** Today's paper: weather, today's menu, the latest school news and school notices. */
    private static String morning(Req q) {
        StringBuilder b = new StringBuilder("<h2>" + esc(q.s.school.name) + " 校园早报</h2><p>" + State.today() + "</p>");
        if (!q.s.school.weather.isEmpty()) {
            JsonObject w = q.s.school.weather.get(0);
            b.append("<p>今日天气: ").append(esc(w.get("weather").getAsString())).append(" ").append(esc(w.get("temperature").getAsString())).append("</p>");
        }
        JsonObject menu = q.s.diet.get(String.valueOf(LocalDate.now().getDayOfWeek().getValue()));
        if (menu != null) {
            b.append("<h3>今日食谱</h3><ul>");
            for (String meal : menu.keySet())
                b.append("<li>").append(esc(menu.getAsJsonObject(meal).get("foods_name").getAsString())).append("</li>");
            b.append("</ul>");
        }
        b.append("<h3>校园动态</h3><ul>");
        List<State.Dynamic> news = new ArrayList<>(q.s.dynamics);
        news.sort(Comparator.comparingInt((State.Dynamic d) -> d.id).reversed());
        for (State.Dynamic d : news.subList(0, Math.min(3, news.size())))
            b.append("<li>").append(esc(d.title)).append(" <small>").append(d.sendTime).append("</small></li>");
        b.append("</ul><h3>校园通知</h3><ul>");
        for (State.Notice n : State.filter(q.s.notices, n -> n.type == 2))
            b.append("<li>").append(esc(n.title)).append(" <small>").append(n.time).append("</small></li>");
        return html("校园早报", b.append("</ul>").toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
