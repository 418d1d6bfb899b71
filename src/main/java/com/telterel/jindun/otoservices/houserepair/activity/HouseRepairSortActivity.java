/*
 * Drives a two-level repair-category picker: the left list holds top-level categories and the
 * right list holds the sub-categories of whichever top-level entry is selected. initUI binds both
 * lists to adapters and shows a loading dialog, then initData requests the full category tree,
 * whose reply reaches the shared handler. Tapping a left item only swaps the right list's contents
 * locally. Tapping a right item records its id and name, requests that sub-category's items, and
 * on a successful reply opens HouseRepairTypeDetailActivity with the first item's id.
 */
package com.telterel.jindun.otoservices.houserepair.activity;

import android.annotation.SuppressLint;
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
import com.telterel.jindun.homepage.bean.DistrictBean;
import com.telterel.jindun.otoservices.houserepair.adapter.HouseRepairSortAdapter;
import com.telterel.jindun.otoservices.houserepair.bean.HouseRepairSortMainBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 快修首页分类
 */
public class HouseRepairSortActivity extends MyBaseActivity {

	private String TAG = "HouseRepairSortActivity";
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lv_mainlist)
	private ListView mainList;
	@ViewInject(id = R.id.lv_assistantlist)
	private ListView assistantList;
	private HouseRepairSortAdapter<HouseRepairSortMainBean> mAdapter,
			mAdapter2;
	// ----暂无数据----

	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;

	/**
	 * These are the lists handed to the two adapters in initUI; the code only ever changes them in
	 * place with clear and addAll, never reassigns them, and then notifies the adapters.
	 */
	private ArrayList<HouseRepairSortMainBean> List = new ArrayList<HouseRepairSortMainBean>();
	private ArrayList<HouseRepairSortMainBean> List1 = new ArrayList<HouseRepairSortMainBean>();
	/**
	 * Set when a sub-category is tapped and read later in the handler when building the detail
	 * Intent, so it must be assigned before that second request is sent.
	 */
	private String typeid;
	private String typename;
	private Dialog progressDialog;
	private Dialog msgDialog;

	/**
	 * Always 0 here, so after loading the first top-level category is highlighted and its
	 * sub-categories fill the right list.
	 */
	private int initPosition = 0;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_district_more, null);
	}

	@Override
	public void initUI() {
		title.setText("选择快修类别");
		tv_no_text.setText("暂无分类");
		mAdapter = new HouseRepairSortAdapter<HouseRepairSortMainBean>(
				HouseRepairSortActivity.this, List, "1");
		mainList.setAdapter(mAdapter);
		mAdapter2 = new HouseRepairSortAdapter<HouseRepairSortMainBean>(
				HouseRepairSortActivity.this, List1, "2");
		assistantList.setAdapter(mAdapter2);
		// Stays up until the category reply arrives in case 0 or a failure arrives with arg1 equal
		// to 1.
		progressDialog = createLoadingDialog(this, "loading");
		progressDialog.show();

		back.setOnClickListener(listener);
		mainList.setOnItemClickListener(onMainItemClick);
		assistantList.setOnItemClickListener(onAssistantItemClick);

	}

	@Override
	public void initData() {
		finalUitl.getResponse(handler,
				"http://203.0.113.10:8300/api/O2OService/GetFullTypeInfo",
				new String[] { "HouseID=" + MyApplication.user.getHouseID() });
	}

	/**
	 * One handler serves both requests: msg.what 0 is the category tree and msg.what 1 is the item
	 * list for a chosen sub-category.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// arg1 equal to 1 marks a failed request; the switch below still runs afterwards,
				// and any exception from it is caught and ignored.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(
							HouseRepairSortActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				switch (msg.what) {

				case 0:
					Log.i(TAG, msg.obj.toString());
					progressDialog.dismiss();
					JSONObject object = new JSONObject(msg.obj.toString());
					boolean result = object.getBoolean("Result");
					// When Result is false nothing is cleared, so the lists keep whatever they
					// held and are merely re-notified.
					if (result) {
						no_data.setVisibility(View.GONE);

						List<HouseRepairSortMainBean> temp = gson
								.fromJson(
										new JSONObject(msg.obj.toString())
												.getString("ResultData"),
										new TypeToken<List<HouseRepairSortMainBean>>() {
										}.getType());
						List.clear();
						List1.clear();
						// A null ResultData shows the no-data panel, while an empty array leaves
						// it hidden with both lists empty.
						if (temp == null) {
							no_data.setVisibility(View.VISIBLE);
						}
						if (temp != null && temp.size() > 0) {
							List.addAll(temp);
							// For example, with three categories loaded, entry 0 is highlighted
							// and its NextLevel entries become the right-hand list.
							mAdapter.setSelectedPosition(initPosition);
							List1.addAll(List.get(initPosition).getNextLevel());
							Log.i("1", List.size() + "");
							Log.i("2", List1.size() + "");
						}
					}
					mAdapter.notifyDataSetChanged();
					mAdapter2.notifyDataSetChanged();
					break;
				case 1:
					ArrayList<String> mlist = new ArrayList<String>();
					JSONObject object1 = new JSONObject(msg.obj.toString());
					boolean result1 = object1.getBoolean("Result");
					Log.i("hanler", msg.obj.toString());
					new JSONObject(msg.obj.toString())
							.getString("ResultData");
					if (result1) {
						// Only the first element of ResultData is used; its Id is passed on as
						// FORUMID.
						JSONObject object4 = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData").getJSONObject(0);
						DistrictBean bean = new DistrictBean();

						String id = object4.getString("Id");
						bean.setId(id);
						Intent intent = new Intent(HouseRepairSortActivity.this,
								HouseRepairTypeDetailActivity.class);
						intent.putExtra("FORUMID", id);
						// The detail screen receives the sub-category id and name stored by the
						// right-list click, under the keys typeid and sort.
						intent.putExtra("typeid", typeid);
						intent.putExtra("sort", typename);
						startActivity(intent);

					}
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
					finish();
					break;

				}
			} catch (Exception e) {

			}
		}
	};

	AdapterView.OnItemClickListener onMainItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Tapping left position 2 highlights it and replaces the right list with category 2's
			// NextLevel; no request is made.
			List1.clear();
			mAdapter.setSelectedPosition(position);
			List1.addAll(List.get(position).getNextLevel());
			mAdapter.notifyDataSetChanged();
			mAdapter2.notifyDataSetChanged();

		}
	};
	AdapterView.OnItemClickListener onAssistantItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			typeid = List1.get(position).getId();
			typename = List1.get(position).getTypeName();
			// This call passes 1, matching the handler's case 1, and asks for items starting from
			// id 0 for the user's house.
			finalUitl.getResponse(handler, 1,
					"http://203.0.113.10:8300/api/O2OService/GetMallItems",
					new String[] {
					"TypeID=" + typeid, "StartID=0",
					"HouseID=" + MyApplication.user.getHouseID() });
		}
	};

}
