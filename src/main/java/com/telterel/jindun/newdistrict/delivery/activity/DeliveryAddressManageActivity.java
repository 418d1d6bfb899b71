/*
 * Shows the current user's shipping addresses and opens the edit screen to add or change one.
 * initData fetches the list for MyApplication.user's ID, and the handler's case 0 replaces the
 * list contents and binds an adapter. Every return from the edit screen (request code 1) runs the
 * same fetch again. Before starting the edit screen, the static isAddOrEdit flag is set: false for
 * the right title text, true for a row tap. The edit screen reads that flag instead of an intent
 * extra.
 */
package com.telterel.jindun.newdistrict.delivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.newdistrict.delivery.adapter.DeliveryAddressManageAdapter;
import com.telterel.jindun.newdistrict.delivery.bean.DeliveryAddressBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 收货地址管理
 * 
 *
 */
public class DeliveryAddressManageActivity extends MyBaseActivity {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.btn_address_manage)
	private Button btn_address_manage;
	@ViewInject(id = R.id.lv_address)
	private ListView lv_address;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	
//	静态全局，区分新增还是修改
	public static boolean isAddOrEdit = false;
	
	private Dialog msgDialog ;
	public Dialog progressDialog;
	private String TAG = "DeliveryAddressManageActivity";
	/**
	 * Backing list for the adapter, cleared and refilled on each successful load; row positions
	 * from onItemClick index straight into it.
	 */
	private List<DeliveryAddressBean> list = new ArrayList<DeliveryAddressBean>();
	private DeliveryAddressManageAdapter<DeliveryAddressBean> mAdapter;
	
	/**
	 * Passed to every new adapter and never changed in this class.
	 */
	public boolean isChooseOrEdit = true;
	
	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_delivery_address_management, null);
		return view;
	}

	@Override
	public void initUI() {
		try {
			title.setText("选择收货地址");
			btn_address_manage.setText("新增收货地址");
			// The bottom button stays hidden, so adding starts from the right title text.
			btn_address_manage.setVisibility(View.GONE);
			right.setText("新增");
			back.setOnClickListener(listener);
			right.setOnClickListener(listener);
			btn_address_manage.setOnClickListener(listener);
			lv_address.setOnItemClickListener(onItemClickListener);
		} catch (Exception e) {
		}
	}

	@Override
	public void initData() {
		try {
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();

			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Shippingaddress/GetLists", new String[] { "UserID="
					+ MyApplication.user.getUserID() });
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A new loading dialog replaces the field each time, and any result code, including a
			// plain back press on the edit screen, triggers the reload.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Shippingaddress/GetLists", new String[] { "UserID="
					+ MyApplication.user.getUserID() });
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_OK);
		finish();
	}
	
//	点击改变按钮
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					onBackPressed();
					break;
				case R.id.lin_right:
					// Must be set before startActivityForResult, since the edit screen reads it in
					// initUI and initData as it starts.
					isAddOrEdit = false;
					Intent intent = new Intent(DeliveryAddressManageActivity.this, DeliveryAddressEditActivity.class);
					startActivityForResult(intent, 1);
					break;

				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	
	
//	点击LISTVIEW跳转
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {


		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				isAddOrEdit = true;
				
				Intent intent = new Intent(DeliveryAddressManageActivity.this, DeliveryAddressEditActivity.class);
				// The position matches list because the adapter is built over this same list
				// object.
				String addressID = list.get(position).getAutoid();
				intent.putExtra("addressId", addressID);
				startActivityForResult(intent, 1);
			} catch (Exception e) {
			}
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(DeliveryAddressManageActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络","0", null, null);
					msgDialog.show();
				}
				// 将返回的值转成json对象，JSON--》OBJECT
				boolean Result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch (msg.what) {
				case 0://获取地址列表
					Log.i(TAG, "地址：" + msg.obj.toString());
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (Result) {
//						获取LIST数据
						List<DeliveryAddressBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<DeliveryAddressBean>>() {}.getType());
						list.clear();
						// When the result is empty, the old adapter is kept and refreshed over the
						// now-cleared list, so deleted rows disappear; if no adapter exists yet,
						// nothing is bound.
						if (temp.size()>0) {
							list.addAll(temp);
							// A fresh adapter is created and set on every non-empty load.
							mAdapter = new DeliveryAddressManageAdapter<DeliveryAddressBean>(DeliveryAddressManageActivity.this, list,isChooseOrEdit);
							lv_address.setAdapter(mAdapter);
//							刷新
							mAdapter.refresh();
						} else if (mAdapter != null) {
							mAdapter.refresh();
						}
					} else {
						Log.w(TAG, "获取地址：" + ErrorMessage);
					}
					break;
				case 1://设置默认地址
					Log.i(TAG, "设置为默认收货地址" + msg.obj.toString());
					break;
				}
			} catch (Exception e) {
			}
		}
	};
}
