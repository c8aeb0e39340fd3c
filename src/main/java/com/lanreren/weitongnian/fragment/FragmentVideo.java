/*
 * Shows a pull-to-refresh list of videos for the current user's camera and plays the tapped one in
 * a player view owned by the host activity. For type 0 it loads live plans; for any other type it
 * loads pages of recorded playback, with pull-up paging only when type is 1. onCreateView inflates
 * the layout, initView sets the list mode and refresh callbacks, and initData sends a Volley
 * request whose callbacks refill videoList, sort it, notify the adapter and switch the loading
 * cover and empty view. Paging state in currentId and noMore is shared between initVodData and the
 * pull-up handler, and the static playData records the item last started for every instance.
 */
package com.lanreren.weitongnian.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.BaseActivity2;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.VideoDetailActivity;
import com.lanreren.weitongnian.adapter.VideoListAdapter;
import com.lanreren.weitongnian.javabean.VideoData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.lanreren.weitongnian.view.MyVideoPlayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tianwan.app.weitongnian.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The constructor with arguments is used for direct creation; a fragment rebuilt by the system
 * takes its type from the arguments and the player, background view and parent from its activity.
 */
@SuppressLint("ValidFragment")
public class FragmentVideo extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * The adapter is built with this list, and each load changes it in place and then calls
     * notifyDataSetChanged rather than replacing it.
     */
    ArrayList<VideoData> videoList = new ArrayList<>();
    VideoListAdapter adapter;

    PullToRefreshListView mListview;
    View noData_tv;
    LinearLayout loading_layout;
    /**
     * Set when a pull-up page or the whole list comes back empty; while true, onPullUpToRefresh
     * sends no request, and a full playback refresh clears it.
     */
    boolean noMore;
    /**
     * Id of the last item in the most recent non-empty playback page; sent as "id" on the next
     * pull-up, while a full refresh sends "0".
     */
    int currentId;
    private View view;

    /**
     * Page size sent as "limit" on every playback request.
     */
    private int limit = 8;
    private OnInitSuccessListener listener;
    /**
     * 0 loads live plans with pull-down only; 1 loads playback with pull-down and pull-up; any
     * other value loads playback with pull-down only.
     */
    private int type;
    private MyVideoPlayer myVideoPlayer;
    private ImageView videoBg;
    /**
     * Static, so shared by every FragmentVideo; onItemClick compares it by identity with the
     * tapped item to ignore taps on what is already playing.
     */
    public static VideoData playData;

    /**
     * Stays null after the no-argument constructor, and onCreateView uses that to decide whether
     * to look its collaborators up in the activity.
     */
    private BaseActivity2 parent;

    public FragmentVideo() {

    }

    /**
     * Keeps the collaborators on this instance and also writes type into the arguments, because
     * only the arguments survive when the system rebuilds the fragment.
     */
    public FragmentVideo(int type, MyVideoPlayer myVideoPlayer, ImageView videoBg, BaseActivity2 activity) {
        this.type = type;
        this.myVideoPlayer = myVideoPlayer;
        this.videoBg = videoBg;
        this.parent = activity;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    public void setOnInitSuccessListener(OnInitSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not retained; after a configuration change the no-argument constructor is used, and
        // onCreateView takes the player, background view and parent from the activity.
        this.setRetainInstance(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // In this branch the host activity must be a BaseActivity2 whose layout holds
        // video_fragment_media_view and image_video_bg, or the casts and lookups fail.
        if (parent == null) {
            type = getArguments().getInt("type");
            parent = (BaseActivity2) getActivity();
            myVideoPlayer = (MyVideoPlayer) parent.findViewById(R.id.video_fragment_media_view);
            videoBg = (ImageView) parent.findViewById(R.id.image_video_bg);
        }
        view = inflater.inflate(R.layout.fragment_video_list, container, false);
        // initView has to run before initData, because the request callbacks use mListview,
        // adapter, loading_layout and noData_tv.
        initView();
        // The first load is a full refresh, so playback starts from id "0" with an empty list.
        initData(1);
        return view;

    }

    private void initView() {

        mListview = (PullToRefreshListView) view.findViewById(R.id.video_living_list);
        mListview.setOnItemClickListener(this);
        mListview.getRefreshableView().setDividerHeight(4);
        // The adapter also receives type, so the same adapter class can draw live and playback
        // rows.
        adapter = new VideoListAdapter(getActivity(), videoList, type);
        // Only type 1 gets pull-up paging; its header and footer labels are set separately through
        // the start-only and end-only proxies.
        if (type == 1) {
            mListview.setMode(PullToRefreshBase.Mode.BOTH);
            mListview.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚下拉时，显示的提示
            mListview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
            mListview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 刷新时
            mListview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
            mListview.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");// 下来达到一定距离时，显示的提示
            mListview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");
            mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    initData(1);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // When noMore is set, no request is made; after 500 ms a toast is shown, the
                    // footer's last-updated label is refreshed and onRefreshComplete ends the
                    // footer indicator the pull began.
                    if (noMore) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "没有更多记录", Toast.LENGTH_SHORT).show();
                                String label = DateUtils
                                        .formatDateTime(getActivity(),
                                                System.currentTimeMillis(),
                                                DateUtils.FORMAT_SHOW_TIME
                                                        | DateUtils.FORMAT_SHOW_DATE
                                                        | DateUtils.FORMAT_ABBREV_ALL);
                                mListview.getLoadingLayoutProxy(false, true)
                                        .setLastUpdatedLabel(label);
                                mListview.onRefreshComplete();
                            }
                        }, 500);

                    } else {
                        // Mode 2 asks for the page after currentId and appends it to the list.
                        initData(2);
                    }
                }

            });
        } else {
            // All types other than 1 only refresh from the top, so initData is only ever called
            // with mode 1 here.
            mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListview.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 刚下拉时，显示的提示
            mListview.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");// 刷新时
            mListview.getLoadingLayoutProxy().setReleaseLabel("松开刷新");// 下来达到一定距离时，显示的提示
            mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    initData(1);
                }
            });
        }

        mListview.getRefreshableView().setAdapter(adapter);
        noData_tv = view.findViewById(R.id.video_living_list_no_data);
        // The loading cover is hidden by every response and error callback below, whether or not
        // the response parsed.
        loading_layout = (LinearLayout) view.findViewById(R.id.video_living_list_loading_cover);
    }

    /**
     * refreshMode 1 replaces the list and 2 appends the next page; for type 0 the mode is ignored
     * because live plans are fetched whole.
     */
    public void initData(int refreshMode) {

        if (type == 0) {
            initLivingData();
        } else {
            initVodData(refreshMode);
        }
    }

    /**
     * Fetches every live plan for the current camera in one request, with no paging, and rebuilds
     * the list from the "list" array of the response.
     */
    private void initLivingData() {
        JsonObjectRequest request =
                new JsonObjectRequest(UrlUtils.getHttpUrl("/video/living_plan", new String[]
                        {"uid", "token", "cameraId"}, new String[]{MainActivity.currentUser.getUid(),
                        MainActivity.currentUser.getToken(), MainActivity.currentUser.getCurrentCamera()}), null, new VolleyListerner(getActivity()) {
                    @Override
                    public void onSucess(JSONObject response) {
                        try {
                            videoList.clear();
                            // Items are read from the "list" key of the response body; an
                            // exception here skips the sort and notify, but the cover and
                            // empty-view updates after the catch still run.
                            List<VideoData> list = JsonUtils.listFromJsonWithSubKey(response.toString(), VideoData.class, "list");
                            videoList.addAll(list);
                            String label = DateUtils
                                    .formatDateTime(getActivity(),
                                            System.currentTimeMillis(),
                                            DateUtils.FORMAT_SHOW_TIME
                                                    | DateUtils.FORMAT_SHOW_DATE
                                                    | DateUtils.FORMAT_ABBREV_ALL);
                            // 更新下拉Label
                            mListview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                            // The refresh indicator is ended before sorting, so the header stops
                            // as soon as the new data is in the list.
                            mListview.onRefreshComplete();

                            // 按开始时间排序
                            Collections.sort(videoList, new Comparator<VideoData>() {
                                @Override
                                public int compare(VideoData lhs, VideoData rhs) {
                                    return lhs.getStartTime().compareTo(rhs.getStartTime());
                                }
                            });
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after both success and a caught exception, so the loading cover
                        // never stays up after a response arrives.
                        loading_layout.setVisibility(View.GONE);
                        if (videoList.size() == 0) {
                            noData_tv.setVisibility(View.VISIBLE);
                        } else {
                            noData_tv.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onRet_0(JSONObject response) {
                        mListview.onRefreshComplete();
                        loading_layout.setVisibility(View.GONE);
                        if (videoList.size() == 0) {
                            noData_tv.setVisibility(View.VISIBLE);
                        } else {
                            noData_tv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onToken_out(JSONObject response) {
                        ((BaseActivity2) getActivity()).handleTokenOut();
                    }
                }, new VolleyErrorListoner(getActivity()) {
                    @Override
                    public void onError(VolleyError error) {
                        mListview.onRefreshComplete();
                        loading_layout.setVisibility(View.GONE);
                        if (videoList.size() == 0) {
                            noData_tv.setVisibility(View.VISIBLE);
                        } else {
                            noData_tv.setVisibility(View.GONE);
                        }
                    }

                });
        MainActivity.requestQueue.add(request);
    }

    /**
     * Mode 1 sends id "0" and clears the list on success; mode 2 sends currentId and appends. With
     * limit 8, a page whose last item has id 120 sets currentId to 120, and the next pull-up sends
     * id=120.
     */
    public void initVodData(final int refreshMode) {

        JsonObjectRequest request =
                new JsonObjectRequest(UrlUtils.getHttpUrl("/video/living_vod", new String[]
                        {"uid", "token", "limit", "cameraId", "id"}, new String[]{
                        MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
                        String.valueOf(limit), MainActivity.currentUser.getCurrentCamera(), refreshMode == 1 ? "0" : String.valueOf(currentId)}),
                        null, new VolleyListerner(getActivity()) {
                    @Override
                    public void onSucess(JSONObject response) {
                        try {
                            // Resetting noMore lets pull-up fetch again after a full refresh.
                            if (refreshMode == 1) {
                                noMore = false;
                                videoList.clear();
                                String label = DateUtils
                                        .formatDateTime(getActivity(),
                                                System.currentTimeMillis(),
                                                DateUtils.FORMAT_SHOW_TIME
                                                        | DateUtils.FORMAT_SHOW_DATE
                                                        | DateUtils.FORMAT_ABBREV_ALL);
                                // 更新下拉Label
                                mListview.getLoadingLayoutProxy(true, false)
                                        .setLastUpdatedLabel(label);
                                mListview.onRefreshComplete();
                            } else {
                                String label = DateUtils
                                        .formatDateTime(getActivity(),
                                                System.currentTimeMillis(),
                                                DateUtils.FORMAT_SHOW_TIME
                                                        | DateUtils.FORMAT_SHOW_DATE
                                                        | DateUtils.FORMAT_ABBREV_ALL);
                                // 更新上拉Label
                                mListview.getLoadingLayoutProxy(false, true)
                                        .setLastUpdatedLabel(label);
                                mListview.onRefreshComplete();
                            }
                            List<VideoData> list = JsonUtils.listFromJsonWithSubKey(response.toString(), VideoData.class, "list");
                            // New items are appended before sorting, so the earlier pages are
                            // sorted again together with them.
                            videoList.addAll(list);
                            if (list != null && list.size() > 0) {
                                // currentId is taken from the page in the order the server
                                // returned it, before the sort reorders videoList.
                                currentId = list.get(list.size() - 1).getId();
                            }
                            // An empty pull-up page marks the end of the data, so later pull-ups
                            // stop sending requests.
                            if (refreshMode == 2 && (list == null || list.size() < 1)) {
                                noMore = true;
                            }
                            // 按日期和开始时间倒序排序
                            Collections.sort(videoList, new Comparator<VideoData>() {
                                @Override
                                public int compare(VideoData lhs, VideoData rhs) {
                                    // The key is date followed by start time, compared character
                                    // by character, so the date decides first; negating compareTo
                                    // puts the greater key at the top.
                                    return -(lhs.getDate() + lhs.getStartTime()).compareTo(rhs.getDate() + rhs.getStartTime());
                                }
                            });
                            adapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            LogUtils.e("error", e.toString());
                            e.printStackTrace();
                        }

                        loading_layout.setVisibility(View.GONE);
                        if (videoList.size() == 0) {
                            // Only a pull-up sets noMore here; an empty full refresh leaves
                            // pull-up enabled.
                            if (refreshMode == 2) {
                                noMore = true;
                            }

                            noData_tv.setVisibility(View.VISIBLE);

                        } else {
                            noData_tv.setVisibility(View.GONE);
                        }

                    }


                    @Override
                    public void onRet_0(JSONObject response) {
                        // Like the live callback, keeps the current items and only ends the
                        // refresh and updates the loading cover and empty view.
                        mListview.onRefreshComplete();
                        loading_layout.setVisibility(View.GONE);
                        if (videoList.size() == 0) {
                            noData_tv.setVisibility(View.VISIBLE);
                        } else {
                            noData_tv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onToken_out(JSONObject response) {
                        ((BaseActivity2) getActivity()).handleTokenOut();
                    }
                }, new VolleyErrorListoner(getActivity()) {
                    @Override
                    public void onError(VolleyError error) {
                        mListview.onRefreshComplete();
                        loading_layout.setVisibility(View.GONE);
                        if (videoList.size() == 0) {
                            noData_tv.setVisibility(View.VISIBLE);
                        } else {
                            noData_tv.setVisibility(View.GONE);
                        }
                    }

                });
        MainActivity.requestQueue.add(request);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // 点击正在播放的条目时不做处理
        if (playData == videoList.get(position - 1) && ((VideoDetailActivity) parent).isVideoPlaying()) {
            return;
        }
        // Marks every item with 4 without redrawing; notifyData at the end redraws once after the
        // new item is marked with 0.
        clearSelect(false);

        HashMap<String, String> map = new HashMap<>();
        map.put("schoolName", MainActivity.currentUser.getSchoolName());
        map.put("className", MainActivity.currentUser.getClassName());

        if (type == 0) {
            // Live items whose state is not 1 are not started, and the message carried by the item
            // is shown instead.
            if (videoList.get(position - 1).getState() != 1) {
                Toast.makeText(getActivity(), videoList.get(position - 1).getStateMsg(), Toast.LENGTH_SHORT).show();
                return;
            }

            MobclickAgent.onEvent(getActivity(), "watch_live", map);

            playData = videoList.get(position - 1);
            // Player type 1 is used for live items and 2 for playback, matching the two branches.
            myVideoPlayer.setType(1);
            videoList.get(position - 1).setIsPlaying(0);
        } else {

            MobclickAgent.onEvent(getActivity(), "watch_playback", map);

            playData = videoList.get(position - 1);
            myVideoPlayer.setType(2);
            videoList.get(position - 1).setIsPlaying(0);
        }

        // The player is reset before the new uri is given to it, and the background image is
        // hidden so the video shows.
        myVideoPlayer.resetPlayer();
        myVideoPlayer.playUri(Uri.parse(playData.getUri()));
        videoBg.setVisibility(View.GONE);

        notifyData();
    }

    @Override
    public void notifyData() {
        adapter.notifyDataSetChanged();
    }


    public interface OnInitSuccessListener {
        void initSuccess(boolean isSuccess, int type, VideoData data);
    }


    /**
     * Clears and redraws right away so the old camera's items disappear, then sends a full
     * refresh, which for playback sends id "0" and resets noMore.
     */
    public void changeCamera() {
        videoList.clear();
        adapter.notifyDataSetChanged();
        initData(1);
    }

    /**
     * Gives every item the mark 4, which onItemClick uses before marking the chosen item with 0;
     * with isNotify false the caller must redraw the list itself.
     */
    public void clearSelect(boolean isNotify) {

        for (int i = 0; i < videoList.size(); i++) {
            videoList.get(i).setIsPlaying(4);
        }

        if (isNotify)
            adapter.notifyDataSetChanged();
    }
}
