/*
 * Pays one or more repair bills through Alipay and reports each bill to the server. initData reads
 * the bill ids and total, initUI lists them and wires the pay button, and alipay builds and signs
 * the order and then runs PayTask.pay on a worker thread. One main-thread handler receives both
 * the pay answer and each upload reply, told apart by msg.what. The button stays disabled from the
 * tap until a payment fails, and the screen finishes once every bill's upload has replied.
 */
package com.telterel.jindun.otoservices.houserepair.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.newdistrict.bean.AliPayResult;
import com.telterel.jindun.newdistrict.commons.PayInformation;
import com.telterel.jindun.otoservices.houserepair.adapter.ChoosePayOTOAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 维修订单支付：显示订单和金额（extras billID、ATM），用支付宝付款，付款成功后上传支付信息
 */
public class HouseRepairChoosePay extends MyBaseActivity {
	/**
	 * msg.what values that separate the pay answer from upload replies on the shared handler.
	 */
	private static final int SDK_PAY_FLAG = 0;
	private static final int UPLOAD_FLAG = 1;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.ll_choose_address)
	private LinearLayout ll_choose_address;
	@ViewInject(id = R.id.lv_order)
	private ListView lv_order;
	@ViewInject(id = R.id.tv_price)
	private TextView tv_price;
	@ViewInject(id = R.id.tv_pay)
	private TextView tv_pay;
	private String[] billID;
	private String atm;
	/**
	 * Counts upload replies, failed ones included; the screen finishes when it reaches the number
	 * of bills.
	 */
	private int uploaded;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_district_choose_pay, null);
	}

	@Override
	public void initData() {
		billID = getIntent().getStringArrayExtra("billID");
		atm = getIntent().getStringExtra("ATM");
	}

	@Override
	public void initUI() {
		title.setText("维修支付");
		ll_choose_address.setVisibility(View.GONE);
		List<String> orders = new ArrayList<String>();
		for (String id : billID) {
			orders.add("维修订单：" + id);
		}
		lv_order.setAdapter(new ChoosePayOTOAdapter<String>(this, orders));
		tv_price.setText("￥" + atm);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled so a second tap cannot start another payment; only a failed or pending
				// answer enables it again.
				tv_pay.setEnabled(false);
				alipay();
			}
		});
	}

	private void alipay() {
		// All bills go into one order: ids 12 and 15 become trade number "12,15", charged the
		// whole atm.
		String orderInfo = PayInformation.getOrderInfo("维修费用", "上门维修", atm, TextUtils.join(",", billID));
		final String payInfo = PayInformation.getPayInfo(orderInfo);
		// 支付宝要求在子线程中调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pay blocks until the pay flow ends and returns the raw answer string, which is
				// handed to the main thread through the handler.
				String result = new PayTask(HouseRepairChoosePay.this).pay(payInfo);
				handler.sendMessage(handler.obtainMessage(SDK_PAY_FLAG, result));
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case SDK_PAY_FLAG:
					String status = new AliPayResult((String) msg.obj).getResultStatus();
					if ("9000".equals(status)) {
						showShortToast("支付成功");
						// One upload per bill id, each carrying the raw pay answer as JSON text in
						// its body and replying with UPLOAD_FLAG.
						for (String id : billID) {
							AjaxParams params = new AjaxParams();
							params.put("", gson.toJson(msg.obj.toString()));
							finalUitl.postResponse(handler, UPLOAD_FLAG, "http://203.0.113.10:8300/api/O2OService/UpLoadPayInfo?UserID="
									+ MyApplication.user.getUserID() + "&BillID=" + id + "&Atm=" + atm
									+ "&State=100&PayType=1", params);
						}
					} else {
						showShortToast("8000".equals(status) ? "支付结果确认中" : "支付失败");
						// The button is enabled again for a pending "8000" answer as well as for a
						// failure.
						tv_pay.setEnabled(true);
					}
					break;
				case UPLOAD_FLAG:
					// arg1 1 is a failed request; a failure only shows a toast and is still
					// counted below.
					if (msg.arg1 == 1 || !new JSONObject(msg.obj.toString()).getBoolean("Result")) {
						showShortToast("支付信息上传失败，请联系客服");
					}
					// With two bills, the screen finishes on the second reply, whether or not
					// either upload succeeded.
					if (++uploaded == billID.length) {
						setResult(RESULT_OK);
						finish();
					}
					break;
				}
			} catch (Exception e) {
				// A parse or cast error in either branch starts ErrorMessageService; the button
				// and counter stay as they were.
				startService(new Intent(HouseRepairChoosePay.this, ErrorMessageService.class));
			}
		}
	};
}
