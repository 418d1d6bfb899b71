/*
 * Shows service categories in two linked lists: the main list holds the top-level categories and
 * the assistant list holds the sub-categories of the selected entry. initData asks the server for
 * the whole category tree, and the handler fills both lists, showing the children of entry
 * initPosition first. Tapping a main entry swaps the assistant list's contents, and tapping a
 * sub-category opens HouseServiceActivity with its id and name. Exceptions in initUI or the
 * handler are caught and start ErrorMessageService.
 */
package com.telterel.jindun.otoservices.houseservice.activity;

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
import com.telterel.jindun.otoservices.houserepair.adapter.HouseRepairSortAdapter;
import com.telterel.jindun.otoservices.houserepair.bean.HouseRepairSortMainBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class HouseServiceSortActivity extends MyBaseActivity {

	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lv_mainlist)
	private ListView mainList;
	@ViewInject(id = R.id.lv_assistantlist)
	private ListView assistantList;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;
	
	private Dialog progressDialog;
	private String TAG = "HouseServiceSortActivity";
	/**
	 * Top-level categories. The name List hides java.util.List in expressions, so List.clear() and
	 * List.get() act on this field.
	 */
	private ArrayList<HouseRepairSortMainBean> List = new ArrayList<HouseRepairSortMainBean>();
	/**
	 * Sub-categories of the selected top-level entry; mAdapter2 draws them in the assistant list.
	 */
	private ArrayList<HouseRepairSortMainBean> List1 = new ArrayList<HouseRepairSortMainBean>();
	private HouseRepairSortAdapter<HouseRepairSortMainBean> mAdapter1;
	private HouseRepairSortAdapter<HouseRepairSortMainBean> mAdapter2;
	/**
	 * Index of the top-level entry whose children are shown after loading; nothing here changes it
	 * from 0.
	 */
	private int initPosition = 0;
	private Dialog msgDialog;

	/**
	 * 设置静态视图布局文件
	 */
	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_district_more, null);
		return view;
	}

	/**
	 * 初始化静态布局
	 */
	@Override
	public void initUI() {
		try {
			title.setText("服务分类");
			tv_no_text.setText("暂无分类");
			mAdapter1 = new HouseRepairSortAdapter<HouseRepairSortMainBean>(
					HouseServiceSortActivity.this, List, "1");
			mainList.setAdapter(mAdapter1);
			mAdapter2 = new HouseRepairSortAdapter<HouseRepairSortMainBean>(
					HouseServiceSortActivity.this, List1, "2");
			assistantList.setAdapter(mAdapter2);
			// The loading dialog is shown here and closed by the handler on a failure or on the
			// case 0 reply.
			progressDialog = createLoadingDialog(HouseServiceSortActivity.this,
					"loading");
			progressDialog.show();
			back.setOnClickListener(listener);
			mainList.setOnItemClickListener(onMainItemClick);
			assistantList.setOnItemClickListener(onAssistantItemClick);
		} catch (Exception e) {
			Intent intent = new Intent(HouseServiceSortActivity.this,
					ErrorMessageService.class);
			startService(intent);
		}

	}

	/**
	 * 监听事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;

				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		// Fetches the whole category tree for the user's house in one request.
		finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Services/GetFullTypeInfo",
				new String[] { "HouseID=" + MyApplication.user.getHouseID() });
	}

	
	AdapterView.OnItemClickListener onMainItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Replaces the assistant list with the tapped entry's children and marks the entry as
			// selected in the main adapter.
			List1.clear();
			mAdapter1.setSelectedPosition(position);
			List1.addAll(List.get(position).getNextLevel());
			mAdapter1.notifyDataSetChanged();
			mAdapter2.notifyDataSetChanged();
		}
	};

	AdapterView.OnItemClickListener onAssistantItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(HouseServiceSortActivity.this,
					HouseServiceActivity.class);
			// The sub-category's id and name go to the next screen as the "typeid" and "typename"
			// extras.
			String typeid = List1.get(position).getId();
			String typename = List1.get(position).getTypeName();
			intent.putExtra("typeid", typeid);
			intent.putExtra("typename", typename);
			startActivity(intent);
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			try {
				// arg1 == 1 marks a network failure: the loading dialog closes and an error dialog
				// appears.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(HouseServiceSortActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				} 
					
				switch (msg.what) {
				case 0:
					Log.i(TAG, msg.obj.toString());
					progressDialog.dismiss();
					boolean result1 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					if (result1) {
						no_data.setVisibility(View.GONE);
						List<HouseRepairSortMainBean> temp = gson
								.fromJson(
										new JSONObject(msg.obj.toString())
												.getString("ResultData"),
										new TypeToken<List<HouseRepairSortMainBean>>() {
										}.getType());
						List.clear();
						List1.clear();
						// A null parse leaves both lists empty and shows the no-data view; an
						// empty array also leaves them empty but hides that view.
						if (temp == null) {
							no_data.setVisibility(View.VISIBLE);
						} else if (temp.size() > 0) {
							List.addAll(temp);
							// The assistant list starts with the children of entry initPosition,
							// which is 0.
							List1.addAll(List.get(initPosition).getNextLevel());
							Log.i("1", List.size() + "");
							Log.i("2", List1.size() + "");
						}
					}
					// Both adapters are notified even when Result is false, so the lists redraw
					// from their current contents.
					mAdapter1.notifyDataSetChanged();
					mAdapter2.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Any exception during parsing or the updates starts ErrorMessageService.
				Intent intent = new Intent(HouseServiceSortActivity.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}

	};

}
