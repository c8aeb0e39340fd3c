/*
 * Shows a pull-to-refresh tab with a banner pager, three shortcut tiles and three lists (classic
 * songs, an album grid and articles), all filled from one JSON response. A pull calls initMusic,
 * whose success handler parses the album, baike and music arrays and passes them to reviewBanner.
 * reviewBanner refills the backing lists in place and notifies the adapters created in initEvent.
 * Tapping a song opens the detail screen, and 250 ms later the handler queues every listed song in
 * the activity's play service and plays the tapped one. String events from EventBus switch the
 * floating button between its playing and stopped animations.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.AlbumSongsListActivity;
import com.lanreren.weitongnian.AlbumSongsActivity;
import com.lanreren.weitongnian.ChildRearingActivity;
import com.lanreren.weitongnian.ClassicSongsActivity;
import com.lanreren.weitongnian.FoundWebviewActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.SongDetailActivity;
import com.lanreren.weitongnian.adapter.AlbumSongsGridAdapter;
import com.lanreren.weitongnian.adapter.ClassicSongAdapter;
import com.lanreren.weitongnian.adapter.FoundFragmentAdapter;
import com.lanreren.weitongnian.javabean.AlbumSongsData;
import com.lanreren.weitongnian.javabean.FoundData;
import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.service.PlayService;
import com.lanreren.weitongnian.util.AnimationUtils;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.lanreren.weitongnian.view.CustomerViewPage;
import com.lanreren.weitongnian.view.GridviewForScrollView;
import com.lanreren.weitongnian.view.ListViewForScrollView;
import com.golshadi.majid.database.DatabaseHelper;
import com.golshadi.majid.database.TasksDataSource;
import com.golshadi.majid.database.elements.Task;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.picasso.Picasso;
import com.tianwan.app.weitongnian.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment4 extends BaseFragment implements View.OnClickListener{
	private DisplayMetrics displayMetrics;
	private View view;//布局view
	PullToRefreshScrollView scrollView; 
	
	private CustomerViewPage bannerPager;
	private RelativeLayout mLayoutItem1,mLayoutItem2,mLayoutItem3;
	private LinearLayout mClassicClick,mAlbumClick,mChildClick;
	private ListViewForScrollView mClassicList;
	private GridviewForScrollView mAlbumGrid;
	private ListViewForScrollView mChildList;
	/**
	 * Banner images, inserted by index in reviewBanner and handed to the banner pager.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Floating button whose animation follows the stored play state at setup and each String event
	 * after that.
	 */
	public ImageView mFloating;
	/**音乐*/
    List<SongData> classicSongs = new ArrayList<SongData>();//经典歌曲
    List<AlbumSongsData> albums = new ArrayList<AlbumSongsData>();//专辑歌曲
    List<FoundData> articles = new ArrayList<FoundData>();//育儿知识

    private ClassicSongAdapter classicAdapter;
    private AlbumSongsGridAdapter albumAdapter;
    private FoundFragmentAdapter articleAdapter;

	/**
	 * Opened once in onCreateView and used by reviewBanner to find downloaded copies of songs, so
	 * reviewBanner must not run before the first onCreateView.
	 */
	private TasksDataSource tasksDataSource;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// The view is inflated once and reused, so returning to this tab keeps the loaded lists
		// and skips re-registering listeners; the event subscription, dropped in onDestroyView,
		// is taken again.
		if (view != null) {
			EventBus.getDefault().register(this);
			return view;
		}
		view = inflater.inflate(R.layout.fragment_4, container, false);
		findview(view);
		// Screen metrics are measured before initEvent because the album grid adapter is built
		// with them.
		displayMetrics= new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 
		DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
		tasksDataSource = new TasksDataSource();
		tasksDataSource.openDatabase(dbHelper);
		
		initEvent();
		// Registers for String events handled by onEvent; it is balanced by the unregister in
		// onDestroyView.
		EventBus.getDefault().register(this);
		return view;
	}
	
	private void findview(View view) {
		scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
		bannerPager=(CustomerViewPage) view.findViewById(R.id.vp);
		mLayoutItem1 = (RelativeLayout) view.findViewById(R.id.layout_item1);
		mLayoutItem2 = (RelativeLayout) view.findViewById(R.id.layout_item2);
		mLayoutItem3 = (RelativeLayout) view.findViewById(R.id.layout_item3);
		
		mClassicClick = (LinearLayout) view.findViewById(R.id.classic_click);
		mClassicList = (ListViewForScrollView) view.findViewById(R.id.classic_list);
		
		mAlbumClick = (LinearLayout) view.findViewById(R.id.album_click);
		mAlbumGrid = (GridviewForScrollView) view.findViewById(R.id.album_grid);
		
		mChildClick = (LinearLayout) view.findViewById(R.id.child_click);
		mChildList = (ListViewForScrollView) view.findViewById(R.id.child_list);
		mFloating = (ImageView) view.findViewById(R.id.floating);
	}

	/**
	 * Any message other than PlayService.PLAY, whatever it says, switches the button to its
	 * non-playing state.
	 */
	public void onEvent(String msg) {
		if (msg.equals(PlayService.PLAY)) {
			AnimationUtils.changePlayState(mFloating, true);
		} else {
			AnimationUtils.changePlayState(mFloating, false);
		}
	}
	
	private void initEvent() {
		// Restores the last play state saved under the service's preference keys, defaulting to
		// not playing when nothing is stored, so the button is correct before any event arrives.
		SharedPreferences sharedPreferences=getActivity().getSharedPreferences(PlayService.PLAYSTATES, Context.MODE_PRIVATE); 
		boolean playState = sharedPreferences.getBoolean(PlayService.PLAYSTATE, false);
		AnimationUtils.changePlayState(mFloating, playState);
		mAlbumGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		// Only a pull down from the top triggers a refresh, and each pull requests the page with
		// position 2.
		scrollView.setMode(Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initMusic(2);
			}
		});
		scrollView.getRefreshableView().smoothScrollTo(0, 0);
		
		mFloating.setOnClickListener(this);
		mLayoutItem1.setOnClickListener(this);
		mLayoutItem2.setOnClickListener(this);
		mLayoutItem3.setOnClickListener(this);
		mClassicClick.setOnClickListener(this);
		mAlbumClick.setOnClickListener(this);
		mChildClick.setOnClickListener(this);
		
		// reviewBanner refills these same list objects rather than assigning new ones, then
		// notifies each adapter, which is how new data reaches the screen.
		classicAdapter=new ClassicSongAdapter(getActivity(), classicSongs);
		mClassicList.setAdapter(classicAdapter);
		mClassicList.setDividerHeight(0);
		albumAdapter=new AlbumSongsGridAdapter(getActivity(), albums, displayMetrics);
		mAlbumGrid.setAdapter(albumAdapter);
		
		articleAdapter=new FoundFragmentAdapter(getActivity(), articles);
		mChildList.setAdapter(articleAdapter);
		
		mClassicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the position travels in the message; the handler reads classicSongs when it
				// runs 250 ms later, so a refresh in between can change which song that position
				// points to.
				Message msg = Message.obtain();
				msg.arg1=position;
				handler.sendMessageDelayed(msg, 250);
				startActivityForResult(new Intent(getActivity(),SongDetailActivity.class), 99);
			}
		});
		
		mAlbumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(getActivity(),AlbumSongsActivity.class);
				// The position indexes albums directly, so the list must match what the adapter is
				// showing.
				intent.putExtra("data", albums.get(position));
				startActivity(intent);
			}
		});
		
		mChildList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(getActivity(),FoundWebviewActivity.class);
				intent.putExtra("list", articles.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * Bound to the looper of the thread that creates the fragment; arg1 carries the tapped
	 * position.
	 */
	Handler handler=new Handler(){

		public void handleMessage(Message msg) {
			int position=msg.arg1;
			// On every tap, each displayed song is added to the play service before the tapped one
			// is chosen.
			for(int i=0;i<classicSongs.size();i++){
				((MainActivity)getActivity()).playService.addSong(classicSongs.get(i));
			}
			// If the tapped song is already the current one, play is called only when the service
			// is not playing, so tapping the song that is playing does not interrupt it; any other
			// song is played at once.
			if(((MainActivity)getActivity()).playService.getPlayingId().equals(classicSongs.get(position).getId())){
				if(!((MainActivity)getActivity()).playService.isPlaying())
					((MainActivity)getActivity()).playService.play(classicSongs.get(position).getId());
			}else{
				((MainActivity)getActivity()).playService.play(classicSongs.get(position).getId());
			}
		}
		
	};
	
	/**
	 * Requests the data for the current user, sending pos as the position parameter (the pull
	 * refresh passes 2).
	 */
	final void initMusic(int pos){
    	String url=UrlUtils.getHttpUrl("/music/index", new String[]{"uid","position"},
    			new String[]{MainActivity.currentUser.getUid(),String.valueOf(pos)});
    	JsonObjectRequest request=new JsonObjectRequest(url, null, new VolleyListerner(getActivity()) {
			@Override
			public void onSucess(JSONObject response) {
				try {
					// Ends the pull animation before parsing, so the spinner stops even if the
					// response turns out malformed.
					scrollView.onRefreshComplete();
					List<AlbumSongsData> albumList = new ArrayList<>();
					// A missing album, baike or music array throws here, and the catch leaves all
					// three displayed lists unchanged, because nothing is applied until
					// reviewBanner.
					JSONArray ja_album = response.getJSONArray("album");
					for (int i = 0; i < ja_album.length(); i++) {
						AlbumSongsData albumSongsData = JsonUtils.objectFromJson(ja_album.get(i).toString(), AlbumSongsData.class);
						albumList.add(albumSongsData);
					}

					List<FoundData> articleList = new ArrayList<>();
					JSONArray ja_baike = response.getJSONArray("baike");
					for (int i = 0; i < ja_baike.length(); i++) {
						FoundData foundData = JsonUtils.objectFromJson(ja_baike.get(i).toString(), FoundData.class);
						articleList.add(foundData);
					}

					List<SongData> songList = new ArrayList<>();
					JSONArray ja_music = response.getJSONArray("music");
					for (int i = 0; i < ja_music.length(); i++) {
						SongData songData = JsonUtils.objectFromJson(ja_music.get(i).toString(), SongData.class);
						songList.add(songData);
					}
					// No banner data is passed, so reviewBanner skips the pager entirely.
					reviewBanner(null,albumList,articleList,songList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onToken_out(JSONObject json) {
				((MainActivity)getActivity()).showLoginDialog();
			}
		}, new VolleyErrorListoner(getActivity()));
			MainActivity.requestQueue.add(request);
    }

	@Override
	public void onClick(View v) {
		// Each shortcut tile and its matching section header open the same list screen.
		switch (v.getId()) {
		case R.id.floating:
			startActivity(new Intent(getActivity(),SongDetailActivity.class));
			break;
		case R.id.layout_item1:
		case R.id.classic_click:
			startActivity(new Intent(getActivity(),ClassicSongsActivity.class));
			break;
		case R.id.layout_item2:
		case R.id.album_click:
			startActivity(new Intent(getActivity(),AlbumSongsListActivity.class));
			break;
		case R.id.layout_item3:
		case R.id.child_click:
			startActivity(new Intent(getActivity(),ChildRearingActivity.class));
			break;

		default:
			break;
		}
		
	}

	/**
	 * Replaces the contents of the three lists with the new data and, only when banners is not
	 * null, builds one image view per banner entry for the pager.
	 */
	public void reviewBanner(ArrayList<Object>banners,List<AlbumSongsData> albumList,List<FoundData> articleList,List<SongData> songList){
		albums.clear();
		articles.clear();
		classicSongs.clear();
		albums.addAll(albumList);
		articles.addAll(articleList);
		for(int i=0;i<songList.size();i++){
			SongData songData = songList.get(i);
			assert songData != null;
			// Looks up a download task by song id; when it has a save folder and a name, the song
			// gets a local path, for example folder /sdcard/music, name abc and extension mp3 give
			// /sdcard/music/abc.mp3.
			Task task = tasksDataSource.getTaskInfoWithSongId(songData.getId());
			if (task != null && task.save_address != null && task.name != null) {
				songData.setLocalPath(task.save_address+"/"+task.name+"."+task.extension);
			}
			classicSongs.add(songData);
		}
		albumAdapter.notifyDataSetChanged();
		articleAdapter.notifyDataSetChanged();
		classicAdapter.notifyDataSetChanged();

		if(banners!=null){
			try {
				for(int i=0;i<banners.size();i++){
					// Each view starts with the placeholder drawable and keeps it unless the
					// entry's img value passes checkUrl; entries are read as JSONObjects with an
					// img key.
					ImageView img = new ImageView(getActivity());
					img.setImageResource(R.drawable.found_banner);
					img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					String pic=((JSONObject)banners.get(i)).get("img").toString();
					if(checkUrl(pic)){
						Picasso.with(getActivity()).load(pic).into(img);
					}
					// add(i, img) inserts at index i and shifts any views already at or after that
					// index.
					views.add(i, img);
				}
			} catch (Exception e) {
				LogUtils.e("banner填充error", e.toString());
				e.printStackTrace();
			}
			bannerPager.setViewPageViews(views);
			bannerPager.setData(getActivity(), banners);
		}

	}
	
	private boolean checkUrl(String url){
		return url.length()>0&&url.startsWith("http://")&&(url.endsWith(".jpg")||url.endsWith(".jpeg")||url.endsWith(".png")||url.endsWith(".gif"));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name given to onPageStart here and to onPageEnd in onPause must match for the
		// two calls to pair up.
		MobclickAgent.onPageStart("发现");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发现");
	}
}
