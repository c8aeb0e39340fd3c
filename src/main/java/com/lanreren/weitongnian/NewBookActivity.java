/*
 * Form in which a teacher writes a notebook entry about one child, passed in the "data" extra. The
 * teacher picks one main tag from a popup list and up to four small tags from a grid, and must
 * type a comment, helped by an emoji panel. onCreate builds the views, then sends two label
 * requests with flags 1 and 2. Their responses go to NewBookTagListListener together with that
 * flag. submitBook sends the comment, the main tag id and the selected small tag ids.
 */
package com.lanreren.weitongnian;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.NewBookAdapter;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.javabean.TagData;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.view.BiaoQingView;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewBookActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RequestQueue requestQueue;

	/**
	 * tagList feeds the popup of main tags; smallTags feeds the grid of small tags, each
	 * carrying its own select flag.
	 */
	PopupWindow tagPopup;
	ArrayList<TagData> tagList = new ArrayList<TagData>();
	ArrayList<TagData> smallTags = new ArrayList<TagData>();
	TagData selectedTag;
	NewBookAdapter tagListAdapter;
	NewBookAdapter tagGridAdapter;

	private View tagLayout;
	ImageView markIcon;
	TextView markNameView;
	private GridView tagGrid;
	/**
	 * Counts the grid tags whose select flag is set, so the four-tag limit is checked without
	 * scanning smallTags.
	 */
	private int selectedCount;

	private ImageView faceButton;
	private EditText contentInput;
	private Button confirmButton;
	private Button cancelButton;
	private TextView childNameView;
	private TextView dateView;
	private ContactData child;
	private BiaoQingView emojiView;
	private LoadingDialog progressDialog;
	/**
	 * Month and day only, shown in dateView as today's date.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_new_book);
		requestQueue = Volley.newRequestQueue(this);
		setTitle(R.id.title, "小本子");
		child = (ContactData) getIntent().getSerializableExtra("data");
		initViews();
		// Both label requests go out at once; each call passes the current dialog to
		// DialogUtil.startProgressDialog and hands the returned one to its own listener.
		loadTags(1);
		loadTags(2);
	}

	private void initViews() {
		faceButton = (ImageView) findViewById(R.id.imageView1);
		contentInput = (EditText) findViewById(R.id.new_book_say_input);
		confirmButton = (Button) findViewById(R.id.new_book_confirm);
		cancelButton = (Button) findViewById(R.id.new_book_cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		childNameView = (TextView) findViewById(R.id.new_book_child_name);
		dateView = (TextView) findViewById(R.id.new_book_date);
		dateView.setText(dateFormat.format(new Date()));
		childNameView.setText(child.getRealname());
		emojiView = (BiaoQingView) findViewById(R.id.layout_biaoqing);
		emojiView.setup(contentInput, faceButton);

		tagLayout = findViewById(R.id.new_book_tag_layout);
		tagLayout.setOnClickListener(new NewBookTagClickListener(this));
		markIcon = (ImageView) findViewById(R.id.new_book_icon);
		markNameView = (TextView) findViewById(R.id.new_book_txt);
		tagGrid = (GridView) findViewById(R.id.gridView1);

		// The width is 160 scaled by MainActivity.density, so a density of 2.0 gives 320 pixels;
		// focusable lets the popup take input while it is shown.
		tagPopup = new PopupWindow((int) (160.0F * MainActivity.density), ViewGroup.LayoutParams.WRAP_CONTENT);
		tagPopup.setFocusable(true);
		tagPopup.setBackgroundDrawable(new ColorDrawable());
		ListView listView = new ListView(this);
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setBackgroundResource(R.drawable.mark_unselected_bg);
		// Both adapters share one class and differ by the third argument; each wraps a live list,
		// so changes to tagList or smallTags show after notifyDataSetChanged.
		tagListAdapter = new NewBookAdapter(this, tagList, 1);
		listView.setAdapter(tagListAdapter);
		tagPopup.setContentView(listView);

		tagGridAdapter = new NewBookAdapter(this, smallTags, 2);
		tagGrid.setAdapter(tagGridAdapter);

		// The popup list and the grid share this activity as listener, and onItemClick tells them
		// apart by the parent view.
		listView.setOnItemClickListener(this);
		tagGrid.setOnItemClickListener(this);
	}

	private void loadTags(int type) {
		progressDialog = DialogUtil.startProgressDialog(progressDialog, this, "正在加载...");
		JsonObjectRequest request = new JsonObjectRequest(
				UrlUtils.getHttpUrl("/book/get_labels",
						new String[]{"uid", "token", "flag"},
						new String[]{MainActivity.currentUser.getUid(),
								MainActivity.currentUser.getToken(), String.valueOf(type)}), null,
				new NewBookTagListListener(this, this, progressDialog, type), new VolleyErrorListoner(this, progressDialog));
		requestQueue.add(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup's content view is the ListView built in initViews, so a match means a main tag
		// was picked.
		if (parent == tagPopup.getContentView()) {
			selectedTag = tagList.get(position);
			markNameView.setText(selectedTag.getMarkName());
			ImageLoader.getInstance().displayImage(tagList.get(position).getPicUri(), markIcon);
			tagPopup.dismiss();
		} else {
			// A tapped small tag toggles: with 4 already selected, a fifth only shows the toast,
			// while tapping a selected tag clears it and lowers the count to 3.
			if (smallTags.get(position).isSelect()) {
				smallTags.get(position).setSelect(false);
				selectedCount--;
			} else {
				if (selectedCount >= 4) {
					Toast.makeText(this, "最多只能选择4个标签", Toast.LENGTH_SHORT)
								.show();
				} else {
					smallTags.get(position).setSelect(true);
					selectedCount++;
				}
			}
			// Redraws the grid so the changed select flags show.
			tagGridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_book_cancel:
			finish();
			break;
		case R.id.new_book_confirm:
			submitBook();
			break;
		}
	}

	private void submitBook() {
		// Only an empty comment is refused; a comment of spaces passes this check.
		if (contentInput.getText().toString().equals("")) {
			Toast.makeText(this, "请输入老师评语", Toast.LENGTH_SHORT).show();
		} else {
			// Joins the ids of the selected small tags, so selected ids 3 and 7 build "3,7," and
			// then "3,7"; with none selected the value sent is empty.
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < smallTags.size(); i++) {
				if (smallTags.get(i).isSelect()) {
					buffer.append(smallTags.get(i).getBid() + ",");
				}
			}
			// drop the trailing comma
			if (buffer.length() > 0)
				buffer.delete(buffer.length() - 1, buffer.length());
			try {
				// teacherId is the current user's uid; the comment is URL-encoded because it
				// travels in the query string, and bigMark is empty when no main tag was chosen.
				JsonObjectRequest request = new JsonObjectRequest(
						UrlUtils.getHttpUrl("/book/add_bookmark",
								new String[]{"uid",
								"token", "unitId", "classId", "termCode",
								"childId", "teacherId", "content", "bigMark",
								"smallMark"},
								new String[]{MainActivity.currentUser.getUid(),
								MainActivity.currentUser.getToken(),
								MainActivity.currentUser.getUnitId(),
								MainActivity.currentUser.getClassId(),
								MainActivity.currentUser.getTermCode(),
								child.getChildId(),
								MainActivity.currentUser.getUid(),
								URLEncoder.encode(contentInput.getText().toString(), "utf-8"),
								selectedTag == null ? "":String.valueOf(selectedTag.getBid()),
								buffer.toString()}), null,
						new NewBookSubmitListener(this, this),
						new VolleyErrorListoner(this));
				requestQueue.add(request);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
	}
}
