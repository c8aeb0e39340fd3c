/*
 * Robolectric tests play the song features against a new server: the find tab, classic songs,
 * albums, the now-playing screen, downloads and favourites. The tests add to or change the State's
 * songs and song albums to set up each case. Most tests log in through main(), which waits for
 * MainActivity's bound PlayService and records it so stopPlaying can destroy it after the test.
 * The ShadowMediaPlayer info provider makes every source a ten-minute track that prepares at once;
 * single tests then make chosen sources slow, failing mid-song, never ready or unopenable. Screens
 * are reached by clicks and StandIn.next, and checks read activity fields, the player, toasts,
 * shared preferences and the server's State.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.golshadi.majid.database.elements.Task;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanreren.weitongnian.javabean.AlbumSongsData;
import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.service.DownloadService;
import com.lanreren.weitongnian.service.PlayService;
import com.lanreren.weitongnian.util.Cantent;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.MyFragmentLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;
import standin.State;

/** J34..J39: the find tab, classic songs, albums, now playing, downloads and favourites. */
@RunWith(RobolectricTestRunner.class)
public class MusicJobsTest {

    /**
     * New for each test; the tests add songs to its State and read likes, play counts and albums
     * back.
     */
    private StandInServer server;
    /**
     * The service main() saw last; kept so stopPlaying can end it even when the test fails.
     */
    private PlayService service;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = StandIn.fresh();
        // host: every song URL or file "prepares" as a ten-minute track
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void stopPlaying() {
        if (service != null) {
            // Destroyed by hand so playback and its progress tick stop before the next test.
            service.onDestroy();
        }
    }

