/*
 * Lets a user pick children from a grid and submit one leave request with a remark for all of
 * them. The child list arrives through the static EntranceClassFragment.tempList, and each grid
 * tap toggles that child's select flag. submitLeave gathers the selected ids into a single batch
 * request whose response goes to AddQingjiaListener. onDestroy clears that static hand-off and
 * resets the selection flags so the same objects start unselected next time.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.adapter.EntranceGridAdapter;
import com.lanreren.weitongnian.fragment.EntranceClassFragment;
import com.lanreren.weitongnian.javabean.ChildEntranceData;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 发起班级请假
 *
 */

public class AddQingjiaActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
	
	private GridView gridView;
	private EntranceGridAdapter adapter;
	private List<ChildEntranceData.Data> childList;
	private EditText contentEdit;
	private com.android.volley.RequestQueue requestQueue;
	LoadingDialog progressDialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addqingjia);
		requestQueue = Volley.newRequestQueue(AddQingjiaActivity.this);
		findViewById(R.id.new_notify).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.new_notify)).setText("确定");
		setTextById(R.id.title,"添加请假");
		// This keeps a reference to the list rather than a copy, so selection changes made here
		// land on the same objects the fragment handed over.
		childList=EntranceClassFragment.tempList;
		initViews();
	}
	
	private void initViews() {
		
		gridView=(GridView)findViewById(R.id.gridView);
		gridView.setOnItemClickListener(this);
		contentEdit=(EditText)findViewById(R.id.editText_content);
		adapter=new EntranceGridAdapter(this,childList,3);
		gridView.setAdapter(adapter);		
	}
	
	public void newNotify(View view){
		submitLeave();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EntranceClassFragment.tempList=null;
		// This can still reach the list after tempList is nulled because childList holds its own
		// reference to it.
		for(int i=0;i<childList.size();i++){
			childList.get(i).setSelect(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// A child whose comeState is 3 cannot be toggled; tapping it only shows the
		// already-on-leave toast.
		if(childList.get(position).getComeState()==3){
			Toast.makeText(this, "该小孩已请假", Toast.LENGTH_SHORT).show();
		}
		else{
			// Flip the flag in place, then redraw the grid so the adapter shows the new state.
			childList.get(position).setSelect(!childList.get(position).isSelect());
			adapter.notifyDataSetChanged();
		}
		
	}
	
	
	//提交请假信息
	protected void submitLeave() {
		
		String content = "";
		try {
			//utf-8转码
			content = URLEncoder.encode(contentEdit.getText().toString(),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The empty check uses the raw text, not the encoded copy; with no remark no request is
		// sent.
		if(contentEdit.getText().toString().equals("")){
			Toast.makeText(AddQingjiaActivity.this, "请输入请假备注", Toast.LENGTH_SHORT).show();
		}else{
			StringBuffer buffer=new StringBuffer();
			//取出用户所选择的孩子
			for(int i=0;i<childList.size();i++){
				if(childList.get(i).isSelect())
				buffer.append(childList.get(i).getChildId()+",");
			}
			// With no child selected the buffer stays empty and only a toast is shown.
			if(StringUtils.isNullOrBlanK(buffer.toString())){
				Toast.makeText(AddQingjiaActivity.this, "请先选择孩子", Toast.LENGTH_SHORT).show();
			}
			else{
			// Drop the trailing comma, so "5,8," becomes "5,8".
			StringBuffer childrenId = buffer.delete(buffer.length()- 1, buffer.length());
			// A progress dialog is shown, then one request carries all selected ids as a single
			// comma-separated childId value, together with the UTF-8 encoded remark and the
			// current user's ids and term.
			progressDialog = DialogUtil.startProgressDialog(progressDialog, AddQingjiaActivity.this, "正在提交...");
			JsonObjectRequest addLeaveRequest = new JsonObjectRequest(UrlUtils.getHttpsUrl(
					"/attendance/batch_attendance", 
					new String[] { "operatorId", "token", "childId", "unitId", "classId", "termCode", "type", "remark" },
					new String[] { MainActivity.currentUser.getUid(),MainActivity.currentUser.getToken(), 
							childrenId.toString(), MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(),
							MainActivity.currentUser.getTermCode(),  "3",content }), 
							null,
							new AddQingjiaListener(this, AddQingjiaActivity.this), 
							new VolleyErrorListoner(AddQingjiaActivity.this, progressDialog));
			requestQueue.add(addLeaveRequest);			
			}
		} 		
	}
}
