/*
 * Loads the door's authorization entries from the server into a ListView, lets each one be deleted
 * after a confirmation, and reloads the list after returning from the add screen. Network replies
 * arrive on handler as JSON. A what of 0 is the list load, which replaces the list contents, and a
 * what of 1 is a delete, which removes the row whose index cancelPermiss stored in position. The
 * adapter holds the same list instance, so every change is followed by refresh(). doorId, read
 * from the Intent in initData, scopes both the load and the add screen.
 */
package com.telterel.jindun.specialService.unlocking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.specialService.unlocking.adapter.UnLockPermissAdapter;
import com.telterel.jindun.specialService.unlocking.bean.DoorPermissBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class UnLockPermissActivity extends MyBaseActivity {

	@ViewInject(id = R.id.ll_bg)
	private LinearLayout ll_bg;

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;
	
	
	@ViewInject(id = R.id.tv_no_add)
	private TextView tv_no_add;

	@ViewInject(id = R.id.tv_confirm)
	private TextView tv_confirm;

	@ViewInject(id = R.id.lv_public)
	private ListView lv_permiss;

	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout ll_no_data;

	private UnLockPermissAdapter<DoorPermissBean> mAdapter;

	public Dialog progressDialog;

	private String TAG = UnLockPermissActivity.class.getSimpleName();

	private UnLockPermissActivity instant;

	private Dialog msgDialog;

	private String doorId;
	
	private List<DoorPermissBean> list = new ArrayList<DoorPermissBean>();

	/**
	 * Index of the row awaiting deletion. cancelPermiss writes it and case 1 reads it when the
	 * delete reply arrives, so it must still point at that row then.
	 */
	private int position = 0;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_unlock_list, null);
	}

	@Override
	public void initUI() {
		try{
			title.setText("授权列表");
			tv_no_text.setText("暂无授权记录");
			tv_confirm.setText("添加授权");			
			tv_no_add.setText("点击这里前往添加授权");	
			tv_no_add.setVisibility(View.VISIBLE);

			ll_bg.setBackgroundColor(getResources().getColor(R.color.white));
			// instant is assigned in initData, so initData must run first. list starts empty and
			// is filled in place by the load reply.
			mAdapter = new UnLockPermissAdapter<DoorPermissBean>(instant, list);
			lv_permiss.setAdapter(mAdapter);
			mAdapter.refresh();
			
			back.setOnClickListener(listener);
			tv_confirm.setOnClickListener(listener);
			lv_permiss.setOnItemClickListener(onItemClickListener);

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try{
			instant = this;
			progressDialog = createLoadingDialog(instant, "loading");	
			progressDialog.show();
			doorId = getIntent().getStringExtra("doorId");
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Door/GetEmpowerLists", new String[]{"UserID="+MyApplication.user.getUserID(),"EmpowerType=1","DoorId="+doorId});

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private Handler handler=new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			try{
				// An arg1 of 1 signals a failed request: the spinner is closed and a network error
				// dialog is shown.
				if( msg.arg1 == 1){
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instant, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}

				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				String errorMsg = new JSONObject(msg.obj.toString()).getString("ErrorMessage");

				switch(msg.what){
				case 0:    //查询
					Log.i(TAG, "开门记录"+ msg.obj.toString());  
					if(result){	
						ll_no_data.setVisibility(View.GONE);
						// ResultData holds a JSON array. The TypeToken gives Gson the element type
						// List<DoorPermissBean>, which a plain class literal cannot carry.
						List<DoorPermissBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"),new TypeToken<List<DoorPermissBean>>(){}.getType());
						// Clearing first makes a reload replace the earlier rows rather than
						// append to them.
						list.clear();
						if (temp.size()>0) {							
							list.addAll(temp);
							mAdapter.refresh();
						}
					}else{
						ll_no_data.setVisibility(View.VISIBLE);
						showShortToast(errorMsg);
					}
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}					
					break;
				case 1:
					Log.i(TAG, "删除"+ msg.obj.toString());

					if(result){	
						// The row leaves the local list only after the server confirms the delete.
						// For example, deleting the third row stores position 2, so remove(2)
						// drops that row.
						list.remove(position);
						mAdapter.refresh();
						showLongToast("删除成功");
					}else{
						showLongToast(errorMsg);
					}
					break;					
				}	

			}catch(Exception e){
				e.printStackTrace();
			}
		}

	};



	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.tv_confirm:   //添加授权

				Intent intent = new Intent(instant, UnLockAddPermissActivity.class);
				intent.putExtra("doorId", doorId);
				// Request code 0 is the value onActivityResult matches to reload the list.
				startActivityForResult(intent, 0);
				break;
			default:
				break;
			}
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	/**
	 * Asks the user to confirm deletion of the entry at position, naming its user. Yes sends a
	 * delete by the entry's autoid; No only closes the dialog.
	 */
	public void cancelPermiss(final int position){
		this.position = position;
		msgDialog = createMsgDialog(instant, getResources().getString(R.string.FriendlyReminder), "是否删除"+list.get(position).getUsername()+"的权限?", "1", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_yes:
					msgDialog.dismiss();
					// Passing 1 as what routes the reply to case 1 of handler.
					finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/Door/Delete", new String[]{"autoid="+list.get(position).getAutoid()});					
					break;
				case R.id.btn_no:
					msgDialog.dismiss();
					break;

				default:
					break;
				}
			}
		});
		msgDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the add screen triggers a reload, whatever the resultCode, and reuses
		// the spinner created in initData.
		switch (requestCode) {
		case 0:   //从添加授权返回后重新加载列表
			progressDialog.show();
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Door/GetEmpowerLists", new String[]{"UserID="+MyApplication.user.getUserID(),"EmpowerType=1","DoorId="+doorId});
			break;

		default:
			break;
		}
	}
}
