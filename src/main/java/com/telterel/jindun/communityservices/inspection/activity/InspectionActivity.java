/*
 * Shows the inspection history for the logged-in user's house as a list. initData takes the title
 * from the launching intent, shows a loading dialog and sends a request with the user and house
 * IDs through finalUitl, handing it the handler. The handler then receives the reply JSON. On a
 * true Result it parses ResultData into InspectionBean items, appends them to the shared list and
 * binds an InspectionAdapter to the list view; a false Result shows the no-data layout instead.
 * initUI sets the title from menuName, which initData fills in.
 */
package com.telterel.jindun.communityservices.inspection.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.communityservices.inspection.adapter.InspectionAdapter;
import com.telterel.jindun.communityservices.inspection.bean.InspectionBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class InspectionActivity extends MyBaseActivity {
	
	/**
	 * 打印TAG
	 */
	private String TAG="InspectionActivity";
	
	/**
	 * 巡检历史
	 */
	private final int INSPECTION = 0;
	
	/**
	 * LinearLayout控件(返回键）
	 */
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	
	/**
	 * TextView控件（标题）
	 */
	@ViewInject(id = R.id.title_title)
	private TextView title;
	
	/**
	 * Gets its adapter only when a reply with at least one item arrives; the row layout comes from
	 * InspectionAdapter.
	 */
	@ViewInject(id = R.id.lv_public)
	private ListView lv_inspection;
	
	/**
	 * Shared backing list: the handler appends each parsed reply here and the adapter is built
	 * over this same instance, so the list only grows while the activity lives.
	 */
	private List<InspectionBean> list = new ArrayList<InspectionBean>();
	
	/**
	 * 数据传递 标题
	 */
	private String menuName;
	
	/**
	 * Stays null until the first reply with at least one item is parsed.
	 */
	private InspectionAdapter<InspectionBean> mAdapter;
	
	/**
	 * 加载进度条
	 */
	private Dialog progressDialog;
	/**
	 * 对话框
	 */
	private Dialog msgDialog;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// An arg1 of 1 marks a failed request: the loading dialog is closed if it is
				// showing, and a hint dialog tells the user to check the network.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(
							InspectionActivity.this,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络",
							"0", null, null);
					msgDialog.show();
				}
				Gson gson = new Gson();
				// Result and ErrorMessage are read before the switch, so a reply without either
				// key throws, and the empty catch below drops the message.
				String ErrorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				// msg.what selects which request replied; only INSPECTION (0) is handled.
				switch (msg.what) {
				
				case INSPECTION:
					Log.i("巡检记录", msg.obj.toString());
					progressDialog.dismiss();
					if (result) {
						no_data.setVisibility(View.GONE);
						// The TypeToken keeps the InspectionBean element type for Gson, which a
						// plain List class would lose.
						List<InspectionBean> temp = (List<InspectionBean>) gson
								.fromJson(new JSONObject(msg.obj.toString())
										.getString("ResultData"),
										new TypeToken<List<InspectionBean>>() {
										}.getType());
						// An empty array leaves list and adapter as they were. With items, a new
						// adapter over the whole list is set, so a reply of 3 items after an
						// earlier 2 shows all 5 rows.
						if(temp.size()>0){
							list.addAll(temp);
							mAdapter = new InspectionAdapter<InspectionBean>(
									InspectionActivity.this, list);
							lv_inspection.setAdapter(mAdapter);
						}
					} else {
						// The server's ErrorMessage is only logged; the user sees just the no-data
						// layout.
						no_data.setVisibility(View.VISIBLE);
						Log.i(TAG, ErrorMessage);
					}
					mAdapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			} catch (Exception e) {
			}

		}
	};
	
	/**
	 * 无数据显示
	 */
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					InspectionActivity.this.finish();
					break;

				default:
					break;
				}
			} catch (Exception e) {
			}

		}
	};

	@Override
	public View setContentView() {
		return LayoutInflater.from(InspectionActivity.this).inflate(
				R.layout.public_listview, null);
	}

	@Override
	public void initUI() {
		try{
		title.setText(menuName);
		back.setOnClickListener(listener);
		}catch(Exception e){
			
		}
	}

	@Override
	public void initData() {
		try{
		// The title passed by the caller; initUI shows it in the title bar.
		menuName = getIntent().getStringExtra("menuName");
		progressDialog = createLoadingDialog(InspectionActivity.this,
				"loading");
		progressDialog.show();
		// The reply comes back as a Message to the handler above; parameters go as name=value
		// strings built from the logged-in user's IDs.
		finalUitl.getResponse(handler,
				"http://203.0.113.10:8300/api/ManagementCompany/GetPatrolInfo",
				new String[] {

						"UserID=" + MyApplication.user.getUserID(),
						"HouseID=" + MyApplication.user.getHouseID()

				});
		}catch(Exception e){}
	}
}
