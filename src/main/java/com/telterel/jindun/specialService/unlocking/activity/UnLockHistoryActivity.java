/*
 * Lists the current user's door-opening history. initData shows a loading dialog and sends a
 * request carrying the user and house IDs. The handler receives the reply, decodes its ResultData
 * array with Gson into the shared list and refreshes the adapter; a failed reply shows the
 * empty-state view instead. Because the adapter holds the same list instance, the handler refills
 * that list in place rather than replacing it.
 */
package com.telterel.jindun.specialService.unlocking.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.specialService.unlocking.adapter.UnLockHistoryAdapter;
import com.telterel.jindun.specialService.unlocking.bean.OpenHistoryBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 
 * @desc  开门记录
 */
public class UnLockHistoryActivity extends MyBaseActivity{

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout ll_no_data;
	@ViewInject(id = R.id.lv_public)
	private ListView lv_door;
	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;
	@ViewInject(id = R.id.ll_bg)
	private LinearLayout ll_bg;
	
	/**
	 * Built over the `list` field itself, so refresh() shows whatever the handler has just copied
	 * into that list.
	 */
	private UnLockHistoryAdapter<OpenHistoryBean> mAdapter;
	private UnLockHistoryActivity instants;
	private String TAG=UnLockHistoryActivity.class.getSimpleName();
	public Dialog progressDialog;
	private Dialog msgDialog;
	/**
	 * Shared with mAdapter. It is only cleared and refilled, never reassigned, so the adapter
	 * keeps seeing the current data.
	 */
	private List<OpenHistoryBean> list = new ArrayList<OpenHistoryBean>();
	
	/**
	 * Receives the replies from finalUitl.getResponse. An arg1 of 1 is treated as a network
	 * failure: the loading dialog is closed and a hint dialog is shown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = UnLockHistoryActivity.createMsgDialog(
							instants, getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				// Result and ErrorMessage are read from the JSON text in msg.obj. A reply that is
				// not JSON, or that lacks either key, ends in the catch below and is only logged.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String errorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				// 获取开门记录
				case 0:
					Log.i(TAG, "开门记录" + msg.obj.toString());
					if (result) {
						ll_no_data.setVisibility(View.GONE);
						List<OpenHistoryBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<List<OpenHistoryBean>>() {
								}.getType());
						// The list is cleared and then refilled with addAll, which keeps the
						// instance the adapter holds.
						list.clear();
						if (temp.size()>0) {
							list.addAll(temp);
							mAdapter.refresh();
						}
						
					} else {
						// Result false shows the empty-state view together with the server's
						// ErrorMessage.
						ll_no_data.setVisibility(View.VISIBLE);
						showShortToast(errorMessage);
					}
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.public_listview2, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("开门记录");
			tv_no_text.setText("暂无记录哦");
			ll_bg.setBackgroundColor(getResources().getColor(R.color.white));
			mAdapter = new UnLockHistoryAdapter<OpenHistoryBean>(instants, list);
			lv_door.setAdapter(mAdapter);
			mAdapter.refresh();
			back.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void initData() {
		try {
			// instants must be assigned here, before createLoadingDialog receives it as its
			// context.
			instants = this;
			progressDialog = createLoadingDialog(instants, "loading");
			progressDialog.show();
			// Parameters are passed as "key=value" strings, here the user ID and the house ID.
			finalUitl
			.getResponse(
					handler,
					"http://203.0.113.10:8300/api/Door/GetUserOpenDoorLogs",
					new String[] { "UserID=" + MyApplication.user.getUserID(),
							"HouseId=" + MyApplication.user.getHouseID()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only the back area (lin_left) is handled, and it closes the screen.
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
				e.printStackTrace();
			}
		}
	};
}
