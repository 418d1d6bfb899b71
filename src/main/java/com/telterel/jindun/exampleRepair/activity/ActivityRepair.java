/*
 * Shows the current user's repair orders in a pull-to-refresh list and opens the detail or
 * new-order screens. `initData` requests the first page with `StartID` 0, and the load-more path
 * requests the page after the last loaded `OrderID`. Both replies land in `handler`, which parses
 * the JSON array into `RepairBean` objects and appends them to `relistall`, the list behind the
 * adapter. Refresh, and returning from the detail screen, clear `relistall` before reloading so
 * pages are not duplicated. Any exception in setup or parsing starts `ErrorMessageService`.
 */
package com.telterel.jindun.exampleRepair.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.adapter.RepairAdater;
import com.telterel.jindun.exampleRepair.bean.RepairBean;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.exampleRepair.widget.MSRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.MResource;

/**
 * 报修的主界面
 *
 */
@SuppressLint("保修")
public class ActivityRepair extends MyBaseActivity {
	/**
	 * Static reference set in `setContentView`, so other code can reach the screen; it keeps
	 * pointing at the most recently created instance.
	 */
	public static ActivityRepair activityRepair;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	/**
	 * Screen title taken from the caller's "menuName" extra in `initData`; `initUI` reads it, so
	 * it is null unless `initData` ran first.
	 */
	private String menuName;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	MSListView repairlist;
	public Dialog progressdialog;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;
	@ViewInject(id = R.id.btn_to_add_good)
	private Button btn_add;
	private RepairAdater adapter;
	public Dialog msgdialog;

	@Override
	public View setContentView() {
		activityRepair = this;
		return LayoutInflater.from(this).inflate(
				MResource.getIdByName(getApplication(), "layout",
						"activity_repair"), null);
	}

