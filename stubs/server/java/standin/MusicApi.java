// Stand-in for the app's backend (used by the tests and the start command): songs, albums, likes and play counts.
package standin;

import com.google.gson.JsonObject;
import standin.StandInServer.Req;
import standin.StandInServer.Route;
import standin.State.Song;
import standin.State.SongAlbum;
import standin.State.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MusicApi {
    private MusicApi() {
    }

    static void register(Map<String, Route> r) {
        r.put("/music/index", MusicApi::index);
        r.put("/music/list_music", q -> {
            long cursor = J.toLong(q.p("timeStamp"), 0);
            List<Song> all = State.filter(q.s.songs, s -> s.albumId.isEmpty() && (cursor <= 0 || s.timeStamp < cursor));
            all.sort(Comparator.comparingLong((Song s) -> s.timeStamp).reversed());
            return J.list(all.subList(0, Math.min(q.i("limit", 20), all.size())).stream().map(s -> song(q, s)).toList());
        });
        r.put("/music/list_album", q -> {
            long cursor = J.toLong(q.p("timeStamp"), 0);
            List<SongAlbum> all = State.filter(q.s.songAlbums, a -> cursor <= 0 || a.timeStamp < cursor);
            all.sort(Comparator.comparingLong((SongAlbum a) -> a.timeStamp).reversed());
            return J.list(all.subList(0, Math.min(q.i("limit", 10), all.size())).stream().map(a -> album(q, a)).toList());
        });
        r.put("/music/list_album_music", q -> {
            List<Song> all = State.filter(q.s.songs, s -> s.albumId.equals(q.p("albumId")));
            all.sort(Comparator.comparingLong((Song s) -> s.timeStamp));
            int limit = Math.max(1, q.i("limit", 20)), from = (Math.max(1, q.i("page", 1)) - 1) * limit;
            return J.list(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())).stream().map(s -> song(q, s)).toList());
        });
        r.put("/music/like_album", q -> {
            User u = q.user();
            SongAlbum a = State.find(q.s.songAlbums, x -> x.id.equals(q.p("albumId")));
            if (a == null) throw Req.fail("专辑不存在");
            boolean on = q.i("action", 0) == 0;
            if (on) a.likedBy.add(u.uid);
            else a.likedBy.remove(u.uid);
            return J.ok("msg", on ? "已收藏" : "取消收藏");
        });
        r.put("/music/like_music", q -> {
            User u = q.user();
            Song s = song(q, q.p("musicId"));
            if (q.i("action", 0) == 0) s.likedBy.add(u.uid);
            else s.likedBy.remove(u.uid);
            return J.ok();
        });
        r.put("/music/like_album_list", MusicApi::likedAlbums);
        r.put("/music/like_music_list", q -> {
            User u = q.user();
            return J.list(State.filter(q.s.songs, s -> s.likedBy.contains(u.uid)).stream().map(s -> song(q, s)).toList());
        });
        r.put("/music/playcounts", q -> {
            song(q, q.p("musicId")).playCounts += Math.max(1, q.i("counts", 1));
            return J.ok();
        });
    }

    private static Song song(Req q, String id) {
        Song s = State.find(q.s.songs, x -> x.id.equals(id));
        if (s == null) throw Req.fail("歌曲不存在");
        return s;
    }

    /** SongData; favorite is for the uid in the request (these routes carry no token). */
    static JsonObject song(Req q, Song s) {
        return J.o("id", s.id, "name", s.name, "path", q.url(s.path), "duration", s.duration,
                "favorite", s.likedBy.contains(q.p("uid")) ? 1 : 0, "fileSize", s.fileSize, "playCounts", s.playCounts,
                "timeStamp", s.timeStamp, "albumId", s.albumId, "localPath", "");
    }

    /** AlbumSongsData ("default" marks the pseudo-album of liked songs). */
    static JsonObject album(Req q, SongAlbum a) {
        return J.o("id", a.id, "name", a.name, "image", q.url(a.image),
                "playListSize", State.filter(q.s.songs, s -> s.albumId.equals(a.id)).size(),
                "favorite", a.likedBy.contains(q.p("uid")) ? 1 : 0, "timeStamp", a.timeStamp, "default", false);
    }

    /** position 1: the Find-tab banners; position 2: albums, articles ("baike") and songs. */
    private static JsonObject index(Req q) {
        if (q.i("position", 2) == 1) {
            List<JsonObject> out = new ArrayList<>();
            for (State.MusicBanner b : q.s.musicBanners) {
                JsonObject content;
                if (b.type == 1) content = ArticleApi.found(q, ArticleApi.article(q, J.toInt(b.ref, -1)));
                else if (b.type == 2) content = song(q, song(q, b.ref));
                else content = album(q, State.find(q.s.songAlbums, a -> a.id.equals(b.ref)));
                out.add(J.o("img", q.url(b.img), "type", b.type, "content", content));
            }
            return J.list(out);
        }
        List<SongAlbum> albums = new ArrayList<>(q.s.songAlbums);
        albums.sort(Comparator.comparingLong((SongAlbum a) -> a.timeStamp).reversed());
        List<State.Article> articles = new ArrayList<>(q.s.articles);
        articles.sort(Comparator.comparingInt((State.Article a) -> a.id).reversed());
        List<Song> songs = State.filter(q.s.songs, s -> s.albumId.isEmpty());
        songs.sort(Comparator.comparingLong((Song s) -> s.timeStamp).reversed());
        return J.ok("album", albums.subList(0, Math.min(6, albums.size())).stream().map(a -> album(q, a)).toList(),
                "baike", articles.subList(0, Math.min(4, articles.size())).stream().map(a -> ArticleApi.found(q, a)).toList(),
                "music", songs.subList(0, Math.min(6, songs.size())).stream().map(s -> song(q, s)).toList());
    }

    /** The liked-songs pseudo-album (default = true) first, then the collected albums. */
    private static JsonObject likedAlbums(Req q) {
        User u = q.user();
        List<Song> liked = State.filter(q.s.songs, s -> s.likedBy.contains(u.uid));
        List<JsonObject> out = new ArrayList<>();
        out.add(J.o("id", "0", "name", "我喜欢的歌曲", "image", q.url("/media/img/starM.png"), "playListSize", liked.size(),
                "favorite", 1, "timeStamp", 0, "default", true));
        for (SongAlbum a : q.s.songAlbums) if (a.likedBy.contains(u.uid)) out.add(album(q, a));
        return J.list(out);
    }
}
