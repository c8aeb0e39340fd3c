/*
 * Loads and shows two lists of camera videos for the current user and camera: a horizontal list
 * from "/video/living_plan" and a pull-to-refresh list from "/video/living_vod" that pages by the
 * id of the last item received. Both requests are Volley JSON requests added to
 * MainActivity.requestQueue, and their callbacks fill the backing lists, sort them, refresh the
 * adapters and toggle the loading cover and empty label. A tap on either list marks that item as
 * playing, stores it in the static playData and hands its URI to the injected MyVideoPlayer.
 * changeCamera reloads both lists and clearList empties them, and both rely on onCreateView having
 * built the views and adapters first.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.adapter.LivingListAdapter;
import com.lanreren.weitongnian.adapter.VideoListAdapter;
import com.lanreren.weitongnian.javabean.VideoData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.lanreren.weitongnian.view.HorizontialListView;
import com.lanreren.weitongnian.view.MyVideoPlayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.MyFragmentLayout_line;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Android lint flags fragments with non-default constructors because the system recreates
 * fragments through the empty constructor; this annotation silences that check.
 */
@SuppressLint("ValidFragment")
public class FragmentVideo_backup extends BaseFragment implements AdapterView.OnItemClickListener {

	private HorizontialListView livingListView;
	private MyVideoPlayer myVideoPlayer;
	private ImageView videoBg;
	/**
	 * Static, so it is shared by every instance; onItemClick compares it by reference to the
	 * tapped item to skip restarting the video that is already playing.
	 */
	public static VideoData playData;
	ArrayList<VideoData> livingList = new ArrayList<VideoData>();
	ArrayList<VideoData> vodList = new ArrayList<VideoData>();
	private View view;
	private OnInitSucessListener listener;
	private Fragment2 parent;

	public FragmentVideo_backup() {
	}

	/**
	 * The player, background image and parent are set only here; after the empty constructor they
	 * stay null and onItemClick would fail on them.
	 */
	public FragmentVideo_backup(MyVideoPlayer myVideoPlayer, ImageView videoBg, Fragment2 parent) {
		this.myVideoPlayer = myVideoPlayer;
		this.videoBg = videoBg;
		this.parent = parent;
	}

	public void setOnInitSucessListener(OnInitSucessListener listener) {
		this.listener = listener;
	}

	public interface OnInitSucessListener {
		public void initSucess(boolean isSucess, int type, VideoData data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is assigned before the init calls because each of them looks up widgets through
		// it, and the adapters are built before the requests so the callbacks can notify them.
		view = inflater.inflate(R.layout.fragment_video_list_back, container, false);
		initLivingView();
		initLivingData();
		initVodView();
		initVodData(1);
		return view;
	}

	LinearLayout loading_living_layout;
	TextView noLiving_tv;

	private void initLivingView() {
		loading_living_layout = (LinearLayout) view.findViewById(R.id.video_living_list_loading_cover);
		noLiving_tv = (TextView) view.findViewById(R.id.video_living_list_no_data);
		livingListView = (HorizontialListView) view.findViewById(R.id.video_living_list);
		livingListView.setOnItemClickListener(this);
		livingAdapter = new LivingListAdapter(getActivity(), livingList);
		livingListView.setAdapter(livingAdapter);
	}

	private void initLivingData() {
		loading_living_layout.setVisibility(View.VISIBLE);
		// getHttpUrl pairs names with values by index, so both arrays must keep the same order and
		// length.
		JsonObjectRequest request = new JsonObjectRequest(UrlUtils.getHttpUrl("/video/living_plan", new String[] { "uid", "token", "cameraId" },
				new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), MainActivity.currentUser.getCurrentCamera() }),
				null, new VolleyListerner(getActivity()) {
					@Override
					public void onSucess(JSONObject response) {
						try {

							livingList.clear();
							List<VideoData> list = JsonUtils.listFromJsonWithSubKey(response.toString(), VideoData.class, "list");
							livingList.addAll(list);
							// Start times are compared as strings, so the order is ascending only
							// as far as their text sorts that way.
							Collections.sort(livingList, new Comparator<VideoData>() {
								@Override
								public int compare(VideoData lhs, VideoData rhs) {
									return lhs.getStartTime().compareTo(rhs.getStartTime());
								}
							});
							livingAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
						loading_living_layout.setVisibility(View.GONE);
						if (livingList.size() == 0) {
							noLiving_tv.setVisibility(View.VISIBLE);
						} else {
							noLiving_tv.setVisibility(View.GONE);
						}

					}

					@Override
					public void onRet_0(JSONObject response) {
						// Every outcome (success, this callback, error) hides the loading cover
						// and shows the empty label only when the list holds nothing, so old items
						// stay visible after a failed reload.
						loading_living_layout.setVisibility(View.GONE);
						if (livingList.size() == 0) {
							noLiving_tv.setVisibility(View.VISIBLE);
						} else {
							noLiving_tv.setVisibility(View.GONE);
						}
					}

					@Override
					public void onToken_out(JSONObject response) {
						((MainActivity) getActivity()).handleTokenOut();
					}
				}, new VolleyErrorListoner(getActivity()) {
					@Override
					public void onError(VolleyError error) {
						loading_living_layout.setVisibility(View.GONE);
						if (livingList.size() == 0) {
							noLiving_tv.setVisibility(View.VISIBLE);
						} else {
							noLiving_tv.setVisibility(View.GONE);
						}
					}
				});
		MainActivity.requestQueue.add(request);
	}