    @Test
    public void findTabShowsSongsAlbumsArticlesAndPlaysASong() throws Exception {
        MainActivity main = main();
        View find = findTab(main);
        String texts = StandIn.texts(find);
        assertTrue(texts, texts.contains("两只老虎") && texts.contains("睡前故事") && texts.contains("孩子睡眠时间参考"));
        // The find tab's banner pager must hold three pages.
        assertEquals(3, ((ViewPager) ((ViewGroup) find.findViewById(R.id.vp)).getChildAt(0)).getAdapter().getCount());
        // nothing played yet: now playing opens, and its play, download and like do nothing
        find.findViewById(R.id.floating).performClick();
        SongDetailActivity idle = (SongDetailActivity) StandIn.next();
        // With no current song the play, download and like buttons must change nothing.
        for (int id : new int[] {R.id.play, R.id.download, R.id.play_like}) {
            idle.findViewById(id).performClick();
        }
        assertFalse(main.playService.isPlaying());
        ListView songs = find.findViewById(R.id.classic_list);
        // An empty album id adds one song with no album, so the refreshed list grows from three
        // rows to four.
        addSongs("", 1);
        StandIn.pull(find.findViewById(R.id.scrollView), false);
        StandIn.waitFor(() -> songs.getAdapter().getCount() == 4);

        // Row 1 plays its song and opens the now-playing screen.
        tap(songs, 1);
        assertEquals(SongDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        StandIn.waitFor(() -> main.playService.isPlaying());
        assertEquals("两只老虎", main.playService.getCurrentSong().getName());
        // The floating button's animation runs while a song plays.
        assertTrue(running(find.findViewById(R.id.floating)));

        tap(find.findViewById(R.id.album_grid), 0);
        Intent album = nextStarted();
        // The album row passes its album as the serializable extra "data".
        assertEquals("童话故事", ((AlbumSongsData) album.getSerializableExtra("data")).getName());
        find.findViewById(R.id.classic_click).performClick();
        assertEquals(ClassicSongsActivity.class.getName(), nextStarted().getComponent().getClassName());
        find.findViewById(R.id.album_click).performClick();
        assertEquals(AlbumSongsListActivity.class.getName(), nextStarted().getComponent().getClassName());
        find.findViewById(R.id.child_click).performClick();
        assertEquals(ChildRearingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void classicSongsPageAndATapPlaysThenPauses() throws Exception {
        // Twenty songs without an album join the three already there: the first page holds 20, a
        // load-more brings 23, another sets noMoreRecords, and a third only gives the toast.
        addSongs("", 20);
        MainActivity main = main();
        findTab(main).findViewById(R.id.classic_click).performClick();
        ClassicSongsActivity classic = (ClassicSongsActivity) StandIn.next();
        StandIn.waitFor(() -> classic.songs.size() == 20 && classic.playService != null);
        StandIn.pull(classic.listView, true);
        StandIn.waitFor(() -> classic.songs.size() == 23);
        StandIn.pull(classic.listView, true);
        StandIn.waitFor(() -> classic.noMoreRecords);
        StandIn.pull(classic.listView, true);
        StandIn.waitFor(() -> "没有更多记录".equals(ShadowToast.getTextOfLatestToast()));

        ListView list = classic.listView.getRefreshableView();
        // Row 2 of the list is songs index 1, one row on because of the header.
        String id = classic.songs.get(1).getId();
        // The server counts plays; one tap must add exactly one.
        int counts = song(id).playCounts;
        tap(list, 2);
        StandIn.waitFor(() -> main.playService.getPlayingId().equals(id));
        assertTrue(main.playService.isPlaying());
        assertTrue(running(classic.findViewById(R.id.floating)));
        // The service saves its playing flag in shared preferences; the second tap must clear it.
        assertTrue(app.getSharedPreferences(PlayService.PLAYSTATES, 0).getBoolean(PlayService.PLAYSTATE, false));
        StandIn.waitFor(() -> song(id).playCounts == counts + 1);

        // A tap on the song already playing pauses it.
        tap(list, 2);
        StandIn.waitFor(() -> !main.playService.isPlaying());
        assertFalse(running(classic.findViewById(R.id.floating)));
        assertFalse(app.getSharedPreferences(PlayService.PLAYSTATES, 0).getBoolean(PlayService.PLAYSTATE, true));
    }

    @Test
    public void albumPagesCollectAndPlayAll() throws Exception {
        // 24 songs for album 2; with the album's own songs the full list is 25.
        addSongs("2", 24);
        MainActivity main = main();
        AlbumSongsActivity album = openAlbum(main, 1);
        StandIn.waitFor(() -> album.songs.size() == 20);
        synchronized (server.getState()) {
            // The first song is renamed under the lock so the next pull-down must bring the new
            // name.
            song("n2-0").name = "新名";
        }
        StandIn.pull(album.songListView, false);
        // A refresh replaces the first page rather than adding to it: still 20, with the new name
        // first.
        StandIn.waitFor(() -> album.songs.size() == 20 && album.songs.get(0).getName().equals("新名"));
        // true loads the next page: 20 plus the remaining 5 gives 25.
        StandIn.pull(album.songListView, true);
        StandIn.waitFor(() -> album.songs.size() == 25);

        album.findViewById(R.id.album_song_collect_click).performClick();
        StandIn.waitFor(() -> album.favorite == 1);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(songAlbum("2").likedBy.contains("1002"));
        // This result code lets the screen that opened the album reload its list.
        assertEquals(Cantent.UPDATE_LAST_PAGE, shadowOf(album).getResultCode());

        // Play all starts at the album's first song; the stream is prepared on another thread,
        // hence the wait.
        album.findViewById(R.id.story_play).performClick();
        StandIn.waitFor(() -> main.playService.isPlaying()); // the stream is prepared in the background
        assertEquals(album.songs.get(0).getId(), main.playService.getCurrentSong().getId());

        // ret 2: the album is gone from the server: its message, and the album stays collected
        synchronized (server.getState()) {
            // With the album gone the server refuses the collect; favorite must keep its value of
            // 1.
            server.getState().songAlbums.remove(songAlbum("2"));
        }
        album.findViewById(R.id.album_song_collect_click).performClick();
        StandIn.waitFor(() -> "专辑不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, album.favorite);
    }

    @Test
    public void nowPlayingPausesSkipsSeeksLikesDownloadsAndGoesToTheAlbum() {
        MainActivity main = main();
        // Row 2 is the other album, whose two songs this test plays.
        AlbumSongsActivity album = openAlbum(main, 2);
        StandIn.waitFor(() -> album.songs.size() == 2 && album.playService != null);
        tap(album.songListView.getRefreshableView(), 1);
        StandIn.waitFor(() -> main.playService.isPlaying());
        album.findViewById(R.id.floating).performClick();
        SongDetailActivity detail = (SongDetailActivity) StandIn.next();
        TextView name = detail.findViewById(R.id.song_name);
        StandIn.waitFor(() -> "小兔子乖乖".contentEquals(name.getText()));
        // the play button shows "playing" once the player's progress has reached the screen
        ImageView play = detail.findViewById(R.id.play);
        // The drawable changes only once progress from the player has reached the screen, so
        // buttons tapped before that could act on an old state.
        StandIn.waitFor(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.play_pause);

        // Play toggles at once: paused right after the first tap, playing after the second.
        detail.findViewById(R.id.play).performClick();
        assertFalse(main.playService.isPlaying());
        detail.findViewById(R.id.play).performClick();
        assertTrue(main.playService.isPlaying());
        // Next, previous, next: second song, first, second again, each confirmed by the name
        // shown.
        detail.findViewById(R.id.play_next).performClick();
        StandIn.waitFor(() -> "三只小猪".contentEquals(name.getText()));
        detail.findViewById(R.id.play_previous).performClick();
        StandIn.waitFor(() -> "小兔子乖乖".contentEquals(name.getText()));
        detail.findViewById(R.id.play_next).performClick();
        StandIn.waitFor(() -> "三只小猪".contentEquals(name.getText()));

        SeekBar bar = detail.findViewById(R.id.sb_progress);
        // 300000 ms is half of the ten-minute track; the seek must not stop playback.
        detail.onStartTrackingTouch(bar);
        bar.setProgress(300000);
        detail.onStopTrackingTouch(bar);
        assertTrue(main.playService.isPlaying());
        StandIn.waitFor(() -> main.playService.getCurrentSong().getProgress() >= 300000);

        // Song 5 is the one now playing; the like adds user 1002 to its likedBy, the second tap
        // removes it.
        detail.findViewById(R.id.play_like).performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        StandIn.waitFor(() -> song("5").likedBy.contains("1002"));
        detail.findViewById(R.id.play_like).performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        StandIn.waitFor(() -> !song("5").likedBy.contains("1002"));

        // the download is the song playing now, not the one the screen opened with
        detail.findViewById(R.id.download).performClick();
        assertEquals("正在下载中", ShadowToast.getTextOfLatestToast());
        // A task for song 5 must finish; the second tap then reports the song as downloaded.
        StandIn.waitFor(() -> task("5") != null && task("5").state == Task.STATE_COMPLETED);
        detail.findViewById(R.id.download).performClick();
        assertEquals("您已下载本歌曲", ShadowToast.getTextOfLatestToast());

        // The menu opens the album of the song playing now.
        detail.findViewById(R.id.play_menu).performClick();
        Intent albumIntent = nextStarted();
        assertEquals(AlbumSongsActivity.class.getName(), albumIntent.getComponent().getClassName());
        assertEquals("睡前故事", ((AlbumSongsData) albumIntent.getSerializableExtra("data")).getName());
    }

    /** Now playing opened on a song without an album: next reaches an album's song, then the screen is left. */
    @Test
    public void nowPlayingFollowsTheNextSongsAlbumUntilLeft() {
        MainActivity main = main();
        AlbumSongsActivity album = openAlbum(main, 2);
        StandIn.waitFor(() -> album.songs.size() == 2);
        tap(album.songListView.getRefreshableView(), 1);
        StandIn.waitFor(() -> main.playService.isPlaying());
        findTab(main).findViewById(R.id.classic_click).performClick();
        ClassicSongsActivity classic = (ClassicSongsActivity) StandIn.next();
        // Three classic songs; list row 3 is the last of them, index 2.
        StandIn.waitFor(() -> classic.songs.size() == 3 && classic.playService != null);
        String last = classic.songs.get(2).getId();
        tap(classic.listView.getRefreshableView(), 3);
        StandIn.waitFor(() -> main.playService.getPlayingId().equals(last));
        classic.findViewById(R.id.floating).performClick();
        // Built by hand so the controller can destroy the screen later.
        ActivityController<SongDetailActivity> opened =
                Robolectric.buildActivity(SongDetailActivity.class, StandIn.nextIntent()).setup();
        SongDetailActivity detail = opened.get();
        TextView name = detail.findViewById(R.id.song_name);
        // The song has no album, so the album menu starts disabled.
        assertFalse(detail.findViewById(R.id.play_menu).isEnabled());
        // the play list wraps round from the last song to the album's first: its album menu works
        detail.findViewById(R.id.play_next).performClick();
        // The name changes once next has moved to the album's first song.
        StandIn.waitFor(() -> !classic.songs.get(2).getName().contentEquals(name.getText()));
        assertTrue(detail.findViewById(R.id.play_menu).isEnabled());
        // left, the screen no longer follows the songs
        String shown = name.getText().toString();
        // After the screen is destroyed, skipping must change the service's song but not the text
        // left in the view.
        opened.pause().stop().destroy();
        main.playService.playNext();
        // A wall-clock wait of 1.5 s gives any late update the time to arrive.
        long end = System.currentTimeMillis() + 1500;
        StandIn.waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(shown.equals(main.playService.getCurrentSong().getName()));
        assertEquals(shown, name.getText().toString());
    }

    /** The network is gone: the classic songs' first load and a pull each end their loading. */
    @Test
    public void classicSongsWithoutNetwork() {
        MainActivity main = main();
        View find = findTab(main);
        // The server stops after the find tab has loaded, so only the classic screen's requests
        // fail.
        server.stop();
        find.findViewById(R.id.classic_click).performClick();
        ClassicSongsActivity classic = (ClassicSongsActivity) StandIn.next();
        StandIn.waitFor(() -> "网络连接失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The loading cover must be hidden after the failed first load.
        assertEquals(View.GONE, classic.loadingCover.getVisibility());
        // The pull below must add a toast of its own and end its refresh.
        int shown = ShadowToast.shownToastCount();
        StandIn.pull(classic.listView, false);
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertFalse(classic.listView.isRefreshing());
    }

    @Test
    public void slowBrokenAndUnreachableSongs() throws Exception {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Each player created is kept, so the service's player can be reached later.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(shadow));
        MainActivity main = main();
        ListView list = findTab(main).findViewById(R.id.classic_list);
        // The first three rows of the find tab's list, read from its adapter.
        SongData[] songs = new SongData[3];
        for (int i = 0; i < songs.length; i++) {
            songs[i] = (SongData) list.getAdapter().getItem(i);
        }
        // Song 0 takes 3000 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songs[0].getPath()), new ShadowMediaPlayer.MediaInfo(600000, 3000));
        ShadowMediaPlayer.MediaInfo breaks = new ShadowMediaPlayer.MediaInfo(600000, 0);
        // Song 1 raises an IO error 1000 ms into playback.
        breaks.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songs[1].getPath()), breaks);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // a stream that takes 3 s to be ready: the screen's thread goes on at once, the song plays once ready
        long tapped = SystemClock.uptimeMillis();
        tap(list, 0);
        looper.idleFor(Duration.ofMillis(300)); // the list plays 250 ms after the tap
        // The looper's clock has moved less than the 3 s preparation, so the tap didn't wait for
        // the stream and the song is not yet playing.
        assertTrue(SystemClock.uptimeMillis() - tapped < 3000);
        assertFalse(main.playService.isPlaying());
        StandIn.waitFor(() -> main.playService.isPlaying());
        assertEquals(songs[0].getId(), main.playService.getCurrentSong().getId());
        // The last player created belongs to the service and is reused by the offline part below.
        ShadowMediaPlayer player = players.get(players.size() - 1); // the service's

        // a stream that breaks off 1 s into the song: the next song plays, none is skipped
        tap(list, 1);
        StandIn.waitFor(() -> main.playService.isPlaying() && main.playService.getCurrentSong().getId().equals(songs[1].getId()));
        // After the error the song changes; it must be song 2, the next one, and not any later.
        StandIn.waitFor(() -> !main.playService.getCurrentSong().getId().equals(songs[1].getId()));
        assertEquals(songs[2].getId(), main.playService.getCurrentSong().getId());
        StandIn.waitFor(() -> main.playService.isPlaying());

        // offline: every stream fails while it is prepared; each song is tried once, then it stops
        for (SongData song : songs) {
            // A delay of -1 leaves the player preparing, so the loop below ends each attempt by
            // raising the error itself.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(600000, -1));
        }
        tap(list, 0);
        int failed = 0;
        // Every 300 ms a player still preparing is failed; the count stops when preparing ends,
        // and the cap of 10 keeps a player that never stops from hanging the test.
        for (; failed < 10; failed++) {
            looper.idleFor(Duration.ofMillis(300));
            if (player.getState() != ShadowMediaPlayer.State.PREPARING) {
                break;
            }
            player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
        // Three failures: each song tried once, then no more.
        assertEquals(3, failed);

        // no song can even be opened: the same, and the app keeps running
        for (SongData song : songs) {
            // Opening any of the three sources now throws.
            ShadowMediaPlayer.addException(DataSource.toDataSource(song.getPath()), new IOException("offline"));
        }
        tap(list, 1);
        looper.idleFor(Duration.ofMillis(300));
        // The app stays up and plays nothing.
        assertFalse(main.playService.isPlaying());
    }

    @Test
    public void losingAudioFocusRightAfterAProgressTick() throws Exception {
        MainActivity main = main();
        tap(findTab(main).findViewById(R.id.classic_list), 1);
        StandIn.waitFor(() -> main.playService.isPlaying());
        // A wall-clock second, so the 500 ms tick has run at least once.
        long settled = System.currentTimeMillis() + 1000;
        StandIn.waitFor(() -> System.currentTimeMillis() > settled);
        // the tick (every 500 ms, on its own thread) has handed the progress to the main thread
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        long end = System.currentTimeMillis() + 2000;
        // Spins up to 2 s until the tick's message sits on the main looper, so the focus loss is
        // queued right behind a progress update.
        while (looper.isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(2);
        }
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener of the last focus request gets a permanent loss; after the queued progress
        // update runs, the service must not be playing.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        looper.idle();
        assertFalse(main.playService.isPlaying());
    }

    @Test
    public void downloadServiceOnceBound() {
        // Created without binding; onBind is called directly to get the binder.
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class).create();
        DownloadService.DMBinder binder = (DownloadService.DMBinder) controller.get().onBind(new Intent());
        // The task id from addTask is what startDownload needs.
        int id = binder.addTask("1", "小星星", server.getBaseUrl() + "/media/audio/s1.wav");
        binder.startDownload(id);
        // Done when no task is still downloading; the file must then be non-empty.
        StandIn.waitFor(() -> binder.getDowningTasks().isEmpty());
        Task task = binder.getDownloadManagerPro().getAllTasks().get(0);
        assertEquals(Task.STATE_COMPLETED, task.state);
        assertTrue(new File(task.filePath()).length() > 0);
        controller.destroy();
    }

    @Test
    public void downloadAtMost16ThenPlayOfflineAndDelete() {
        // 17 songs for album 2; with the album's own song the list holds 18.
        addSongs("2", 17);
        MainActivity main = main();
        AlbumSongsActivity album = openAlbum(main, 1);
        StandIn.waitFor(() -> album.songs.size() == 18);
        album.findViewById(R.id.album_song_download_click).performClick();
        SongDownloadActivity pick = (SongDownloadActivity) StandIn.next();
        ListView rows = pick.findViewById(R.id.list);
        // The 17th tap must be refused with a toast, leaving 16 chosen.
        for (int i = 0; i < 17; i++) {
            tap(rows, i);
        }
        assertEquals("最多同时下载16首", ShadowToast.getTextOfLatestToast());
        assertEquals("已选择16首", ((TextView) pick.findViewById(R.id.title)).getText().toString());
        // Starts the 16 downloads and closes the picker.
        pick.findViewById(R.id.more).performClick();
        StandIn.waitFor(pick::isFinishing);
        assertEquals(16, MainActivity.downloadManager.getAllTasks().size());
        StandIn.waitFor(() -> MainActivity.downloadManager.getDowningTasks().isEmpty());

        main.findViewById(R.id.draw_item7).performClick();
        DownloadActivity downloads = (DownloadActivity) StandIn.next();
        StandIn.waitFor(() -> downloads.playService != null);
        assertEquals(16, downloads.songs.size());
        ListView list = downloads.findViewById(R.id.download_list);
        tap(list, 0);
        StandIn.waitFor(() -> main.playService.isPlaying());
        // The downloaded song plays from its local file, not from the URL.
        File file = new File(downloads.songs.get(0).getLocalPath());
        assertTrue(file.exists());
        assertEquals(file.getPath(), main.playService.getCurrentSong().getPath());

        // Entering edit mode pauses playback.
        downloads.findViewById(R.id.more).performClick();
        assertFalse(main.playService.isPlaying());
        tap(list, 0);
        tap(list, 1);
        // Two songs chosen and deleted after the dialog: 16 becomes 14 songs and 14 tasks, and the
        // played file is gone.
        downloads.findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除这些歌曲?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> downloads.songs.size() == 14);
        assertFalse(file.exists());
        assertEquals(14, MainActivity.downloadManager.getAllTasks().size());
        // leaving edit mode, by deleting or by back, shows the floating play button again
        View floating = downloads.findViewById(R.id.floating);
        assertEquals(View.VISIBLE, floating.getVisibility());
        tap(list, 0);
        StandIn.waitFor(() -> main.playService.isPlaying());
        downloads.findViewById(R.id.more).performClick();
        assertEquals(View.GONE, floating.getVisibility());
        downloads.onBackPressed();
        assertEquals(View.VISIBLE, floating.getVisibility());
        assertFalse(downloads.isFinishing());
    }

    @Test
    public void favouritesSongsAlbumsAndArticles() {
        MainActivity main = main();
        CollectionActivity favourites = openFavourites(main);
        // The first favourites tab lists the collected albums: two entries.
        ListView albums = favourites.fragments.get(0).getView().findViewById(R.id.song_fragment_list);
        StandIn.waitFor(() -> albums.getAdapter().getCount() == 2);
        assertTrue(StandIn.texts(albums).contains("睡前故事"));

        // a collected album opens the album screen; uncollected there, the list loses it
        tap(albums, 1);
        AlbumSongsActivity album = (AlbumSongsActivity) StandIn.next();
        album.findViewById(R.id.album_song_collect_click).performClick();
        StandIn.waitFor(() -> album.favorite == 0);
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        album.finish();
        shadowOf(favourites).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), null);
        StandIn.waitFor(() -> albums.getAdapter().getCount() == 1);

        // the liked songs: play all, tapped first before they have come (nothing to play yet)
        tap(albums, 0);
        CollectionAlbumSongsActivity liked;
        // Play all is tapped inside the lock, before the liked songs have come, and must do
        // nothing; it works once the one song is there.
        synchronized (server.getState()) {
            liked = (CollectionAlbumSongsActivity) StandIn.next();
            liked.findViewById(R.id.story_play).performClick();
        }
        StandIn.waitFor(() -> liked.songs.size() == 1 && liked.playService != null);
        liked.findViewById(R.id.story_play).performClick();
        StandIn.waitFor(() -> main.playService.isPlaying());
        assertEquals("小星星", main.playService.getCurrentSong().getName());

        // an article opens; unfavoured there, the list loses it
        ListView articles = articlesTab(favourites);
        // Row 1 of the articles tab; favoriteState 1 means the article is shown as favoured.
        tap(articles, 1);
        CollectionWebviewActivity article = (CollectionWebviewActivity) StandIn.next();
        StandIn.waitFor(() -> article.favoriteState == 1);
        article.findViewById(R.id.collection).performClick();
        StandIn.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        article.finish();
        shadowOf(favourites).receiveResult(article.getIntent(), shadowOf(article).getResultCode(), null);
        StandIn.waitFor(() -> !StandIn.texts(favourites.fragments.get(1).getView()).contains("如何培养孩子的阅读习惯"));
    }

