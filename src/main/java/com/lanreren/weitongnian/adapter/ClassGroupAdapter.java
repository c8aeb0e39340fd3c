/*
 * Binds a list of ClassGroupData posts to list rows, showing the poster's avatar, name and time,
 * the text, an image grid or a video preview, the likers and the comments. getView reads
 * everything from classGroups by position and attaches small listener objects that carry the
 * adapter and that position. Those listeners call back into showCommentDialog, showDeleteDialog,
 * sendComment and similar methods, which queue Volley POST requests on MainActivity.requestQueue
 * with the uid and token of MainActivity.currentUser. Success listeners change the posts and call
 * notifyDataSetChanged, which runs getView again. Comment views are built once per post and cached
 * on the post itself through setCommentView.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.GridLayout;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.ClassGroupData;
import com.lanreren.weitongnian.javabean.ClassGroupData.Comment;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.util.CommonUtils;
import com.lanreren.weitongnian.util.DateUtils;
import com.lanreren.weitongnian.util.ExpressionUtil;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.view.FlowLayout;
import com.lanreren.weitongnian.view.PhotoViewDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.StringUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ClassGroupAdapter extends BaseAdapter {
	/**
	 * Backing list shared with the listener classes in this package, which read posts from it and
	 * change a post's comments; getCount, getItem and getView all index it directly by position.
	 */
	ArrayList<ClassGroupData> classGroups;
	Context context;
	private DisplayImageOptions postImageOptions;
	private DisplayImageOptions avatarImageOptions;
	/**
	 * Image list handed to imageViewer at construction; ImageClickListener refills it with the
	 * tapped post's pictures before each show.
	 */
	private ArrayList<ImageData> images = new ArrayList<ImageData>();
	private PhotoViewDialog imageViewer;
	/**
	 * Both date patterns are handed to DateUtils.getDate whenever a post's send time is shown.
	 */
	private SimpleDateFormat fullDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SimpleDateFormat shortDateFormat=new SimpleDateFormat("MM月dd日 HH:mm");
	/**
	 * The two image option sets are built here once and reused for every row, and a single photo
	 * viewer serves the whole adapter.
	 */
	public ClassGroupAdapter(Context context,ArrayList<ClassGroupData> classGroups){
		this.context=context;
		this.classGroups=classGroups;
		postImageOptions=createPostImageOptions();
		avatarImageOptions=createAvatarImageOptions();
		imageViewer=new PhotoViewDialog(context, false, true, images);
	}
	@Override
	public int getCount() {
		return classGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return classGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are list positions, not post ids.
		return position;
	}

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated and its views looked up only when the ListView offers no recycled row;
		// otherwise the ViewHolder stored in the tag is reused.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.item_class_group, null);
			viewHolder=new ViewHolder();
			viewHolder.posterIcon=(ImageView) convertView.findViewById(R.id.class_group_poster_icon);
			viewHolder.postTime=(TextView) convertView.findViewById(R.id.class_group_post_time);
			viewHolder.posterName=(TextView) convertView.findViewById(R.id.class_group_poster_name);
			viewHolder.contentText=(TextView) convertView.findViewById(R.id.class_group_post_content_txt);
			
			viewHolder.commentInput=(TextView) convertView.findViewById(R.id.class_group_comment_input);
			
			viewHolder.deleteButton=convertView.findViewById(R.id.class_group_btn_delete);
			viewHolder.commentButton=(ImageView) convertView.findViewById(R.id.class_group_btn_comment);
			viewHolder.likeButton=(ImageView) convertView.findViewById(R.id.class_group_btn_like);
			
			viewHolder.commentsContainer=convertView.findViewById(R.id.class_group_comments_container);
			viewHolder.videoContainer=convertView.findViewById(R.id.class_group_video_container);
			// Sized only when the row is first inflated: width is two thirds and height one half
			// of the screen width less 16dp, e.g. screenWidth 1080 with dpToPx giving 48 leaves
			// 1032, so 688 by 516 pixels.
			viewHolder.videoContainer.setLayoutParams(new LinearLayout.LayoutParams((int) ((MainActivity.screenWidth - CommonUtils.dpToPx(context, 16))/3.0f*2),
					(int) ((MainActivity.screenWidth - CommonUtils.dpToPx(context, 16))/2.0f)));
			viewHolder.likeContainer=(FlowLayout) convertView.findViewById(R.id.class_group_like_container);
			viewHolder.imageContainer=(GridLayout) convertView.findViewById(R.id.class_group_img_container);
			viewHolder.videoPreview=(ImageView) convertView.findViewById(R.id.class_group_video_preview);
			convertView.setTag(viewHolder);;
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		 
		// 设置ContentText文本可复制。
				viewHolder.contentText.setTextIsSelectable(true);
				// Listeners are attached again on every call because a recycled row may still hold
				// another position's listeners; each one captures the current position.
				viewHolder.commentInput.setOnClickListener(new CommentClickListener(this,position));
				viewHolder.commentButton.setOnClickListener(new CommentEntryClickListener(this,position));
				// The likers line is hidden when StringUtils reports the liker list null or blank,
				// otherwise rebuilt from scratch.
				if(StringUtils.isNullOrBlanK(classGroups.get(position).getLikerList()))
					viewHolder.likeContainer.setVisibility(View.GONE);
				else{
					viewHolder.likeContainer.setVisibility(View.VISIBLE);
					loadLikers(viewHolder.likeContainer, position);
				}
				// Delete is offered only for posts that are not temporary and were sent by the
				// current user.
				if((!classGroups.get(position).isTemp())&&classGroups.get(position).getSenderUid().equals(MainActivity.currentUser.getUid())){
					viewHolder.deleteButton.setVisibility(View.VISIBLE);
					viewHolder.deleteButton.setOnClickListener(new DeleteClickListener2(this,position));
				}
				else
					viewHolder.deleteButton.setVisibility(View.GONE);
				viewHolder.likeButton.setOnClickListener(new LikeClickListener(this, position));
				// 0 shows the not-liked icon; any other value shows the liked icon.
				if(classGroups.get(position).getIsLiker()==0)
					viewHolder.likeButton.setImageResource(R.drawable.icon_praise_large);
				else
					viewHolder.likeButton.setImageResource(R.drawable.icon_praised_large);
				// Type 1 shows the video preview, 2 the image grid, 3 neither of them.
				switch(classGroups.get(position).getType()){
				case 1:
					viewHolder.imageContainer.setVisibility(View.GONE);
					viewHolder.videoContainer.setVisibility(View.VISIBLE);
					// The preview URL is derived by swapping .m3u8 for .jpg, e.g. a/b.m3u8 becomes
					// a/b.jpg; a blank value is passed on unchanged, and for a null or empty one
					// the empty-URI drawable of postImageOptions is shown.
					if (!StringUtils.isNullOrBlanK(classGroups.get(position).getVideo()))
						ImageLoader.getInstance().displayImage(classGroups.get(position).getVideo().replace(".m3u8", ".jpg"),
								viewHolder.videoPreview, postImageOptions);
					else
						ImageLoader.getInstance().displayImage(classGroups.get(position).getVideo(),
								viewHolder.videoPreview, postImageOptions);
					viewHolder.videoContainer.setOnClickListener(new PlayVideoClickListener(this, position));
					break;
				case 2:
					viewHolder.videoContainer.setVisibility(View.GONE);
					viewHolder.imageContainer.setVisibility(View.VISIBLE);
					loadImageGrid(viewHolder.imageContainer, position);
					break;
				case 3:
					viewHolder.videoContainer.setVisibility(View.GONE);
					viewHolder.imageContainer.setVisibility(View.GONE);
					break;
					
				}
				// loadComments reuses the post's cached comment view when it has one, so this
				// branch is cheap on scroll.
				if(StringUtils.isNullOrBlanK(classGroups.get(position).getComment())){
					viewHolder.commentsContainer.setVisibility(View.GONE);
				}else{
					viewHolder.commentsContainer.setVisibility(View.VISIBLE);
					loadComments((LinearLayout)viewHolder.commentsContainer, position);
				}
				ImageLoader.getInstance().displayImage(classGroups.get(position).getHeadUri(), viewHolder.posterIcon, avatarImageOptions);
				// Status text precedence: videoStatus 1 shows the processing message; otherwise a
				// temporary post shows its send time once tempState is true and the uploading
				// message before that, and a normal post shows its send time.
				if (classGroups.get(position).getVideoStatus() == 1) {
					viewHolder.postTime.setText("正在处理中");
				} else {
					if (classGroups.get(position).isTemp()) {
						if (classGroups.get(position).isTempState()) {

							viewHolder.postTime.setText(
									DateUtils.getDate(fullDateFormat, shortDateFormat, classGroups.get(position).getSendTime()));
						} else {
							viewHolder.postTime.setText("正在上传中");
						}
					} else {
						viewHolder.postTime.setText(
								DateUtils.getDate(fullDateFormat, shortDateFormat, classGroups.get(position).getSendTime()));
					}
				}
				viewHolder.posterName.setText(classGroups.get(position).getSenderName());
				if (StringUtils.isNullOrBlanK(classGroups.get(position).getContent())) {
					viewHolder.contentText.setVisibility(View.GONE);

				} else {
					viewHolder.contentText.setVisibility(View.VISIBLE);
					// The pattern matches tokens from [_000] to [_199], which ExpressionUtil
					// receives together with the text.
					viewHolder.contentText.setText(ExpressionUtil.getExpressionString(context,
							classGroups.get(position).getContent(), "\\[_[0-1][0-9]{2}\\]"));
				}
				
		return convertView;
	}
	/**
	 * Confirmation dialog for deleting the post at position; the confirm and cancel listeners both
	 * receive the dialog, and a tap outside cancels it.
	 */
	protected void showDeleteDialog(final int position) {
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		View view = View.inflate(context, R.layout.pop_del_classgroup, null);
		TextView submit = (TextView) view.findViewById(R.id.submit);
		submit.setOnClickListener(new DeleteConfirmListener(this, position, dialog));
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new DeleteCancelClickListener(this, dialog));
		dialog.setContentView(view);
		dialog.show();
	}
	/**
	 * The mid sent here is the post id itself, which the caller reads from the row.
	 */
	protected void deleteMessageById(final int id) {
		Listener<JSONObject> listener=new DeleteResultListener(this, context);
		ErrorListener errorListener=new VolleyErrorListoner(context);
		String url=UrlUtils.getHttpUrl("/community/delete_message", new String[]{"uid","token","mid"},
				new String[]{MainActivity.currentUser.getUid(),MainActivity.currentUser.getToken(),String.valueOf(id)});
		Request<JSONObject> request=new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
		MainActivity.requestQueue.add(request);
	}
	/**
	 * Rebuilds the grid from scratch because the GridLayout may come from a recycled row. One
	 * image gets a single column and a two-thirds square, four images a 2x2 grid, any other count
	 * three columns; grid cells are one third of (screenWidth − 16dp), e.g. 1032/3 = 344 px
	 * square, and a single image 688 px.
	 */
	private void loadImageGrid(GridLayout contaliner,int postion){
		contaliner.removeAllViews();
		int imageWidth=0;
		int imageHeight=0;
		
		if(classGroups.get(postion).getImageList().size()==1){
			contaliner.setColumnCount(1);
			   imageWidth=(int) ((MainActivity.screenWidth - CommonUtils.dpToPx(context, 16))/3.0f*2);
			   imageHeight=(int) ((MainActivity.screenWidth - CommonUtils.dpToPx(context, 16))/3.0f*2);
		}else{
			if(classGroups.get(postion).getImageList().size()==4){
				contaliner.setColumnCount(2);
				   imageWidth=(int) ((MainActivity.screenWidth - CommonUtils.dpToPx(context, 16))/3.0f);
				   imageHeight=(int) ((MainActivity.screenWidth - CommonUtils.dpToPx(context, 16))/3.0f);
			}else{
				contaliner.setColumnCount(3);
				   imageWidth=(int) ((MainActivity.screenWidth - CommonUtils.dpToPx(context, 16))/3.0f);
				   imageHeight=(int) ((MainActivity.screenWidth - CommonUtils.dpToPx(context, 16))/3.0f);
			}
		}
		// Three rows by three columns hold up to nine images.
		contaliner.setRowCount(3);
		for(int i=0;i<classGroups.get(postion).getImageList().size();i++){
			ImageView iv=new ImageView(context);
			GridLayout.LayoutParams layoutParam=new GridLayout.LayoutParams();
			layoutParam.width=imageWidth;
			layoutParam.height=imageHeight;
			iv.setLayoutParams(layoutParam);
			iv.setScaleType(ScaleType.CENTER_CROP);
			iv.setPadding(2, 3, 2, 3);
			iv.setClickable(true);
			// Each cell keeps its own index so the viewer opens on the tapped picture.
			iv.setOnClickListener(new ImageClickListener(postion,i));
			ImageLoader.getInstance().displayImage(classGroups.get(postion).getImageList().get(i).getPic_url(),
					iv, postImageOptions);
			contaliner.addView(iv);
		}
		
	}
	/**
	 * Builds the comment list once per post and caches it with setCommentView; later calls reuse
	 * it. While building it also marks the post with setComment(true) when any comment was sent by
	 * the current user. Clearing the cache, as CommentSuccessListener does, forces a rebuild on
	 * the next getView.
	 */
	private void loadComments(LinearLayout contaliner,int postion){
		contaliner.removeAllViews();
		LinearLayout commentView=classGroups.get(postion).getCommentView();
		if(commentView==null){
			commentView=new LinearLayout(context);
			android.widget.LinearLayout.LayoutParams commentParams=new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			commentView.setLayoutParams(commentParams);
			commentView.setOrientation(LinearLayout.VERTICAL);
			classGroups.get(postion).setCommentView(commentView);
			for(int i=0;i<classGroups.get(postion).getComment().size();i++){
				Comment comment=classGroups.get(postion).getComment().get(i);
				if(comment.getSenderUid().equals(MainActivity.currentUser.getUid()))
					classGroups.get(postion).setComment(true);
				TextView commentTextView=new TextView(context);
				commentTextView.setAutoLinkMask(Linkify.WEB_URLS);
				android.widget.LinearLayout.LayoutParams textParams=new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				textParams.setMargins(0, 6, 0, 6);
				commentTextView.setLayoutParams(textParams);
				commentTextView.setTextSize(14);
				commentTextView.setGravity(Gravity.CENTER_VERTICAL);
				commentTextView.setTextIsSelectable(true);
				commentTextView.setTextColor(0xff2A2A2A);
				commentTextView.setLineSpacing(1.3f, 1.1f);
				// Type 1 renders as "sender : content"; any other type renders as a reply, "sender
				// 回复 receiver : content", with both names colored.
				if (comment.getType() == 1) {
					commentTextView.setText(Html.fromHtml("<font color='#1769A2'>" + comment.getSenderName() + " : </font>"));
				} else {
					commentTextView.setText(Html.fromHtml(
							"<font color='#1769A2'>" + comment.getSenderName() + "</font> " + "回复"
									+ " <font color='#1061A2'>" + comment.getReceiver_name() + " : </font>"));

				}
				
				// Content is appended after the colored header, using the same token pattern as
				// the post text.
				commentTextView.append(ExpressionUtil.getExpressionString(context, comment.getContent(), "\\[_[0-1][0-9]{2}\\]"));
				commentView.addView(commentTextView);
			}
			contaliner.addView(commentView);
		}else{
			// A view can have only one parent, so the cached view is first detached from the
			// container it was last shown in; removeAllViews on that old container does the
			// detaching.
			if(commentView.getParent()!=null)
				((LinearLayout)commentView.getParent()).removeAllViews();
			contaliner.addView(commentView);
		}
		
	
	}
	/**
	 * Rebuilds the likers line: a small icon, then at most five nick names joined by commas with
	 * none after the last, then a summary. With 7 likers five names are shown and the summary
	 * carries the total 7; with 3 likers all three are shown and the summary has no count.
	 */
	private void loadLikers(FlowLayout contaliner,int postion) {
		// 清除原有View，否则会有重叠
		int shownCount = 0;
		contaliner.removeAllViews();
		ImageView likeIcon=new ImageView(context);
		// The width adds 10 px for the 10 px right padding, so the FIT_XY image itself keeps
		// 15·density by 15·density.
		ViewGroup.LayoutParams iconParams=new ViewGroup.LayoutParams((int) (15*MainActivity.density+10), (int) (15*MainActivity.density));
		likeIcon.setLayoutParams(iconParams);
		likeIcon.setImageResource(R.drawable.icon_praise_small);
		likeIcon.setScaleType(ScaleType.FIT_XY);
		likeIcon.setPadding(0, 0, 10, 0);
		contaliner.addView(likeIcon);
		if (classGroups.get(postion).getLikerList().size() > 5) {
			shownCount = 5;
		}else
			shownCount =  classGroups.get(postion).getLikerList().size() ;
		
		for (int i = 0; i<shownCount ; i++) {
			TextView likerName = new TextView(context);
			likerName.setTextColor(0xff1061A2);
			ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (15 * MainActivity.density));
			likerName.setLayoutParams(textParams);
			likerName.setTextSize(12);
			if (i == shownCount - 1) {
				likerName.setText(classGroups.get(postion).getLikerList().get(i).getNickName());
			} else {
				likerName.setText(classGroups.get(postion).getLikerList().get(i).getNickName() + ",");
			}
			contaliner.addView(likerName);
		}
		 TextView likeSummary = new TextView(context);
		 ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (15 * MainActivity.density));
		 likeSummary.setLayoutParams(textParams);
		 likeSummary.setTextSize(12);
		 likeSummary.setText(classGroups.get(postion).getLikerList().size()>5?"等"+ classGroups.get(postion).getLikerList().size()+"人觉得很赞":"觉得很赞");
		 contaliner.addView(likeSummary);
	}
