/*
 * Grid screen for picking images from one album, which arrives in the imagelist extra. The adapter
 * keeps the picks in selectedMap and selectedCount, and the title shows the count. Preview copies
 * the picks into selectedData and opens PhotoViewDialog, which was given that same list; on
 * dismissal, every entry left unselected is removed from the adapter's state. Confirm adds the
 * picks to NewClassGroupActivity.selectedImages up to 9, sets the result and closes the screen.
 */
package com.example.testpic;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.lanreren.weitongnian.NewClassGroupActivity;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.view.PhotoViewDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageGridActivity extends BaseActivity implements View.OnClickListener, PhotoViewDialog.DismissCallback {
	
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	
	List<ImageItem> imageItems;
	// GridView图片列表控件
	GridView gridView;
	// 图片展示Adapter
	ImageGridAdapter adapter;
	// 预览按钮
	Button previewButton;
	// 完成按钮
	Button confirmButton;
	// ImageLoader 工具类
	ImageManager imageManager;
	private PhotoViewDialog imageSelector;
	/**
	 * This same list object is handed to the preview dialog, so the entries added here are the
	 * ones it shows and marks.
	 */
	ArrayList<ImageData> selectedData = new ArrayList<ImageData>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		setTitle(R.id.title,"");
		imageManager = ImageManager.getInstance();
		imageManager.init(getApplicationContext());
		imageSelector = new PhotoViewDialog(this, true,false, selectedData);
		imageSelector.setListener(this);
		// Unchecked cast: the intent must carry a serializable List of ImageItem, and it must be
		// read before initViews builds the adapter from it.
		imageItems = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
		initViews();
	}
	
	/**
	 * 初始化view视图
	 */
	private void initViews() {
		previewButton = (Button) findViewById(R.id.select_photo_preview);
		confirmButton = (Button) findViewById(R.id.select_photo_confirm);
		previewButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		gridView = (GridView) findViewById(R.id.gridview);

		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageGridAdapter(ImageGridActivity.this, imageItems);
		gridView.setAdapter(adapter);
		// Image loads keep running during a slow scroll and pause only during a fling.
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		adapter.setSelectListener(new ImageGridTitleUpdater(this));
		gridView.setOnItemClickListener(new GridItemClickListener(this));
	}
	
	@Override
	public void onClick(View v) {
		// One iterator over the adapter's picks serves whichever button was pressed, and each
		// branch drains it into selectedData.
		Iterator<ImageData> iterator = adapter.selectedMap.values().iterator();
		switch (v.getId()) {
		case R.id.select_photo_confirm:
			while (iterator.hasNext()) {
				selectedData.add(iterator.next());
			}
			// Adds picks while the shared list holds fewer than 9; with 7 already there and 4
			// picked, only the first 2 are added.
			for(int i=0;i<selectedData.size();i++){
				if(NewClassGroupActivity.selectedImages.size()<9){
					NewClassGroupActivity.selectedImages.add(selectedData.get(i));
				}
			}
			setResult(Cantent.RESULT_classGroupSelectFile);
			finish();
			break;

		case R.id.select_photo_preview:
			while (iterator.hasNext()) {
				selectedData.add(iterator.next());
			}
			if (selectedData.size() > 0) {
				imageSelector.show(0);
			} else {
				Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onDismissed() {
		// getPosition must be both the item's index in imageItems and its key in selectedMap, or
		// the flag, the count and the map fall out of step.
		for (int i = 0; i < selectedData.size(); i++) {
			if (!selectedData.get(i).isSelect()) {
				adapter.selectedCount--;
				imageItems.get(selectedData.get(i).getPosition()).isSelected = false;
				adapter.selectedMap.remove(selectedData.get(i)
						.getPosition());

			}
		}

		adapter.notifyDataSetChanged();
		setTitle(R.id.title,adapter.selectedCount + "" );
		// The list is emptied so that the next preview rebuilds it from the adapter instead of
		// adding duplicates.
		selectedData.clear();
	}
}
