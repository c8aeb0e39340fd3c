/*
 * Lets a user tick children in a grid and submit them together as arriving (type 1) or leaving
 * (type 2) through /attendance/batch_attendance. The child list is not loaded here; onCreate takes
 * the static EntranceClassFragment.tempList, so that field must be set before this activity
 * starts. Selection flags are written on the same objects the fragment put there. Grid taps toggle
 * one child, the select-all and invert rows change many at once, and the header button calls
 * newNotify to submit. onDestroy clears the static reference and resets every selection flag.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.EntranceGridAdapter;
import com.lanreren.weitongnian.fragment.EntranceClassFragment;
import com.lanreren.weitongnian.javabean.ChildEntranceData;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;
import com.zhaojin.utils.StringUtils;

import java.util.List;

public class PiLiangActivity extends BaseActivity  implements View.OnClickListener,AdapterView.OnItemClickListener{
	private EntranceGridAdapter adapter;
	private List<ChildEntranceData.Data>  childList;
	private GridView gridView;
	
	private ImageView selectAllCheck,invertCheck;
	private View selectAllLayout,invertLayout;
	private TextView selectAllText, invertText;
	
	private RequestQueue requestQueue;
	LoadingDialog progressDialog;
	
	/**
	 * Read from the "type" extra in onCreate, defaulting to 2. It picks the title, which state
	 * blocks selection, and the type sent to the server.
	 */
	private int type=2;//区分入园1，还是离园2
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piliang);
		requestQueue = Volley.newRequestQueue(this);
		type=getIntent().getIntExtra("type", 2);
		// The shared header button is reused as the confirm button, which calls newNotify.
		findViewById(R.id.new_notify).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.new_notify)).setText("确定");
		setTitle(R.id.title, type==1?"批量入园":"批量离园");
		childList=EntranceClassFragment.tempList;
		initViews();
	}
	private void initViews() {
		selectAllLayout=findViewById(R.id.linearLayout2);
		invertLayout=findViewById(R.id.linearLayout1);
		selectAllCheck=(ImageView) findViewById(R.id.imageView1);
		invertCheck=(ImageView) findViewById(R.id.imageView2);
		selectAllText=(TextView) findViewById(R.id.textView2);
		invertText=(TextView) findViewById(R.id.textView1);
		
		selectAllLayout.setOnClickListener(this);
		invertLayout.setOnClickListener(this);
		
		gridView = (GridView)findViewById(R.id.gridView);
		gridView.setOnItemClickListener(this);
		adapter = new EntranceGridAdapter(PiLiangActivity.this,childList, type);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A child with absent state 1 can't be selected in either mode. After that check, type 1
		// also blocks children already arrived and type 2 blocks those already left. Any other
		// type toggles nothing but still redraws.
		if(childList.get(position).getAbbsentState()==1){
			Toast.makeText(PiLiangActivity.this, "该孩子已请假", Toast.LENGTH_SHORT).show();
			return;
		}
		switch (type) {
		case 1:
			if(childList.get(position).getArriveState()==1){
				Toast.makeText(PiLiangActivity.this, "该孩子已入园", Toast.LENGTH_SHORT).show();
				return;
			}
			childList.get(position).setSelect(!childList.get(position).isSelect());
			break;
		case 2:
			if(childList.get(position).getLeaveState()==1){
				Toast.makeText(PiLiangActivity.this, "该孩子已离园", Toast.LENGTH_SHORT).show();
				return;
			}
			childList.get(position).setSelect(!childList.get(position).isSelect());
			break;
		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}

	public void newNotify(View v){
		// Builds a comma list of the selected child ids. With ids 3 and 7 selected it holds
		// "3,7,", and the trailing comma is cut below to give "3,7".
		StringBuffer idBuffer=new StringBuffer();
		for(int i=0;i<childList.size();i++){
			if(childList.get(i).isSelect()){
				idBuffer.append(childList.get(i).getChildId()+",");
			}
		}
		// With no selection the buffer stays empty, so the user is told to pick a child and no
		// request is made.
		if(StringUtils.isNullOrBlanK(idBuffer.toString())){
			Toast.makeText(PiLiangActivity.this, "请先选择孩子", Toast.LENGTH_SHORT).show();
		}else{
			StringBuffer buffer=idBuffer.delete(idBuffer.length()-1, idBuffer.length());
			// 获取 ProgressDialog
			progressDialog = DialogUtil.startProgressDialog(
					progressDialog, PiLiangActivity.this, "正在提交...");
			// Uses the https URL builder, and the progress dialog is also handed to the error
			// listener.
			JsonObjectRequest request=new JsonObjectRequest(UrlUtils.getHttpsUrl("/attendance/batch_attendance", 
					new String[] { "operatorId", "token", "childId", "unitId", "classId", "termCode","type" },
					new String[] {MainActivity.currentUser.getUid(),
					MainActivity.currentUser.getToken(),buffer.toString(),
					MainActivity.currentUser.getUnitId(),
					MainActivity.currentUser.getClassId(),
					MainActivity.currentUser.getTermCode(),
					String.valueOf(type)}), null,
                    new BatchActionListener(PiLiangActivity.this, this), new VolleyErrorListoner(PiLiangActivity.this, progressDialog));
            requestQueue.add(request);
		}
		
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // childList still points to the child objects shared with the fragment's list, so
	    // resetting the flags here also clears the ticks on those objects.
	    EntranceClassFragment.tempList=null;
	    for(int i=0;i<childList.size();i++){
	    	childList.get(i).setSelect(false);
	    }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout1:
			// Invert and select-all exclude each other: toggling either one always unchecks the
			// other.
			invertCheck.setSelected(!invertCheck.isSelected());
			selectAllCheck.setSelected(false);
			if(type==1){
				for(int i=0;i<childList.size();i++){
					// For arriving, a child is eligible when it is neither arrived nor absent.
					// Ineligible children are skipped and keep their current flag.
					if(childList.get(i).getArriveState()==1||childList.get(i).getAbbsentState()==1){
						
					}else{
						if(invertCheck.isSelected()){
							// With invert on, each eligible child's selection is flipped;
							// turning it off clears them all.
							childList.get(i).setSelect(!childList.get(i).isSelect());
						}else{
							childList.get(i).setSelect(false);
						}
					}
					
				}
			}else{
				for(int i=0;i<childList.size();i++){
					if(childList.get(i).getLeaveState()==1||childList.get(i).getAbbsentState()==1){
						
					}else{
						if(invertCheck.isSelected()){
							childList.get(i).setSelect(!childList.get(i).isSelect());
						}else{
							childList.get(i).setSelect(false);
						}
					}
					
				}
			}
			break;
		case R.id.linearLayout2:
			selectAllCheck.setSelected(!selectAllCheck.isSelected());
			invertCheck.setSelected(false);
			if(type==1){
				for(int i=0;i<childList.size();i++){
					if(childList.get(i).getArriveState()==1||childList.get(i).getAbbsentState()==1){
						
					}else{
						if(selectAllCheck.isSelected()){
							// Select all selects every eligible child when on and clears them when
							// off.
							childList.get(i).setSelect(true);
						}else{
							childList.get(i).setSelect(false);
						}
					}
					
				}
			}else{
				for(int i=0;i<childList.size();i++){
					// For leaving, children already left or absent are skipped.
					if(childList.get(i).getLeaveState()==1||childList.get(i).getAbbsentState()==1){
						
					}else{
						if(selectAllCheck.isSelected()){
							childList.get(i).setSelect(true);
						}else{
							childList.get(i).setSelect(false);
						}
					}
					
				}
			}
			
			break;
		default:
			break;
		}
        // Opaque green marks an active option and translucent black an inactive one. Both rows are
        // recoloured after every click, whichever row was tapped.
        selectAllText.setTextColor(selectAllCheck.isSelected() ? 0xFF23AC38
                        : 0x42000000);
		invertText.setTextColor(invertCheck.isSelected() ? 0xFF23AC38
                : 0x42000000);
		adapter.notifyDataSetChanged();
	}
}