	@Override
	public void initData() {
		try {
		Log.i("ResultData", MyApplication.user.getUserID());
		menuName = getIntent().getStringExtra("menuName");
		// The reply to this request arrives in `handler`, which appends the parsed orders to
		// `relistall`.
		finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Repair/GetUserOrderList",
				new String[] { "UserID=" + MyApplication.user.getUserID(),
						"StartID=0","houseId="+MyApplication.user.getHouseID() });
		} catch (Exception e) {
			Intent intent=new Intent(ActivityRepair.this,ErrorMessageService.class);
			startService(intent);
		}
	};

	@Override
	public void initUI() {
		try {
		title.setText(menuName);
		right.setText("报修");
		tv_no_text.setText("此处空空如也\n暂无维修历史");
		btn_add.setText("报修");
		btn_add.setVisibility(View.VISIBLE);
		repairlist = (MSListView) findViewById(MResource.getIdByName(
				getApplication(), "id", "listview1"));
		// Shown here and dismissed by `handler` on success, on an empty result or on a network
		// failure.
		progressdialog = createLoadingDialog(ActivityRepair.this, "loading");
		progressdialog.show();
		back.setOnClickListener(listener);
		right.setOnClickListener(listener);
		btn_add.setOnClickListener(listener);
		Log.i("ResultDatas", relistall.size()+"");
		// Built on `relistall`, which `handler` appends to before calling `notifyDataSetChanged`.
		adapter = new RepairAdater(ActivityRepair.this, relistall);
		repairlist.setAdapter(adapter);
		repairlist.setPullLoadEnable(true);
		repairlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("position", position+"");
				// The listener's position is one ahead of `relistall`, so tapping position 3 opens
				// element 2.
				String OrderID=relistall.get(position - 1).getOrderID();
				Log.i("OrderID", OrderID);
				// Request code 1 makes `onActivityResult` reload the whole list when the detail
				// screen returns.
				startActivityForResult(new Intent(ActivityRepair.this,
						ActivityRepairDetail.class).putExtra("OrderID", OrderID),
						1);
			}
		});
		repairlist.setOnRefreshListener(new MSRefreshListener() {
			@Override
			public void onRefresh() {
				// Cleared first so the page fetched by `initData` replaces the old rows instead of
				// being appended after them.
				relistall.clear();
				initData();
				// These run right after the request is sent, not after the reply; the new rows
				// appear when `handler` notifies the adapter.
				repairlist.stopRefreshData();
				adapter.refresh();
			}

			@Override
			public void onLoadMore() {
				initData1();
				repairlist.stopRefreshData();
				// Remembers the row count before the next page arrives and scrolls to that index.
				int a=relistall.size();
				adapter.refresh();
				repairlist.setSelection(a);
			}

			// loads the next page, starting after the last loaded order
			private void initData1() {
				// With no orders loaded there is no last `OrderID` to page from, so nothing is
				// requested.
				if (relistall.isEmpty()) {
					return;
				}
				// The last loaded `OrderID` is sent as `StartID`, so the server continues after
				// it; if the last order is 57, the request carries StartID=57.
				finalUitl
						.getResponse(
								handler,
								"http://203.0.113.10:8300/api/Repair/GetUserOrderList",
								new String[] {
										"UserID="
												+ MyApplication.user.getUserID(),
										"StartID="
												+ relistall.get(
														relistall.size() - 1)
														.getOrderID(),"houseId="+MyApplication.user.getHouseID() });
			}
		});
		} catch (Exception e) {
			Intent intent=new Intent(ActivityRepair.this,ErrorMessageService.class);
			startService(intent);
		}
	};

	/**
	 * All orders loaded so far, in page order. It is shared by the adapter, the item click
	 * listener and the paging request.
	 */
	List<RepairBean> relistall = new ArrayList<RepairBean>();
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// An `arg1` of 1 marks a failed request: the loading dialog is closed and a hint
				// dialog is shown, and the switch below still runs.
				if(msg.arg1==1){
					if(progressdialog.isShowing()){
						progressdialog.dismiss();
					}
					msgdialog = createMsgDialog(
							ActivityRepair.this,
							getResources()
									.getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null,null);
					msgdialog.show();
				}
				switch (msg.what) {
				case 0:
					List<RepairBean> relist = new ArrayList<RepairBean>();
					Log.i("ResultData", msg.obj.toString());
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					// When true, `ResultData` holds an array of order objects. Each field is read
					// with `getString`, so a missing key throws and reaches the catch.
					if (result) {
						no_data.setVisibility(View.GONE);
						progressdialog.dismiss();
						JSONArray listrepa = new JSONObject(msg.obj
								.toString()).getJSONArray("ResultData");
						for (int i = 0; i < listrepa.length(); i++) {
							JSONObject repa = listrepa.getJSONObject(i);
							RepairBean bean = new RepairBean();
							String OrderID = repa.getString("OrderID");
							String OrderNO = repa.getString("OrderNO");
							String State = repa.getString("State");
							String OrderDate = repa.getString("OrderDate");
							String OrderBeginTime = repa
									.getString("OrderBeginTime");
							String OrderEndTime = repa
									.getString("OrderEndTime");
							String Title = repa.getString("Title");
							String Contect = repa.getString("Contect");
							String ImageUrl = repa.getString("ImageUrl");
							String BillUserName = repa
									.getString("BillUserName");
							bean.setOrderID(OrderID);
							bean.setOrderNO(OrderNO);
							bean.setState(State);
							bean.setOrderDate(OrderDate);
							bean.setOrderBeginTime(OrderBeginTime);
							bean.setOrderBeginTime(OrderBeginTime);
							bean.setOrderEndTime(OrderEndTime);
							bean.setTitle(Title);
							bean.setContect(Contect);
							bean.setImageUrl(ImageUrl);
							bean.setBillUserName(BillUserName);
							relist.add(bean);
						}
						Log.i("ResultData", relist.size() + "");
						// Appended rather than replaced so load-more pages accumulate; the refresh
						// paths clear the list beforehand.
						relistall.addAll(relist);
						adapter.notifyDataSetChanged();
					} else {
						// A false result with orders already shown means there is no further page,
						// so the empty view stays hidden and only the toast appears.
						if(relistall.size()==0){
							//数据首次就加载不到,显示无维修
							no_data.setVisibility(View.VISIBLE);
						}
						progressdialog.dismiss();
						Toast.makeText(ActivityRepair.this, "没有对应的报修单数据", 3).show();

					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent=new Intent(ActivityRepair.this,ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	/**
	 * The right-hand title action and the add button both open `ActivityAddRepair`; the left area
	 * closes the screen.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.lin_right:
				startActivity(new Intent(ActivityRepair.this,ActivityAddRepair.class));
				break;
			case R.id.btn_to_add_good:
				startActivity(new Intent(ActivityRepair.this,ActivityAddRepair.class));
				break;
			default:
				break;
			}
			} catch (Exception e) {}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from the detail screen (request code 1) reloads the list.
		// `ActivityAddRepair` is started without a result, so coming back from it does not
		// refresh.
		if(requestCode==1){
			relistall.clear();
			initData();
			adapter.refresh();
		}
	}
}
