/*
 * Shows the TV-fee payment history for one card number as a paged, pull-to-refresh list. initData
 * reads the card number from the launching intent and requests the first page with StartID=0.
 * Pull-to-refresh clears the shared list and asks for page one again. Load-more asks for the rows
 * after the autoid of the last loaded record. Every request hands over the same handler. Its case
 * 0 parses the JSON reply, appends the rows to the shared list and rebinds the adapter, or shows
 * the empty panel or a toast.
 */
package com.telterel.jindun.specialService.tvPay.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.exampleRepair.widget.MSRefreshListener;
import com.telterel.jindun.specialService.tvPay.adapter.TVPayHistoryAdapter;
import com.telterel.jindun.specialService.tvPay.bean.TVPayHistoryBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 历史账单
 */
public class TVPayHistoryActivity extends MyBaseActivity {
	@ViewInject(id = R.id.m_listView)
	private MSListView lv_history;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;

	/**
	 * Rebuilt on every non-empty reply, always over the same shared list.
	 */
	private TVPayHistoryAdapter<TVPayHistoryBean> mAdapter;
	private final String TAG = "TVPayHistoryActivity";
	/**
	 * Shared by the refresh, load-more and handler code; replies only ever append to it, so any
	 * reset has to come from a clear.
	 */
	private List<TVPayHistoryBean> list = new ArrayList<TVPayHistoryBean>();
	/**
	 * Set in initData from the "cardNo" extra; every request, including those from the refresh
	 * listener, reads this field.
	 */
	private String cardNo;
	private Dialog progressDialog;
	private Dialog msgDialog;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_tv_pay_history, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("缴费历史");
			back.setOnClickListener(listener);
			lv_history.setPullLoadEnable(true);
			lv_history.setOnRefreshListener(new MSRefreshListener() {

				@Override
				public void onRefresh() {
					// The handler appends rather than replaces, so the old rows are cleared first
					// or page one would be added after them.
					list.clear();
					finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/TVCharge/GetTVChargeLists", new String[]{
							"HouseID=" + MyApplication.user.getHouseID(),
							"OwnerID=" + MyApplication.user.getOwnerId(),
							"UserID=" + MyApplication.user.getUserID(),
							"CardNo=" + cardNo,
							"StartID=0"
					});
					lv_history.stopRefreshData();
					if (mAdapter != null) {
						mAdapter.refresh();
					}
				}

				@Override
				public void onLoadMore() {
					initData1();
					lv_history.stopRefreshData();
					int count = list.size();
					if (mAdapter != null) {
						mAdapter.refresh();
					}
					// Scrolls to the position equal to the number of rows held at this moment.
					lv_history.setSelection(count);
				}

				private void initData1() {
					// With no rows there is no last autoid to page from, and list.get(size - 1)
					// would throw, so nothing is requested.
					if (list.isEmpty()) {
						return;
					}
					// The paging key is the autoid of the last row held: if that row's autoid is
					// 57, the request sends StartID=57.
					finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/TVCharge/GetTVChargeLists", new String[]{
							"HouseID=" + MyApplication.user.getHouseID(),
							"OwnerID=" + MyApplication.user.getOwnerId(),
							"UserID=" + MyApplication.user.getUserID(),
							"CardNo=" + cardNo,
							"StartID=" + list.get(list.size() - 1).getAutoid()
					});
				}
			});
		}catch (Exception e){}
	}

	@Override
	public void initData() {
		try {
			cardNo = getIntent().getStringExtra("cardNo");
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/TVCharge/GetTVChargeLists", new String[]{
					"HouseID=" + MyApplication.user.getHouseID(),
					"OwnerID=" + MyApplication.user.getOwnerId(),
					"UserID=" + MyApplication.user.getUserID(),
					"CardNo=" + cardNo,
					"StartID=0"
			});
		}catch (Exception e){}
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				boolean result;
				String errorMessage;
				// arg1 == 1 marks a failed request: any progress dialog is closed and a
				// network-failure message is shown.
				if(msg.arg1 == 1){
					if(progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(TVPayHistoryActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					if(!msgDialog.isShowing()){
						msgDialog.show();
					}
				}
				// The reply must be a JSON object with a boolean "Result" and a string
				// "ErrorMessage". Any parse error falls into the catch below, which leaves the
				// screen as it was.
				result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");

				switch (msg.what){
					case 0:
						Log.i(TAG, "历史账单" + msg.obj.toString());
						if(result){
							List<TVPayHistoryBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"),
									new TypeToken<List<TVPayHistoryBean>>() {
									}.getType());
							// An empty ResultData array changes nothing: the list, the adapter and
							// the empty panel all stay as they were.
							if(temp.size() > 0){
								no_data.setVisibility(View.GONE);
								list.addAll(temp);
								mAdapter = new TVPayHistoryAdapter<TVPayHistoryBean>(TVPayHistoryActivity.this, list);
								lv_history.setAdapter(mAdapter);
								mAdapter.refresh();
							}
						}else {
							// When Result is false, the empty panel appears only if nothing has
							// loaded yet. Otherwise the user just gets a toast saying there is no
							// more history.
							if(list.size() == 0){
								no_data.setVisibility(View.VISIBLE);
							}else {
								showLongToast("暂无更多续费历史");
							}
						}
						break;

				}
			}catch (Exception e){

			}
		}
	};
	/**
	 * Handles only the title bar's back area, which closes the screen.
	 */
	View.OnClickListener listener =new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {

					case R.id.lin_left:
						finish();
						break;
				}
			}catch (Exception e){}
		}
	};
}
