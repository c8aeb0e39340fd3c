/*
 * Renders BookInfoData records as rows that are either a book entry with marks or a message from a
 * parent or teacher, with a date header shown only on each day's first row. notifyDataSetChanged
 * sets each record's visible-date flag before the list redraws, and getView only reads that flag,
 * so headers are right only after it has run since the data last changed. getView inflates a fresh
 * view on every call, choosing one of three layouts per row, then fills the views that all three
 * layouts share.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.BookInfoData;
import com.lanreren.weitongnian.util.ExpressionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BookDialogAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BookInfoData> items;
	private DisplayImageOptions displayOptions;
	
	/**
	 * Ids of the four small-mark slots in the mark container, in display order; getView fills slot
	 * i from small mark i.
	 */
	private int[] markIds = new int[]{R.id.book_dialog_small_mark1,R.id.book_dialog_small_mark2,R.id.book_dialog_small_mark3,R.id.book_dialog_small_mark4};
	/**
	 * Parses every sendTime string; both notifyDataSetChanged and getView need sendTime in this
	 * exact pattern or they skip the record.
	 */
	public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Month and day with the 月 and 日 characters, dropping the year and the time of day.
	 */
	private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	public BookDialogAdapter(Context context, ArrayList<BookInfoData> items) {
		this.context = context;
		this.items = items;
		displayOptions = createDisplayOptions();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		
		// A row is a book entry only when it has a nonzero book id and a book object; any other
		// record is a plain message.
		if(items.get(position).getBookId()!=0 && items.get(position).getBook() != null){
			itemView = View.inflate(context, R.layout.item_book_book, null);
			TextView dateTxt = (TextView) itemView.findViewById(R.id.book_dialog_book_date);
			TextView markTxt = (TextView) itemView.findViewById(R.id.book_large_mark_txt);
			ImageView markImg = (ImageView) itemView.findViewById(R.id.book_large_mark_img);
			LinearLayout markContainer = (LinearLayout) itemView.findViewById(R.id.book_dialog_small_mark_container);
			
			try {
				// The book entry shows its own month-day date; on a parse failure the stack trace
				// is printed and the view keeps its layout text.
				dateTxt.setText(monthDayFormat.format(dateTimeFormat.parse(items.get(position).getSendTime())));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			
			markTxt.setText(items.get(position).getBook().getBigMarks().getMarkName());
			ImageLoader.getInstance().displayImage(items.get(position).getBook().getBigMarks().getPicUri(), markImg, displayOptions);
			
			//小标签共4个位置
			int size = items.get(position).getBook().getSmallMarks().size();
			// With no small marks the whole container is hidden; otherwise it is shown explicitly.
			if(size == 0){
				markContainer.setVisibility(View.GONE);
			}else{
				markContainer.setVisibility(View.VISIBLE);
			}
			// markIds has four entries, so this loop expects at most four small marks; each slot's
			// text and image views are found inside the slot by ids shared among the slots.
			for(int i=0; i<size; i++){
				TextView smallMarkTxt = (TextView) markContainer.findViewById(markIds[i]).findViewById(R.id.book_small_mark_txt);
				smallMarkTxt.setText(items.get(position).getBook().getSmallMarks().get(i).getMarkName());
				ImageLoader.getInstance().displayImage(items.get(position).getBook().getSmallMarks().get(i).getPicUri(), (ImageView)markContainer.findViewById(markIds[i]).findViewById(R.id.book_small_mark_img), displayOptions);
			}
			
			//隐藏空白标签
			for(int i=size; i<4; i++){
				// Hides unused slots by child index, so it relies on the container's first four
				// children being the slots in markIds order; with two marks, children 2 and 3 are
				// hidden.
				markContainer.getChildAt(i).setVisibility(View.GONE);
			}
			
			
		}else{
			// authorRole 1 selects the parent layout; every other value, including 0, selects the
			// teacher layout.
			if(items.get(position).getAuthorRole() == 1){//家长
				itemView = View.inflate(context, R.layout.item_book_dialog_parent, null);
			}else{
				itemView = View.inflate(context, R.layout.item_book_dialog_teacher, null);
			}
		}
		
		// Each of the three layouts must contain these ids, since a missing one leaves a null view
		// and the calls below throw.
		ImageView itemImage = (ImageView) itemView.findViewById(R.id.book_dialog_icon);
		TextView itemContent = (TextView) itemView.findViewById(R.id.book_dialog_content);
		itemContent.setTextIsSelectable(true);
		TextView itemDate = (TextView) itemView.findViewById(R.id.date);
		TextView itemName = (TextView) itemView.findViewById(R.id.book_dialog_name);
		TextView itemTime = (TextView) itemView.findViewById(R.id.book_dialog_time);
		
		itemName.setText(items.get(position).getNickName());
		// The raw sendTime is set first so it stays visible if parsing fails; on success it is
		// replaced by the HH:mm part.
		itemTime.setText(items.get(position).getSendTime());
		// The content goes to ExpressionUtil with a pattern matching tokens from [_000] to [_199].
		itemContent.setText(ExpressionUtil.getExpressionString(context, items.get(position).getContent(), "\\[_[0-1][0-9]{2}\\]"));
		
		try {
			itemDate.setText(monthDayFormat.format(dateTimeFormat.parse(items.get(position).getSendTime())));
			itemTime.setText(timeFormat.format(dateTimeFormat.parse(items.get(position).getSendTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Reads the flag that notifyDataSetChanged last set for this record.
		itemDate.setVisibility(items.get(position).isVisibleDate()?View.VISIBLE:View.GONE);
		
		ImageLoader.getInstance().displayImage(items.get(position).getHeadUri(), itemImage, displayOptions);
		
		return itemView;
	}
	
	/**
	 * 创建DisplayImageOptions
	 */
	public DisplayImageOptions createDisplayOptions() {

		// Head icons and mark pictures are cached in memory and on disk, so ones that repeat
		// across rows are not downloaded again while cached.
		return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.defalut_user_icon) // 设置图片Uri为空时显示的图片
				.showImageOnFail(R.drawable.defalut_user_icon) // 设置图片加载/解码过程中错误时候显示的图片
				.imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.build();
	}

	@Override
	public void notifyDataSetChanged() {
		// last holds the previous record's day; the first day that parses always differs from it,
		// so the first row shows its date.
		String last = "";
		
		// Compares each record only with the last record that parsed, so one header per day holds
		// only when the list is in time order; e.g. records on days A, A, B get true, false, true,
		// while A, B, A get true, true, true.
		for(int i=0; i<items.size(); i++){
			try {
				String day = dateFormat.format(dateTimeFormat.parse(items.get(i).getSendTime()));
				if(!day.equals(last)){
					last = day;
					items.get(i).setVisibleDate(true);
				}else{
					items.get(i).setVisibleDate(false);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		// Flags are set before the base call so the redraw it triggers already sees them.
		super.notifyDataSetChanged();
	}
	
	private void resetView(TextView view) {

	}
	
	static class BookDialogViewHolder{
		ImageView icon;
		TextView content;
		TextView date;
		TextView name;
		TextView time;
		TextView bookDate;
		TextView markText;
		ImageView image;
		LinearLayout smallMarkContainer;
	}

}
