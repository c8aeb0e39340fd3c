/*
 * Hosts a video player above a two-tab strip of FragmentVideo pages and keeps playback in step
 * with the fragment lifecycle and screen orientation. Switching tabs recolors the tab labels,
 * clears the selection on the page being left, drops the static FragmentVideo.playData and resets
 * the player. The pages report back through initSuccess, which loads the given video address into
 * the player and, on the second tab, resets it when loading failed or nothing is playing.
 * Landscape hides both tab strips and lets the player fill the height; portrait restores them
 * along with a fixed density-scaled height.
 */
package com.lanreren.weitongnian.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.VideoData;
import com.lanreren.weitongnian.view.MyVideoPlayer;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.MyFragmentLayout_line;

import java.util.ArrayList;

public class Fragment2 extends BaseFragment implements FragmentVideo.OnInitSuccessListener {
    private View view;
    private ImageView videoBg;
    ArrayList<Fragment> fragBaseFragments = new ArrayList<>();
    private View noData;
    /**
     * Label view ids indexed by tab position; the tab change listener uses them to find the label
     * of the tab being left and the tab being entered.
     */
    int[] tab_text={R.id.tab_text1,R.id.tab_text2};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the first inflated view so initView and its listeners run only once.
        if (view != null) return view;
        view = inflater.inflate(R.layout.fragment_2, container, false);
        initView(view);
        return view;
    }

    public void initVideo() {
    }

    @Override
    public void onShow(int flag) {
    }

    public MyFragmentLayout_line myFragmentLayout;
    MyVideoPlayer videoPlayer;

    @Override
    public void onResume() {
        super.onResume();
        // videoPlayer is assigned in initView, so these lifecycle calls rely on onCreateView
        // having run first.
        videoPlayer.resumePlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.pausePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoPlayer.resetPlayer();
        // playData is static and read by the video pages, so it is cleared here together with the
        // player reset.
        FragmentVideo.playData = null;
    }

    /**
     * 初始化视频列表
     */
    private void initView(View view) {
        videoPlayer= (MyVideoPlayer) view.findViewById(R.id.video_fragment_media_view);
        videoBg= (ImageView) view.findViewById(R.id.image_video_bg);
        myFragmentLayout= (MyFragmentLayout_line) view.findViewById(R.id.myFragmentLayout1);
        myFragmentLayout.setScorllToNext(false);
        myFragmentLayout.setScorll(false);
        myFragmentLayout.setWhereTab(1);
        myFragmentLayout.setTabHeight(6,0xff0aaa7b);
        myFragmentLayout.setOnChangeFragmentListener(new MyFragmentLayout_line.ChangeFragmentListener() {
            @Override
            public void change(int startPosition, int endPosition, View tabStart, View tabEnd) {
                ((TextView)tabStart.findViewById(tab_text[startPosition])).setTextColor(0xff858585);
                ((TextView)tabEnd.findViewById(tab_text[endPosition])).setTextColor(0xff0aaa7b);
                ((FragmentVideo)fragBaseFragments.get(startPosition)).clearSelect(true);
                FragmentVideo.playData=null;
                videoPlayer.resetPlayer();
            }
        });
        myFragmentLayout.setAdapter(fragBaseFragments,R.layout.tablayout1,4097);
    }

    /**
     * videoPlayer初始化成功后
     *
     * @param success
     * @param num
     */
    @Override
    public void initSuccess(boolean success,int num,VideoData videoData) {
        if (videoData!=null){
            videoPlayer.setUrl(videoData.getUri());
        }
        // The first tab takes no action after loading; only the second tab can reset the player,
        // and only while it is the tab on screen.
        if (num==0&&num==myFragmentLayout.getCurrentPosition()){
            // first tab: nothing to do
        }else if (num==1&&num==myFragmentLayout.getCurrentPosition()){
            // Taken together, the player is reset unless loading succeeded and it is already
            // playing.
            if (success&&!videoPlayer.isPlaying()){
                videoPlayer.resetPlayer();
            }else if (!success){
                videoPlayer.resetPlayer();
            }
        }
    }

    public boolean isPlaying(){
        return videoPlayer.isPlaying();
    }
    /**
     * Clears both pages' selections, resets the player and drops the shared play data, the same
     * cleanup a tab switch performs.
     */
    public void stopPlay(){
        clearSelect();
        videoPlayer.resetPlayer();
        FragmentVideo.playData=null;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the tab strip and the activity's own tabs so the player can take the
        // full screen height.
        if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){//横屏
            myFragmentLayout.setVisibility(View.GONE);
            ((MainActivity)getActivity()).setTabLayoutVisible(View.GONE);
            ViewGroup.LayoutParams layoutParams=videoPlayer.getLayoutParams();
            layoutParams.height= ViewGroup.LayoutParams.MATCH_PARENT;
            videoPlayer.setLayoutParams(layoutParams);
        }else {//竖屏
            myFragmentLayout.setVisibility(View.VISIBLE);
            ((MainActivity)getActivity()).setTabLayoutVisible(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams=videoPlayer.getLayoutParams();
            // Portrait height is 210 scaled by screen density; for example, density 2.0 gives 420
            // pixels.
            layoutParams.height= (int) (MainActivity.density*210);
            videoPlayer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Resets the player first, then tells both video pages that the camera changed.
     */
    public void cameraSelect(){
        videoPlayer.resetPlayer();
        ((FragmentVideo)fragBaseFragments.get(0)).changeCamera();
        ((FragmentVideo)fragBaseFragments.get(1)).changeCamera();
    }
    public void clearSelect(){
        if (fragBaseFragments.size()>=1){
            ((FragmentVideo)fragBaseFragments.get(0)).clearSelect(true);
            ((FragmentVideo)fragBaseFragments.get(1)).clearSelect(true);
        }
    }
}
