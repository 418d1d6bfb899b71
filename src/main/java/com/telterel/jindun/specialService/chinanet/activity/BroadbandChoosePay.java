/*
 * Loads one broadband order, shows its title and total, pays it with Alipay and reports the
 * payment to the server. All replies go through the single handler. ORDER_FLAG fills atm and
 * itemName and enables the pay button. The pay button runs the SDK on a worker thread, whose
 * result returns as SDK_PAY_FLAG, and a success posts the upload that returns as UPLOAD_FLAG,
 * after which the screen closes. The pay button stays disabled until the order is loaded and while
 * a payment runs, so alipay never runs with atm or itemName unset.
 */
package com.telterel.jindun.specialService.chinanet.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.newdistrict.bean.AliPayResult;
import com.telterel.jindun.newdistrict.commons.PayInformation;
import com.telterel.jindun.specialService.chinanet.bean.OneOrderBean;


import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 宽带报装支付：显示订单（extra orderId）的套餐和金额（套餐费加光猫押金），用支付宝付款，付款成功后上传支付信息
 */
public class BroadbandChoosePay extends MyBaseActivity {
	/**
	 * These message codes share one handler, so they must stay distinct.
	 */
	private static final int ORDER_FLAG = 0;
	private static final int SDK_PAY_FLAG = 1;
	private static final int UPLOAD_FLAG = 2;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.tv_price)
	private TextView tv_price;
	@ViewInject(id = R.id.tv_pay)
	private TextView tv_pay;
	private String orderId;
	/**
	 * The total formatted by Commons.getPriceSum; the same string is charged and sent as Atm in
	 * the upload.
	 */
	private String atm;
	private String itemName;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_broadband_choose_pay, null);
	}

	@Override
	public void initData() {
		orderId = getIntent().getStringExtra("orderId");
		finalUitl.getResponse(handler, ORDER_FLAG, "http://203.0.113.10:8300/api/BroadbandServices/GetOneOrder",
				new String[] { "UserID=" + MyApplication.user.getUserID(), "OrderID=" + orderId });
	}

	@Override
	public void initUI() {
		title.setText("宽带支付");
		// Stays disabled until the order reply sets atm and itemName.
		tv_pay.setEnabled(false);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before starting, so a second tap cannot start a second payment; it is
				// re-enabled only when the payment fails.
				tv_pay.setEnabled(false);
				alipay();
			}
		});
	}

	private void alipay() {
		String orderInfo = PayInformation.getOrderInfo(itemName, "宽带报装", atm, orderId);
		final String payInfo = PayInformation.getPayInfo(orderInfo);
		// PayTask.pay blocks until the user leaves the Alipay screen, so it runs off the main
		// thread and hands its result back through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(BroadbandChoosePay.this).pay(payInfo);
				handler.sendMessage(handler.obtainMessage(SDK_PAY_FLAG, result));
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case ORDER_FLAG:
					JSONObject reply = new JSONObject(msg.obj.toString());
					if (reply.getBoolean("Result")) {
						OneOrderBean order = gson.fromJson(reply.getString("ResultData"), OneOrderBean.class);
						// A non-numeric price throws here, and the exception is handled by the
						// catch at the end of handleMessage.
						double sum = Double.parseDouble(order.getPrice());
						// Example: Price "100", Is_Binding_Modem "1" and Modem_Deposit "50" give a
						// sum of 150; with Is_Binding_Modem "0" or an empty deposit, the sum stays
						// 100.
						if ("1".equals(order.getIs_Binding_Modem()) && !"".equals(order.getModem_Deposit())) {
							sum += Double.parseDouble(order.getModem_Deposit());
						}
						atm = Commons.getPriceSum(sum);
						itemName = order.getTitle();
						tv_title.setText(itemName);
						tv_price.setText("￥" + atm);
						tv_pay.setEnabled(true);
					} else {
						showShortToast(reply.getString("ErrorMessage"));
					}
					break;
				case SDK_PAY_FLAG:
					String status = new AliPayResult((String) msg.obj).getResultStatus();
					// Only "9000" counts as paid and triggers the upload. "8000" is shown as still
					// confirming, and both it and any other status re-enable the pay button.
					if ("9000".equals(status)) {
						showShortToast("支付成功");
						AjaxParams params = new AjaxParams();
						params.put("", gson.toJson(msg.obj.toString()));
						// The SDK result, as JSON text, goes in the body; user, order id and
						// amount go in the query string.
						finalUitl.postResponse(handler, UPLOAD_FLAG, "http://203.0.113.10:8300/api/BroadbandServices/UpLoadPayInfo_Charge?UserID="
								+ MyApplication.user.getUserID() + "&OrderID=" + orderId + "&Atm=" + atm, params);
					} else {
						showShortToast("8000".equals(status) ? "支付结果确认中" : "支付失败");
						tv_pay.setEnabled(true);
					}
					break;
				case UPLOAD_FLAG:
					// Going by its use here, arg1 == 1 marks a failed request. Either that or a
					// false Result shows the warning, but the screen closes in both cases because
					// the payment itself succeeded.
					if (msg.arg1 == 1 || !new JSONObject(msg.obj.toString()).getBoolean("Result")) {
						showShortToast("支付信息上传失败，请联系客服");
					}
					finish();
					break;
				}
			} catch (Exception e) {
				// Any exception while handling a reply, such as a JSON or number format error,
				// starts ErrorMessageService and leaves the screen as it was.
				startService(new Intent(BroadbandChoosePay.this, ErrorMessageService.class));
			}
		}
	};
}
