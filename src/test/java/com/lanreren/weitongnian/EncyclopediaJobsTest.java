/*
 * Checks the parenting encyclopedia against a StandInServer: the article list and its paging, the
 * article web page with like, favourite, comment and share, the error answers for a missing
 * article and an expired login, and the favourite page that removes an item. Each test starts from
 * StandIn.fresh(), logs in through main(), which waits for the home tab's article list, and reads
 * the server's articles, favourites and comments back from State, through article() when an
 * article is looked up by id.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lanreren.weitongnian.javabean.CollectionData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.tianwan.app.weitongnian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;
import standin.StandInServer;

/** J40: the parenting encyclopedia: list, article page, like, favourite, comment, share. */
@RunWith(RobolectricTestRunner.class)
public class EncyclopediaJobsTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // A fresh server per test, so likes, favourites and comments do not carry over.
        server = StandIn.fresh();
    }

    /** Home → 育儿百科 list, a second page by pulling up, an article: like, favourite, comment, share. */
    @Test
    public void readLikeFavouriteCommentShare() {
        // Together with the articles already in State, these 8 fill a first page of 10 and a
        // second load of 3 (13 in all), and the 13th item comes from the articles already there.
        synchronized (server.getState()) {
            for (int i = 0; i < 8; i++) {
                State.Article a = new State.Article();
                a.id = 100 + i;
                a.type = 1;
                a.title = "文章" + i;
                a.preImage = "/media/img/bannerM.jpg";
                a.content = "<p>内容</p>";
                a.createTime = "2025-01-01 10:00";
                server.getState().articles.add(a);
            }
        }
        Activity main = main();
        main.findViewById(R.id.child_layout).performClick();
        ChildRearingActivity list = (ChildRearingActivity) StandIn.next();
        StandIn.waitFor(() -> !list.items.isEmpty());
        // The first page holds 10 articles.
        assertEquals(10, list.items.size());
        StandIn.pull(list.listView, true);
        StandIn.waitFor(() -> list.items.size() == 13);
        assertEquals("冬季宝宝饮食要点", list.items.get(12).getTitle());

        // Position 13 on the refreshable list is items.get(12), one row later because of the
        // list's header. It opens article 1.
        list.listView.getRefreshableView().performItemClick(null, 13, 13);
        FoundWebviewActivity article = (FoundWebviewActivity) StandIn.next();
        String url = shadowOf(article.webView).getLastLoadedUrl();
        // The page URL carries the user's uid and current token as query parameters.
        assertTrue(url, url.endsWith("/page/article/1?uid=1002&token=" + MainActivity.currentUser.getToken()));

        article.findViewById(R.id.praise).performClick();
        // praiseState turns to 1 only after the server has recorded the like.
        StandIn.waitFor(() -> article.praiseState == 1);
        assertTrue(article(1).likedBy.contains("1002"));
        article.findViewById(R.id.collection).performClick();
        StandIn.waitFor(() -> article.collectState == 1);
        assertEquals("已添加至:我的收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getState().favorites.stream().anyMatch(f -> f.articleId == 1 && f.uid.equals("1002")));

        article.findViewById(R.id.write_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty comment is refused locally, and the dialog stays open.
        dialog.findViewById(R.id.bottom_input_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.bottom_input_edittext)).setText("写得好");
        dialog.findViewById(R.id.bottom_input_send).performClick();
        // An accepted comment is passed into the page through a javascript:send_comment(...) call
        // whose last argument is the text.
        StandIn.waitFor(() -> shadowOf(article.webView).getLastLoadedUrl().startsWith("javascript:send_comment("));
        assertTrue(shadowOf(article.webView).getLastLoadedUrl().endsWith("'写得好')"));
        assertTrue(server.getState().articleComments.stream().anyMatch(c -> c.articleId == 1 && c.content.equals("写得好")));

        article.findViewById(R.id.share).performClick();
        // Sharing does not show the success toast.
        assertNotEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** The home page's article row opens the article; ret 2 (article gone) shows its message, ret 4 asks to log in. */
    @Test
    public void articleErrorPaths() {
        Activity main = main();
        ListView home = main.findViewById(R.id.child_list);
        // The first row of the home list opens article 5.
        home.performItemClick(null, 0, 0);
        FoundWebviewActivity article = (FoundWebviewActivity) StandIn.next();
        String url = shadowOf(article.webView).getLastLoadedUrl();
        assertTrue(url, url.contains("/page/article/5?uid=1002"));

        synchronized (server.getState()) {
            server.getState().articles.remove(article(5));
        }
        article.findViewById(R.id.praise).performClick();
        StandIn.waitFor(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        // When the article is gone, the server's message is shown and praiseState stays 0.
        assertEquals(0, article.praiseState);

        server.getState().expireToken("1002");
        article.findViewById(R.id.collection).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的登录已过期"));
        // With an expired token the re-login dialog appears and collectState stays 0.
        assertEquals(0, article.collectState);
    }

    /** A favourite article (the favourites list's twin page): shown as favourite, removed with result 2, commented. */
    @Test
    public void favouriteArticleRemoved() {
        main();
        // A favourite entry with id 501 for article 2, whose url points at this server's page for
        // that article.
        CollectionData favourite = JsonUtils.objectFromJson("{\"id\":501,\"articleId\":2,\"title\":\"如何培养孩子的阅读习惯\",\"url\":\""
                + server.getBaseUrl() + "/page/article/2\"}", CollectionData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionWebviewActivity.class).putExtra("list", favourite);
        CollectionWebviewActivity article = Robolectric.buildActivity(CollectionWebviewActivity.class, intent).setup().get();
        // The page starts as favourite, which the wait confirms through favoriteState.
        StandIn.waitFor(() -> article.favoriteState == 1);

        article.findViewById(R.id.write_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bottom_input_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.bottom_input_edittext)).setText("收藏了");
        dialog.findViewById(R.id.bottom_input_send).performClick();
        StandIn.waitFor(() -> server.getState().articleComments.stream().anyMatch(c -> c.content.equals("收藏了")));
        assertTrue(server.getState().articleComments.stream().anyMatch(c -> c.articleId == 2 && c.content.equals("收藏了")));

        article.findViewById(R.id.collection).performClick();
        StandIn.waitFor(() -> article.favoriteState == 0);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Result code 2 is what this page returns when the favourite has been removed.
        assertEquals(2, shadowOf(article).getResultCode());
        assertFalse(server.getState().favorites.stream().anyMatch(f -> f.id == 501));
    }

    /** The main screen once the home tab's article list has come. */
    private Activity main() {
        // Logs in as the parent through the splash screen.
        Activity main = StandIn.main("13800000001", "parent123", "1");
        StandIn.waitFor(() -> ((ListView) main.findViewById(R.id.child_list)).getCount() > 0);
        return main;
    }

    private State.Article article(int id) {
        synchronized (server.getState()) {
            return server.getState().articles.stream().filter(a -> a.id == id).findFirst().orElse(null);
        }
    }
}
