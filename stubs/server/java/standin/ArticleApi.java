// Stand-in for the app's backend (used by the tests and the start command): encyclopedia articles, likes, favourites, comments.
package standin;

import com.google.gson.JsonObject;
import standin.StandInServer.Req;
import standin.StandInServer.Route;
import standin.State.Article;
import standin.State.Favorite;
import standin.State.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ArticleApi {
    private ArticleApi() {
    }

    static void register(Map<String, Route> r) {
        r.put("/encyclopeida/list", q -> {
            int type = q.i("type", 0), cursor = q.i("id", 0), limit = q.i("limit", 10);
            List<Article> all = State.filter(q.s.articles, a -> (type == 0 || a.type == type) && (cursor <= 0 || a.id < cursor));
            all.sort(Comparator.comparingInt((Article a) -> a.id).reversed());
            return J.list(all.subList(0, Math.min(limit, all.size())).stream().map(a -> found(q, a)).toList());
        });
        r.put("/encyclopeida/list_favorite", ArticleApi::favorites);
        r.put("/encyclopeida/view", q -> {
            User u = q.user();
            Article a = article(q, q.i("id", -1));
            a.readNum++;
            return J.ok("like", a.likedBy.contains(u.uid) ? 1 : 0, "favorite", favorite(q.s, u, a.id) != null ? 1 : 0,
                    "article", found(q, a));
        });
        r.put("/encyclopeida/like", q -> {
            User u = q.user();
            Article a = article(q, q.i("id", -1));
            if (q.i("action", 0) == 0) a.likedBy.add(u.uid);
            else a.likedBy.remove(u.uid);
            return J.ok();
        });
        r.put("/encyclopeida/favorite", ArticleApi::setFavorite);
        r.put("/encyclopeida/add_comment", ArticleApi::comment);
    }

    static Article article(Req q, int id) {
        Article a = State.find(q.s.articles, x -> x.id == id);
        if (a == null) throw Req.fail("文章不存在");
        return a;
    }

    static Favorite favorite(State s, User u, int articleId) {
        return State.find(s.favorites, f -> f.uid.equals(u.uid) && f.articleId == articleId);
    }

    static int comments(State s, Article a) {
        return State.filter(s.articleComments, c -> c.articleId == a.id).size();
    }

    /** FoundData (also the home page's EncyclopediaEntity). */
    static JsonObject found(Req q, Article a) {
        return J.o("id", a.id, "createTime", a.createTime, "title", a.title, "preImage", q.url(a.preImage),
                "readNum", a.readNum, "likeNum", a.likedBy.size(), "commentNum", comments(q.s, a),
                "favoriteNum", State.filter(q.s.favorites, f -> f.articleId == a.id).size(), "preContent", a.preContent,
                "keyWords", a.keyWords, "type", a.type, "url", q.url("/page/article/" + a.id));
    }

    /** CollectionData: id is the favourite record (the paging cursor), articleId the article. */
    private static JsonObject favorites(Req q) {
        User u = q.user();
        int cursor = q.i("id", 0), limit = q.i("limit", 10);
        List<Favorite> mine = State.filter(q.s.favorites, f -> f.uid.equals(u.uid) && (cursor <= 0 || f.id < cursor));
        mine.sort(Comparator.comparingInt((Favorite f) -> f.id).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (Favorite f : mine) {
            Article a = State.find(q.s.articles, x -> x.id == f.articleId);
            if (a == null || out.size() >= limit) continue;
            JsonObject o = found(q, a);
            o.remove("type");
            o.remove("commentNum");
            o.addProperty("id", f.id);
            o.addProperty("articleId", a.id);
            o.addProperty("createTime", f.time);
            out.add(o);
        }
        return J.list(out);
    }

    private static JsonObject setFavorite(Req q) {
        User u = q.user();
        Article a = article(q, q.i("id", -1));
        Favorite f = favorite(q.s, u, a.id);
        if (q.i("action", 0) == 0) {
            if (f == null) {
                f = new Favorite();
                f.id = q.s.nextId();
                f.uid = u.uid;
                f.articleId = a.id;
                f.time = State.now();
                q.s.favorites.add(f);
            }
            return J.ok("msg", "已添加至:我的收藏");
        }
        if (f != null) q.s.favorites.remove(f);
        return J.ok("msg", "已取消收藏");
    }

    private static JsonObject comment(Req q) {
        User u = q.user();
        Article a = article(q, q.i("articleId", -1));
        String content = q.p("content");
        if (content.isEmpty()) throw Req.fail("请输入评论内容");
        if (content.length() > 200) throw Req.fail("评论不能超过200个字");
        State.ArticleComment c = new State.ArticleComment();
        c.id = q.s.nextId();
        c.articleId = a.id;
        c.uid = u.uid;
        c.name = q.p("name").isEmpty() ? u.nickName : q.p("name");
        c.content = content;
        c.time = State.nowSeconds();
        q.s.articleComments.add(c);
        return J.ok("id", c.id);
    }
}
