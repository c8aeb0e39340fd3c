/*
 * Shows one parenting article from the "list" extra in a WebView, with buttons to like, collect,
 * comment on and share it. onCreate logs an analytics event, loads the page, asks the server for
 * the like and collect state, and sets up the share targets. Likes and collects go through
 * postAction with the current state, and comments go through a bottom dialog and postComment. Each
 * request hands this activity to its callback, and share login results come back in
 * onActivityResult.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.javabean.FoundData;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.tianwan.app.weitongnian.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.zhaojin.utils.LogUtils;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 育儿百科文章 (首页, 发现, 育儿百科列表): 网页, 点赞, 收藏, 评论, 分享
 */
public class FoundWebviewActivity extends BaseActivity2 implements OnClickListener {
	ProgressBar progressBar;
	WebView webView;
	private FoundData article;
	ImageView praiseImage;
	ImageView collectionImage;
	/**
	 * Both states start at 0 and are read by onClick to choose the action sent. The status and
	 * action callbacks receive this activity and can change them.
	 */
	int praiseState = 0;
	int collectState = 0;
	private UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	Handler handler = new WebProgressHideHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		findViewById(R.id.title).setVisibility(View.GONE);
		// The article must be present, because its id, URL, title and preview fields are read
		// without null checks.
		article = (FoundData) getIntent().getSerializableExtra("list");
		MobclickAgent.onEvent(this, "parenting_encyclopedia_details", userEventMap());
		initWebView();
		loadStatus();
		initShare();
		if (!LogUtils.isDebug()) {
			socialService.c().p();
		}
	}

	/**
	 * The current user's school and class names, attached to both analytics events of this screen.
	 */
	private HashMap<String, String> userEventMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("schoolName", MainActivity.currentUser.getSchoolName());
		map.put("className", MainActivity.currentUser.getClassName());
		return map;
	}

	private void initWebView() {
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.webview);
		findViewById(R.id.praise).setOnClickListener(this);
		praiseImage = (ImageView) findViewById(R.id.priase_image);
		findViewById(R.id.collection).setOnClickListener(this);
		collectionImage = (ImageView) findViewById(R.id.collection_image);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.write_comment).setOnClickListener(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setDomStorageEnabled(true);
		// 8 * 1024 * 1024 caps the app cache at 8,388,608 bytes in the private "cache" directory.
		settings.setAppCacheMaxSize(8 * 1024 * 1024);
		settings.setAppCachePath(getApplicationContext().getDir("cache", MODE_PRIVATE).getPath());
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new WebViewUrlClient(this));
		webView.setWebChromeClient(new WebProgressChromeClient(this));
		// uid and token are appended after a '?', so the article URL is expected to carry no query
		// of its own.
		webView.loadUrl(article.getUrl() + "?uid=" + MainActivity.currentUser.getUid() + "&token="
				+ MainActivity.currentUser.getToken());
	}

	/** 点赞与收藏状态 */
	private void loadStatus() {
		// The article id goes as "id"; WebViewStatusCallback and WebViewStatusErrorListener get
		// this activity for the answer.
		MainActivity.requestQueue.add(new JsonObjectRequest(UrlUtils.getHttpUrl("/encyclopeida/view",
				new String[] { "uid", "token", "id" }, new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(), String.valueOf(article.getId()) }),
				null, new WebViewStatusCallback(this, this), new WebViewStatusErrorListener(this, this)));
	}

	private void initShare() {
		new com.umeng.socialize.sso.j(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").i();
		new com.umeng.socialize.sso.c(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").i();
		new com.umeng.socialize.b.a.a(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET").i();
		com.umeng.socialize.b.a.a wechatCircleHandler = new com.umeng.socialize.b.a.a(this, "YOUR_WECHAT_APP_ID",
				"YOUR_WECHAT_APP_SECRET");
		wechatCircleHandler.d(true);
		wechatCircleHandler.i();
		socialService.a(new ShareResultListener2(this));

		String title = article.getTitle();
		String uri = article.getUrl();
		// A missing preview text falls back to 来自微童年.
		String content = article.getPreContent() == null ? "来自微童年" : article.getPreContent();
		// Each of the five share objects below is handed the same title, URL and content, plus a
		// new preview image object built from getPreImage, and is then passed to socialService.
		com.umeng.socialize.media.g wechatShare = new com.umeng.socialize.media.g();
		wechatShare.a(title);
		wechatShare.b(uri);
		wechatShare.d(content);
		wechatShare.a(new com.umeng.socialize.media.v(this, article.getPreImage()));
		socialService.a(wechatShare);
		com.umeng.socialize.b.b.c wechatCircle = new com.umeng.socialize.b.b.c();
		wechatCircle.a(title);
		wechatCircle.b(uri);
		wechatCircle.d(content);
		wechatCircle.a(new com.umeng.socialize.media.v(this, article.getPreImage()));
		socialService.a(wechatCircle);
		com.umeng.socialize.b.b.a wechatFavore = new com.umeng.socialize.b.b.a();
		wechatFavore.a(title);
		wechatFavore.b(uri);
		wechatFavore.d(content);
		wechatFavore.a(new com.umeng.socialize.media.v(this, article.getPreImage()));
		socialService.a(wechatFavore);
		com.umeng.socialize.media.i messageShare = new com.umeng.socialize.media.i();
		messageShare.a(title);
		messageShare.b(uri);
		messageShare.d(content);
		messageShare.a(new com.umeng.socialize.media.v(this, article.getPreImage()));
		socialService.a(messageShare);
		com.umeng.socialize.media.n qqShare = new com.umeng.socialize.media.n();
		qqShare.a(title);
		qqShare.b(uri);
		qqShare.d(content);
		qqShare.a(new com.umeng.socialize.media.v(this, article.getPreImage()));
		socialService.a(qqShare);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.write_comment:
			showCommentDialog();
			break;
		case R.id.praise:
			// State 0 sends action 0 and any other state sends 1. WebViewLikeCollectCallback gets
			// the path and the action, so it can tell likes from collects.
			postAction("/encyclopeida/like", praiseState == 0 ? 0 : 1);
			break;
		case R.id.collection:
			// Same rule as for likes, applied to collectState on the favorite path.
			postAction("/encyclopeida/favorite", collectState == 0 ? 0 : 1);
			break;
		case R.id.share:
			socialService.c().a(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
			socialService.a(this, false);
			// Logged on tap, whatever the share's outcome.
			MobclickAgent.onEvent(this, "parenting_encyclopedia_sharing", userEventMap());
			break;
		default:
			break;
		}
	}

	private void showCommentDialog() {
		Dialog dialog = new Dialog(this, R.style.Transparent1);
		// ADJUST_RESIZE shrinks the dialog window when the keyboard opens, keeping the input above
		// it.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.BOTTOM);
		View view = View.inflate(this, R.layout.comment_popwindow, null);
		EditText input = (EditText) view.findViewById(R.id.bottom_input_edittext);
		// CommentSubmitListener gets the input and the dialog so it can read the text and close
		// the dialog.
		view.findViewById(R.id.bottom_input_send).setOnClickListener(new CommentSubmitListener(this, input, dialog));
		view.setOnClickListener(new CommentDialogCancelListener(this, dialog));
		dialog.setContentView(view);
		dialog.show();
		// The keyboard request waits 200 ms so the dialog is on screen and its input can take
		// focus first.
		new Handler().postDelayed(new ShowKeyboardRunnable2(this, input), 200);
	}

	void postComment(String content) {
		try {
			// Sent as a POST over HTTPS. The content and the nickname are URL-encoded as UTF-8,
			// and the callback keeps the raw content text.
			MainActivity.requestQueue.add(new JsonObjectRequest(Method.POST, UrlUtils.getHttpsUrl(
					"/encyclopeida/add_comment",
					new String[] { "uid", "token", "articleId", "content", "unitId", "classId", "termCode", "name" },
					new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
							String.valueOf(article.getId()), URLEncoder.encode(content, "UTF-8"),
							MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(),
							MainActivity.currentUser.getTermCode(),
							URLEncoder.encode(MainActivity.currentUser.getNickName(), "UTF-8") }),
					null, new WebViewCommentCallback(this, this, content), new VolleyErrorListoner(this)));
		} catch (Exception e) {
			// An encoding failure is only printed; no request is sent.
			e.printStackTrace();
		}
	}

	/**
	 * uri is the endpoint path, either the like or the favorite one, and action is the value sent
	 * as "action".
	 */
	private void postAction(String uri, int action) {
		MainActivity.requestQueue.add(new JsonObjectRequest(Method.POST, UrlUtils.getHttpUrl(uri,
				new String[] { "uid", "token", "id", "action" },
				new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
						String.valueOf(article.getId()), String.valueOf(action) }),
				null, new WebViewLikeCollectCallback(this, this, uri, action), new VolleyErrorListoner(this)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hand the result to the SSO handler registered for this request code
		com.umeng.socialize.sso.t ssoHandler = socialService.c().a(requestCode);
		// A null handler means no share login uses this request code, and the result is ignored.
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}
}
