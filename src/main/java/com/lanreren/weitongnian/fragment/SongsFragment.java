/*
 * Lists the user's liked albums from /music/like_album_list and opens one on tap. The view is
 * inflated once and the same view is returned on later onCreateView calls. The request runs only
 * while the inherited isLoaded flag is false, so the list loads on the first onShow and again only
 * after a load that did not complete. Both the success and error paths hide the loading cover and
 * show either the list or the no-data cover, depending on whether mList has rows.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.AlbumSongsActivity;
import com.lanreren.weitongnian.CollectionAlbumSongsActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.adapter.AlbumSongsAdapter;
import com.lanreren.weitongnian.javabean.AlbumSongsData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.tianwan.app.weitongnian.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SongsFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private View view;
    List<AlbumSongsData> mList = new ArrayList<>();
    AlbumSongsAdapter adapter;
    ListView mListView;
    View noDataView;
    View loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the view already built keeps the list and its rows when the view is asked for
        // again.
        if(view != null){
            return view;
        }else {
        view = inflater.inflate(R.layout.songs_fragment, container, false);
            initView(view);
            // The first tab is shown without a tab change, so its load starts once its views exist.
            onShow(0);
            return view;
        }
    }

    private void initView(View view){
        mListView = (ListView) view.findViewById(R.id.song_fragment_list);
        mListView.setDividerHeight(0);
        noDataView = view.findViewById(R.id.song_fragment_result_cover);
        loading = view.findViewById(R.id.song_fragment_loading_cover);
        mListView.setOnItemClickListener(this);
        adapter = new AlbumSongsAdapter(getActivity(), mList);
        mListView.setAdapter(adapter);
    }

    public void initData(){
        JsonObjectRequest request = new JsonObjectRequest(UrlUtils.getHttpUrl("/music/like_album_list",
                new String[]{"uid", "token"}, new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken()}),
                null, new VolleyListerner(getActivity()){
            @Override
            public void onToken_out(JSONObject jsonObject) {
            }

            @Override
            public void onSucess(JSONObject jsonObject) {
                try {
                    // The reply replaces the list rather than adding to it.
                    mList.clear();
                    List list = JsonUtils.listFromJsonWithSubKey(jsonObject.toString(), AlbumSongsData.class, "list");
                    mList.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Set only after parsing succeeds, so after a parse failure the next onShow
                    // tries again.
                    isLoaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loading.setVisibility(View.GONE);
                if(mList.size() == 0){
                    noDataView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }else {
                    noDataView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRet_0(JSONObject jsonObject) {

            }
        }, new VolleyErrorListoner(getActivity()){
            @Override
            public void onError(VolleyError volleyError) {
                // On a network error any rows already loaded stay on screen; with none, the
                // no-data cover shows.
                loading.setVisibility(View.GONE);
                if(mList.size() == 0){
                    noDataView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }else {
                    noDataView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }
        });
        MainActivity.requestQueue.add(request);
    }

    @Override
    public void onShow(int position) {
        try {
            if(!isLoaded){
                // loading is still null until onCreateView has inflated the layout, and this check
                // lets onShow run before that.
                if(loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
                initData();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The default album opens the collection screen if it holds songs and shows a toast
        // otherwise; any other album is passed whole to AlbumSongsActivity with request code 99.
        if(mList.get(position).isDefaultX()){
            if(mList.get(position).getPlayListSize() > 0) {
                startActivity(new Intent(getActivity(), CollectionAlbumSongsActivity.class));
            }else {
                Toast.makeText(getActivity(), "您还没有收藏任何歌曲", Toast.LENGTH_SHORT).show();
            }
        }else {
            Intent intent = new Intent(getActivity(), AlbumSongsActivity.class);
            intent.putExtra("data", mList.get(position));
            startActivityForResult(intent, 99);
        }
    }
}
