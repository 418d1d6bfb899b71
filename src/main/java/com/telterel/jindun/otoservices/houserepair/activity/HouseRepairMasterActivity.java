/*
 * Shows a pull-to-refresh list of repair workers fetched from a service endpoint, opens a worker's
 * detail screen on a row tap, and after a confirm dialog returns the chosen worker to the caller
 * as result extras. initData reads the intent extras and sends the request through finalUitl with
 * the shared handler. The handler parses the JSON reply into MasterBean items in the list the
 * adapter shows. A row's choose button records its position for the dialog's yes button, which
 * reads that row; leaving without choosing returns empty strings for masterName, masterID and
 * companyID.
 */
package com.telterel.jindun.otoservices.houserepair.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.exampleRepair.widget.MSRefreshListener;
import com.telterel.jindun.otoservices.houserepair.adapter.HouseRepairMasterAdapter;
import com.telterel.jindun.otoservices.houserepair.bean.MasterBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class HouseRepairMasterActivity extends MyBaseActivity {
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	private String TAG = "HouseRepairMasterActivity";
	public Dialog progressDialog;
	private MSListView lv_master;
	public Dialog msgDialog;
	private HouseRepairMasterAdapter<MasterBean> mAdapter;
	/**
	 * Backing list shared with every adapter built here; the handler replaces its contents and
	 * both click listeners index it with position minus one.
	 */
	ArrayList<MasterBean> list = new ArrayList<MasterBean>();
	
	/**
	 * List-view position of the row whose choose button was tapped, set by onItemListener and read
	 * by the dialog listener.
	 */
	private int position;

	private String masterName,masterID,companyID;
	
	
	
	public String isOrder;
	public String typeid;
	
	
	
	@Override
	public View setContentView() {
		View view =LayoutInflater.from(this).inflate(R.layout.activity_house_repair_master_list, null);
		return view;
	}

	@Override
	public void initUI() {
		title.setText("选择维修师傅");
		// Shown here and dismissed by the handler when a reply or a failure arrives.
		progressDialog = createLoadingDialog(this, "loading");
		progressDialog.show();
		
		lv_master = (MSListView) findViewById(R.id.lv_house_repair);
		mAdapter = new HouseRepairMasterAdapter<MasterBean>(this, list, new  onItemListener());
		lv_master.setAdapter(mAdapter);
		back.setOnClickListener(listener);
		lv_master.setPullLoadEnable(false);
		lv_master.setOnItemClickListener(onItemClickListener);
		lv_master.setOnRefreshListener(new MSRefreshListener() {

			@Override
			public void onRefresh() {
				// The list is emptied at once, but new rows only arrive later through the handler,
				// which refreshes the adapter again itself.
				list.clear();
				initData();
				lv_master.stopRefreshData();
				mAdapter.refresh();
			}

			@Override
			public void onLoadMore() {
				initData1();
				lv_master.stopRefreshData();
				// Taken right after the request is sent, so it is still the size before any reply
				// arrives.
				int count = list.size();
				mAdapter.refresh();
				lv_master.setSelection(count);
				
			}
			private void initData1() {
				// Sends the same request as initData with the stored companyID, without reading
				// the intent again.
				finalUitl.getResponse(
						handler,
						"http://203.0.113.10:8300/api/O2OService/GetServiceManInfo",
						new String[] {
								"TypeID=",
								"HouseID="
										+ MyApplication.user.getHouseID(),
								"CompanyId="+companyID
								});
			}
		});
		
	}

	@Override
	public void initData() {
		try {
			
			Intent intent = getIntent();
			isOrder = intent.getStringExtra("order");
			typeid = intent.getStringExtra("typeid");
			// A missing extra leaves companyID null, which the concatenation below sends as the
			// text "CompanyId=null".
			companyID = intent.getStringExtra("CompanyId");
			
			
			// Each parameter is a "key=value" string: TypeID is left blank and HouseID comes from
			// the logged-in user.
			finalUitl.getResponse(
					handler,
					"http://203.0.113.10:8300/api/O2OService/GetServiceManInfo",
					new String[] {
							"TypeID=",
							"HouseID="
									+ MyApplication.user.getHouseID(),
							"CompanyId="+companyID
							});
		} catch (Exception e) {
		}
	}
	/**
	 * Reacts to request results: arg1 == 1 marks a failed request, and what == 0 carries the
	 * response body as text in obj.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings({ "unchecked"})
		@Override
		public void handleMessage(Message msg) {
			try {
				// Checked apart from the switch below, so one message can both show the failure
				// dialog and be parsed.
				if (msg.arg1 == 1) {
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					 msgDialog = MyBaseActivity.createMsgDialog(HouseRepairMasterActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					 msgDialog.show();
				}
				switch (msg.what) {
				case 0:
					progressDialog.dismiss();
					Log.i(TAG, msg.obj.toString());
					Gson gson = new Gson();
					// Result decides whether ResultData is parsed at all.
					boolean b = new JSONObject(msg.obj.toString()).getBoolean(
							"Result");
					new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					if (b) {
						// ResultData holds a JSON array as a string, turned into a typed list
						// through Gson's TypeToken.
						List<MasterBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString()).getString(
										"ResultData"),
								new TypeToken<List<MasterBean>>() {
								}.getType());
						// Cleared on any successful reply, so an empty ResultData empties the
						// screen; a new adapter is bound only when rows came back.
						list.clear();
						if (temp.size() > 0) {
							list.addAll(temp);
							mAdapter =  new HouseRepairMasterAdapter<MasterBean>(HouseRepairMasterActivity.this, list, new  onItemListener());
							lv_master.setAdapter(mAdapter);
						}
					}
					mAdapter.refresh();
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					Intent intent1 = new Intent();
					// Empty strings tell the caller that no worker was chosen; onBackPressed sends
					// the same.
					intent1.putExtra("masterName", "");
					intent1.putExtra("masterID", "");
					intent1.putExtra("companyID", "");
					setResult(RESULT_OK,intent1);
					finish();
					break;
				default:
					break;
				}

			} catch (Exception e) {
			}
		}
	};
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(HouseRepairMasterActivity.this,HouseRepairOneMasterActivity.class);
			// Position 0 is treated as a row before the data, so the first worker, at position 1,
			// maps to list index 0.
			intent.putExtra("masterBean", list.get(position-1));
			startActivity(intent);
		}

	};
	@Override
	public void onBackPressed() {
		try {
			Intent intent = new Intent();
			intent.putExtra("masterName", "");
			intent.putExtra("masterID", "");
			intent.putExtra("companyID", "");
			setResult(RESULT_OK,intent);
			finish();
		} catch (Exception e) {
	// If building the result fails, an error-reporting service is started instead.
	Intent intent = new Intent(this, ErrorMessageService.class);
	startService(intent);
		}
	}
	View.OnClickListener OnDialogChooseMaseterListener = new View.OnClickListener(){
		 @Override
		 public void onClick(View v) {
		  try {
		   switch (v.getId()) {
		   case R.id.btn_yes:
		    // A tap on list-view position 3 reads list index 2, the third worker.
		    masterName = list.get(position-1).getName();
		    masterID = list.get(position-1).getID();
		    companyID = list.get(position-1).getCompanyID();
		    Intent intent = new Intent();
		    intent.putExtra("masterName", masterName);
		    intent.putExtra("masterID", masterID);
		    intent.putExtra("companyID", companyID);
		    setResult(RESULT_OK,intent);
		    msgDialog.dismiss();
		    finish();
		    break;
		   case R.id.btn_no:
		    msgDialog.dismiss();
		    break;
		   default : 
		    break;
		   }
		  } catch (Exception e) {
		  }
		 }
		};
		/**
		 * Handles the choose button inside each row by scanning the visible rows for the one
		 * holding v; for example, with rows 5 to 9 visible and v in child 2, the loop stops on i =
		 * 7 and stores it as position.
		 */
		private final class onItemListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				try {
					for (int i = lv_master.getFirstVisiblePosition(); i<=lv_master.getLastVisiblePosition(); i++) {
						// getChildAt counts only visible children, so the index is made relative
						// to the first visible position.
						if(v==lv_master.getChildAt(i-lv_master.getFirstVisiblePosition()).findViewById(R.id.tv_choose)){
							position = i;
							Log.i(TAG, "asdfads");
							msgDialog = MyBaseActivity
									.createMsgDialog(
											HouseRepairMasterActivity.this,
											"提示", "确定选择这个维修师傅？",
											"1", "选择",
											OnDialogChooseMaseterListener);
							msgDialog.show();
						}
					}
				} catch (Exception e) {
					Log.i(TAG, e.toString());
				}
			}
			
		}
}
