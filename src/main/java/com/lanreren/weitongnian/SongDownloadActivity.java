/*
 * Shows a list of songs handed in by the launching screen and lets the user mark up to 16 of them
 * for download, keeping the marked songs in selectedSongs. Tapping a row toggles its mark, unless
 * the song already has a local path; then the row only shows the downloaded icon. The title shows
 * how many songs are marked. The download button's click goes to a SongDownloadClickListener built
 * around this activity.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanreren.weitongnian.adapter.SongDownloadAdapter;
import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.zhaojin.utils.LogUtils;
import com.tianwan.app.weitongnian.R;

import java.util.ArrayList;
import java.util.List;

public class SongDownloadActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener {
	private TextView titleView;
	private TextView downloadButton;
	private ListView songListView;
	private List<SongData> songs;
	private SongDownloadAdapter adapter;
	LoadingDialog loadingDialog;
	/**
	 * Public, and never holds more than 16 songs, because onItemClick adds only while the size is
	 * below 16. contains and remove match entries through SongData.equals.
	 */
	public ArrayList<SongData> selectedSongs = new ArrayList<SongData>();

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		downloadButton = (TextView) findViewById(R.id.more);
		songListView = (ListView) findViewById(R.id.list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_song_download);
		initViews();
		titleView.setText("选择");
		// The list arrives as a serializable extra under "data". The unchecked cast assumes the
		// sender put a List of SongData there.
		songs = (List<SongData>) getIntent().getSerializableExtra("data");
		adapter = new SongDownloadAdapter(this, songs);
		songListView.setDividerHeight(0);
		songListView.setAdapter(adapter);
		songListView.setOnItemClickListener(this);
		// Logs how many tasks MainActivity's static download manager holds, so that manager must
		// be set before this screen opens.
		LogUtils.e("下载页面,数据库总数",
				MainActivity.downloadManager.getAllTasks().size() + "");
		downloadButton.setText("下载");
		
		downloadButton.setOnClickListener(new SongDownloadClickListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only rows tagged with a SongViewHolder change state. Every tap still reaches the title
		// update below.
		if (view.getTag() instanceof SongDownloadAdapter.SongViewHolder) {
			SongDownloadAdapter.SongViewHolder viewHolder = (SongDownloadAdapter.SongViewHolder) view.getTag();
			// 判断是否下载到本地
			 if (songs.get(position).getLocalPath().length() > 0) {
				 // A song with a non-empty local path is never added to selectedSongs; the tap
				 // only swaps in the downloaded icon.
				 viewHolder.playingImage
				 .setImageResource(R.drawable.downloaded);
				 LogUtils.e("收藏页面下载歌曲", "已下载");
			 }
			    // 选中状态点击取消
			 else if (selectedSongs.contains(songs.get(position))) {
				    LogUtils.e("收藏页面下载歌曲", "未选");
					// A second tap on a marked song removes it and puts back the unmarked icon.
					selectedSongs.remove(songs.get(position));
					viewHolder.playingImage
							.setImageResource(R.drawable.download_choose);
				}
			    // 未选中状态
			 else if(selectedSongs.size() < 16){
				 LogUtils.e("收藏页面下载歌曲", "已选");
				 // With 15 songs marked the 16th tap is still accepted, and the 17th falls through
				 // to the toast.
				 selectedSongs.add(songs.get(position));
				 viewHolder.playingImage
				 				.setImageResource(R.drawable.download_choose_press);
			 }
			    // 最多下载16首
			 else{
				     Toast.makeText(this, "最多同时下载16首", Toast.LENGTH_SHORT).show();
			 }
			// Asks the adapter to rebind its rows after the selection changes.
			adapter.notifyDataSetChanged();
		}
		// With three songs marked the title reads "已选择3首"; with none it goes back to "选择".
		if(selectedSongs.size() > 0){
			titleView.setText("已选择" + selectedSongs.size() + "首");
		}
		else{
			titleView.setText("选择");
		}
	}
}
