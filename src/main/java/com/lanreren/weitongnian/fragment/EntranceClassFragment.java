/*
 * Shows a class's attendance for one date: six count labels and three tabs (come, go and qingjia)
 * in a MyFragmentLayout_line. initData(date) fetches "/attendance/get_counts" and refills the
 * shared mList with the children sorted by pinyin initial. notifyData then refreshes the three
 * tabs and setValues writes the counts, and the activity's header gets the total and the date.
 * findView must run before initData, because initData reaches the qingjia tab at index 2.
 * currentDate holds the date shown, and the qingjia tab's setAddVisible gets true only when that
 * date is today.
 */
package com.lanreren.weitongnian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.EntranceTeacherActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.ChildEntranceData;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.MyFragmentLayout_line;
import com.zhaojin.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class EntranceClassFragment extends BaseFragment {
    private View view;
    ArrayList<Fragment> fragBaseFragments = new ArrayList<>();
    /**
     * One "yyyy-MM-dd" format is used to send the date, to compare it with today's date as
     * strings, and to parse it back for the header.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public MyFragmentLayout_line myFragmentLayout;
    public ChildEntranceData data;
    /**
     * Passed to the come and go tabs at construction and to the qingjia tab in notifyData; it is
     * cleared and refilled in place so the tabs built with it see new data.
     */
    public List<ChildEntranceData.Data> mList = new ArrayList<>();
    public static List<ChildEntranceData.Data> tempList;
    public String currentDate;
    private TextView come_tv, uncome_tv, go_tv, ungo_tv, qingjia_come_tv, qingjia_go_tv;
    EntranceTeacherActivity context;
    /**
     * Label ids indexed by tab position 0 to 2; the tab-change listener uses them to recolor the
     * old and new tab labels.
     */
    int[] tab_text = {R.id.tab_text1, R.id.tab_text2, R.id.tab_text3};

    public EntranceClassFragment() {
    }

    public EntranceClassFragment(EntranceTeacherActivity context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is returned so the tabs and their data are not built twice.
        if (view != null) {
            return view;
        }
        // A fragment the system rebuilds through the no-argument constructor takes its activity here.
        context = (EntranceTeacherActivity) getActivity();
        view = inflater.inflate(R.layout.fragment_entrance_class, container, false);
        findView();
        // The first load is for today's date.
        initData(dateFormat.format(new Date()));
        return view;
    }

    private void findView() {
        come_tv = (TextView) view.findViewById(R.id.textView_come);
        uncome_tv = (TextView) view.findViewById(R.id.textView_uncome);
        go_tv = (TextView) view.findViewById(R.id.textView_go);
        ungo_tv = (TextView) view.findViewById(R.id.textView_ungo);
        qingjia_come_tv = (TextView) view.findViewById(R.id.textView_qingjia_come);
        qingjia_go_tv = (TextView) view.findViewById(R.id.textView_qingjia_go);

        // The order of these adds fixes the indexes the casts rely on: 0 is come, 1 is go, 2 is
        // qingjia.
        fragBaseFragments.add(new EntranceComeFragment(context, EntranceClassFragment.this, mList));
        fragBaseFragments.add(new EntranceGoFragment(context, EntranceClassFragment.this, mList));
        fragBaseFragments.add(new EntranceQingjiaFragment(EntranceClassFragment.this));

        myFragmentLayout = (MyFragmentLayout_line) view.findViewById(R.id.myFragmentLayout1);
        myFragmentLayout.setScorllToNext(true);
        myFragmentLayout.setScorll(true);
        myFragmentLayout.setWhereTab(1);
        // Indicator height 6 in opaque green 0xff35c54c, the same color used for the selected tab
        // label.
        myFragmentLayout.setTabHeight(6, 0xff35c54c);
        myFragmentLayout.setOnChangeFragmentListener(new MyFragmentLayout_line.ChangeFragmentListener() {
            // The tab being left gets 0xa0000000 (black at about 63% alpha) and the new tab green;
            // entering tab 2 recomputes its setAddVisible value, because currentDate may have
            // changed since the last visit.
            @Override
            public void change(int currentPosition, int afterPosition, View currentView, View afterView) {
                ((TextView) currentView.findViewById(tab_text[currentPosition])).setTextColor(0xa0000000);
                ((TextView) afterView.findViewById(tab_text[afterPosition])).setTextColor(0xff35c54c);
                if (afterPosition == 2) {
                    ((EntranceQingjiaFragment) fragBaseFragments.get(2)).setAddVisible(currentDate.equals(dateFormat.format(new Date())));
                }
            }
        });
        // The adapter is set after the listener, so a tab change the adapter triggers already
        // finds the listener in place.
        myFragmentLayout.setAdapter(fragBaseFragments, R.layout.tablayout3, Cantent.VIEWPAGER_ID_entrance);

    }

    public void initData(final String date) {
        // currentDate is stored before the request, so a tab switch while the request is pending
        // already compares against the new date.
        currentDate = date;
        ((EntranceQingjiaFragment) fragBaseFragments.get(2)).setAddVisible(date.equals(dateFormat.format(new Date())));
        JsonObjectRequest request = new JsonObjectRequest(
                UrlUtils.getHttpsUrl("/attendance/get_counts",
                        new String[]{"uid", "token", "unitId", "classId", "termCode", "date"},
                        new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), MainActivity.currentUser.getUnitId(),
                                MainActivity.currentUser.getClassId(), MainActivity.currentUser.getTermCode(), date}),
                null,
                new VolleyListerner(context) {

                    @Override
                    public void onSucess(JSONObject response) {
                        // The whole response maps onto ChildEntranceData; its list becomes mList,
                        // and its totals feed setValues.
                        data = JsonUtils.objectFromJson(response.toString(), ChildEntranceData.class);
                        mList.clear();
                        for (int i = 0; i < data.getList().size(); i++) {
                            ChildEntranceData.Data child = data.getList().get(i);
                            // A child with no name gets an empty initial and sorts first.
                            if (StringUtils.isNullOrBlanK(child.getName())) {
                                child.setFirstLetter("");
                            } else {
                                child.setFirstLetter(StringUtils.getPYIndexStr(child.getName().substring(0, 1)));
                            }
                            mList.add(child);
                        }
                        // Sorting is by initial only and is stable, so children sharing an initial
                        // keep the server's order.
                        Collections.sort(mList, new Comparator<ChildEntranceData.Data>() {
                            /*
                             * int compare(Object o1, Object o2) 返回一个基本类型的整型，
                             * 返回负数表示：o1 小于o2，
                             * 返回0 表示：o1和o2相等，
                             * 返回正数表示：o1大于o2。
                             */
                            @Override
                            public int compare(ChildEntranceData.Data lhs, ChildEntranceData.Data rhs) {

                                // 按照拼音进行排序
                                return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                            }

                        });
                        if (data != null) {
                            try {
                                notifyData();
                                // The header gets the total and the date parsed back from the same
                                // string; notifyData has already run, so the tabs and counts
                                // update even if parsing fails.
                                context.updateHeader(data.getTotal(), dateFormat.parse(date));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }, new VolleyErrorListoner(context));
        context.requestQueue.add(request);
    }

    /**
     * Refreshes the tabs in index order, then the six count labels.
     */
    @Override
    public void notifyData() {
        ((EntranceComeFragment) fragBaseFragments.get(0)).notifyData();
        ((EntranceGoFragment) fragBaseFragments.get(1)).notifyData();
        ((EntranceQingjiaFragment) fragBaseFragments.get(2)).notifyData(mList, currentDate);
        setValues();
    }

    public void setValues() {
        // Each count is shown in orange (#FEA935) followed by the unit "人".
        come_tv.setText(Html.fromHtml("<font color='#FEA935'>" + data.getArrive() + "</font>" + "人"));
        // Both qingjia labels show the same absent count.
        qingjia_come_tv.setText(Html.fromHtml("<font color='#FEA935'>" + data.getAbsent() + "</font>" + "人"));
        qingjia_go_tv.setText(Html.fromHtml("<font color='#FEA935'>" + data.getAbsent() + "</font>" + "人"));
        go_tv.setText(Html.fromHtml("<font color='#FEA935'>" + data.getLeave() + "</font>" + "人"));
        // The not-arrived count is derived: with total 30 and 27 arrived, this shows 3; the
        // not-left count below is derived the same way, from total minus leave.
        uncome_tv.setText(Html.fromHtml("<font color='#FEA935'>" + (data.getTotal() - data.getArrive()) + "</font>" + "人"));
        ungo_tv.setText(Html.fromHtml("<font color='#FEA935'>" + (data.getTotal() - data.getLeave()) + "</font>" + "人"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every child of the container holding this view; if the view or its parent is
        // null, the exception is caught and printed.
        try {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
