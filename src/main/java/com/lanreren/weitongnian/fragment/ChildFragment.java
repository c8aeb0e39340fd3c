/*
 * Shows the current user's favorite entries in a pull-to-refresh list, fetched ten at a time from
 * the "/encyclopeida/list_favorite" endpoint. A pull-down calls initData(1), which asks from id
 * "0" and replaces the list. A pull-up calls initData(2), which sends currentId (the id of the
 * last entry received) and appends, until a pull-up returns nothing and sets noMore. onShow starts
 * the first load only while isLoaded is false. mList is the adapter's backing list, so each change
 * to it is followed by notifyDataSetChanged.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.CollectionWebviewActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.adapter.CollectionListAdapter;
import com.lanreren.weitongnian.javabean.CollectionData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tianwan.app.weitongnian.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChildFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned on later calls, so initView runs once
        // per instance and the list, adapter and paging state survive repeated onCreateView calls.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.child_fragment, container, false);
        initView(view);
        return view;
    }

    PullToRefreshListView mListView;
    View noDataView;
    private View view;
    View loading;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, never reassigned,
     * so the adapter keeps seeing the same object.
     */
    List<CollectionData> mList = new ArrayList<CollectionData>();


    CollectionListAdapter adapter;
    /**
     * Paging cursor: the id of the last entry in the most recent non-empty page, sent as "id" on
     * pull-up requests.
     */
    int currentId;
    /**
     * Set only when a pull-up page comes back empty; a pull-down success resets it, so a refresh
     * lets pull-up fetch again.
     */
    boolean noMore = false;

    private void initView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.found_list);
        // Divider height is given in pixels to the inner ListView, not to the pull-to-refresh
        // wrapper.
        mListView.getRefreshableView().setDividerHeight(4);
        noDataView = view.findViewById(R.id.found_pager_list_result_cover);
        loading = view.findViewById(R.id.found_pager_list_result_loading);
        mListView.setOnItemClickListener(this);
        adapter = new CollectionListAdapter(getActivity(), mList);
        mListView.setAdapter(adapter);


        // BOTH enables the header (pull-down) and the footer (pull-up); the proxies below take
        // (header, footer) flags, so each label pair sets the header first and the footer second.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        mListView.getLoadingLayoutProxy(true, false).setPullLabel(
                "下拉刷新");
        mListView.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉加载");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                "正在刷新...");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载...");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
                "松开刷新");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                "松开加载");

        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // This timer closes the header after 500 ms whether or not the request has
                        // answered; the success callback closes it again when the data arrives.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 下拉刷新
                                String label = DateUtils.formatDateTime(
                                        getActivity(),
                                        System.currentTimeMillis(),
                                        DateUtils.FORMAT_SHOW_TIME
                                                | DateUtils.FORMAT_SHOW_DATE
                                                | DateUtils.FORMAT_ABBREV_ALL);
                                // Update the LastUpdatedLabel
                                mListView.getLoadingLayoutProxy(true, false)
                                        .setLastUpdatedLabel(label);

                                mListView.onRefreshComplete();

                            }
                        }, 500);
                        // The refresh request goes out at once, in parallel with the timer above.
                        initData(1);

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // 上拉刷新
                        if (noMore) {

                            // With noMore set, no request is made; the footer still needs
                            // onRefreshComplete, or its spinner would keep turning, so it is
                            // closed after 200 ms with a toast.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "没有更多记录", Toast.LENGTH_SHORT).show();
                                    String label = DateUtils.formatDateTime(
                                            getActivity(),
                                            System.currentTimeMillis(),
                                            DateUtils.FORMAT_SHOW_TIME
                                                    | DateUtils.FORMAT_SHOW_DATE
                                                    | DateUtils.FORMAT_ABBREV_ALL);
                                    // Update the LastUpdatedLabel
                                    mListView.getLoadingLayoutProxy(false, true)
                                            .setLastUpdatedLabel(label);

                                    mListView.onRefreshComplete();
                                }
                            }, 200);

                        } else {
                            initData(2);
                        }


                    }
                });

    }

    /**
     * type 1 means refresh from the start (id "0"); any other value continues from currentId. Both
     * ask for limit 10 and share one success handler that branches on type.
     */
    public void initData(final int type) {
        String URL = UrlUtils.getHttpUrl("/encyclopeida/list_favorite",
                new String[]{"uid", "token", "id", "limit"},
                new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), type == 1 ? "0" : String.valueOf(currentId), "10"});
        JsonObjectRequest request = new JsonObjectRequest(
                URL, null, new VolleyListerner(getActivity()) {
            @Override
            public void onSucess(JSONObject response) {
                try {
                    // A refresh clears mList before the new page is appended below, so it replaces
                    // the contents rather than adding to them.
                    if (type == 1) {
                        noMore = false;

                        mList.clear();


                        String label = DateUtils.formatDateTime(
                                getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // Update the LastUpdatedLabel
                        mListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                                label);

                        mListView.onRefreshComplete();
                    } else {
                        String label = DateUtils.formatDateTime(
                                getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // Update the LastUpdatedLabel
                        mListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
                                label);

                        mListView.onRefreshComplete();
                    }

                    // Entries are read from the response's "list" key.
                    List<CollectionData> list = JsonUtils.listFromJsonWithSubKey(response.toString(), CollectionData.class, "list");
                    // The cursor moves only on a non-empty page, so an empty page leaves it at the
                    // last known id.
                    if (list != null && list.size() > 0) {
                        currentId = list.get(list.size() - 1).getId();
                    }
                    // Only an empty pull-up marks the end; a short page, say 3 of 10, leaves
                    // noMore false, so one more pull-up is sent before it becomes true.
                    if (type == 2 && list.size() < 1) {
                        noMore = true;
                    }
                    mList.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Marked loaded only after parsing succeeds, so a failed first load lets
                    // onShow try again.
                    isLoaded = true;

                } catch (Exception e) {
                    // Parse errors are only printed; the visibility step below still runs, so the
                    // loading view is hidden either way.
                    e.printStackTrace();
                }
                loading.setVisibility(View.GONE);
                // An empty list hides the list and shows the no-data cover; otherwise the reverse.
                if (mList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);

                    mListView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.GONE);

                    mListView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRet_0(JSONObject response) {
            }

            @Override
            public void onToken_out(JSONObject response) {
            }
        }, new VolleyErrorListoner(getActivity()) {
            @Override
            public void onError(VolleyError error) {
                // On a network error the existing entries stay; the loading view and any open
                // refresh indicator are closed, and the empty-state covers are chosen as on
                // success.
                loading.setVisibility(View.GONE);
                mListView.onRefreshComplete();
                if (mList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);

                    mListView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.GONE);

                    mListView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Requests go through the shared static queue held by MainActivity.
        MainActivity.requestQueue.add(request);
    }


    @Override
    public void onShow(int positon) {


        try {
            // Loading starts only until a load has succeeded; loading is null-checked because
            // onShow can run before onCreateView has found the views.
            if (!isLoaded) {

                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
                initData(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CollectionWebviewActivity.class);

        // The pull-to-refresh ListView holds its header row at position 0, so the first entry is
        // at position 1 and maps to mList index 0.
        intent.putExtra("list", mList.get(position - 1));


        startActivityForResult(intent, 99);
    }

}
