/*
 * Shows one contact's avatar, name, role, class and phone, taken from the ContactData passed as
 * the serializable "data" extra. The extra must be read before initViews, because initViews sets
 * the phone text from it. bindData then fills in the rest and loads the avatar with ImageLoader.
 * Role codes follow bindData's switch: 1 is parent, 2 is teacher and 3 is child. A one-image list
 * holding the avatar URL backs the PhotoViewDialog, and the click listeners on the phone row, the
 * avatar and the join button each get this activity.
 */
package com.lanreren.weitongnian;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.view.PhotoViewDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoActivity extends BaseActivity2 {
	private ImageView iconView; // 头像
	private TextView nameView; // 名字
	private TextView roleView; // 角色
	private TextView classView; // 班级
	private Button joinButton; // 加入对话按钮
	private TextView phoneView; // 联系电话
	private View phoneLayout;

	ContactData mActContactData; // 联系人

	PhotoViewDialog imageBanner; // 图片浏览器
	/**
	 * Holds only the contact's avatar entry, so the viewer has a single image.
	 */
	private List<ImageData> images = new ArrayList<ImageData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_detail);
		setTextById(R.id.title, "详细资料");

		// 获取列表界面传递过来的联系人
		mActContactData = (ContactData) this.getIntent().getSerializableExtra("data");

		// 设置图片浏览器
		ImageData data = new ImageData(mActContactData.getHeadUrl(), true);
		images.add(data);
		imageBanner = new PhotoViewDialog(this, false, true, images);

		initViews();
		bindData();

		// 家长只能看到教师的电话
		if (MainActivity.currentUser.getType() == 1
				&& mActContactData.getType() != 2) {
			// A viewer of type 1 sees the phone only of a type 2 contact; for example, a parent
			// opening another parent's details hides the row. INVISIBLE keeps the row's space in
			// the layout.
			phoneLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void initViews() {
		phoneView = (TextView) this.findViewById(R.id.textView1);
		// The number is set before the visibility check in onCreate, so a hidden row still holds
		// it.
		phoneView.setText(mActContactData.getPhone()); // 设置电话号码
		phoneLayout = this.findViewById(R.id.layout_phone);
		phoneLayout.setOnClickListener(new ContactPhoneClickListener(this));
		iconView = (ImageView) findViewById(R.id.contact_detail_icon);
		iconView.setOnClickListener(new ContactInfoClickListener(this));

		nameView = (TextView) findViewById(R.id.contact_detail_name);
		roleView = (TextView) findViewById(R.id.contact_detail_role);
		classView = (TextView) findViewById(R.id.contact_detail_class);
		joinButton = (Button) findViewById(R.id.contact_detail_join_dialog_btn);
		joinButton.setOnClickListener(new ContactToBookClickListener(this));
	}

	private void bindData() {
		// 与联系人同类型时隐藏对话按钮
		if (MainActivity.currentUser.getType() == mActContactData.getType()) {
			// When viewer and contact are the same type, such as teacher and teacher, there is no
			// join button.
			joinButton.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(mActContactData.getHeadUrl(), iconView,
				buildImageOptions());
		// The class shown is the current user's, not one read from the contact.
		classView.setText(MainActivity.currentUser.getClassName());
		// Types other than 1, 2 and 3 leave the role and name as the layout has them.
		switch (mActContactData.getType()) {
		case 1:
			roleView.setText("家长");
			nameView.setText(mActContactData.getNickname());
			break;
		case 2:
			roleView.setText("教师");
			nameView.setText(mActContactData.getRealname());
			break;
		case 3:
			roleView.setText("孩子");
			nameView.setText(mActContactData.getRealname());
			break;
		}

	}

	/***
	 * 图片显示配置
	 */
	public DisplayImageOptions buildImageOptions() {
		// An empty or failed avatar URL shows the default icon; RGB_565 uses two bytes per pixel
		// instead of four.
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.defalut_user_icon)
				.showImageOnFail(R.drawable.defalut_user_icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}
}