/**
 * Shared by post pictures and video previews in every row, so one background drawable covers
 * loading, empty URIs and failed loads.
 */
public DisplayImageOptions createPostImageOptions(){
	
	return new DisplayImageOptions.Builder()
    .showImageForEmptyUri(R.drawable.class_group_bg) // 设置图片Uri为空或是错误的时候显示的图片
    .showImageOnFail(R.drawable.class_group_bg)       // 设置图片加载或解码过程中发生错误显示的图片
    .showImageOnLoading(R.drawable.class_group_bg)
    .imageScaleType(ImageScaleType.EXACTLY)
    .bitmapConfig(Bitmap.Config.RGB_565)               // 设置图片的解码类型
    .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
    .cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中
    .build();                                   // 创建配置过的DisplayImageOption对象
	
}
/**
 * Same caching as post images, the default user icon as placeholder, and RoundedBitmapDisplayer
 * rounding corners with a 90 px radius.
 */
public DisplayImageOptions createAvatarImageOptions(){
	return new DisplayImageOptions.Builder()
    .showImageForEmptyUri(R.drawable.defalut_user_icon) // 设置图片Uri为空或是错误的时候显示的图片
    .showImageOnFail(R.drawable.defalut_user_icon)       // 设置图片加载或解码过程中发生错误显示的图片
    .showImageOnLoading(R.drawable.defalut_user_icon)
    .imageScaleType(ImageScaleType.EXACTLY)										
    .displayer(new RoundedBitmapDisplayer(90))
    .bitmapConfig(Bitmap.Config.RGB_565)               // 设置图片的解码类型
    .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
    .cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中
    .build();   
}
/**
 * Posts the like request for the post at positon with uid, token, unitId, classId and the post id
 * as mid; LikeResultListener handles the reply.
 */
