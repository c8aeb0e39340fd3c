/*
 * Shows the children marked absent for a class and lets the user open a form to add a leave entry.
 * The owning class fragment pushes its attendance records in through notifyData, which keeps only
 * records whose absence state is 1 and turns each into a leave row. onShow and setAddVisible
 * redraw the list and switch the empty-result cover on or off depending on whether any rows
 * remain. The add button hands the parent's list to AddQingjiaActivity through a static field just
 * before starting it.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanreren.weitongnian.AddQingjiaActivity;
import com.lanreren.weitongnian.adapter.LeaveAdapter;
import com.lanreren.weitongnian.javabean.ChildEntranceData;
import com.lanreren.weitongnian.javabean.QingjiaData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tianwan.app.weitongnian.R;

import java.util.ArrayList;
import java.util.List;

public class EntranceQingjiaFragment extends BaseFragment {
    private View view;
    private View noData;
    private LeaveAdapter adapter;
    /**
     * Rows shown by the adapter; notifyData clears and refills this same list in place rather than
     * assigning a new one.
     */
    private ArrayList<QingjiaData> mList = new ArrayList<>();
    private PullToRefreshListView mListView;
    private ImageView iv_add;
    /**
     * Set only by the one-argument constructor; the add button's click handler reads its list.
     */
    EntranceClassFragment parent;
    /** Used when the system rebuilds the page after the screen is recreated. */
    public EntranceQingjiaFragment(){
    }

    public EntranceQingjiaFragment(EntranceClassFragment parent){
        this.parent=parent;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the view inflated on the first call, so findView and its listeners are bound
        // only once per fragment instance.
        if (view!=null)return view;
        view = inflater.inflate(R.layout.fragment_entrance_qingjia,container,false);
        findView();
        return view;
    }

    private void findView() {
        noData=view.findViewById(R.id.qingjia_list_result_cover);
        iv_add= (ImageView) view.findViewById(R.id.imageView_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddQingjiaActivity.class);
                // The list travels through a static field rather than the intent, so it has to be
                // assigned before the activity starts.
                EntranceClassFragment.tempList=parent.mList;
                // Started from the host activity with request code 12, so the result is delivered
                // to that activity rather than to this fragment.
                getActivity().startActivityForResult(intent, 12);
            }
        });
        mListView = (PullToRefreshListView) view.findViewById(R.id.qingjia_list);
        // Pull gestures are turned off, so the empty refresh listener below is not reached by user
        // pulls.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
        mListView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
        mListView.getRefreshableView().setDividerHeight(0);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        adapter=new LeaveAdapter(getActivity(),mList);
        mListView.setAdapter(adapter);
    }

    public void setAddVisible(boolean isShow) {
        // The button is null until onCreateView has run; a call before that only refreshes the
        // list state through onShow.
        if (iv_add!=null){
            iv_add.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
        onShow(0);
    }
    @Override
    public void onShow(int flag) {
        if (adapter!=null){
            adapter.notifyDataSetChanged();
            if (mList.isEmpty()){
                noData.setVisibility(View.VISIBLE);
            }else {
                noData.setVisibility(View.GONE);
            }
        }
    }


    public void notifyData(List<ChildEntranceData.Data> list,String bid) {
        mList.clear();
        for (int i=0;i<list.size();i++){
            // Only records with absence state 1 become rows; for example, records with states 1,
            // 0, 1 give two rows, each tagged with the same bid.
            if (list.get(i).getAbbsentState()==1){
                QingjiaData qingjiaData=new QingjiaData(list.get(i).getName(),list.get(i).getRemark(),bid);
                mList.add(qingjiaData);
            }
        }
        // Before the view exists the rows are still stored, and they appear once findView creates
        // the adapter over this list.
        if (adapter!=null){
            adapter.notifyDataSetChanged();
            if (mList.isEmpty()){
                noData.setVisibility(View.VISIBLE);
            }else {
                noData.setVisibility(View.GONE);
            }
        }
    }
}
