/*
 * Merges one page of the child-rearing list into the activity. Mode 1 replaces the list and stamps
 * the header's last-updated label; any other mode appends and stamps the footer's label. Items
 * come from the "list" key, and the id of the last item is kept in activity.lastId. An empty reply
 * in mode 2 sets noMoreRecords. After the try block, either the empty cover or the list is shown,
 * depending on whether any items remain.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.lanreren.weitongnian.javabean.FoundData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;

import java.util.List;

import org.json.JSONObject;

class ChildRearingListListener extends VolleyListerner {

	final ChildRearingActivity activity;
	final int mode;
	
	ChildRearingListListener(ChildRearingActivity activity, Context context, int mode) {
		super(context);
		this.activity = activity;
		this.mode = mode;
	}
	
	@Override
	public void onSucess(JSONObject result) {
		try {

			// Mode 1 also resets noMoreRecords, so a fresh pull-down lets later pull-ups fetch
			// again.
			if (mode == 1) {
				activity.noMoreRecords = false;
				activity.items.clear();
				// 数据加载完成之后，刷新界面
				String label = DateUtils.formatDateTime(activity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				activity.listView.getLoadingLayoutProxy(true, false)
						.setLastUpdatedLabel(label);
				activity.listView.onRefreshComplete();
			} else {
				// 数据加载完成之后，刷新界面
				String label = DateUtils.formatDateTime(activity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				activity.listView.getLoadingLayoutProxy(false, true)
						.setLastUpdatedLabel(label);
				activity.listView.onRefreshComplete();
			}

			List<FoundData> items =  JsonUtils.listFromJsonWithSubKey(result.toString(), FoundData.class, "list");
			if(items != null && items.size() > 0){
				// lastId only moves when the page has items, so an empty page leaves the previous
				// value in place.
				activity.lastId = items.get(items.size() - 1).getId();
			}

			if (mode == 2 && items.size() < 1) {
				activity.noMoreRecords = true;
			}
			activity.items.addAll(items);
			activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This sits outside the try, so the loading view is hidden and the cover/list choice is
		// made even when parsing throws.
		activity.loadingView.setVisibility(View.GONE);
		if(activity.items.size() == 0){
			activity.coverView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		} else {
			activity.coverView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRet_0(JSONObject result) {
		activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onToken_out(JSONObject result) {

	}

}