public void toggleLike(final int positon) {
	String url = (classGroups.get(positon).getIsLiker() == 0) ? "/community/like_cancel" : "/community/like";
	Listener<JSONObject> listener=new LikeResultListener(this, context);
	ErrorListener errorListener=new VolleyErrorListoner(context);
	String requestUrl = UrlUtils.getHttpUrl(url, new String[] { "uid", "token", "unitId", "classId", "mid" },
			new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
					MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(),
					classGroups.get(positon).getId() + "" });
	Request<JSONObject> request=new JsonObjectRequest(Request.Method.POST, requestUrl, null, listener, errorListener);
	MainActivity.requestQueue.add(request);
}

/**
 * Queues the delete request for the post at position, using its id as mid; on success
 * DeleteSuccessListener redraws the list.
 */
public void deleteMessage(final int position) {
	Listener<JSONObject> listener=new DeleteSuccessListener(this, context);
	ErrorListener errorListener=new VolleyErrorListoner(context);
	String url=UrlUtils.getHttpUrl("/community/delete_message", new String[]{"uid","token","mid"},
			new String[]{MainActivity.currentUser.getUid(),MainActivity.currentUser.getToken(),classGroups.get(position).getId()+""});
	Request<JSONObject> request=new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
	MainActivity.requestQueue.add(request);
}
/**
 * Opens the bottom comment input for the post at positon. ADJUST_RESIZE lets the window shrink
 * above the soft keyboard, and a tap outside or on the root view closes the dialog. The keyboard
 * is requested 200 ms later through ShowKeyboardRunnable, after show(); the Handler binds to the
 * calling thread's Looper, so this has to run on the UI thread.
 */