    @Test
    public void favouritesWithoutLikedSongsAndAnExpiredToken() {
        synchronized (server.getState()) {
            // With no liked songs the first album row has nothing to open.
            song("1").likedBy.clear();
        }
        MainActivity main = main();
        CollectionActivity favourites = openFavourites(main);
        ListView albums = favourites.fragments.get(0).getView().findViewById(R.id.song_fragment_list);
        StandIn.waitFor(() -> albums.getAdapter().getCount() == 2);
        tap(albums, 0);
        assertEquals("您还没有收藏任何歌曲", ShadowToast.getTextOfLatestToast());
        // Only the toast: no screen is started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // ret 4 on opening a favourite article: the relogin dialog
        ListView articles = articlesTab(favourites);
        // The token expires before the article is opened, so its request gets the relogin dialog.
        server.getState().expireToken("1002");
        tap(articles, 1);
        StandIn.next();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.alert_dialog_confirm) != null);
    }

    // ---- helpers

    private MainActivity main() {
        // Returns only once PlayService is bound, and records it for stopPlaying.
        MainActivity main = StandIn.main("13800000001", "parent123", "1");
        StandIn.waitFor(() -> main.playService != null);
        service = main.playService;
        return main;
    }

    /** Tab 3, once its song list has come. */
    private static View findTab(MainActivity main) {
        ((ViewGroup) main.fragmentLayout.getTabLayout()).getChildAt(3).performClick();
        // Tab 3; its song list fills only after the server answers.
        View find = MainActivity.fragments.get(3).getView();
        ListView songs = find.findViewById(R.id.classic_list);
        StandIn.waitFor(() -> songs.getAdapter().getCount() > 0);
        return find;
    }

    /** Find tab, "more" albums, then the album at this row (1 = newest). */
    private AlbumSongsActivity openAlbum(MainActivity main, int row) {
        findTab(main).findViewById(R.id.album_click).performClick();
        AlbumSongsListActivity list = (AlbumSongsListActivity) StandIn.next();
        // Waits for both albums before tapping the row.
        StandIn.waitFor(() -> list.albums.size() == 2);
        tap(list.songListView.getRefreshableView(), row);
        AlbumSongsActivity album = (AlbumSongsActivity) StandIn.next();
        StandIn.waitFor(() -> album.playService != null);
        return album;
    }

    /** Drawer item "my favourites", with time for a fast server to answer before the screen is laid out. */
    private CollectionActivity openFavourites(MainActivity main) {
        main.findViewById(R.id.draw_item4).performClick();
        ActivityController<CollectionActivity> favourites =
                Robolectric.buildActivity(CollectionActivity.class, StandIn.nextIntent()).create();
        long end = System.currentTimeMillis() + 1000;
        StandIn.waitFor(() -> System.currentTimeMillis() > end);
        return favourites.start().postCreate(null).resume().visible().get();
    }

    private static ListView articlesTab(CollectionActivity favourites) {
        MyFragmentLayout tabs = favourites.findViewById(R.id.myFragmentLayout);
        ((ViewGroup) tabs.getTabLayout()).getChildAt(1).performClick();
        View tab = favourites.fragments.get(1).getView();
        StandIn.waitFor(() -> StandIn.texts(tab).contains("如何培养孩子的阅读习惯"));
        // Waits for an article known from the server's data, then returns the list inside the
        // pull-to-refresh view.
        return ((PullToRefreshBase<ListView>) tab.findViewById(R.id.found_list)).getRefreshableView();
    }

    private static void tap(AdapterView<?> list, int position) {
        // The adapter builds a real row view for the click, and the item id passed equals the
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // One waitFor round with a condition that already holds, after the click.
        StandIn.waitFor(() -> true);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static boolean running(View floating) {
        // The floating button's background is an AnimationDrawable that runs while a song plays.
        return ((AnimationDrawable) floating.getBackground()).isRunning();
    }

    private void addSongs(String albumId, int n) {
        synchronized (server.getState()) {
            for (int i = 0; i < n; i++) {
                State.Song s = new State.Song();
                // Ids are "n", the album id, "-" and the index: addSongs("2", 3) gives n2-0, n2-1,
                // n2-2, and an empty album id gives n-0 and so on.
                s.id = "n" + albumId + "-" + i;
                s.name = "新歌" + albumId + "-" + i;
                // All the added songs share one audio file.
                s.path = "/media/audio/s1.wav";
                s.albumId = albumId;
                s.duration = 1;
                // Time stamps rise by one per song, in the order added.
                s.timeStamp = 1750000000000L + i;
                server.getState().songs.add(s);
            }
        }
    }

    private State.Song song(String id) {
        // The first song with this id, or null.
        return server.getState().songs.stream().filter(s -> s.id.equals(id)).findFirst().orElse(null);
    }

    private State.SongAlbum songAlbum(String id) {
        return server.getState().songAlbums.stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
    }

    private static Task task(String songId) {
        // The first download task for this song id, or null; the song id is the receiver of
        // equals, so tasks without one are skipped.
        return MainActivity.downloadManager.getAllTasks().stream().filter(t -> songId.equals(t.songid)).findFirst().orElse(null);
    }
}
