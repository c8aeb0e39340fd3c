/*
 * Keeps a reduced video page whose layout is inflated once and whose only behaviour is resizing
 * the player and toggling the activity's tabs when the screen rotates. getCameraId reads the
 * current camera from MainActivity's current user, while the item click, load-result and clear
 * callbacks are left empty.
 */
package com.lanreren.weitongnian.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.VideoData;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.lanreren.weitongnian.view.MyVideoPlayer;
import com.tianwan.app.weitongnian.R;

public class Fragment2_backup extends BaseFragment implements AdapterView.OnItemClickListener, FragmentVideo.OnInitSuccessListener {
    private View view;
    private ImageView videoBg;
    public int type=1;
    private View noData;
    private LoadingDialog progressDialog;
    private FragmentVideo fragmentVideo;
    private MyVideoPlayer videoPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the first inflated view; no child views are looked up here.
        if (view != null) return view;
        view = inflater.inflate(R.layout.fragment_22, container, false);
        return view;
    }

    public String getCameraId(){
        return MainActivity.currentUser.getCurrentCamera();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the activity's tabs and stretches the player to the full available
        // height.
        if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){//横屏
            ((MainActivity)getActivity()).setTabLayoutVisible(View.GONE);
            ViewGroup.LayoutParams layoutParams=videoPlayer.getLayoutParams();
            layoutParams.height= ViewGroup.LayoutParams.MATCH_PARENT;
            videoPlayer.setLayoutParams(layoutParams);
        }else {//竖屏
            ((MainActivity)getActivity()).setTabLayoutVisible(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams=videoPlayer.getLayoutParams();
            // Portrait restores a height of 210 times the screen density, for example 630 pixels
            // at density 3.0, and then has the video page refresh its data.
            layoutParams.height= (int) (MainActivity.density*210);
            videoPlayer.setLayoutParams(layoutParams);
            fragmentVideo.notifyData();
        }
    }

    @Override
    public void initSuccess(boolean success, int num, VideoData videoData) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void clearSelect(){

    }
}
