/*
 * Embeds a video player that stacks, bottom to top, a video view, a banner image, a controller bar
 * and a play overlay, and drives playback through the media player callbacks it registers on
 * itself. Playback starts in playUri, which is reached from the pause button, from the play icon,
 * or through a live address request whose response goes to LiveUriListener. onPrepared posts the
 * progress task once per load. onError and onCompletion both end in resetPlayer, which returns the
 * views to the idle banner state and forces portrait. Full screen is driven by the requested
 * orientation: onConfigurationChanged then hides or restores the system bars and swaps the button
 * label that onClick reads to pick the next orientation.
 */
package com.lanreren.weitongnian.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tianwan.app.weitongnian.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own video view's completion, error and prepared events, plus clicks and seek bar
 * changes from the controls. This is why initViews registers this object as the listener for each
 * of them.
 */
public class MyVideoPlayer extends FrameLayout implements MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
    SeekBar.OnSeekBarChangeListener {
  public TextView fullScreenButton;
  ReflectVideoView videoView;
  SeekBar progressBar;
  View progressLayout;
  View controllerView;
  ImageView videoBgImage;
  int lastPosition;
  /**
   * Set true when a touch shows the controller; cleared by resetPlayer.
   */
  boolean controllerShown;
  /**
   * Guards pause and resume until the first onPrepared of the current load, and keeps preparedTask
   * from being posted twice. Only resetPlayer clears it.
   */
  boolean prepared;
  Handler handler = new Handler();

  private OnCompletedListener completionListener;
  private Uri videoUri;
  private TextView titleText;
  private View playOverlay;
  private ImageView playIcon;
  private ImageButton pauseButton;
  TextView currentTimeText;
  TextView totalTimeText;
  private ImageView bannerImage;
  /**
   * Set only by showPlayOverlay; resetPlayer brings the play icon back only when this is true.
   */
  private boolean playIconEnabled = false;
  private int playType;// 1=直播，2=回放
  private String livingId;
  private String livingKey;
  private Context context;

  /**
   * Position in milliseconds captured by pausePlayback. A nonzero value makes playUri seek there
   * before starting; resetPlayer sets it back to 0.
   */
  private int seekPosition = 0;
  /**
   * System auto-rotate setting read once at construction; exitFullScreen writes it back only when
   * the video is not playing.
   */
  private int savedRotation;

  int hideDelayMs = 2000;

  Runnable hideControllerTask = new HideViewRunnable(this);

  public MyVideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initViews();
  }

  public void setOnCompletionListener(OnCompletedListener listener) {
    this.completionListener = listener;
  }

  public interface OnCompletedListener {
    public void onCompleted();
  }

  /**
   * Casts the context to Activity, so the view must be inflated inside an Activity or construction
   * throws. The addView order sets the stacking: later children draw above earlier ones, so the
   * play overlay sits on top and the video at the bottom. The same MATCH_PARENT params object is
   * shared by the video and the banner.
   */
  public void initViews() {
    savedRotation =
        Settings.System.getInt(((Activity) getContext()).getContentResolver(),
            Settings.System.ACCELEROMETER_ROTATION, 0);
    videoView = new ReflectVideoView(getContext());
    FrameLayout.LayoutParams params =
        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    videoView.setLayoutParams(params);
    addView(videoView);
    bannerImage = new ImageView(context);
    bannerImage.setLayoutParams(params);
    bannerImage.setImageResource(R.drawable.video_img_banner);
    bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
    addView(bannerImage);
    controllerView = View.inflate(getContext(), R.layout.media_controller_portrait, null);
    addView(controllerView);
    playOverlay = View.inflate(getContext(), R.layout.video_play, null);
    addView(playOverlay);
    playIcon =
        (ImageView) playOverlay.findViewById(R.id.video_fragment_media_play_icon);

    pauseButton = (ImageButton) controllerView.findViewById(R.id.mediacontroller_pause);
    progressBar = (SeekBar) controllerView.findViewById(R.id.mediacontroller_progress);
    currentTimeText = (TextView) controllerView.findViewById(R.id.mediacontroller_time_current);
    totalTimeText = (TextView) controllerView.findViewById(R.id.mediacontroller_time_total);
    titleText = (TextView) controllerView.findViewById(R.id.mediacontroller_title);
    progressLayout = controllerView.findViewById(R.id.mediacontroller_progress_layout);
    fullScreenButton = (TextView) controllerView.findViewById(R.id.textView_quanping);
    fullScreenButton.setOnClickListener(this);
    videoView.requestFocus();
    videoView.setOnCompletionListener(this);
    videoView.setOnErrorListener(this);
    videoView.setOnPreparedListener(this);
    pauseButton.setOnClickListener(this);
    progressBar.setOnSeekBarChangeListener(this);
    // Both overlays start hidden; the banner stays visible until playUri hides it.
    playOverlay.setVisibility(GONE);
    controllerView.setVisibility(GONE);
  }

  public void showPlayOverlay() {
    playOverlay.setVisibility(VISIBLE);
    // The play icon gets its click listener only here, so it does nothing until showPlayOverlay is
    // called.
    playIcon.setOnClickListener(this);
    playIconEnabled = true;
  }

  public boolean isPlaying() {
    return videoView.isPlaying();
  }

  public void setLivingInfo(String id, String key) {
    this.livingId = id;
    this.livingKey = key;
  }

  public void setDefaultImageId(int id) {
    bannerImage.setImageResource(id);
  }

  public void setDeafultImageUrl(String url) {
    ImageLoader.getInstance().displayImage(url, bannerImage, getOption());
  }

  public DisplayImageOptions getOption() {
    return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.video_img_banner)
        .showImageOnFail(R.drawable.video_img_banner)
        .showImageOnLoading(R.drawable.video_img_banner).imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(4))
        .cacheInMemory(true).cacheOnDisk(true).build();
  }

  public void setVideoBg(ImageView videoBgImage) {
    this.videoBgImage = videoBgImage;
  }

  /**
   * Type 1 hides the seek bar and both time labels; any other value shows them.
   */
  public void setType(int type) {
    this.playType = type;
    if (type == 1) {
      progressBar.setVisibility(GONE);
      currentTimeText.setVisibility(GONE);
      totalTimeText.setVisibility(GONE);
    } else {
      progressBar.setVisibility(VISIBLE);
      currentTimeText.setVisibility(VISIBLE);
      totalTimeText.setVisibility(VISIBLE);
    }
  }

  /**
   * A null or blank URI only shows a toast and leaves every view and field unchanged. Otherwise
   * the controller shows, the banner and icon hide, and the pause button is marked selected;
   * selected here means playing. The URI is then loaded and started, seeking first when a paused
   * position is saved.
   */
  public void playUri(Uri videoUri) {
    if (videoUri == null || StringUtils.isNullOrBlanK(videoUri.toString())) {
      Toast.makeText(videoView.getContext(), "无法播放", Toast.LENGTH_SHORT).show();
    } else {
      controllerView.setVisibility(VISIBLE);
      progressLayout.setVisibility(VISIBLE);
      this.videoUri = videoUri;
      bannerImage.setVisibility(GONE);
      playIcon.setVisibility(GONE);
      pauseButton.setSelected(true);
      videoView.setVideoURI(this.videoUri);
      if (this.seekPosition != 0) {
        videoView.seekTo(seekPosition);
        videoView.start();
      } else {
        videoView.start();
      }
    }
  }

  public void setUrl(String url) {
    this.videoUri = Uri.parse(url);
  }

  public void setTitle(String title) {
    this.titleText.setText(title);
  }

  /**
   * Does nothing before onPrepared. Saving the current position lets playUri or resumePlayback
   * continue from it.
   */
  public void pausePlayback() {
    if (prepared) {
      this.seekPosition = videoView.getCurrentPosition();
      pauseButton.setSelected(false);
      videoView.pause();
    }
  }

  /**
   * Acts only when prepared and a position is saved. Type 1 reloads the stored URI through
   * playUri, which seeks to seekPosition and starts. Type 2 only seeks and does not call start.
   * With any other type, or with seekPosition 0, nothing happens.
   */
  public void resumePlayback() {
    if (prepared) {
      if (playType == 1 && seekPosition != 0) {
        playUri(videoUri);
      } else if (playType == 2 && seekPosition != 0) {
        videoView.seekTo(seekPosition);
      }
    }
  }

  /**
   * Hides the progress row and records an analytics event for live (type 1) or other playback,
   * tagged with the user's school and class. It then queues an error report and resets the player.
   * MainActivity.currentUser must be non-null here.
   */
  @Override
  public boolean onError(MediaPlayer player, int what, int extra) {
    progressLayout.setVisibility(GONE);
    Map<String, String> value = new HashMap<String, String>();
    value.put("schoolName", MainActivity.currentUser.getSchoolName());
    value.put("className", MainActivity.currentUser.getClassName());
    if (playType == 1) {
      MobclickAgent.onEvent(context, "live_failed", value);
    } else {
      MobclickAgent.onEvent(context, "playback_failed", value);
    }
    // Passing a null JSON body makes this Volley request a GET. The user, unit, class and camera
    // ids travel as query parameters.
    JsonObjectRequest request =
        new JsonObjectRequest(UrlUtils.getHttpUrl("/video/video_error", new String[] {"uid", "unitId", "classId", "cameraId"},
            new String[] {MainActivity.currentUser.getUid(), MainActivity.currentUser.getUnitId(),
                MainActivity.currentUser.getClassId(), MainActivity.currentUser.getCurrentCamera()}),
            (JSONObject) null, new VolleyListerner(context), new VolleyErrorListoner(context));
    MainActivity.requestQueue.add(request);
    resetPlayer();
    return false;
  }

  /**
   * Resets before notifying, so the listener already sees the idle state. Any exception from
   * either step is printed and swallowed.
   */
  @Override
  public void onCompletion(MediaPlayer player) {
    try {
      resetPlayer();
      if (completionListener != null) {
        completionListener.onCompleted();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Action bar failures are ignored, for example when getActionBar returns null. Clearing
   * FLAG_FULLSCREEN through the attributes and FLAG_LAYOUT_NO_LIMITS through clearFlags restores
   * the system bars. The label is reset to the exact text that onClick compares against.
   */
  public void exitFullScreen() {
    if (!videoView.isPlaying()) {
      Settings.System.putInt(((Activity) getContext()).getContentResolver(),
          Settings.System.ACCELEROMETER_ROTATION, savedRotation);
    }
    if (Build.VERSION.SDK_INT >= 11)
      try {
        ((Activity) getContext()).getActionBar().show();

      } catch (Exception e) {
      }
    WindowManager.LayoutParams attrs = ((Activity) getContext()).getWindow().getAttributes();
    // Bitwise AND with the complement removes only the fullscreen bit and keeps every other window
    // flag.
    attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
    ((Activity) getContext()).getWindow().setAttributes(attrs);
    ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    fullScreenButton.setText("全屏播放");
  }

  /**
   * Landscape hides the action bar, sets full screen and switches the label to the exit text. Any
   * other orientation, including undefined, goes through exitFullScreen.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      if (Build.VERSION.SDK_INT >= 11)
        try {
          ((Activity) getContext()).getActionBar().hide();
        } catch (Exception e) {
        }
      ((Activity) getContext()).getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      fullScreenButton.setText("退出全屏");
    } else {
      exitFullScreen();
    }
  }

  /**
   * The pause button flips its selected state first. Selected afterwards means play was requested,
   * so playUri runs; otherwise playback pauses, and a live stream (type 1) is reset entirely. The
   * play icon plays the stored URI for type 2 and fetches a live address for any other type. The
   * full-screen button requests landscape only while its label is the enter text. The label
   * changes later, in onConfigurationChanged, not here.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.mediacontroller_pause:
        pauseButton.setSelected(!pauseButton.isSelected());
        if (pauseButton.isSelected()) {
          playUri(videoUri);
        } else {
          pausePlayback();
          if (playType == 1) {
            resetPlayer();
          }
        }
        break;
      case R.id.video_fragment_media_play_icon:
        if (playType == 2) {
          playUri(videoUri);
        } else {
          getLivingUrl();
        }
        break;
      case R.id.textView_quanping:

        if (fullScreenButton.getText().toString().equals("全屏播放"))
          ((Activity) fullScreenButton.getContext()).
              setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
          ((Activity) fullScreenButton.getContext()).
              setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        break;
    }
  }

  /**
   * Queues a GET to /video/living with the user's uid, token, unit and class plus the livingId
   * from setLivingInfo. The response is handed to a LiveUriListener that holds this player.
   */
  private void getLivingUrl() {
    JsonObjectRequest request =
        new JsonObjectRequest(UrlUtils.getHttpUrl("/video/living", new String[] {"uid", "token", "unitId", "classId", "livingId"},
            new String[] {MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
                MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(), livingId}), (JSONObject) null, new LiveUriListener(
            this, getContext()), new VolleyErrorListoner(getContext()));
    MainActivity.requestQueue.add(request);
  }

  /**
   * Only ACTION_DOWN while the banner is hidden, which means after playUri, shows the controller.
   * Removing the pending hide first restarts the 3000 ms timer: taps at 0 s and 2 s hide it at 5
   * s. Every event is still dispatched normally to the children.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      if (bannerImage.getVisibility() != GONE) {
        return super.dispatchTouchEvent(ev);
      }
      handler.removeCallbacks(hideControllerTask);
      controllerView.setVisibility(VISIBLE);
      handler.postDelayed(hideControllerTask, 3000);
      controllerShown = true;
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * The prepared flag keeps repeated prepare callbacks within one load from posting the progress
   * task again.
   */
  @Override
  public void onPrepared(MediaPlayer mp) {
    if (!prepared) {
      handler.post(preparedTask);
      prepared = true;
    }
  }

  private Runnable preparedTask = new PlaybackProgressUpdater(this);

  /**
   * Returns the player to its idle state. For type 2 the external background image is restored.
   * The URI and saved position are cleared and the controller and banner shown, with the play icon
   * only if it was enabled. Playback stops, both pending handler tasks are cancelled and the
   * prepared flag is cleared, so the next onPrepared posts the progress task again. Requesting
   * portrait, when not already requested, leads through onConfigurationChanged to exitFullScreen.
   */
  public void resetPlayer() {
    if (videoBgImage != null && playType == 2) {
      videoBgImage.setVisibility(VISIBLE);
      videoBgImage.setImageResource(R.drawable.video_img_banner);
    }
    videoView.setVideoURI(null);
    // Zeroing this makes the next playUri start from the beginning instead of the old paused
    // position.
    seekPosition = 0;
    controllerView.setVisibility(VISIBLE);
    bannerImage.setVisibility(VISIBLE);
    if (playIconEnabled)
      playIcon.setVisibility(VISIBLE);
    progressLayout.setVisibility(GONE);
    videoView.stopPlayback();
    handler.removeCallbacks(hideControllerTask);
    controllerShown = false;
    handler.removeCallbacks(preparedTask);
    prepared = false;
    videoView.setVisibility(View.GONE);
    videoView.setVisibility(View.VISIBLE);
    // 恢复为竖屏
    if (((Activity) fullScreenButton.getContext()).
        getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
      ((Activity) fullScreenButton.getContext()).
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  /**
   * Treats progress as a percentage of the duration. For example, with a 200000 ms duration and
   * progress 25, it seeks to 200000 * 25 / 100 = 50000 ms. The multiplication is done first in
   * int, so it stays in range only for durations below about 21474836 ms. Only changes made by the
   * user seek; programmatic updates are ignored.
   */
  @Override
  public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
    if (fromUser) {
      videoView.seekTo(videoView.getDuration() * progress / 100);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekbar) {}

  @Override
  public void onStopTrackingTouch(SeekBar seekbar) {}

}
