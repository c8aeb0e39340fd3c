/*
 * Hosts the app's main screen: a four-tab fragment pager, a navigation drawer and a toolbar titled
 * with the school name, all driven by the static currentUser. onCreate fills shared statics
 * (screen size, density, Volley queue, download manager) before the fragments, drawer and first
 * music and camera requests use them. Drawer taps and the toolbar menu start other activities with
 * request codes 8, 10 and 13, and onActivityResult routes their results back into the fragments by
 * list index. A picked photo is cropped into photoFile, uploaded, and its theme id is then posted
 * by submitTheme.
 */
package com.lanreren.weitongnian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanreren.weitongnian.fragment.BabyVideoFragment;
import com.lanreren.weitongnian.fragment.BaseFragment;
import com.lanreren.weitongnian.fragment.Fragment1;
import com.lanreren.weitongnian.fragment.Fragment3;
import com.lanreren.weitongnian.fragment.Fragment4;
import com.lanreren.weitongnian.fragment.FragmentNoChild;
import com.lanreren.weitongnian.javabean.ParentUser;
import com.lanreren.weitongnian.javabean.ThemeData;
import com.lanreren.weitongnian.service.PlayService;
import com.lanreren.weitongnian.util.AnimationUtils;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.DialogUtil;
import com.zhaojin.utils.ImageUtils;
import com.lanreren.weitongnian.util.SaveDate;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.view.CircleImageView;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.golshadi.majid.core.DownloadManagerPro;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.MyFragmentLayout;
import com.zhaojin.utils.LogUtils;
import com.zhaojin.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity2 implements OnClickListener
{
	// 当前用户
	public static ParentUser currentUser;
	/**
	 * Filled from the display metrics in onCreate and shared statically, so they stay zero until a
	 * MainActivity has been created.
	 */
	public static int screenWidth, screenHeight;
	/**
	 * Holds scaledDensity, which includes the user's font scale, not the plain display density.
	 */
	public static float density;
	/**
	 * Created in onCreate; every request in this class is added to it, so it must exist before
	 * loadMusic, loadCameras or initDrawer run.
	 */
	public static com.android.volley.RequestQueue requestQueue;
	/**
	 * Tab pages in a fixed order: home, class circle, baby video, then Fragment4; onActivityResult
	 * and refreshHeadImages cast entries by these indices.
	 */
	public static ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Shared by all instances; onDestroy removes every pending callback and message on it.
	 */
	public static Handler handler = new EmptyMessageHandler();
	public MyFragmentLayout fragmentLayout;
	public PlayService playService;
	public ArrayList<Object> extraItems = new ArrayList<Object>();
	boolean ready = true;
	private PopupWindow popupWindow;
	LoadingDialog progressDialog;
	private TextView schoolNameView;
	private CircleImageView headImage;
	private TextView nameText;
	private View drawerView;
	private DrawerLayout drawerLayout;
	public static DownloadManagerPro downloadManager;
	/**
	 * Named once per activity instance from a ten-digit month, day, hour, minute and second stamp,
	 * so the crop output and the later upload refer to the same file.
	 */
	private File photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/weitongnian/" + new SimpleDateFormat("MMddHHmmss").format(new Date()) + ".jpg");
	int[] tabIconIds = { R.id.tab_img1, R.id.tab_img2, R.id.tab_img3, R.id.tab_img4 };
	int[] tabTextIds = { R.id.tab_text1, R.id.tab_text2, R.id.tab_text3, R.id.tab_text4 };
	int[][] tabDrawableIds = { { R.drawable.tab_home_1, R.drawable.tab_home_2 }, { R.drawable.tab_moments_1, R.drawable.tab_moments_2 }, { R.drawable.tab_video_1, R.drawable.tab_video_2 }, { R.drawable.tab_find_1, R.drawable.tab_find_2 } };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		downloadManager = new DownloadManagerPro(this);
		downloadManager.init("/weitongnian/music", 20, null);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.scaledDensity;
		// The queue is created before loadMusic, initDrawer and the camera request below, which
		// all add to it.
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
		// After the process is recreated the static user may be gone, so it is restored from the
		// bundle written by onSaveInstanceState; on a fresh start currentUser must already be set,
		// because it is dereferenced below without a check.
		if (savedInstanceState != null)
		{
			currentUser = (ParentUser) savedInstanceState.getSerializable("user");
		}
		Intent serviceIntent = new Intent(MainActivity.this, PlayService.class);
		// BIND_AUTO_CREATE creates PlayService if it is not running; the matching unbind is in
		// onDestroy.
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		logDeviceToken();
		// Fragments are built before the drawer and toolbar; initFragments chooses the pages by
		// currentUser.available().
		initFragments();
		initDrawer();
		loadMusic(1);
		String schoolName = "微童年";
		// Cameras load only with video authorization 1; the title stays 微童年 when the user is not
		// available or the school name is blank.
		if (currentUser.available())
		{
			if (currentUser.getVideoAuth() == 1)
			{
				loadCameras();
			}
			if (!StringUtils.isNullOrBlanK(currentUser.getSchoolName()))
			{
				schoolName = currentUser.getSchoolName();
			}
		}
		// The toolbar's own title is blanked and a white 18sp TextView is used as a custom view,
		// so setText on schoolNameView can change the title later, as onActivityResult does after
		// a child switch.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		assert actionBar != null;
		actionBar.setDisplayHomeAsUpEnabled(true);
		schoolNameView = new TextView(MainActivity.this);
		schoolNameView.setTextColor(Color.WHITE);
		schoolNameView.setTextSize(18f);
		schoolNameView.setText(schoolName);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		getSupportActionBar().setCustomView(schoolNameView, titleParams);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.main_content);
		// The toggle ties the toolbar's home button to the drawer; syncState sets the icon to
		// match the drawer's current open or closed state.
		ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(MainActivity.this, mDrawerLayout, toolbar, R.string.draw_open, R.string.draw_close);
		mDrawerToggle.syncState();
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		File cachefile = new File(Cantent.CACHEPATH);
		if (!cachefile.mkdirs())
		{
			try
			{
				cachefile.createNewFile();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Requests the music list with the user id and the type sent as position; onCreate passes 1, a
	 * child switch passes 2, and MainDataListener receives the same type.
	 */
	final void loadMusic(int type)
	{
		com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(UrlUtils.getHttpUrl("/music/index", new String[] { "uid", "position" }, new String[] { currentUser.getUid(), String.valueOf(type) }), null, new MainDataListener(this, MainActivity.this,
		                type), new VolleyErrorListoner(this));
		requestQueue.add(request);
	}

	/**
	 * Picks the current child from the id stored in saveDate, then publishes user as currentUser.
	 * A blank id, or an id not in the list, selects index 0 and stores that child's id back; with
	 * children A, B, C and stored id B, position becomes 1. The loop does not break, so the last
	 * match wins for duplicate ids. An empty list with a stored id changes nothing, and any
	 * exception, such as get(0) on an empty list, is only logged; currentUser is assigned in every
	 * case.
	 */
	public static void restoreCurrentChild(ParentUser user, SaveDate saveDate)
	{
		String childId = saveDate.getChildId();
		try
		{
			if (childId == null || "".equals(childId))
			{
				user.setCurrentPosition(0);
				user.setCurrentChild(user.getProfile().getChildList().get(0).getChildId());
				saveDate.setChildId(user.getProfile().getChildList().get(0).getChildId());
			}
			else
			{
				List<ParentUser.Child> myChilds = user.getProfile().getChildList();
				if (myChilds.size() > 0)
				{
					boolean found = false;
					for (int i = 0; i < myChilds.size(); i++)
					{
						if (childId.equals(myChilds.get(i).getChildId()))
						{
							user.setCurrentPosition(i);
							user.setCurrentChild(myChilds.get(i).getChildId());
							found = true;
						}
					}
					if (!found)
					{
						user.setCurrentPosition(0);
						user.setCurrentChild(user.getProfile().getChildList().get(0).getChildId());
						saveDate.setChildId(user.getProfile().getChildList().get(0).getChildId());
					}
				}
			}
		} catch (Exception e)
		{
			LogUtils.e("Main", e.getMessage());
		}
		currentUser = user;
	}

	private void noOp()
	{
	}

	/**
	 * Zero hides the message badge with INVISIBLE, keeping its layout space; any other value shows
	 * it.
	 */
	public void setNoticeVisible(int isVisible)
	{
		findViewById(R.id.draw_item3_notice).setVisibility(isVisible == 0 ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Wires the drawer header and its seven items to onClick and loads the avatar through
	 * requestQueue; it runs again after a child switch to refresh the header. The nickname is set
	 * only for an available user, so otherwise the text keeps whatever it held.
	 */
	private void initDrawer()
	{
		drawerLayout = (DrawerLayout) findViewById(R.id.main_content);
		drawerView = findViewById(R.id.myDrawLayout);
		headImage = (CircleImageView) findViewById(R.id.draw_head_img);
		headImage.setOnClickListener(this);
		ImageUtils.desplayImage(requestQueue, currentUser.getHeadUri(), headImage, R.drawable.img_picture_txl);
		nameText = (TextView) findViewById(R.id.draw_name_text);
		findViewById(R.id.draw_item1).setOnClickListener(MainActivity.this);
		findViewById(R.id.draw_item2).setOnClickListener(MainActivity.this);
		findViewById(R.id.draw_item3).setOnClickListener(MainActivity.this);
		findViewById(R.id.draw_item4).setOnClickListener(MainActivity.this);
		findViewById(R.id.draw_item5).setOnClickListener(MainActivity.this);
		findViewById(R.id.draw_item6).setOnClickListener(MainActivity.this);
		findViewById(R.id.draw_item7).setOnClickListener(MainActivity.this);
		headImage.setOnClickListener(this);
		if (currentUser.available())
		{
			nameText.setText(currentUser.getNickName());
		}

	}

	/**
	 * Takes the status bar height as the top of the visible window frame; when that is 0 it looks
	 * up the platform's internal status_bar_height dimension by reflection and converts it to
	 * pixels. If the reflection throws, the result stays 0.
	 */
	public static int getStatusBarHeight(Activity targetActivity)
	{
		Rect frame = new Rect();
		targetActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		if (statusBarHeight == 0)
		{
			try
			{
				Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimen = dimenClass.newInstance();
				Field field = dimenClass.getField("status_bar_height");
				int resourceId = Integer.parseInt(field.get(dimen).toString());
				statusBarHeight = targetActivity.getResources().getDimensionPixelSize(resourceId);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return statusBarHeight;

	}

	/**
	 * Every drawer action closes the drawer after starting its activity. The header image and
	 * item1 both open settings with request code 8, and item2 opens the child list with 13; both
	 * results are handled in onActivityResult.
	 */
	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent();
		switch (view.getId())
		{
			case R.id.draw_head_img:
			case R.id.draw_item1:
				intent.setClass(MainActivity.this, ConfigActivity.class);
				startActivityForResult(intent, 8);
				closeDrawer();
				break;
			case R.id.draw_item2:
				intent.setClass(MainActivity.this, MyChildListActivity.class);
				startActivityForResult(intent, 13);
				closeDrawer();
				break;
			case R.id.draw_item3:
				intent.setClass(MainActivity.this, MessageActivity.class);
				// Opening messages clears the unread badge.
				if (findViewById(R.id.draw_item3_notice).getVisibility() == View.VISIBLE)
				{
					setNoticeVisible(0);
				}
				startActivity(intent);
				closeDrawer();
				break;
			case R.id.draw_item4:
				intent.setClass(MainActivity.this, CollectionActivity.class);
				startActivity(intent);
				closeDrawer();
				break;
			case R.id.draw_item7:
				intent.setClass(MainActivity.this, DownloadActivity.class);
				startActivity(intent);
				closeDrawer();
				break;
			case R.id.draw_item5:
				intent.setClass(MainActivity.this, FeedBackActivity.class);
				startActivity(intent);
				closeDrawer();
				break;
			case R.id.draw_item6:
				intent.setClass(MainActivity.this, AboutActivity.class);
				startActivity(intent);
				closeDrawer();
				break;
		}

	}

	/**
	 * Fetches the camera list for the user's unit and class, with the response going to
	 * CameraListListener. It runs at start when video authorization is 1, after a payment result
	 * and after a child switch.
	 */
	public void loadCameras()
	{
		com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(UrlUtils.getHttpUrl("/video/cameras", new String[] { "uid", "token", "unitId", "classId" }, new String[] { currentUser.getUid(), currentUser.getToken(), currentUser.getUnitId(),
		                currentUser.getClassId() }), null, new CameraListListener(this, MainActivity.this), new VolleyErrorListoner(this));
		requestQueue.add(request);

	}

	public void closeDrawer()
	{
		if (drawerLayout.isDrawerOpen(drawerView))
		{
			drawerLayout.closeDrawer(drawerView);

		}
	}

	/**
	 * Only View.GONE hides the action bar; VISIBLE and INVISIBLE both show it, while the tab strip
	 * takes the value as given.
	 */
	public void setTabLayoutVisible(int visibility)
	{
		fragmentLayout.getTabLayout().setVisibility(visibility);
		if (visibility == View.GONE)
		{
			getSupportActionBar().hide();
		}
		else
		{
			getSupportActionBar().show();
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Index of the selected tab, read by onPrepareOptionsMenu to choose which menu items show.
	 */
	int currentTab;

	/**
	 * Relies on R.menu.main having at least two items. Without an available user both are hidden;
	 * otherwise item 1 shows only on tab 1 and item 0 only on tab 2. A currentTab outside 0 to 3
	 * leaves visibility as it was.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if (!currentUser.available())
		{
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		}
		else
		{
			switch (currentTab)
			{
				case 0:
					menu.getItem(0).setVisible(false);
					menu.getItem(1).setVisible(false);
					break;
				case 1:
					menu.getItem(0).setVisible(false);
					menu.getItem(1).setVisible(true);
					break;
				case 2:
					menu.getItem(0).setVisible(true);
					menu.getItem(1).setVisible(false);
					break;
				case 3:
					menu.getItem(0).setVisible(false);
					menu.getItem(1).setVisible(false);
					break;
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.action_video:
				Intent videoIntent = new Intent(this, VideoIntroduceActivity.class);
				startActivity(videoIntent);
				break;
			case R.id.action_edit:
				// Request code 10 lets the posting result refresh the class circle tab.
				Intent classCircleIntent = new Intent(this, NewClassGroupActivity.class);
				startActivityForResult(classCircleIntent, 10);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Stores the static user so onCreate can restore it after the process is recreated.
		outState.putSerializable("user", currentUser);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		// These two result codes are checked whatever the request code. SHAKE_FLOATING shakes
		// Fragment4's floating view; PAY_SUCCESS reloads cameras and resets the video tab.
		if (resultCode == Cantent.SHAKE_FLOATING)
		{
			AnimationUtils.shake(((Fragment4) fragments.get(3)).mFloating, 200);
		}
		if (resultCode == Cantent.PAY_SUCCESS)
		{
			loadCameras();
			((BabyVideoFragment) fragments.get(2)).initstate();
		}
		// A gallery pick leads to cropPhoto, whose result comes back as PHOTO_CUT and triggers the
		// upload; a null intent, as on a cancelled pick, ends the chain.
		if (requestCode == Cantent.MAIN_PHOTO_REQUEST)
		{
			if (data != null)
			{
				Uri uri = data.getData();
				LogUtils.e("cropuri", uri.getPath());
				cropPhoto(uri);
			}
		}
		else if (requestCode == Cantent.PHOTO_CUT)
		{
			uploadPhoto();
		}
		switch (requestCode)
		{
			// Result 1 from the child list means the current child changed: the home timer is
			// stopped, then the title, fragments, cameras, music (type 2), drawer header and menu
			// are all rebuilt for the new child.
			case 13:
				if (resultCode == 1)
				{
					((Fragment1) fragments.get(0)).stopTimer();
					System.gc();
					schoolNameView.setText(currentUser.getSchoolName());
					((Fragment1) fragments.get(0)).stopTimer();
					initFragments();
					loadCameras();
					loadMusic(2);
					initDrawer();
					invalidateOptionsMenu();
				}
				break;
			case 10:
				// The analytics event is sent for every result from the posting screen, cancel
				// included. Result 1 reloads the class circle, and result 2 adds the returned item
				// without reloading.
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("schoolName", currentUser.getSchoolName());
				hashMap.put("className", currentUser.getClassName());
				com.umeng.analytics.MobclickAgent.onEvent(MainActivity.this, "publish_class_circle", hashMap);
				if (resultCode == 1)
				{
					((Fragment3) fragments.get(1)).initData(1);
				}
				else if (resultCode == 2)
				{
					((Fragment3) fragments.get(1)).addTempData(data.getSerializableExtra("data"));
				}
				break;
			case 8:
				// 基本设置
				if (resultCode == 1)
				{
					// 退出登录
					Intent exitLogin = new Intent();
					exitLogin.setClass(MainActivity.this, LoginActivity.class);
					startActivity(exitLogin);
					finish();
				}
				else if (resultCode == 0)
				{
					// Result 0 from settings reloads the avatar in the drawer and, for an
					// available user, on the home tab.
					refreshHeadImages();
				}
				break;

			case 15:
				// 重复请假
				if (resultCode == 1)
				{
					((Fragment1) fragments.get(0)).absent(data.getStringExtra("absentmsg"));
				}
				// Result 1 forwards the absentmsg extra to the home tab.
				break;
			default:
				break;
		}
	}


	/**
	 * Asks the system crop activity for a 1080 by 588 JPEG written to photoFile; aspect values
	 * equal to the output size keep that ratio, and the result returns as PHOTO_CUT.
	 */
	private void cropPhoto(Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1080);
		intent.putExtra("aspectY", 588);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 1080);
		intent.putExtra("outputY", 588);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, Cantent.PHOTO_CUT);// 裁剪后的图片写入photoFile
	}

	/**
	 * 上传主题照片
	 */
	private void uploadPhoto()
	{
		// With no file the crop produced nothing, so no upload starts and no dialog is shown.
		if (!new File(photoFile.getAbsolutePath()).exists())
		{
			return;
		}
		else
		{
			progressDialog = DialogUtil.startProgressDialog(progressDialog, this, "正在上传...");
			// Uploads the cropped file path to UrlUtils.ThemeUploadAdress; the activity is passed
			// in so the listener can act on it.
			new ThemeUploadListener(this, UrlUtils.ThemeUploadAdress, photoFile.getPath(), this);
		}
	}

	/**
	 * Sends the theme id and the user's type as role in the query of a POST built from the HTTPS
	 * URL helper; touches outside the dialog do not cancel it.
	 */
	void submitTheme(ThemeData theme)
	{
		progressDialog = DialogUtil.startProgressDialog(progressDialog, this, "正在提交...");
		progressDialog.setCanceledOnTouchOutside(false);
		String url = null;
		com.android.volley.toolbox.JsonObjectRequest request = null;
		url = UrlUtils.getHttpsUrl("/user/modify_profile_theme", new String[] { "uid", "token", "imageId", "role" }, new String[] { currentUser.getUid(), currentUser.getToken(),
		                String.valueOf(theme.getId()), String.valueOf(currentUser.getType()) });
		// The dialog is passed to both listeners so either one can dismiss it.
		request = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.POST, url, null, new SaveSuccessListener(this, this, progressDialog), new VolleyErrorListoner(this, progressDialog));
		requestQueue.add(request);
	}

	/**
	 * Reloads the avatar with the default user icon as the placeholder.
	 */
	public void refreshHeadImages()
	{
		ImageUtils.desplayImage(requestQueue, currentUser.getHeadUri(), headImage, R.drawable.defalut_user_icon);
		// Without a child the home tab is a FragmentNoChild, which shows no avatar.
		if (currentUser.available())
		{
			ImageUtils.desplayImage(requestQueue, currentUser.getHeadUri(), ((Fragment1) fragments.get(0)).headImage, R.drawable.defalut_user_icon);
		}
	}

	/**
	 * Built during field initialization, so it exists before onCreate binds PlayService with it.
	 */
	private ServiceConnection serviceConnection = new MainServiceConnection(MainActivity.this);


	/**
	 * Set by the first back press in portrait with the drawer closed; a second press before it is
	 * reset exits.
	 */
	boolean backPressedOnce = false;

	/**
	 * Back first leaves landscape by forcing portrait, then closes an open drawer, and only then
	 * uses the two-press exit.
	 */
	@Override
	public void onBackPressed()
	{
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else
		{
			if (drawerLayout.isDrawerOpen(drawerView))
			{
				drawerLayout.closeDrawer(drawerView);
			}
			else
			{
				if (!backPressedOnce)
				{
					Toast toast = Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					backPressedOnce = true;
					// 2.5秒后，还原标识
					new Handler().postDelayed(new ResetFlagRunnable(this), 2500);
				}
				else
				{
					// Analytics is told the process is ending before the activity finishes.
					com.umeng.analytics.MobclickAgent.onKillProcess(this);
					finish();
				}
			}
		}

	}

	/**
	 * A notification intent with notifyType class switches tabs 500 ms later through the static
	 * handler, so onDestroy can cancel it. getIntent keeps returning the launch intent, so this
	 * runs on every resume.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		String notityType = getIntent().getStringExtra("notifyType");
		if (!StringUtils.isNullOrBlanK(notityType))
		{
			if (notityType.equals("class"))
			{
				handler.postDelayed(new TabSwitchRunnable(this), 500);
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	public void logDeviceToken()
	{
		LogUtils.e("APP", "the device_token is: " + com.umeng.message.af.i(this.getApplicationContext()));
	}

	/**
	 * Removes the exit animation for every finish, including logout and the two-press exit.
	 */
	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Unbinds the service bound in onCreate and drops all pending posts on the shared static
	 * handler.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unbindService(serviceConnection);
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Rebuilds the static page list and the pager from scratch; reset clears the old layout when
	 * this runs again after a child switch. An available user gets home, class circle and baby
	 * video, otherwise three FragmentNoChild pages fill those slots, and Fragment4 is always
	 * fourth, giving the four tabs the index casts expect.
	 */
	private void initFragments()
	{
		fragments.clear();
		if (fragmentLayout != null)
		{
			fragmentLayout.reset();
		}
		if (currentUser.available())
		{
			if (!currentUser.isFree())
			{
				fragments.add(new Fragment1());
				fragments.add(new Fragment3());
				fragments.add(new BabyVideoFragment());
				LogUtils.e("state", "付费用户");
			}
			else
			{
				fragments.add(new Fragment1());
				fragments.add(new Fragment3());
				fragments.add(new BabyVideoFragment());
				LogUtils.e("state", "试用");
			}
		}
		else
		{
			fragments.add(new FragmentNoChild());
			fragments.add(new FragmentNoChild());
			fragments.add(new FragmentNoChild());
			LogUtils.e("state", "没有孩子");
		}
		fragments.add(new Fragment4());
		fragmentLayout = (MyFragmentLayout) findViewById(R.id.myFragmentLayout);
		fragmentLayout.setScorllToNext(true);
		fragmentLayout.setScorll(false);
		fragmentLayout.setWhereTab(0);
		fragmentLayout.setOnChangeFragmentListener(new TabChangeListener(MainActivity.this));
		fragmentLayout.setAdapter(fragments, R.layout.tablayout, 4096);
		// With four pages, a limit of 3 keeps every page alive whichever one is shown.
		fragmentLayout.getViewPager().setOffscreenPageLimit(3);
		((BaseFragment) fragments.get(0)).onShow(0);

	}
}
