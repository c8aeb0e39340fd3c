/*
 * Builds the parents' home screen: a scrolling page with a header (theme picture, avatar, class
 * and child names, arrival and leave times), a banner pager, class notices, a three-picture class
 * album and a child-encyclopedia list. onCreateView inflates the layout once and wires views in
 * initView. It then fills the user fields from MainActivity.currentUser and calls initDataParents,
 * whose Volley response is passed to initHomeData to fill the widgets; the scroll view's refresh
 * listener repeats that request. The album pictures are swapped by three self-rescheduling
 * runnables on MainActivity.handler that share bitmaps through bannerFactory; startTimer posts
 * them, and stopTimer or onDestroy removes them. One onClick switch routes taps to the other
 * screens.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.CampusMorningActivity;
import com.lanreren.weitongnian.ChildRearingActivity;
import com.lanreren.weitongnian.ClassAlbumActivity;
import com.lanreren.weitongnian.ConfigActivity;
import com.lanreren.weitongnian.EntranceInfoActivity;
import com.lanreren.weitongnian.EntranceParentsActivity;
import com.lanreren.weitongnian.EntranceTeacherActivity;
import com.lanreren.weitongnian.FoundWebviewActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.MoreActivity;
import com.lanreren.weitongnian.NotificationParentActivity;
import com.lanreren.weitongnian.PromotionWebviewActivity;
import com.lanreren.weitongnian.ThemeSelectActivity;
import com.lanreren.weitongnian.adapter.EncyclopediaAdapter;
import com.lanreren.weitongnian.adapter.NotifyAdapter;
import com.lanreren.weitongnian.javabean.FoundData;
import com.lanreren.weitongnian.javabean.HomeData;
import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.util.BannerFactory;
import com.lanreren.weitongnian.util.BitmapUtil;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.ErrorCode;
import com.lanreren.weitongnian.util.GsonHelper;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.lanreren.weitongnian.view.CircleImageView;
import com.lanreren.weitongnian.view.CustomerViewPageForMain;
import com.lanreren.weitongnian.view.CustomerViewPageForMain.OnItemClickListener;
import com.lanreren.weitongnian.view.ListViewForScrollView;
import com.lanreren.weitongnian.view.MainScrollView;
import com.lanreren.weitongnian.view.MainScrollView.OnScrollListener;
import com.lanreren.weitongnian.view.MainScrollView.RefreshListener;
import com.lanreren.weitongnian.view.ShadowImageView;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.picasso.Picasso;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.LogUtils;
import com.zhaojin.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment1 extends BaseFragment implements OnClickListener {
	/**
	 * Formats today's date as month and day for the campus-morning tile, e.g. March 5 becomes
	 * 03月05日. It uses the default locale and is applied only once, in initView.
	 */
	private SimpleDateFormat morningDateFormat = new SimpleDateFormat("MM月dd日");
	/** 头像 */
	 public CircleImageView headImage;
	/** 主题图片 */
	public static ImageView theme;
	/** 班级名称 */
	private TextView mainClassName;
	/** 姓名 */
	private TextView userName;
	/** 离园 */
	private TextView timeLiyuan;
	/** 入园 */
	private TextView timeRuyuan;
	/** 头布局 */
	private View header_layout;
	/** 内容布局 */
	private View content_layout;
	/** 主页滚动条 */
	private MainScrollView scroll;

	/** 图片列表 */
	private List<ImageView> views = new ArrayList<ImageView>();

	/** 班级通知Layout */
	private LinearLayout notifyLayout;
	/** 班级通知ListView */
	private ListViewForScrollView notifyListView;
	/** 班级通知适配器 */
	private NotifyAdapter notifyAdapter;
	/** 班级通知无数据提示 */
	private View notify_nodata;
	/** 班级通知数据 */
	private List<NotifyData> notifyData = new ArrayList<NotifyData>();

	/** 主题选择弹出框 */
	PopupWindow themePop;

	/** 班级相册布局 */
	private LinearLayout classAlbumLayout;
	/** 班级相册RootLayout */
	private RelativeLayout albumRootLayout;
	/** 班级相册三张图片 */
	ShadowImageView mainAlbumImage1;
	ShadowImageView mainAlbumImage2;
	ShadowImageView mainAlbumImage3;

	/** 孩子百科数据 */
	private List<HomeData.EncyclopediaEntity> childData = new ArrayList<HomeData.EncyclopediaEntity>();
	/** 孩子RootLayout */
	private LinearLayout childLayout;
	/** 孩子百科ListView */
	private ListViewForScrollView childList;
	/** 孩子百科适配器 */
	private EncyclopediaAdapter childAdapter;

	/** 广告图片 */
	private CustomerViewPageForMain bannerPager;

	/** 消息提示 */
	private View messageEntry;
	/** 入口 */
	private View entranceEntry;
	/** 成长相册 */
	private View albumEntry;
	/** 精彩延伸 */
	private View moreEntry;

	/**
	 * Campus morning-news tile; a tap opens CampusMorningActivity.
	 */
	private View school_zaobao;
	
	/** 主页Fragment View */
	 View view;

	/**
	 * Last home response, assigned in the initDataParents callback. It is null until the first
	 * response arrives, which is why the read-state setters check it and why MoreActivity may
	 * receive null.
	 */
	HomeData data;

	 /**
	  * Holds the bitmaps the album runnables swap in. It is created in onCreateView, filled by
	  * addImages, and recycled by stopTimer and onDestroy.
	  */
	 BannerFactory bannerFactory;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated tree is kept in a field, so a recreated fragment view gets the same tree
		// back and none of the setup or network requests run again.
		if (view != null) {
			return view;
		}
		// 主页Home
		view = inflater.inflate(R.layout.fragment_11, container, false);
		// Must exist before initDataParents, because its response calls stopTimer and reads
		// bannerFactory.size().
		bannerFactory = new BannerFactory();
		// 初始化View
		initView();
		// 初始化用户数据
		initUserData();
		// 初始化家长主页数据
		initDataParents();
		initGetui();
		return view;
	}

	/**
	 * 初始化View
	 */
	private void initView() {

		scroll = (MainScrollView) view.findViewById(R.id.main_scroll);
		// Starts the scroll view 20 px down from the top.
		scroll.smoothScrollTo(0, 20);
		scroll.setRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh() {
				initDataParents();
			}
		});
		header_layout = view.findViewById(R.id.header);
		content_layout = view.findViewById(R.id.content);
		scroll.setHeaderAndContent(header_layout, content_layout);

		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Pulls the header up by 50 dp, e.g. a -150 px top margin at density 3.0. The scroll
		// listener set at the end of initView overwrites this margin on every scroll.
		headerParams.setMargins(0, (int) (-50 * MainActivity.density), 0, 0);
		header_layout.setLayoutParams(headerParams);

		main_banner = view.findViewById(R.id.main_banner);
		// The banner height is 87/160 of the screen width in integer arithmetic, e.g. 1080 * 87 /
		// 160 = 587 px.
		main_banner.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				MainActivity.screenWidth * 87 / 160));

		theme = (ImageView) view.findViewById(R.id.theme);
		headImage = (CircleImageView) view.findViewById(R.id.head_image);
		mainClassName = (TextView) view.findViewById(R.id.main_class_name);
		userName = (TextView) view.findViewById(R.id.user_name);
		timeLiyuan = (TextView) view.findViewById(R.id.time_liyuan);
		timeRuyuan = (TextView) view.findViewById(R.id.time_ruyuan);
		theme.setOnClickListener(this);
		headImage.setOnClickListener(this);

		school_zaobao = view.findViewById(R.id.school_zaobao);
		school_zaobao.setOnClickListener(this);
		TextView morning_date = (TextView) view.findViewById(R.id.morning_date);
		morning_date.setText(morningDateFormat.format(new Date()));
		
		bannerPager = (CustomerViewPageForMain) view.findViewById(R.id.vp);
		// The ad pager height is 256/1080 of the width, so exactly 256 px on a 1080 px wide
		// screen.
		bannerPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				MainActivity.screenWidth * 256 / 1080));

		notify_nodata = view.findViewById(R.id.notify_nodata);
		notifyLayout = (LinearLayout) view.findViewById(R.id.notify_layout);
		notifyListView = (ListViewForScrollView) view
				.findViewById(R.id.notify_list);
		notifyListView.setDividerHeight(0);
		notifyListView.setFocusable(false);

		// The adapter is given the notifyData list; initHomeData refills that same list in place
		// and notifies the adapter, so the field must not be reassigned.
		notifyAdapter = new NotifyAdapter(getActivity(), notifyData);
		notifyListView.setAdapter(notifyAdapter);

		classAlbumLayout = (LinearLayout) view
				.findViewById(R.id.class_album_layout);
		albumRootLayout = (RelativeLayout) view
				.findViewById(R.id.album_root_layout);
		// The album area is 0.425 of the screen width tall, e.g. 459 px at 1080 px.
		albumRootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (MainActivity.screenWidth * 0.425)));
		albumRootLayout.setOnClickListener(this);
		// Each album picture starts with the default album bitmap plus values computed from the
		// screen width. At 1080 px the first receives 232, 232, 5, 30, 80.
		mainAlbumImage1 = new ShadowImageView(getActivity());
		mainAlbumImage1.updateBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.main_album_default_image),
				(int) (MainActivity.screenWidth * 0.215), (int) (MainActivity.screenWidth * 0.215), 5, 30, 80);
		albumRootLayout.addView(mainAlbumImage1);
		mainAlbumImage2 = new ShadowImageView(getActivity());
		// At 1080 px this receives 151, 189, 0, 453 and 240 (270 - 30), each truncated to int.
		mainAlbumImage2.updateBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.main_album_default_image),
				(int) (MainActivity.screenWidth*0.14), (int) (MainActivity.screenWidth*0.175),
				0, (int) (MainActivity.screenWidth * 0.42), (int) (MainActivity.screenWidth * 0.25-30));
		albumRootLayout.addView(mainAlbumImage2);
		mainAlbumImage3 = new ShadowImageView(getActivity());
		// At 1080 px this receives 189, 144, -8, 811 (1080 - 80 - 189) and 60.
		mainAlbumImage3.updateBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.main_album_default_image),
				(int) (MainActivity.screenWidth*0.175), (int) (MainActivity.screenWidth*0.134),
				-8, (int) (MainActivity.screenWidth - 80 - MainActivity.screenWidth * 0.175), 60);
		albumRootLayout.addView(mainAlbumImage3);
		
		

		childLayout = (LinearLayout) view.findViewById(R.id.child_layout);
		childList = (ListViewForScrollView) view.findViewById(R.id.child_list);
		childList.setDividerHeight(0);
		childList.setFocusable(false);
		// Same in-place rule as the notice adapter: initHomeData clears and refills childData.
		childAdapter = new EncyclopediaAdapter(getActivity(), childData);
		childList.setAdapter(childAdapter);

		messageEntry = view.findViewById(R.id.main_access1);
		entranceEntry = view.findViewById(R.id.main_access2);
		albumEntry = view.findViewById(R.id.main_access3);
		moreEntry = view.findViewById(R.id.main_access4);

		messageEntry.setOnClickListener(this);
		entranceEntry.setOnClickListener(this);
		albumEntry.setOnClickListener(this);
		moreEntry.setOnClickListener(this);
		
		childLayout.setOnClickListener(this);
		classAlbumLayout.setOnClickListener(this);
		notifyLayout.setOnClickListener(this);

		scroll.setScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// The header top margin follows the scroll: -(scrollY + 120 dp). For example,
				// scrollY 30 at density 2 gives -(30 + 240) = -270 px. Fresh LayoutParams are
				// built on each call.
				int height = scrollY + (int) (120.0 * MainActivity.density);
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, -height, 0, 0);
				header_layout.setLayoutParams(params);

			}
		});
	}

	/**
	 * Used only in initView, to size the top banner.
	 */
	private View main_banner;

	/**
	 * 初始化用户数据
	 */
	private void initUserData() {
		// A missing or failed avatar URI falls back to the default user icon.
		ImageLoader.getInstance()
				.displayImage(MainActivity.currentUser.getHeadUri(),
						headImage,
						new DisplayImageOptions.Builder()
								.showImageForEmptyUri(R.drawable.defalut_user_icon)
								.showImageOnFail(R.drawable.defalut_user_icon)
								.build());
		// The theme picture comes from the user's profile; an empty or failed URL shows the
		// bundled top banner image.
		ImageLoader.getInstance()
				.displayImage(
						MainActivity.currentUser.getProfile().getThemeUrl(),
						theme,
						new DisplayImageOptions.Builder()
								.showImageForEmptyUri(R.drawable.main_top_banner_image)
								.showImageOnFail(R.drawable.main_top_banner_image)
								.build());
		notifyUserData();
	}

	/**
	 * Class names longer than seven characters are cut to their first seven, so a ten-character
	 * name shows characters 0 to 6. The child's name is shown unchanged.
	 */
	private void notifyUserData() {
		if (MainActivity.currentUser.getClassName().length() > 7) {
			mainClassName.setText(MainActivity.currentUser.getClassName().substring(
					0, 7));
		} else {
			mainClassName.setText(MainActivity.currentUser.getClassName());
		}
		userName.setText(MainActivity.currentUser.getChildName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.theme:
			showThemeSelect();
			break;
		case R.id.head_image:
			Intent configIntent = new Intent(getActivity(), ConfigActivity.class);
			// Started through the activity, so request code 8 reaches the activity's
			// onActivityResult, not this fragment's.
			getActivity().startActivityForResult(configIntent, 8);
			break;
		case R.id.main_access2:// 入口
			// User type 2 opens the teacher entrance and any other type opens the parent one.
			// Request code 15 goes to the activity.
			Intent entranceIntent = new Intent(getActivity(), MainActivity.currentUser.getType() == 2 ? EntranceTeacherActivity.class : EntranceParentsActivity.class);
			getActivity().startActivityForResult(entranceIntent, 15);
			break;
		// The notice panel and the message tile share one path: the message badge is cleared
		// locally before the notification screen opens.
		case R.id.notify_layout:
		case R.id.main_access1:
			setMessageRead();
			startActivity(new Intent(getActivity(), NotificationParentActivity.class));
			break;
		case R.id.main_access4:
			Intent intent = new Intent(getActivity(), MoreActivity.class);
			intent.putExtra("data", data);
			startActivity(intent);
			break;
		case R.id.child_layout:
			startActivity(new Intent(getActivity(), ChildRearingActivity.class));
			break;
		case R.id.school_zaobao:
			startActivity(new Intent(getActivity(), CampusMorningActivity.class));
			break;
		// All three album entries reset the album badge, then open the class album.
		case R.id.album_root_layout:
		case R.id.class_album_layout:
		case R.id.main_access3:
			setAlbumState();
			startActivity(new Intent(getActivity(), ClassAlbumActivity.class));
			break;
		}
	}

	@Override
	public void onShow(int type) {
	}

	/**
	 * 家长主页数据->网络请求，并解析
	 */

	final void initDataParents() {
		// Builds a GET URL for /index/parents from two parallel arrays whose key and value order
		// must match. Values are read from the current user at call time, so a refresh sends the
		// current token.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				UrlUtils.getHttpUrl("/index/parents", new String[] { "uid", "token",
						"unitId", "classId", "childId", "termCode" }, new String[] {
						MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(),
						MainActivity.currentUser.getUnitId(),
						MainActivity.currentUser.getClassId(),
						MainActivity.currentUser.getChildId(),
						MainActivity.currentUser.getTermCode() }),

				null, new VolleyListerner(getActivity()) {
					@Override
					public void onResponse(JSONObject jsonObject) {
						// The JSON is turned back into text and mapped into HomeData by Gson. The
						// field is replaced before the widgets are refilled.
						data = GsonHelper.getSingleBean(
								jsonObject.toString(), HomeData.class);
						initHomeData(data);
					}
				}, new VolleyErrorListoner(getActivity()));
		// Queued on the shared request queue; the callback runs later, so data is not yet updated
		// when this method returns.
		MainActivity.requestQueue.add(jsonObjectRequest);
	}

	/** 处理主页数据 */
	final void initHomeData(final HomeData data) {
		// 入园出园
		if (data.getAttendance() != null && data.getAttendance().size() > 0) {
			// An entry of type 1 sets the arrival label and type 2 the leave label. A non-blank
			// send time is shown in red; a blank one shows the not-yet text in grey. Other types
			// are ignored, a type missing from a non-empty list leaves its label as it was, and
			// with duplicates the last entry wins.
			for (int i = 0; i < data.getAttendance().size(); i++) {
				if (data.getAttendance().get(i).getType() == 1) {
					if (!StringUtils.isNullOrBlanK(data.getAttendance().get(i)
							.getSendTime())) {
						timeRuyuan.setText(data.getAttendance().get(i).getSendTime());
						timeRuyuan.setTextColor(0xFFFC1E21);
					} else {
						timeRuyuan.setText("未入园");
						timeRuyuan.setTextColor(0xFF7A686F);
					}
				} else if (data.getAttendance().get(i).getType() == 2) {
					if (!StringUtils.isNullOrBlanK(data.getAttendance().get(i)
							.getSendTime())) {
						timeLiyuan.setText(data.getAttendance().get(i).getSendTime());
						timeLiyuan.setTextColor(0xFFFC1E21);
					} else {
						timeLiyuan.setText("未离园");
						timeLiyuan.setTextColor(0xFF7A686F);
					}
				}
			}
		} else {
			// With no attendance entries, both labels reset to the grey not-yet texts.
			timeRuyuan.setText("未入园");
			timeRuyuan.setTextColor(0xFF7A686F);
			timeLiyuan.setText("未离园");
			timeLiyuan.setTextColor(0xFF7A686F);
		}

		// 广告图片
		if (views.size() == 0 && data.getBanner() != null) {

			// Pages are built only while views is empty, so the first response with a banner list
			// creates them and later refreshes keep them. Each page shows the placeholder, and
			// Picasso loads the picture over it only when checkUrl accepts the URL.
			for (int i = 0; i < data.getBanner().size(); i++) {
				ImageView iv = new ImageView(getActivity());
				iv.setImageResource(R.drawable.found_banner);
				iv.setScaleType(ScaleType.CENTER_INSIDE);
				String imageUrl = data.getBanner().get(i).getPic_url();
				if (checkUrl(imageUrl)) {
					Picasso.with(getActivity()).load(imageUrl).into(iv);
				}
				views.add(i, iv);

			}
			bannerPager.setViewPageViews(views);
			// The listener reads banner entries from the HomeData passed to this call, which is
			// the response that built the pages.
			bannerPager.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					switch (data.getBanner().get(position).getAction_type()) {
					case 1:
						String url = data.getBanner().get(position).getAction_href();
						if (url != null && url.contains("?")) {
							url += "&uid=" + MainActivity.currentUser.getUid()
									+ "&token=" + MainActivity.currentUser.getToken();
							if (url.startsWith("http://")) {
								Intent intent = new Intent(getActivity(),
										PromotionWebviewActivity.class);
								intent.putExtra("promotionUrl", url);
								startActivity(intent);
							} else if (url.contains("huodongjieshao")
									|| url.contains("huodongguanli")) {
								Intent intent = new Intent(getActivity(),
										EntranceInfoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("url", url);
								bundle.putInt("type", 1);
								intent.putExtras(bundle);
								getActivity().startActivityForResult(intent, 23);
							} else if (url.contains("huodongdingdan")) {
								Intent intent = new Intent(getActivity(),
										EntranceInfoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("url", url);
								bundle.putInt("type", 2);
								intent.putExtras(bundle);
								getActivity().startActivityForResult(intent, 23);
							}
						}
						break;
					case 2:
						break;
					case 3:
						break;
					default:
						break;
					}
				}
			});
		}
		// 班级通知
		notifyData.clear();
		// Notices are replaced in place, and the no-data hint is visible only when the new list is
		// empty.
		notifyData.addAll(data.getNotification());
		notifyAdapter.notifyDataSetChanged();
		notify_nodata.setVisibility(notifyData.size() < 1 ? View.VISIBLE
				: View.GONE);
		// Every notice row opens the same notification screen, whatever its position.
		notifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						NotificationParentActivity.class);
				startActivity(intent);
			}
		});
		// 班级相册
		stopTimer();
		// The stopTimer call just above clears running swaps and the factory on every response.
		// Swaps restart only when there are more than two albums and the factory reports no
		// bitmaps. startTimer runs on a new thread so the decoding in addImages stays off the
		// callback thread; the swaps themselves run on MainActivity.handler.
		if (data.getAlbums().size() > 2 && bannerFactory.size() == 0) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					startTimer();
				}
			};
			new Thread(runnable).start();

		}
		// 孩子百科
		childData.clear();
		// Encyclopedia rows are replaced in place, like the notices.
		childData.addAll(data.getEncyclopedia());
		childAdapter.notifyDataSetChanged();
		childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row becomes a FoundData built from eleven fields of the same-position
				// entry in this response's encyclopedia list, and is passed under the key "list".
				Intent intent = new Intent(getActivity(), FoundWebviewActivity.class);
				intent.putExtra(
						"list",
						new FoundData(data.getEncyclopedia().get(position).getId(),
								data.getEncyclopedia().get(position).getCreateTime(),
								data.getEncyclopedia().get(position).getTitle(),
								data.getEncyclopedia().get(position).getPreImage(),
								data.getEncyclopedia().get(position).getReadNum(),
								data.getEncyclopedia().get(position).getLikeNum(),
								data.getEncyclopedia().get(position).getPreContent(),
								data.getEncyclopedia().get(position).getKeyWords(),
								data.getEncyclopedia().get(position).getType(),
								data.getEncyclopedia().get(position).getUrl(),
								data.getEncyclopedia().get(position).getFavoriteNum()));
				startActivity(intent);

			}
		});

	}

	/**
	 * Reposts itself first, so it keeps cycling until removed. The delay is (nextInt(10) % 6 + 5)
	 * seconds: 0..9 mod 6 is 0..5, giving 5 to 10 s, with 5 to 8 s twice as likely as 9 or 10;
	 * e.g. 7 gives 7 % 6 + 5 = 6 s. It then fades the first picture out, sets the factory bitmap
	 * chosen from the current one, and starts a 500 ms fade-in; fill-after keeps each end state.
	 */
	private Runnable task1 = new Runnable() {
		@Override
		public void run() {
			MainActivity.handler.postDelayed(
					task1,
					(new Random().nextInt(10) % 6 + 5) * 1000);
			AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeOut.setFillAfter(true);
			fadeOut.setDuration(500);
			mainAlbumImage1.startAnimation(fadeOut);
			mainAlbumImage1.setBitmap(bannerFactory.getBitmap(mainAlbumImage1
					.getBitmap()));
			AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			fadeIn.setFillAfter(true);
			fadeIn.setDuration(500);
			mainAlbumImage1.startAnimation(fadeIn);
		}
	};

	/**
	 * Same cycle as task1 for the second picture, with its own random delay so the three swaps
	 * drift apart.
	 */
	private Runnable task2 = new Runnable() {
		@Override
		public void run() {
			MainActivity.handler.postDelayed(
					task2,
					(new Random().nextInt(10) % 6 + 5) * 1000);
			AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeOut.setFillAfter(true);
			fadeOut.setDuration(500);
			mainAlbumImage2.startAnimation(fadeOut);
			mainAlbumImage2.setBitmap(bannerFactory.getBitmap(mainAlbumImage2
					.getBitmap()));
			AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			fadeIn.setFillAfter(true);
			fadeIn.setDuration(500);
			mainAlbumImage2.startAnimation(fadeIn);
		}
	};

	/**
	 * Same cycle for the third picture.
	 */
	private Runnable task3 = new Runnable() {
		@Override
		public void run() {
			MainActivity.handler.postDelayed(
					task3,
					(new Random().nextInt(10) % 6 + 5) * 1000);
			AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeOut.setFillAfter(true);
			fadeOut.setDuration(500);
			mainAlbumImage3.startAnimation(fadeOut);
			mainAlbumImage3.setBitmap(bannerFactory.getBitmap(mainAlbumImage3
					.getBitmap()));
			AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			fadeIn.setFillAfter(true);
			fadeIn.setDuration(500);
			mainAlbumImage3.startAnimation(fadeIn);
		}
	};

	/**
	 * Fills the factory to four bitmaps, then schedules each task after its own 5 to 10 s delay.
	 * It is called from a background thread; posting to the handler runs the tasks on the
	 * handler's thread.
	 */
	public void startTimer() {
		addImages();
		MainActivity.handler.postDelayed(
				task1,
				(new Random().nextInt(10) % 6 + 5) * 1000);
		MainActivity.handler.postDelayed(
				task2,
				(new Random().nextInt(10) % 6 + 5) * 1000);
		MainActivity.handler.postDelayed(
				task3,
				(new Random().nextInt(10) % 6 + 5) * 1000);

	}

	private void addImages() {

		// Recursion ends once the factory holds four bitmaps. From empty it decodes the default
		// album image four times, passing 165 and 140 to the decoder.
		if (bannerFactory.size() < 4) {
			bannerFactory.add(BitmapUtil.decodeBitmapFromResource(
					getResources(),
					R.drawable.main_album_default_image, 165, 140));
			addImages();
		}
	}

	/**
	 * 判断是否是Url
	 */
	private boolean checkUrl(String imageUrl) {
		return imageUrl.length() > 0
				&& imageUrl.startsWith("http://")
				&& (imageUrl.endsWith(".jpg") || imageUrl.endsWith(".jpeg")
						|| imageUrl.endsWith(".png") || imageUrl.endsWith(".gif"));
	}

	/**
	 * 网络请求获取天气
	 */
	private void initWeaterData() {
		// Same URL scheme as the home request, with the location id turned into a string by
		// concatenation.
		JsonObjectRequest jsonObjectRequest_weather = new JsonObjectRequest(UrlUtils.getHttpUrl(
				"/index/get_weather", new String[] { "uid", "token", "unitId",
						"locationId" }, new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(),
						MainActivity.currentUser.getUnitId(),
						MainActivity.currentUser.getLocationId() + "" }),
				null, new VolleyListerner(getActivity()) {
					
					@Override
					public void onResponse(JSONObject response) {
						LogUtils.e("jsonObjectRequest1", response.toString());
						try {
							// A response carrying an integer ret is treated as an error and its
							// message is toasted. When ret is absent, getInt throws, and only that
							// path parses the weather.
							int ret = response.getInt("ret");
							Toast.makeText(getActivity(), ErrorCode.getString(ret),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							initWeaterView(response);
							e.printStackTrace();
						}
					}

					// When the token has expired, the host activity handles the sign-out.
					@Override
					public void onToken_out(JSONObject object) {
						((MainActivity) getActivity()).handleTokenOut();
					}
				}, new VolleyErrorListoner(getActivity()));
		MainActivity.requestQueue.add(jsonObjectRequest_weather);
	}

	/**
	 * 初始化天气
	 */
	protected void initWeaterView(JSONObject jsonObject) {
		try {
			// Reads results[0].weather_data and walks the entries in order, stopping at the first
			// whose date contains the marker string. A missing key or an empty results array
			// throws JSONException, which is only printed.
			JSONObject weather_std = jsonObject.getJSONArray("results")
					.getJSONObject(0);
			JSONArray weather_data_arr = weather_std.getJSONArray("weather_data");
			for (int i = 0; i < weather_data_arr.length(); i++) {
				JSONObject weather_data = weather_data_arr.getJSONObject(i);
				String date = weather_data.getString("date");
				String temperature = weather_data.getString("temperature");
				String weather = weather_data.getString("weather");
				 if (date.contains("实时")) {
					return;
					}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Marks the day as leave: both labels get the leave text in grey, whatever dates holds. A
	 * later initHomeData overwrites them.
	 */
	public void absent(String dates) {
		timeRuyuan.setText("请假");
		timeRuyuan.setTextColor(0xFF7A686F);
		timeLiyuan.setText("请假");
		timeLiyuan.setTextColor(0xFF7A686F);
	}

	public void notifyHomeData() {
		// Public entry point for other screens to reload the home data.
		initDataParents();
	}

	public void changeNickName() {
	}

	public HomeData getData() {
		return data;
	}

	public void setData(HomeData data) {
		// Replaces the cached response without touching any widget.
		this.data = data;
	}

	public void setClassGroupRead() {
		// Clears the community counter on the cached response only; no view changes here.
		if (data != null) {
			data.setCommunity(0);
		}
	}

	public void setAlbumState() {
		if (data != null) {
			// The badge is hidden once the counter is 0, which is always the case right after this
			// reset. Nothing happens before the first response.
			data.setAlbum(0);
			albumEntry.findViewById(R.id.main_access3_icon).setVisibility(
					data.getAlbum() == 0 ? View.GONE : View.VISIBLE);
		}
	}

	public void setMessageRead() {
		if (data != null) {
			// Same reset-then-hide rule as setAlbumState, for the message badge.
			data.setMessage(0);
			messageEntry.findViewById(R.id.main_access1_icon).setVisibility(
					data.getMessage() == 0 ? View.GONE : View.VISIBLE);
		}
	}

	private void initGetui() {
		// 个推
		 String cid = PushManager.getInstance().getClientid(
		 getActivity().getApplicationContext());// 个推clientid
		 // Binds the user's phone number as the push alias, whether or not a client id is
		 // available yet.
		 PushManager.getInstance().bindAlias(getActivity(),
		 MainActivity.currentUser.getPhone());

		// The id is uploaded by POST to /app/cid only when it is non-blank, with the user type
		// sent as role.
		if (!StringUtils.isNullOrBlanK(cid)) {
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Method.POST,
					UrlUtils.getHttpUrl("/app/cid", new String[] { "uid", "token",
							"cid", "role" }, new String[] { MainActivity.currentUser.getUid(),
							MainActivity.currentUser.getToken(), cid,
							String.valueOf(MainActivity.currentUser.getType()) }), null,
					new VolleyListerner(getActivity()), new VolleyErrorListoner(
							getActivity()));
			MainActivity.requestQueue.add(jsonObjectRequest);
		}
	}

	// 主题选择提示
	private void showThemeSelect() {
		View root = View.inflate(getActivity(), R.layout.main_theme_dialog, null);
		// Confirm closes the popup, then opens theme selection through the activity so that the
		// activity receives the result.
		root.findViewById(R.id.positive).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				themePop.dismiss();
				Intent themeIntent = new Intent(getActivity(), ThemeSelectActivity.class);
				// MainActivity crops and uploads the picked image (MAIN_PHOTO_REQUEST)
				getActivity().startActivityForResult(themeIntent, Cantent.MAIN_PHOTO_REQUEST);
			}
		});
		root.findViewById(R.id.negative).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				themePop.dismiss();
			}
		});
		WindowManager.LayoutParams params = ((MainActivity) getActivity())
				.getWindow().getAttributes();
		// Dims the host window to 40% opacity while the popup is shown. The dismiss listener
		// restores 1.0, so every close must go through dismiss.
		params.alpha = 0.4f;
		((MainActivity) getActivity()).getWindow().setAttributes(params);
		themePop = new PopupWindow(root, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, together with focusability, taps outside the popup
		// and the back key close it.
		themePop.setBackgroundDrawable(new ColorDrawable());

		themePop.setFocusable(true);
		themePop.setAnimationStyle(R.style.downDialogstyle);
		// Shown at the bottom of the activity's main_content view, with the downDialogstyle
		// animation.
		themePop.showAtLocation((View) getActivity().findViewById(R.id.main_content),
				Gravity.BOTTOM, 0, 0);
		themePop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = ((MainActivity) getActivity())
						.getWindow().getAttributes();
				params.alpha = 1f;
				((MainActivity) getActivity()).getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * Options for avatar-style images: default icon on empty or failed URIs, exact scaling,
	 * RGB_565 bitmaps, and memory and disk caching.
	 */
	public DisplayImageOptions getOption() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.defalut_user_icon)
				.showImageOnFail(R.drawable.defalut_user_icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 关闭定时器
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the album bitmaps and removes pending swaps. MainActivity.handler outlives this
		// fragment, so leaving the tasks posted would keep them running against destroyed views.
		bannerFactory.recycle();
		MainActivity.handler.removeCallbacks(task1);
		MainActivity.handler.removeCallbacks(task2);
		MainActivity.handler.removeCallbacks(task3);
	}
	
	/**
	 * Same cleanup as onDestroy. Because each task reposts the same runnable instance, removing
	 * these three stops every loop that is waiting to run.
	 */
	public void stopTimer() {
		bannerFactory.recycle();
		MainActivity.handler.removeCallbacks(task1);
		MainActivity.handler.removeCallbacks(task2);
		MainActivity.handler.removeCallbacks(task3);
	}
}
