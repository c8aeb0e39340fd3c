/*
 * Builds the baby-video screen: a pull-to-refresh scroll view holding a three-page swiper of intro
 * pages with animated tab icons, a service-status bar and a camera list. onCreateView inflates
 * once and calls assignViews, which wires the refresh, the pages and the list, then calls
 * initstate to pick the status bar from the current user's video auth, trial and app state. Camera
 * data arrives through setData, which refills the shared cameraList behind the adapter. Item taps
 * either send the user to the service screen or store the chosen camera and open its detail
 * screen.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanreren.weitongnian.AliPayActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.UserStateActivity;
import com.lanreren.weitongnian.VideoDetailActivity;
import com.lanreren.weitongnian.adapter.CameraAdapter;
import com.lanreren.weitongnian.javabean.CameraData;
import com.lanreren.weitongnian.util.AnimationUtils;
import com.lanreren.weitongnian.view.ListViewForScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.MyFragmentLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝视频页面
 */

public class BabyVideoFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private PullToRefreshScrollView scroll;
    private ImageView state_image;
    /**
     * Set true only in initstate's no-trial, not-opened branch; onItemClick then sends taps to the
     * service screen instead of opening a camera.
     */
    private boolean userState;
    private View nodata;
    private View schoolNodata;
    private TextView trail;
    private CameraAdapter adapter;
    private MyFragmentLayout myFragmentLayout;
    private LinearLayout state_layout;
    private View view;
    /**
     * The same list object backs the CameraAdapter, so setData refills it in place instead of
     * replacing it.
     */
    private List<CameraData> cameraList = new ArrayList<>();

    public ArrayList<Fragment> fragBaseFragments = new ArrayList<>();
    int[] tabImageIds = new int[]{R.id.tab_image1,R.id.tab_image2,R.id.tab_image3};
    /**
     * Per page, entry 0 is the drawable for the selected tab and entry 1 for an unselected one; on
     * a move from page 0 to page 2, tab_image1 gets video_tab_12 and tab_image3 gets video_tab_31.
     */
    int[][] tabImages = new int[][]{
            {R.drawable.video_tab_11,R.drawable.video_tab_12},
            {R.drawable.video_tab_21,R.drawable.video_tab_22},
            {R.drawable.video_tab_31,R.drawable.video_tab_32}};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the kept view stops assignViews from running again when the view is asked for
        // a second time, so listeners and pages are set up once per instance.
        if (view != null) return view;
        view = View.inflate(getActivity(), R.layout.fragment_baby_video, null);
        assignViews(view);
        return view;
    }

    private void assignViews(View view) {
        scroll = (PullToRefreshScrollView) view.findViewById(R.id.scroll);
        scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Only a user whose video auth is 1 can reload the camera list; for other users
                // the refresh ends at once.
                if (MainActivity.currentUser.getVideoAuth() == 1) {
                    ((MainActivity) getActivity()).loadCameras();
                    // initstate re-reads the user fields so the status bar matches after the
                    // reload; in this class the spinner is stopped for this path in setData, not
                    // here.
                    initstate();
                } else {
                    scroll.onRefreshComplete();
                }
            }
        });
        scroll.getRefreshableView().smoothScrollTo(0,20);

        // On the first call myFragmentLayout is still null, so only the list is cleared; clearing
        // keeps it at exactly three pages, matching the three entries of tabImageIds and
        // tabImages.
        fragBaseFragments.clear();
        if (myFragmentLayout != null) {
            myFragmentLayout.reset();
        }
        fragBaseFragments.add(new BabyInnerFragment(R.layout.baby_inner_fragment1));
        fragBaseFragments.add(new BabyInnerFragment(R.layout.baby_inner_fragment2));
        fragBaseFragments.add(new BabyInnerFragment(R.layout.baby_inner_fragment3));
        myFragmentLayout = (MyFragmentLayout) view.findViewById(R.id.myFragmentLayout);
        myFragmentLayout.setScorllToNext(true);
        myFragmentLayout.setWhereTab(0);
        myFragmentLayout.setOnChangeFragmentListener(new MyFragmentLayout.ChangeFragmentListener() {
            // Each page switch swaps the two tab icons, plays the reveal on the page now shown and
            // puts every other page back to its resting text, so the reveal plays again on the
            // next visit.
            @Override
            public void change(int oldPosition, int newPosition, View oldView, View newView) {
                ((ImageView)oldView.findViewById(tabImageIds[oldPosition])).setImageResource(tabImages[oldPosition][1]);
                ((ImageView)newView.findViewById(tabImageIds[newPosition])).setImageResource(tabImages[newPosition][0]);

                if (newPosition == 0){
                    // The text change posted at 510 ms falls between the numbers given to the two
                    // fade calls (0 and 500, then 520 and 500).
                    AnimationUtils.alphaZerotoHalf(fragBaseFragments.get(0).getView().findViewById(R.id.baby_video_inner_text),0,500);
                    AnimationUtils.alphaHalftoFull(fragBaseFragments.get(0).getView().findViewById(R.id.baby_video_inner_text),520,500);
                    MainActivity.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((TextView)fragBaseFragments.get(0).getView().findViewById(R.id.baby_video_inner_text)).setText("放心、随处可见");
                        }
                    },510);

                    // image3 shows at once, while image1 and image2 become visible at 130 and 230
                    // ms as their scale calls are given 100 and 200, so the three appear one after
                    // another.
                    fragBaseFragments.get(0).getView().findViewById(R.id.baby_video_inner_image3).setVisibility(View.VISIBLE);
                    AnimationUtils.scale(fragBaseFragments.get(0).getView().findViewById(R.id.baby_video_inner_image3),0,600);

                    MainActivity.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragBaseFragments.get(0).getView().findViewById(R.id.baby_video_inner_image1).setVisibility(View.VISIBLE);
                        }
                    },130);
                    AnimationUtils.scale(fragBaseFragments.get(0).getView().findViewById(R.id.baby_video_inner_image1),100,600);
                    MainActivity.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragBaseFragments.get(0).getView().findViewById(R.id.baby_video_inner_image2).setVisibility(View.VISIBLE);
                        }
                    },230);
                    AnimationUtils.scale(fragBaseFragments.get(0).getView().findViewById(R.id.baby_video_inner_image2),200,500);
                }
                else {
                    // Hiding the three images here lets the next visit to page 0 make them visible
                    // again through the delayed posts.
                    fragBaseFragments.get(0).getView().findViewById(R.id.baby_video_inner_image3).setVisibility(View.GONE);
                    fragBaseFragments.get(0).getView().findViewById(R.id.baby_video_inner_image1).setVisibility(View.GONE);
                    fragBaseFragments.get(0).getView().findViewById(R.id.baby_video_inner_image2).setVisibility(View.GONE);

                    ((TextView)fragBaseFragments.get(0).getView().findViewById(R.id.baby_video_inner_text)).setText("开放校园");
                }

                // Pages 1 and 2 repeat the same text reveal with one animated image each; leaving
                // them puts back their resting text.
                if (newPosition == 1){
                    AnimationUtils.alphaZerotoHalf(fragBaseFragments.get(1).getView().findViewById(R.id.baby_video_inner_text),0,500);
                    AnimationUtils.alphaHalftoFull(fragBaseFragments.get(1).getView().findViewById(R.id.baby_video_inner_text),520,500);
                    MainActivity.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((TextView)fragBaseFragments.get(1).getView().findViewById(R.id.baby_video_inner_text)).setText("成长陪伴、专属定制");
                        }
                    },510);

                    AnimationUtils.translation(fragBaseFragments.get(1).getView().findViewById(R.id.baby_inner2_image),0,600);
                }else {
                    ((TextView)fragBaseFragments.get(1).getView().findViewById(R.id.baby_video_inner_text)).setText("课堂秀");
                }

                if (newPosition == 2){
                    AnimationUtils.alphaZerotoHalf(fragBaseFragments.get(2).getView().findViewById(R.id.baby_video_inner_text),0,500);
                    AnimationUtils.alphaHalftoFull(fragBaseFragments.get(2).getView().findViewById(R.id.baby_video_inner_text),520,500);
                    MainActivity.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((TextView)fragBaseFragments.get(2).getView().findViewById(R.id.baby_video_inner_text)).setText("最真实的成长记录");
                        }
                    },510);

                    AnimationUtils.scale(fragBaseFragments.get(2).getView().findViewById(R.id.baby_inner3_image),0,600);
                }else {
                    ((TextView)fragBaseFragments.get(2).getView().findViewById(R.id.baby_video_inner_text)).setText("课堂回放");
                }
            }
        });
        myFragmentLayout.setAdapter(fragBaseFragments,R.layout.tab_layout_baby_video_top,272);
        // With three pages, a limit of two keeps every page alive, so the change listener can call
        // getView() on any of the three fragments.
        myFragmentLayout.getViewPager().setOffscreenPageLimit(2);

        state_layout = (LinearLayout) view.findViewById(R.id.use_state_layout);
        state_image = (ImageView) view.findViewById(R.id.use_state_image);
        trail = (TextView) view.findViewById(R.id.trail);
        ListViewForScrollView camera_list = (ListViewForScrollView) view.findViewById(R.id.camera_list);
        nodata = view.findViewById(R.id.baby_video_nodata);
        schoolNodata = view.findViewById(R.id.baby_video_school_nodata);

        // initstate runs before the adapter exists; setData returns early until the adapter on the
        // next line is set.
        initstate();
        adapter = new CameraAdapter(getActivity(), cameraList);
        camera_list.setAdapter(adapter);
        camera_list.setDividerHeight(0);
        camera_list.setOnItemClickListener(this);
        camera_list.setFocusable(false);
    }

    /**
     * Chooses the status bar from three user fields: video auth 0 shows only the school no-data
     * view; otherwise the bar shows one of three states, and each call replaces the bar's click
     * listener.
     */
    public void initstate() {
        if (MainActivity.currentUser.getVideoAuth() == 0) {
            schoolNodata.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            state_layout.setVisibility(View.GONE);
        } else {
            state_layout.setVisibility(View.VISIBLE);
            schoolNodata.setVisibility(View.GONE);
            state_image.setVisibility(View.VISIBLE);
            state_image.setImageResource(R.drawable.baby_video_uncheck);

            // Example: trial 3 and app state 0 give the text 试用3天,立即开通> in opaque colour
            // 0xffeb6a4b, and a tap opens AliPayActivity with request code 89.
            if (MainActivity.currentUser.getTrial() > 0 && MainActivity.currentUser.getAppState()==0) {
                trail.setText("试用" + MainActivity.currentUser.getTrial() + "天,立即开通>");
                trail.setTextColor(0xffeb6a4b);
                state_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AliPayActivity.class);
                        startActivityForResult(intent, 89);
                    }
                });

            } else if (MainActivity.currentUser.getTrial() == 0 && MainActivity.currentUser.getAppState()==0) {
                // Trial 0 with app state 0 means no service yet; the flag makes camera taps go to
                // the service screen.
                trail.setText("开通服务");
                userState = true;
                state_image.setVisibility(View.VISIBLE);
                state_image.setImageResource(R.drawable.baby_video_uncheck);
                state_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), UserStateActivity.class);
                        // The state extra tells UserStateActivity the service is not open; the
                        // last branch passes true.
                        intent.putExtra("state", false);
                        startActivity(intent);
                    }
                });
            } else {
                // Any other mix, such as a nonzero app state or a negative trial, is shown as
                // opened.
                trail.setText("已开通");
                state_image.setVisibility(View.VISIBLE);
                state_image.setImageResource(R.drawable.baby_video_checked);
                state_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), UserStateActivity.class);
                        intent.putExtra("state", true);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Copies the given list into cameraList; once the view exists it also ends the pull refresh
     * and shows the no-data view only when the list is empty.
     */
    public void setData(List<CameraData> list) {
        cameraList.clear();
        cameraList.addAll(list);
        // The list can come before this tab's view is made; assignViews then shows it.
        if (adapter == null) return;
        scroll.onRefreshComplete();
        adapter.notifyDataSetChanged();
        nodata.setVisibility(cameraList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toast length 0 is LENGTH_SHORT; this start of UserStateActivity carries no state extra,
        // unlike the ones in initstate.
        if (userState) {
            Toast.makeText(getActivity(), "您还未开通视频服务", 0).show();
            startActivity(new Intent(getActivity(), UserStateActivity.class));

        } else {
            // The camera id goes on the shared current user rather than into the intent, which
            // carries no extras.
            MainActivity.currentUser.setCurrentCamera(cameraList.get(position).getCameraId());
            startActivity(new Intent(getActivity(), VideoDetailActivity.class));
        }
    }
}