final void showCommentDialog(final int positon) {
	final Dialog dialog = new Dialog(context,  R.style.Transparent1);
	dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	dialog.setCanceledOnTouchOutside(true);
	View view = View.inflate(context, R.layout.sign_popwindow, null);
	final EditText input = (EditText) view.findViewById(R.id.bottom_input_edittext);
	Button btnText = (Button) view.findViewById(R.id.bottom_input_send);
	btnText.setOnClickListener(new CommentSendListener(this, input, positon, dialog));
	
	view.setOnClickListener(new DialogDismissListener(this,dialog));
	dialog.setContentView(view);
	dialog.show();
	Handler handler = new Handler();
	handler.postDelayed(new ShowKeyboardRunnable(this, input), 200);

}



/**
 * Percent-encodes the comment as UTF-8 before it becomes the content parameter; if encoding threw,
 * an empty content would be sent. The raw text goes to CommentSuccessListener so the local copy
 * shows it unencoded.
 */
protected void sendComment(String content, int positon) {
	Listener<JSONObject> listener=new CommentSuccessListener( this, context, content, positon);
	ErrorListener errorListener=new VolleyErrorListoner(context);
	String encodeUrl = "";
	try {
		encodeUrl = URLEncoder.encode(content, "utf-8");
	} catch (UnsupportedEncodingException e1) {
		e1.printStackTrace();
	}
	String url=UrlUtils.getHttpUrl("/community/comment", new String[]{"uid","token","unitId","classId","content","mid"},
			new String[]{MainActivity.currentUser.getUid(),MainActivity.currentUser.getToken(),MainActivity.currentUser.getUnitId(),MainActivity.currentUser.getClassId(),encodeUrl,classGroups.get(positon).getId()+""});
	Request<JSONObject> request=new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
	MainActivity.requestQueue.add(request);
}

/**
 * Per-row cache of looked-up child views, kept in the row's tag.
 */
static class ViewHolder{
	ImageView posterIcon;
	TextView postTime;
	TextView posterName;
	TextView contentText;
	TextView commentInput;
	View deleteButton;
	ImageView commentButton;
	ImageView likeButton;
	View commentsContainer;
	View videoContainer;
	FlowLayout likeContainer;
	GridLayout imageContainer;
	ImageView videoPreview;
}
/**
 * Inner class so onClick can reach classGroups, images and imageViewer of the enclosing adapter.
 */
public class ImageClickListener implements OnClickListener{
	int position;
	int imageIndex;
	public ImageClickListener(int position,int imageIndex){
		this.position=position;
		this.imageIndex=imageIndex;
	}
	@Override
	public void onClick(View v) {
		// The list is cleared and refilled with every picture of this post in grid order, so
		// imageIndex lines up with the tapped cell.
		images.clear();
		for(int i=0;i<classGroups.get(position).getImageList().size();i++){
			ImageData imageData=new ImageData(classGroups.get(position).getImageList().get(i).getPic_url(), true);
			images.add(imageData);
		}
		imageViewer.show(imageIndex);
	}
	
}
private void resetTextView(TextView tv){
}

	
	
}
