/*
 * Plays a list of songs with one MediaPlayer in a bound service and reports its state to
 * registered IMusicListener objects. Songs are kept by id in mSongDatas, with their order in
 * mPlayList. play makes a song current, resets the player, prepares the song's path in the
 * background and starts it once audio focus is granted, while completion and errors move on
 * through getNextSongId. A one-thread executor started by the first play calls run every 500 ms to
 * save the playing song to shared preferences and post a STATE_PLAYING update through mHandler.
 * Play state is mirrored in a shared-preferences flag and in the EventBus strings PLAY and PAUSE.
 */
package com.lanreren.weitongnian.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.playback.PlaybackManager;
import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.util.SharedPreferencesUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PlayService extends Service implements Runnable {

    public MyBinder iBinder = new MyBinder();
    /**
     * Set only by pause, and cleared by resume and by play of another song; play checks it to
     * resume instead of reloading.
     */
    private boolean isPause;//已经在播放过的音乐再次播放时
    /**
     * Holds each song id once, in the order added; next and previous wrap around it.
     */
    private ArrayList<String> mPlayList;//播放列表
    /**
     * Created lazily by play and set back to null by stop, so each use checks for null.
     */
    MediaPlayer mPlayer;
    /**
     * Notified in order of registration; null entries are skipped by notifyMusicState.
     */
    private List<IMusicListener> listeners = new ArrayList<>();
    private ScheduledThreadPoolExecutor executor;
    private AudioManager mAudioManager;//音频焦点
    public static final String PAUSE = "com.playservice.pause";
    public static final String PLAY = "com.playservice.play";
    public static final String PLAYSTATES = "playstates";
    public static final String PLAYSTATE = "playstate";

    public PlaybackManager songManager;

    /**
     * Empty until a song is chosen; while empty, getCurrentSong falls back to the song saved in
     * preferences.
     */
    private String mCurSongId = "";
    /**
     * Created with the service on the main thread, so runnables posted from the executor run
     * there.
     */
    private Handler mHandler = new Handler();

    public static final int STATE_PLAY = 1;     //准备播放
    public static final int STATE_PLAYING = 2;  //正在播放
    public static final int STATE_PAUSE = 3;    //暂停
    public static final int STATE_STOP = 4;    //停止
    public static final int BUFFERING = 5;  //缓冲
    private RequestQueue mQueue;
    /**
     * Written only by run, so it stays null until a song has been playing during one tick.
     */
    private String playingId;
    /**
     * Reset to zero when a song prepares, or when the count reaches the playlist size.
     */
    private int mFailures;//连续加载失败的歌曲数

    public Map<String, SongData> mSongDatas;

    @Override
    public void onCreate() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        songManager = PlaybackManager.getInstance(this);
        mSongDatas = new HashMap<>();
        mPlayList = new ArrayList<>();
        mQueue = Volley.newRequestQueue(this);
        // The song saved by run under the key playing becomes current and the first list entry, so
        // getCurrentSong and next/previous work before anything else is added.
        SongData current = new SharedPreferencesUtils(this, "songdata").getObject("playing", SongData.class);
        if (current != null) {
            setCurrentSong(current.getId());
            addSong(current);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    /**
     * 暴露给外界使用的方法
     */
    public class MyBinder extends Binder {
        /**
         * 获取PlayService
         *
         * @return
         */
        public PlayService getServive() {

            // Hands out the service object, so clients call its public methods directly rather
            // than through the binder.
            return PlayService.this;
        }

        /**
         * 获取播放状态
         *
         * @return
         */
        public boolean getPlayingState() {

            return isPlaying();
        }

        /**
         * 获取歌曲列表
         *
         * @return
         */
        public Map<String, SongData> getSongs() {

            // Returns the service's own map, not a copy.
            return mSongDatas;
        }

    }

    public void addMusicListener(IMusicListener listener) {
        this.listeners.add(listener);
    }

    public void removeMusicListener(IMusicListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * 快进/快退
     *
     * @param progress
     */
    public void seekTo(int progress) {
        if (mPlayer != null) {
            // progress is a position in milliseconds, as MediaPlayer.seekTo takes; seeking also
            // restarts a paused player.
            mPlayer.seekTo(progress);
            resume();
        }
    }

    private void resume() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            // Unlike pause, resume sends no listener notification; listeners learn of it from the
            // next STATE_PLAYING tick of run.
            this.getSharedPreferences(PLAYSTATES, MODE_PRIVATE).edit().putBoolean(PLAYSTATE, true).commit();
            EventBus.getDefault().post(PLAY);
            mPlayer.start();
            isPause = false;
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * 播放音乐,暂停中的同一首歌则继续播放
     *
     * @param id
     */
    public void play(String id) {
        // An empty id, which getNextSongId returns for an empty list, makes play do nothing.
        if (id.equals("")) return;
        SongData tempSong = getCurrentSong();
        // The same id while paused continues from the current position instead of reloading the
        // stream.
        if (isPause && tempSong != null && id.equals(tempSong.getId())) {
            LogUtils.e("playservice", "resume方法调用了*****************");
            resume();
            return;
        } else {
            isPause = false;
        }

        if (mPlayer == null) mPlayer = new MediaPlayer();

        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1);
            // Created once and kept until onDestroy: first tick at once, then every 500 ms.
            executor.scheduleAtFixedRate(this, 0, 500, TimeUnit.MILLISECONDS);
        }

        //每次播放歌曲时重新刷新回归音乐的开始位置
        SongData songData = getCurrentSong();
        // Clears the position of the song being left; when id is that same song, it restarts from
        // zero.
        if (songData != null) songData.setProgress(0);
        setCurrentSong(id);
        songData = getCurrentSong();

        // If id is missing from a non-empty mSongDatas, songData is null and nothing plays, though
        // mCurSongId has already changed.
        if (songData != null) {
            // The play is counted on the server before loading, so it is counted even if loading
            // fails.
            updatePlayCount(1, songData.getId(), songData.getAlbumData() == null ? "" : songData.getAlbumData().getId());
            // reset returns a used player to the idle state, which setDataSource requires.
            mPlayer.reset();
            try {

                mPlayer.setDataSource(songData.getPath());//音频的url地址
                final SongData preparing = songData;
                // The stream is prepared in the background; playback starts here once it is ready.
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mFailures = 0;
                        // Playback starts from the song's stored progress, in milliseconds.
                        mp.seekTo(preparing.getProgress());

                        int result = mAudioManager.requestAudioFocus(audioFocusChangeListener,
                                // Use the music stream.
                                AudioManager.STREAM_MUSIC,
                                // Request permanent focus.
                                AudioManager.AUDIOFOCUS_GAIN);
                        // Without focus the player stays prepared but silent, and neither the flag
                        // nor the event is sent; mFailures has already been reset.
                        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != result) {
                            return;
                        }
                        getSharedPreferences(PLAYSTATES, MODE_PRIVATE).edit().putBoolean(PLAYSTATE, true).commit();

                        EventBus.getDefault().post(PLAY);

                        Map<String, String> map = new HashMap<>();
                        map.put("schoolName", MainActivity.currentUser.getSchoolName());
                        map.put("className", MainActivity.currentUser.getClassName());
                        MobclickAgent.onEvent(PlayService.this, "play_music", map);
                        mp.start();
                    }
                });
                mPlayer.prepareAsync();//进入到准备状态
            } catch (IOException e) {
                // Example with three songs in the list: the first and second failure in a row each
                // call playNext, the third makes the count equal the size, so it resets to zero
                // and playback stops; the listeners below are not set and STATE_PLAY is not sent.
                e.printStackTrace();
                // A song that cannot be loaded skips to the next, until every song of the list has
                // failed in a row.
                if (++mFailures < mPlayList.size()) playNext(); else mFailures = 0;
                return;
            }
            // These listeners are set before the prepared player starts, and again on every play,
            // replacing the previous ones.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//设置完成回调
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each finished song moves on to the next, wrapping from the last to the
                    // first, so the list loops.
                    playNext();
                }
            });

            mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // Only percent reaches listeners; the BUFFERING case ignores the duration.
                    notifyMusicState(BUFFERING, percent, mp.getDuration());
                }
            });

            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Map<String, String> map = new HashMap<>();
                    map.put("schoolName", MainActivity.currentUser.getSchoolName());
                    map.put("className", MainActivity.currentUser.getClassName());
                    MobclickAgent.onEvent(PlayService.this, "play_music_failed", map);
                    // Shares mFailures with the load-failure path, so load failures and playback
                    // errors add to the same run.
                    if (++mFailures < mPlayList.size()) playNext(); else mFailures = 0;
                    // Returning true keeps MediaPlayer from also calling the completion listener,
                    // which would skip one more song.
                    return true;
                }
            });
            // Listeners hear STATE_PLAY as soon as preparation has begun, before the song is
            // audible.
            notifyMusicState(STATE_PLAY);
        }
    }

    /**
     * 更新播放次数
     *
     * @param counts  播放次数
     * @param songId  歌曲Id
     * @param albumId 专辑id 用于判断是专辑的播放次数还是童谣的播放次数
     */
    private void updatePlayCount(int counts, String songId, String albumId) {
        // Keys and values go as two parallel arrays; with no album, both the key and the value at
        // index 1 are empty strings, otherwise albumId is sent.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(UrlUtils.getHttpUrl(
                "/music/playcounts",
                new String[]{"counts","".equals(albumId)?"":"albumId", "musicId"},
                new String[]{String.valueOf(counts),"".equals(albumId)?"":albumId, songId}),
                null,
                new VolleyListerner(this) {
                    @Override
                    public void onSucess(JSONObject result) {
                    }

                    @Override
                    public void onRet_0(JSONObject result) {
                    }
                },
                new VolleyErrorListoner(this) {
                    @Override
                    public void onError(VolleyError error) {

                    }
                });
        // Queued without waiting; success, the onRet_0 case and errors all do nothing.
        mQueue.add(jsonObjectRequest);
    }

    /**
     * 播放下一曲
     */
    public void playNext() {
        // getNextSongId wraps around, and an empty list gives an empty id, which play ignores.
        play(getNextSongId());
    }

    /**
     * 播放上一曲
     */
    public void playPrevious() {
        // Wraps like playNext, from the first song back to the last.
        play(getPreviousSongId());
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                // STATE_STOP is sent only if the player was playing; a paused player is released
                // without a notification.
                notifyMusicState(STATE_STOP);
            }
            mPlayer.reset();
            mPlayer.release();
            // release frees the native player, so the field is cleared and the next play builds a
            // new one; the executor keeps ticking and sees null.
            mPlayer = null;
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            // Does nothing unless the player is playing, so pausing twice sends one STATE_PAUSE.
            mPlayer.pause();
            this.getSharedPreferences(PLAYSTATES, MODE_PRIVATE).edit().putBoolean(PLAYSTATE, false).commit();
            EventBus.getDefault().post(PAUSE);
            isPause = true;
            notifyMusicState(STATE_PAUSE);
        }
    }

    private void notifyMusicState(int state) {
        // Progress and duration are zero because these states do not use them.
        notifyMusicState(state, 0, 0);
    }

    public void notifyMusicState(int state, int progress, long duration) {
        for (IMusicListener listener : listeners) {

            if (listener != null) {
                switch (state) {
                    case STATE_PLAY:
                        // STATE_PLAY and STATE_PLAYING call getCurrentSong, which reads shared
                        // preferences when no song is current.
                        listener.onMusicPlay(getCurrentSong().getId());
                        break;

                    case STATE_PAUSE:
                        listener.onMusicPause();
                        break;

                    case STATE_PLAYING:
                        listener.onMusicPlaying(getCurrentSong(),
                                getCurrentSong().getFavorite(), getCurrentSong().getName(), progress, duration);
                        break;

                    case STATE_STOP:
                        listener.onMusicStop();
                        break;

                    case BUFFERING:
                        // BUFFERING is the last case, so leaving out its break changes nothing.
                        listener.onBuffering(progress);

                }
            }
        }
    }

    @Override
    public void run() {
        // Runs on the executor thread, which is why the listener call is posted to mHandler.
        if (mPlayer != null && mPlayer.isPlaying()) {
            SongData songData = getCurrentSong();

            if (songData != null) {
                playingId =  getCurrentSong().getId();
                songData.setProgress(mPlayer.getCurrentPosition());
                songData.setDuration(mPlayer.getDuration());
                // Saves the song with its position and duration every 500 ms while playing;
                // onCreate and getCurrentSong read this back.
                new SharedPreferencesUtils(this, "songdata").setObject("playing", songData);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Position is read again on the handler thread, so it may differ slightly
                        // from the saved progress; by then the player may have been stopped or
                        // switched to a song that is still preparing.
                        if (isPlaying()) notifyMusicState(STATE_PLAYING,
                                mPlayer.getCurrentPosition(), mPlayer.getDuration());
                    }
                });
            }
        }
    }

    public SongData getCurrentSong() {
        SongData song;
        if (mSongDatas.size() == 0
                || mCurSongId.length() < 1) {//当歌单中没有歌曲时,返回最后一次播放的歌曲
            LogUtils.e("default", "song");
            // Null when nothing was ever saved; with a current id missing from the map, the lookup
            // below also gives null.
            song = new SharedPreferencesUtils(this, "songdata").getObject("playing", SongData.class);
        } else {
            LogUtils.e("nodefault", "song");
            song = mSongDatas.get(mCurSongId);
        }

        return song;
    }

    public void setCurrentSong(String id) {
        mCurSongId = id;
    }

    public String getNextSongId() {
        // Example with list [a, b, c]: current b gives c, current c wraps to a, and a current id
        // not in the list gives a.
        if (mPlayList.size() != 0) {
            for (int i = 0; i < mPlayList.size(); i++) {
                String id = mPlayList.get(i);
                if (mCurSongId.equals(id)) {
                    if ((i + 1) == mPlayList.size()) {
                        return mPlayList.get(0);
                    }
                    return mPlayList.get(i + 1);
                }
            }
            return mPlayList.get(0);
        }
        return "";
    }
    public String getPlayingId(){
        return playingId==null?"":playingId;
    }

    public String getPreviousSongId() {
        // Mirror of getNextSongId: with [a, b, c], current b gives a, current a wraps to c, and an
        // unknown id gives a.
        if (mPlayList.size() != 0) {
            for (int i = 0; i < mPlayList.size(); i++) {
                String id = mPlayList.get(i);
                if (mCurSongId.equals(id)) {
                    if ((i - 1) < 0) {
                        return mPlayList.get(mPlayList.size() - 1);
                    }
                    return mPlayList.get(i - 1);
                }
            }
            return mPlayList.get(0);
        }
        return "";
    }

    public void addSong(SongData song) {
        // A song with an existing id replaces the stored data but keeps its place in the order.
        this.mSongDatas.put(song.getId(), song);
        if (!mPlayList.contains(song.getId()))
            mPlayList.add(song.getId());
    }

    /**
     * 歌曲播放状态回调接口
     */
    public interface IMusicListener {
        void onMusicPlay(String id);

        void onMusicPause();

        /**
         * Called every 500 ms while playing, with position and duration in milliseconds as
         * MediaPlayer reports them.
         */
        void onMusicPlaying(SongData music, int favorite, String titles, int progess, long playTime);

        void onMusicStop();

        void onBuffering(int loadProgress);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before stop runs, so the saved flag reads not playing whatever state the player
        // was in.
        this.getSharedPreferences(PLAYSTATES, MODE_PRIVATE).edit().putBoolean(PLAYSTATE, false).commit();
        mAudioManager.abandonAudioFocus(audioFocusChangeListener);
        stop();
        if (executor != null) {
            // Shut down after stop, so a tick already queued finds mPlayer null and does nothing.
            executor.shutdown();
            executor = null;
        }
    }


    /**
     * Registered by requestAudioFocus in onPrepared and abandoned in onDestroy.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {

                case AudioManager.AUDIOFOCUS_LOSS:
                    // Lost focus for an unbounded amount of time:
                    // stop() playback and release media player
                    stop();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus for a short time: pause playback
                    pause();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Lost focus for a short time, but it's ok to keep playing
                    // at an attenuated level
                    if (mPlayer != null) {
                        mPlayer.setVolume(0.5f, 0.5f);
                    }
                    break;

                case AudioManager.AUDIOFOCUS_GAIN:
                    // Return to full volume
                    if (mPlayer != null) {
                        // Regaining focus only restores volume; playback paused by a transient
                        // loss stays paused.
                        mPlayer.setVolume(1.0f, 1.0f);
                    }
                    break;
            }
        }
    };
}
