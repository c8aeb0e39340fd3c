/*
 * Shows one collected article in a WebView and handles like, favourite, comment and share actions
 * on it. The CollectionData passed under "list" drives everything: the page URL, the
 * "/encyclopeida/view" status request, the share content and each posted action. Like and
 * favourite both go through postAction, which picks 0 or 1 from likeState or favoriteState. All
 * sharing goes through one social service instance, so the share handlers, share listener and
 * share content are registered on it during onCreate, before any share click.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.javabean.CollectionData;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.tianwan.app.weitongnian.R;
import com.umeng.socialize.b.a.a;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.c;
import com.zhaojin.utils.LogUtils;

import java.net.URLEncoder;
import java.util.HashMap;

public class CollectionWebviewActivity extends BaseActivity2 implements
		OnClickListener {
	ProgressBar progressBar;
	WebView webView;
	private CollectionData article;
	private LinearLayout praiseLayout;
	private LinearLayout collectionLayout;
	private LinearLayout shareLayout;
	private LinearLayout commentLayout;
	ImageView likeButton;
	ImageView favoriteButton;
	private ImageView shareImage;
	/**
	 * Read by onClick: 0 sends action 0, and any other value sends 1; favoriteState below works
	 * the same way.
	 */
	int likeState = 0;
	int favoriteState = 0;
	/**
	 * One service instance, fetched by the descriptor "com.umeng.share"; every share registration
	 * and the share panel call go through it.
	 */
	private UMSocialService socialService = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private SocializeListeners.SnsPostListener shareListener;
	Handler handler = new CollectionWebviewHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		this.findViewById(R.id.title).setVisibility(View.GONE);
		// The caller must supply a CollectionData under "list"; initWebView, loadArticle and
		// setShareContent all read it, so they must run after this line.
		this.article = (CollectionData) getIntent().getSerializableExtra("list");

		// The analytics event carries the user's school and class names as attributes.
		HashMap<String, String> keyandvalue = new HashMap<String, String>();
		keyandvalue.put("schoolName", MainActivity.currentUser.getSchoolName());
		keyandvalue.put("className", MainActivity.currentUser.getClassName());
		com.umeng.analytics.MobclickAgent.onEvent(this, "parenting_encyclopedia_details", keyandvalue);
		// Must come after article is set, because it loads article.getUrl().
		initWebView();
		this.loadArticle(article.getArticleId());
		this.initShareSdks();
		this.setShareContent();
		if (!LogUtils.isDebug()) {
			socialService.c().p();
		}
	}

	/**
	 * The SSO handlers are created before the share listener is attached.
	 */
	private void initShareSdks() {
		this.initQq();
		this.initWechat();
		this.setupShareListener();
	}

	private void setupShareListener() {
		this.shareListener = new ShareResultListener(this);
		socialService.a(this.shareListener);
	}

	private void initWechat() {
		// Both handler objects below take the same id and secret; the second differs only by the
		// d(true) call made before its i().
		String appId = "YOUR_WECHAT_APP_ID";
		String appSecret = "YOUR_WECHAT_APP_SECRET";
		a weixin = new a(this, appId, appSecret);
		weixin.i();
		a robotWeiXin = new a(this, appId,
				appSecret);
		robotWeiXin.d(true);
		robotWeiXin.i();
	}

	private void initQq() {
		// One id and key pair is used for both handler objects in this method.
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		com.umeng.socialize.sso.j qqSsoHandler = new com.umeng.socialize.sso.j(this, appId, appKey);
		qqSsoHandler.i();

		c qZoneSsoHandler = new c(this,
				appId, appKey);
		qZoneSsoHandler.i();
	}

	/**
	 * Each share target gets its own content object with the same title, link, image and text; a
	 * null preview text becomes "来自微童年" for every target.
	 */
	private void setShareContent() {
		String title = article.getTitle();
		String uri = article.getUrl();
		String image = article.getPreImage();
		String content = article.getPreContent();

		com.umeng.socialize.media.g wechatShare = new com.umeng.socialize.media.g();
		wechatShare.a(title);
		wechatShare.b(uri);
		wechatShare.d(content == null ? "来自微童年" : content);
		wechatShare.a(new com.umeng.socialize.media.v(this, image));
		socialService.a(wechatShare);

		com.umeng.socialize.b.b.c wechatCircle = new com.umeng.socialize.b.b.c();
		wechatCircle.d(content == null ? "来自微童年" : content);
		wechatCircle.a(title);
		wechatCircle.b(uri);
		wechatCircle.a(new com.umeng.socialize.media.v(this, image));
		socialService.a(wechatCircle);

		com.umeng.socialize.b.b.a wechatFavore = new com.umeng.socialize.b.b.a();
		wechatFavore.d(content == null ? "来自微童年" : content);
		wechatFavore.a(title);
		wechatFavore.a(new com.umeng.socialize.media.v(this, image));
		wechatFavore.b(uri);
		socialService.a(wechatFavore);

		com.umeng.socialize.media.i messageShare = new com.umeng.socialize.media.i();
		messageShare.d(content == null ? "来自微童年" : content);
		messageShare.b(uri);
		messageShare.a(new com.umeng.socialize.media.v(this, image));
		messageShare.a(title);
		socialService.a(messageShare);

		com.umeng.socialize.media.n qqShare = new com.umeng.socialize.media.n();
		qqShare.d(content == null ? "来自微童年" : content);
		qqShare.a(new com.umeng.socialize.media.v(this, image));
		qqShare.b(uri);
		qqShare.a(title);
		socialService.a(qqShare);
	}

	/**
	 * The article id is sent as a decimal string; the response goes to CollectionStatusListener
	 * and any failure to CollectionErrorListener.
	 */
	private void loadArticle(int articleId) {
		JsonObjectRequest request = new JsonObjectRequest(UrlUtils
				.getHttpUrl("/encyclopeida/view", new String[] { "uid", "token",
						"id" }, new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(), String.valueOf(articleId) }),
				null, new CollectionStatusListener(this, this),
				new CollectionErrorListener(this, this));
		MainActivity.requestQueue.add(request);
	}

	private void initWebView() {
		this.progressBar = (ProgressBar) this.findViewById(R.id.progress);
		this.webView = (WebView) this.findViewById(R.id.webview);

		this.praiseLayout = (LinearLayout) this.findViewById(R.id.praise);
		this.praiseLayout.setOnClickListener(this);
		this.likeButton = (ImageView) this.findViewById(R.id.priase_image);

		this.collectionLayout = (LinearLayout) this
				.findViewById(R.id.collection);
		this.collectionLayout.setOnClickListener(this);
		this.favoriteButton = (ImageView) this
				.findViewById(R.id.collection_image);

		this.shareLayout = (LinearLayout) this.findViewById(R.id.share);
		this.shareLayout.setOnClickListener(this);
		this.shareImage = (ImageView) this.findViewById(R.id.share_image);

		this.commentLayout = (LinearLayout) this
				.findViewById(R.id.write_comment);
		this.commentLayout.setOnClickListener(this);
		// Saved passwords and form data are off, while JavaScript and DOM storage are on so pages
		// that use script storage work.
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setDomStorageEnabled(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes is the app cache limit.
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		// getDir creates the folder if it is missing; it sits in the app's private data area.
		String appCachePath = this.getApplicationContext()
				.getDir("cache", MODE_PRIVATE).getPath();
		LogUtils.e("app", appCachePath);
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Only uid is logged; the token is left out of the log line.
		LogUtils.e(article.getUrl() + "?uid="
				+ MainActivity.currentUser.getUid());
		// The query is added with "?", so the article URL must not already carry one. For example,
		// ".../a.html" becomes ".../a.html?uid=U&token=T".
		webView.loadUrl(article.getUrl() + "?uid="
				+ MainActivity.currentUser.getUid() + "&token="
				+ MainActivity.currentUser.getToken());
		this.webView.setWebViewClient(new CollectionWebViewClient(this));
		this.webView
				.setWebChromeClient(new CollectionChromeClient(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.write_comment:
			this.showCommentDialog();
			break;
		case R.id.praise:
			// The current state chooses the action code: likeState 0 sends 0, and likeState 1 or 2
			// sends 1.
			this.postAction("/encyclopeida/like", likeState == 0 ? 0 : 1);
			break;
		case R.id.collection:
			this.postAction("/encyclopeida/favorite", favoriteState == 0 ? 0 : 1);
			break;
		case R.id.share:

			// The share panel is limited to these four targets before it is opened.
			socialService.c().a(SHARE_MEDIA.WEIXIN,
					SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
					SHARE_MEDIA.QZONE);
			socialService.a(CollectionWebviewActivity.this, false);
			HashMap<String, String> keyandvalue = new HashMap<String, String>();
			keyandvalue.put("schoolName", MainActivity.currentUser.getSchoolName());
			keyandvalue.put("className", MainActivity.currentUser.getClassName());
			com.umeng.analytics.MobclickAgent.onEvent(this, "parenting_encyclopedia_sharing", keyandvalue);
			break;
		default:
			break;
		}
	}

	private void showCommentDialog() {
		final Dialog myDialog = new Dialog(this, R.style.Transparent1);
		myDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		myDialog.setCanceledOnTouchOutside(true);
		this.getWindow().setGravity(Gravity.BOTTOM);
		View view = View.inflate(this, R.layout.comment_popwindow, null);
		final EditText sendEditText = (EditText) view
				.findViewById(R.id.bottom_input_edittext);
		Button sendButton = (Button) view.findViewById(R.id.bottom_input_send);
		sendButton.setOnClickListener(new CommentSubmitClickListener(this, sendEditText,myDialog));
		

		view.setOnClickListener(new DialogDismissClickListener(this, myDialog));
		myDialog.setContentView(view);
		myDialog.show();

		// A new Handler on the main thread runs the keyboard task 200 ms after show() is called.
		new Handler().postDelayed(new ShowKeyboardRunnable(this, sendEditText), 200);
	}

	/**
	 * Content and nickname are URL-encoded as UTF-8 before going into the query. For example, "你好"
	 * becomes "%E4%BD%A0%E5%A5%BD". The listener also receives the raw text.
	 */
	void postComment(String content) {
		JsonObjectRequest request = null;
		try {
			request = new JsonObjectRequest(
					Method.POST,
					UrlUtils.getHttpsUrl("/encyclopeida/add_comment",
							new String[] { "uid", "token", "articleId",
									"content", "unitId", "classId",
									"termCode", "name" }, new String[] {
									MainActivity.currentUser.getUid(),
									MainActivity.currentUser.getToken(),
									String.valueOf(article.getArticleId()),
									URLEncoder.encode(content, "UTF-8"),
									MainActivity.currentUser.getUnitId(),
									MainActivity.currentUser.getClassId(),
									MainActivity.currentUser.getTermCode(),
									URLEncoder.encode(
											MainActivity.currentUser.getNickName(),
											"UTF-8") }), null,
					new CollectionWebviewCommentListener(this,
							this, content), new VolleyErrorListoner(
							this));
		}
		catch (Exception e) {
			// Any exception while building the request is printed here and not rethrown.
			e.printStackTrace();
		}

		MainActivity.requestQueue.add(request);
	}

	/**
	 * The listener receives both the uri and the action, so the same listener class handles like
	 * and favourite replies.
	 */
	private void postAction(String uri, final int action) {
		try {
			JsonObjectRequest request = new JsonObjectRequest(
					Method.POST,
					UrlUtils.getHttpUrl(
							uri,
							new String[] { "uid", "token", "id", "action" },
							new String[] { MainActivity.currentUser.getUid(),
									MainActivity.currentUser.getToken(),
									String.valueOf(article.getArticleId()),
									String.valueOf(action) }), null,
					new CollectionLikeListener(this, this,
							uri, action), new VolleyErrorListoner(
							this));
			MainActivity.requestQueue.add(request);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Hand the result to the SSO handler registered for this request code
		com.umeng.socialize.sso.t ssoHandler = socialService.c().a(requestCode);
		// Request codes with no registered SSO handler are ignored.
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}
}
