/*
 * Lists the user's delivery addresses and makes a tapped one the default. initData loads the list
 * into the field the adapter reads, and a tap sends the update; its successful reply finishes the
 * screen with RESULT_OK. Both requests reply to one handler, told apart by msg.what, 0 for the
 * list and 1 for the update. Coming back from the manage or edit screen with request code 1
 * reloads the list.
 */
package com.telterel.jindun.newdistrict.delivery.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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

import util.ErrorMessageService;

/**
 * 选择收货地址：点选的地址设为默认地址后返回，调用方随后重新读取默认地址
 */
public class DeliveryAddressChooseActivity extends MyBaseActivity {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.btn_address_manage)
	private Button btn_address_manage;
	@ViewInject(id = R.id.lv_address)
	private ListView lv_address;
	/**
	 * The adapter is built on this same object, so it is refilled in place and never replaced.
	 */
	private List<DeliveryAddressBean> list = new ArrayList<DeliveryAddressBean>();
	private DeliveryAddressManageAdapter<DeliveryAddressBean> mAdapter;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_delivery_address_management, null);
	}

	@Override
	public void initData() {
		load();
	}

	@Override
	public void initUI() {
		title.setText("选择收货地址");
		right.setText("管理");
		btn_address_manage.setText("新增收货地址");
		mAdapter = new DeliveryAddressManageAdapter<DeliveryAddressBean>(this, list, false);
		lv_address.setAdapter(mAdapter);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.lin_left:
					onBackPressed();
					break;
				case R.id.lin_right:
					startActivityForResult(new Intent(DeliveryAddressChooseActivity.this,
							DeliveryAddressManageActivity.class), 1);
					break;
				case R.id.btn_address_manage:
					DeliveryAddressManageActivity.isAddOrEdit = false;
					startActivityForResult(new Intent(DeliveryAddressChooseActivity.this,
							DeliveryAddressEditActivity.class), 1);
					break;
				}
			}
		};
		back.setOnClickListener(listener);
		right.setOnClickListener(listener);
		btn_address_manage.setOnClickListener(listener);
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the list the adapter shows, so the tapped row's autoid is sent;
				// the reply arrives with msg.what 1.
				finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/Shippingaddress/UpdateDefaultAddress",
						new String[] { "autoid=" + list.get(position).getAutoid(),
								"userid=" + MyApplication.user.getUserID() });
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so a cancelled manage or edit screen also triggers a
		// reload.
		if (requestCode == 1) {
			load();
		}
	}

	@Override
	public void onBackPressed() {
		// Back returns the same RESULT_OK as a successful choice, so the caller cannot tell the
		// two apart by result code.
		setResult(RESULT_OK);
		finish();
	}

	private void load() {
		finalUitl.getResponse(handler, 0, "http://203.0.113.10:8300/api/Shippingaddress/GetLists",
				new String[] { "UserID=" + MyApplication.user.getUserID() });
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 1 marks a failed request; msg.obj is then not parsed.
				if (msg.arg1 == 1) {
					showShortToast("网络请求失败，请检查网络");
					return;
				}
				JSONObject json = new JSONObject(msg.obj.toString());
				// Both replies are JSON with a boolean Result; when it is false, the ErrorMessage
				// text is shown and nothing else happens.
				if (!json.getBoolean("Result")) {
					showShortToast(json.getString("ErrorMessage"));
					return;
				}
				switch (msg.what) {
				case 0:// 地址列表
					List<DeliveryAddressBean> temp = gson.fromJson(json.getString("ResultData"),
							new TypeToken<List<DeliveryAddressBean>>() {
							}.getType());
					// Clearing and refilling keeps the same list object, so the adapter only needs
					// refresh.
					list.clear();
					list.addAll(temp);
					mAdapter.refresh();
					break;
				case 1:// 已设为默认地址
					setResult(RESULT_OK);
					finish();
					break;
				}
			} catch (Exception e) {
				// A missing key, a bad JSON reply or a null obj lands here and starts
				// ErrorMessageService instead of crashing the screen.
				startService(new Intent(DeliveryAddressChooseActivity.this, ErrorMessageService.class));
			}
		}
	};
}
