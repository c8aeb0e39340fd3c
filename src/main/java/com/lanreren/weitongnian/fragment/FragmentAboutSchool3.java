/*
 * Shows the school's photos in a grid and opens a photo viewer dialog at the tapped position. Each
 * call to onShow rebuilds the grid adapter and the image list from the owning activity's school
 * data, and a cover view appears when there are no photos. The dialog is created in onCreateView
 * with the imageLists field, which onShow clears and refills in place instead of replacing.
 */
package com.lanreren.weitongnian.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanreren.weitongnian.AboutSchoolActivity;
import com.lanreren.weitongnian.adapter.PhotoGridAdapter;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.view.PhotoViewDialog;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentAboutSchool3 extends BaseFragment implements AdapterView.OnItemClickListener{
	private View view;
	private AboutSchoolActivity context;
	private GridView mGridView;
	private PhotoViewDialog photosDialog;
	private List<ImageData> imageLists = new ArrayList<ImageData>();

	public FragmentAboutSchool3() {
	}

	public FragmentAboutSchool3(AboutSchoolActivity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_aboutschool3, container, false);
		mGridView = (GridView) view.findViewById(R.id.gridView);
		mGridView.setOnItemClickListener(this);
		// Built with the imageLists object itself, before any photos have been loaded into it.
		photosDialog = new PhotoViewDialog(getActivity(), false, true, imageLists);
		return view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid position doubles as the dialog index because imageLists is filled in the same
		// order as the adapter's photo list.
		showPhotos(position);
	}
	
	public void showPhotos(int position){
		photosDialog.show(position);
	}

	@Override
	public void onShow(int position) {
		// Cleared first so repeated shows do not add duplicate entries; when there are no photos
		// the list stays empty, while any adapter set by an earlier show stays on the grid.
		imageLists.clear();
		if(StringUtils.isNullOrBlanK(context.getSchoolData().getSchoolPhotos())){
			view.findViewById(R.id.contact_result_cover).setVisibility(View.VISIBLE);
		}else {
			PhotoGridAdapter adapter = new PhotoGridAdapter(getActivity(), context.getSchoolData().getSchoolPhotos());
			mGridView.setAdapter(adapter);
			for (int i = 0; i < context.getSchoolData().getSchoolPhotos().size(); i++) {
				// Each photo URL is wrapped as an ImageData with the flag true.
				ImageData data = new ImageData(context.getSchoolData().getSchoolPhotos().get(i).getPic_url(), true);
				imageLists.add(data);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