	PullToRefreshListView mListview;
	LinearLayout loading_vod_layout;
	TextView noVod_tv;
	LivingListAdapter livingAdapter;
	VideoListAdapter vodAdapter;
	private int type;

	private void initVodView() {
		mListview = (PullToRefreshListView) view.findViewById(R.id.video_living_vod);
		mListview.setOnItemClickListener(this);
		vodAdapter = new VideoListAdapter(getActivity(), vodList, type);
		// BOTH enables pull-down, which reloads from the first page (loadType 1), and pull-up,
		// which fetches the next page (loadType 2).
		mListview.setMode(PullToRefreshBase.Mode.BOTH);
		mListview.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚开始下拉时的提示
		mListview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");// 刚开始上拉时的提示
		mListview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 下拉过程中提示
		mListview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 上拉过程中提示
		mListview.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");// 下拉到最大的提示
		mListview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");// 上拉到最大的提示

		mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initVodData(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Once noMore is set, no request is sent; after 500 ms a toast is shown and
				// onRefreshComplete is still called so the footer leaves its refreshing state.
				if (noMore) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getActivity(), "没有更多记录", Toast.LENGTH_SHORT).show();
							String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
							mListview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
							mListview.onRefreshComplete();
						}
					}, 500);
				} else {
					initVodData(2);
				}

			}
		});
		mListview.getRefreshableView().setAdapter(vodAdapter);
		noVod_tv = (TextView) view.findViewById(R.id.video_vod_list_no_data);
		loading_vod_layout = (LinearLayout) view.findViewById(R.id.video_vod_list_loading_cover);
	}

	/**
	 * limit is the page size sent with each request, currentId is the paging cursor, and noMore is
	 * set once a load-more brings back nothing.
	 */
	private int limit = 8;
	int currentId = 0;
	boolean noMore = false;

	public void initVodData(final int loadType) {

		// A refresh sends id "0" and a load-more sends currentId; for example, if the last page
		// ended with an item of id 42, the next pull-up asks for id=42 with limit=8.
		JsonObjectRequest request = new JsonObjectRequest(UrlUtils.getHttpUrl("/video/living_vod", new String[] { "uid", "token", "limit", "cameraId", "id" },
				new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), String.valueOf(limit), MainActivity.currentUser.getCurrentCamera(), loadType == 1 ? "0" : String.valueOf(currentId) }), null, new VolleyListerner(getActivity()) {
			@Override
			public void onSucess(JSONObject response) {
				try {
					// A refresh clears noMore and the old items before the new page is added, so
					// pull-down always rebuilds the list from scratch.
					if (loadType == 1) {
						// 下拉刷新
						noMore = false;
						vodList.clear();
						String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						mListview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
						mListview.onRefreshComplete();
					} else {

						String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						mListview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
						mListview.onRefreshComplete();
					}
					List<VideoData> list = JsonUtils.listFromJsonWithSubKey(response.toString(), VideoData.class, "list");
					if (list != null && list.size() > 0) {
						// The cursor is taken from the last item as the server ordered it, before
						// the descending sort below reorders the list.
						currentId = list.get(list.size() - 1).getId();
					}

					// Only a load-more can set noMore here; an empty refresh leaves it false so a
					// later pull-up still tries.
					if (loadType == 2 && (list == null || list.size() < 1)) {
						noMore = true;
					}

					vodList.addAll(list);

					// The key joins date and start time as text, and negating compareTo turns the
					// ascending string order into newest-first.
					Collections.sort(vodList, new Comparator<VideoData>() {
						public int compare(VideoData lhs, VideoData rhs) {

							String rhsKey = rhs.getDate() + rhs.getStartTime();
							String lhsKey = lhs.getDate() + lhs.getStartTime();

							return 0 - lhsKey.compareTo(rhsKey);// 降序
						}
					});

					vodAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				loading_vod_layout.setVisibility(View.GONE);
				if (vodList.size() == 0) {
					// An empty list after a load-more also stops further paging.
					if (loadType == 2) {
						noMore = true;
					}
					noVod_tv.setVisibility(View.VISIBLE);
				} else {
					noVod_tv.setVisibility(View.GONE);
				}

			}

			@Override
			public void onRet_0(JSONObject response) {
				// onRefreshComplete is called here and in onError so the pull header or footer
				// does not stay in its refreshing state when a page fails.
				mListview.onRefreshComplete();
				loading_vod_layout.setVisibility(View.GONE);

				if (vodList.size() == 0) {
					noVod_tv.setVisibility(View.VISIBLE);
				} else {
					noVod_tv.setVisibility(View.GONE);
				}
			}

			@Override
			public void onToken_out(JSONObject response) {
				((MainActivity) getActivity()).handleTokenOut();
			}
		}, new VolleyErrorListoner(getActivity()) {
			@Override
			public void onError(VolleyError error) {
				mListview.onRefreshComplete();
				loading_vod_layout.setVisibility(View.GONE);
				if (vodList.size() == 0) {
					noVod_tv.setVisibility(View.VISIBLE);
				} else {
					noVod_tv.setVisibility(View.GONE);
				}
			}
		});

		MainActivity.requestQueue.add(request);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every item in both lists is set to 4 first, so after a successful tap only the chosen
		// item carries 0.
		int type = 0;

		for (int i = 0; i < vodList.size(); i++) {
			vodList.get(i).setIsPlaying(4);
		}
		for (int i = 0; i < livingList.size(); i++) {
			livingList.get(i).setIsPlaying(4);
		}
		// parent here is the AdapterView argument, which shadows the Fragment2 field; the field is
		// reached through this.parent below.
		if (parent == livingListView) {
			
			if (playData == livingList.get(position) && this.parent.isPlaying()) {
				return;
			}
			// Live items whose state is not 1 only show their state message and are not played.
			if (livingList.get(position).getState() != 1) {
				Toast.makeText(getActivity(), livingList.get(position).getStateMsg(), Toast.LENGTH_SHORT).show();
				return;
			}
			// type 1 tells the player the source is a live item; the vod branch uses 2.
			type = 1;
			playData = livingList.get(position);
			livingList.get(position).setIsPlaying(0);
		} else {
			// the pull-to-refresh list has a header row before the first item
			position--;
			if (playData == vodList.get(position) && this.parent.isPlaying()) {
				return;
			}
			type = 2;

			playData = vodList.get(position);
			vodList.get(position).setIsPlaying(0);
		}

		// The player is reset before the new type and URI are set, then the background image is
		// hidden and both adapters are notified so the new playing mark shows.
		myVideoPlayer.resetPlayer();
		myVideoPlayer.setType(type);
		myVideoPlayer.playUri(Uri.parse(playData.getUri()));
		videoBg.setVisibility(View.GONE);
		notifyData();
	}

	@Override
	public void notifyData() {
		// Both adapters are refreshed because a tap can change the playing mark in both lists.
		vodAdapter.notifyDataSetChanged();
		livingAdapter.notifyDataSetChanged();
	}

	public MyFragmentLayout_line myFragmentLayout;
	private VideoData currentData;

	/**
	 * The lists are refilled for whatever camera MainActivity.currentUser now holds; the vod
	 * reload uses loadType 1, so it restarts from id 0 and clears old items only when the response
	 * arrives.
	 */
	public void changeCamera() {

		initLivingData();
		initVodData(1);
	}

	/**
	 * Empties both lists at once, without waiting for a response; currentId and noMore are left as
	 * they were until the next refresh resets them.
	 */
	public void clearList() {
		livingList.clear();
		livingAdapter.notifyDataSetChanged();
		vodList.clear();
		vodAdapter.notifyDataSetChanged();
	}

}
