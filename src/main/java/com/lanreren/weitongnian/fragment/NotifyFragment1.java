/*
 * Shows one paged list of notices for the current user and lets the user pull down to reload the
 * first page or pull up to append the next. The type field picks which of two server endpoints the
 * list comes from. initData builds each request from MainActivity.currentUser and the paging
 * fields. Its success callback either replaces or extends mList, moves currentPage on, and closes
 * the refresh header or footer. The pagesize from each reply limits later pull-ups, and tapping a
 * row opens NotifyInfoActivity and marks that notice read in the local list.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.NotifyInfoActivity;
import com.lanreren.weitongnian.adapter.TeacherNotifyAdapter;
import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tianwan.app.weitongnian.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class NotifyFragment1 extends BaseFragment implements AdapterView.OnItemClickListener{
    private View view;

    View noDate;
    View loadiView;
    TeacherNotifyAdapter adapter;
    PullToRefreshListView mListView;
    /**
     * Page count from the last reply; a pull-up made while currentPage is above it sends no
     * request.
     */
    int pagesize;
    /**
     * Next page a pull-up asks for. It starts at 2 because the first load and every pull-down
     * fetch page 1 and reset it to 2, and each appended page adds one.
     */
    int currentPage = 2;
    /**
     * Rows per page, sent as the limit parameter.
     */
    private int limit = 10;
    ArrayList<NotifyData> mList = new ArrayList<>();
    private RequestQueue mQueue;
    /**
     * Selects the endpoint and is handed on to the adapter and the detail screen: 1 uses
     * /message/get_bypage, any other value /message/get_bypage_teacherNotice.
     */
    private int mType;

    /**
     * Used when the system recreates the fragment; onCreateView then fills in the queue and the
     * type.
     */
    public NotifyFragment1(){
    }

    /** The type goes in the arguments too, which the system hands back to a rebuilt fragment. */
    public NotifyFragment1(RequestQueue mQueue, int type){
        this.mQueue = mQueue;
        mType = type;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment rebuilt by the system through the no-argument constructor sends on the
        // shared queue and takes its type from the arguments.
        if (mQueue == null) {
            mQueue = MainActivity.requestQueue;
            mType = getArguments().getInt("type");
        }
        view = inflater.inflate(R.layout.fragment_notify01, container, false);
        findViews();
        // The loading cover stays up until a reply succeeds.
        loadiView.setVisibility(View.VISIBLE);
        initData(1);
        return view;
    }

    private void findViews() {
        noDate = view.findViewById(R.id.notification_result_cover);
        loadiView = view.findViewById(R.id.notification_loading_cover);
        adapter = new TeacherNotifyAdapter(getActivity(), mList, mQueue, mType);
        mListView = (PullToRefreshListView)view.findViewById(R.id.notification_list);
        // BOTH turns on pull-down at the top and pull-up at the bottom; the (true, false) and
        // (false, true) proxies below label the header and the footer separately.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.getRefreshableView().setDividerHeight(0);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                initData(1);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // With pagesize 3, loading pages 1, 2 and 3 leaves currentPage at 4, so the next
                // pull-up lands here and sends no request.
                if(currentPage > pagesize){
                    // The footer still has to be closed with onRefreshComplete, which happens half
                    // a second later together with the toast and the footer's updated time.
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "没有更多记录", Toast.LENGTH_SHORT).show();
                            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                            mListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
                            mListView.onRefreshComplete();
                        }
                    }, 500);
                }else {
                    initData(2);
                }
            }
        });
    }

    /**
     * A type of 1 asks for page 1 and replaces the list; 2 asks for currentPage and appends to it.
     * The request carries the user's ids, token and term code along with limit and page.
     */
    final void initData(final int type){
        String url = UrlUtils.getHttpUrl(mType == 1 ? "/message/get_bypage" : "/message/get_bypage_teacherNotice",
                new String[]{"uid", "token", "classId", "unitId", "limit", "page", "termCode"},
                new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
                        MainActivity.currentUser.getClassId(), MainActivity.currentUser.getUnitId(),
                        String.valueOf(limit), String.valueOf((type == 1 ? 1 : currentPage)), MainActivity.currentUser.getTermCode()});
        JsonObjectRequest request = new JsonObjectRequest(url, null, new VolleyListerner(getActivity()){
            @Override
            public void onSucess(JSONObject jsonObject){
                try {
                    // Read before the list so the pull-up check uses the newest page count.
                    pagesize = jsonObject.getInt("pagesize");
                    if(type == 1){
                        mList.clear();
                        // Reset on success rather than when the request is sent, so a failed
                        // reload leaves paging as it was.
                        currentPage = 2;
                        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        mListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                        mListView.onRefreshComplete();
                    }else{
                        // Moves past the page just appended.
                        currentPage++;
                        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        mListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
                        mListView.onRefreshComplete();
                    }
                    JSONArray array = jsonObject.getJSONArray("list");
                    for(int i = 0; i < array.length(); i++){
                        NotifyData data = JsonUtils.objectFromJson(array.getString(i), NotifyData.class);
                        mList.add(data);
                    }
                    // The no-data cover depends on the whole list, so it shows only when the list
                    // is still empty after the rows are added.
                    noDate.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try so the loading cover is hidden even when the reply fails to
                // parse.
                loadiView.setVisibility(View.GONE);
            }
        }, new VolleyErrorListoner(getActivity()));
        mQueue.add(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), NotifyInfoActivity.class);
        // The list view reports positions one past the data index, so position - 1 indexes mList.
        intent.putExtra("data", mList.get(position - 1));
        intent.putExtra("type", mType);
        startActivity(intent);
        // The read state changes only in the local list, so the row redraws as read without
        // another request.
        if(mList.get(position - 1).getReadState() == 0){
            mList.get(position - 1).setReadState(1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyData() {
        // Called through the base fragment to reload from page 1.
        initData(1);
    }
}
