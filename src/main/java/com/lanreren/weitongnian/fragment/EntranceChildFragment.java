/*
 * Loads the children of the current user's unit, class and term from "/members/get_childs" once,
 * when the view is first created. It shows them in a list that cannot be pulled, sorted by the
 * pinyin initial of each real name. The activity and request queue come either from the
 * two-argument constructor or, after the no-argument one, from the hosting activity. A loading
 * cover stays up until a response is parsed, and a no-data cover appears when the list is empty.
 */
package com.lanreren.weitongnian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.EntranceTeacherActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.adapter.ContactListAdapter;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntranceChildFragment extends BaseFragment {
    private View view;
    private RequestQueue mQueue;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place.
     */
    ArrayList<ContactData> mList = new ArrayList<>();

    private PullToRefreshListView mListView;

    private EntranceTeacherActivity parent;
    LinearLayout noData_tv;
    LinearLayout loading_layout;
    ContactListAdapter adapter;

    /**
     * The no-argument constructor lets the system rebuild the fragment; parent and mQueue are then
     * null until onCreateView fills them.
     */
    public EntranceChildFragment() {
        ;
    }

    /**
     * A fragment the system rebuilds through the no-argument constructor takes parent and mQueue
     * from its activity in onCreateView.
     */
    public EntranceChildFragment(EntranceTeacherActivity context, RequestQueue requestQueue) {
        parent = context;
        mQueue = requestQueue;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so findView and the request run once per instance; later
        // onCreateView calls reuse the loaded list.
        if (view != null) {
            return view;
        }
        if (parent == null) {
            parent = (EntranceTeacherActivity) getActivity();
            mQueue = parent.requestQueue;
        }
        view = inflater.inflate(R.layout.fragment_entranc_child, container, false);
        findView();
        initData();
        return view;
    }

    private void findView() {
        adapter = new ContactListAdapter(parent, mList);
        mListView = ((PullToRefreshListView) view.findViewById(R.id.contact_list));
        // DISABLED turns off both pull gestures; the widget serves only as a plain list.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setAdapter(adapter);
        mListView.getRefreshableView().setDividerHeight(1);

        noData_tv = (LinearLayout) view.findViewById(R.id.contact_list_result_cover);
        loading_layout = (LinearLayout) view.findViewById(R.id.contact_list_loading_cover);
        // The no-data cover starts hidden and is shown only after a response with no children.
        noData_tv.setVisibility(View.GONE);
    }

    private void initData() {
        JsonObjectRequest request = new JsonObjectRequest(
                UrlUtils.getHttpsUrl("/members/get_childs",
                        new String[]{"uid", "token", "unitId", "classId", "termCode"},
                        new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), MainActivity.currentUser.getUnitId(),
                                MainActivity.currentUser.getClassId(), MainActivity.currentUser.getTermCode()}),
                null, new VolleyListerner(parent) {

            @Override
            public void onSucess(JSONObject response) {
                // Clearing first keeps a second successful response from duplicating entries.
                if (!mList.isEmpty()) {
                    mList.clear();
                }
                try {
                    JSONArray array = response.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        ContactData data = JsonUtils.objectFromJson(array.getJSONObject(i).toString(), ContactData.class);
                        // A blank real name gets the empty initial "", which compares below any
                        // non-empty initial, so such children sort first.
                        if (StringUtils.isNullOrBlanK(data.getRealname())) {
                            data.setFirstLetter("");
                        } else {
                            data.setFirstLetter(StringUtils.getPYIndexStr(data.getRealname().substring(0, 1)));
                        }
                        data.setType(3);
                        mList.add(data);
                    }
                    // Collections.sort is stable, so children sharing an initial keep the order
                    // the server sent them in.
                    Collections.sort(mList, new Comparator<ContactData>() {
                        @Override
                        public int compare(ContactData lhs, ContactData rhs) {
                            return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                        }
                    });
                    adapter.notifyDataSetChanged();
                    // The loading cover is hidden only after the whole list has been parsed and
                    // sorted.
                    loading_layout.setVisibility(View.GONE);
                    if (mList.size() == 0) {
                        noData_tv.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new VolleyErrorListoner(parent));
        mQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every child of the container holding this view, not only this view; if the view
        // or its parent is null, the exception is caught and printed.
        try {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeAllViews();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
