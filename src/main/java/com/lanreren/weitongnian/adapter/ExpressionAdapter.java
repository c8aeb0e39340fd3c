/*
 * Supplies one image cell per expression entry for a grid, sized from screen metrics held as
 * static fields on MainActivity. Each getView call builds a new ImageView, ignoring convertView,
 * and shows the entry's drawable resource id.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.BiaoQingData;

import java.util.ArrayList;

public class ExpressionAdapter extends BaseAdapter{
	
	private ArrayList<BiaoQingData> expressions;
	private Context context;

	public ExpressionAdapter(Context context, ArrayList<BiaoQingData> expressions){
		this.context = context;
		this.expressions = expressions;
	}

	@Override
	public int getCount() {
		return expressions.size();
	}

	@Override
	public Object getItem(int position) {
		return expressions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		// Seven cells span the screen width and each is 50 dp tall; with screenWidth 1080 and
		// density 3 that is 154 by 150 pixels.
		imageView.setLayoutParams(new AbsListView.LayoutParams(MainActivity.screenWidth/7, (int)(50.0F*MainActivity.density)));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setImageResource(expressions.get(position).getId());
		return imageView;
	}
	
	/**
	 * Returns the backing list itself, so changes to it alter what the grid shows at its next
	 * refresh.
	 */
	public ArrayList<BiaoQingData> getExpressions(){
		return expressions;
	}

}
