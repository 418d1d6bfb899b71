/*
 * Pays the selected property bill: initData reads the bill IDs, amount and date from the Intent,
 * initUI shows one summary row and the amount, and the pay button opens a popup to choose Alipay
 * or WeChat. Alipay runs PayTask on a worker thread and posts its result to handler, while WeChat
 * results arrive as broadcasts to WXPayReceiver. Either success calls upload, which posts one
 * request per entry of BillActivity.uploadList; handler counts the replies in uploaded and
 * finishes with RESULT_OK once all have answered. The receiver is registered in initUI and
 * unregistered in onDestroy.
 */
package com.telterel.jindun.communityservices.bill.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.communityservices.bill.adapter.BillPayMainAdapter;
import com.telterel.jindun.communityservices.bill.bean.BillBean;
import com.telterel.jindun.newdistrict.bean.AliPayResult;
import com.telterel.jindun.newdistrict.commons.PayInformation;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 物业缴费：显示所选账单（extras billID、ATM、date）及明细 BillActivity.detail，用支付宝或微信付款，
 * 付款成功后按 BillActivity.uploadList 逐条上传支付信息
 */
public class BillChoosePay extends MyBaseActivity {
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
	private String date;
	/**
	 * Number of upload replies received, successful or not; compared with
	 * BillActivity.uploadList.size() to decide when to finish.
	 */
	private int uploaded;
	private PopupWindow popupWindow;
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private WXPayReceiver receiver;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_district_choose_pay, null);
	}

	@Override
	public void initData() {
		billID = getIntent().getStringArrayExtra("billID");
		atm = getIntent().getStringExtra("ATM");
		date = getIntent().getStringExtra("date");
	}

	@Override
	public void initUI() {
		title.setText("物业缴费");
		ll_choose_address.setVisibility(View.GONE);
		List<String> bills = new ArrayList<String>();
		bills.add(date + "  " + BillActivity.address);
		lv_order.setAdapter(new BillPayMainAdapter<String>(this, bills));
		tv_price.setText("￥" + atm);
		popupWindow = choosePayPopup();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.showAtLocation((View) findViewById(R.id.setlayout), Gravity.BOTTOM, 0, 0);
				Commons.backgroundAlpha(0.6f, BillChoosePay.this);
			}
		});
		// 微信支付的结果由广播送达
		receiver = new WXPayReceiver();
		// The filter takes success, error and cancel; onReceive treats any action other than
		// success or cancel as an error.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.wx.successful");
		filter.addAction("com.wx.error");
		filter.addAction("com.wx.cancel");
		registerReceiver(receiver, filter);
	}

	/** 选择支付方式的弹窗：微信或支付宝 */
	private PopupWindow choosePayPopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.popop_choosepay, null);
		// Focusable and given a background drawable, so a touch outside the popup or the back key
		// dismisses it.
		final PopupWindow popup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		popup.setAnimationStyle(R.style.AnimBottom);
		popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popup.setOnDismissListener(Commons.getDisminssListener(this));
		view.findViewById(R.id.ll_alipay_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				alipay();
			}
		});
		view.findViewById(R.id.ll_wechat_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				PayReq req = new PayReq();
				req.appId = "YOUR_WX_APP_ID";
				req.partnerId = "YOUR_MCH_ID";
				msgApi.registerApp("YOUR_WX_APP_ID");
				if (!msgApi.sendReq(req)) {
					showShortToast("支付失败");
				}
			}
		});
		return popup;
	}

	private void alipay() {
		// Disabled while Alipay runs so a second tap cannot start another payment; it is enabled
		// again only when the result is not a success.
		tv_pay.setEnabled(false);
		// Bill IDs are joined with commas, so {"12", "15"} becomes "12,15" in the order info.
		String orderInfo = PayInformation.getOrderInfo("物业费", date, atm, TextUtils.join(",", billID));
		final String payInfo = PayInformation.getPayInfo(orderInfo);
		// 支付宝要求在子线程中调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the user leaves Alipay, so it runs on this thread and
				// hands the raw result string to handler.
				String result = new PayTask(BillChoosePay.this).pay(payInfo);
				handler.sendMessage(handler.obtainMessage(SDK_PAY_FLAG, result));
			}
		}).start();
	}

	/** 付款成功：上传每一笔账单（物业费或违约金）的支付信息 */
	private void upload(String payType, String payResult) {
		// One POST per bill, each with its own upload path, ID and amount plus the user's UserID
		// and HouseID; PayType is "1" for Alipay and "2" for WeChat, as passed in.
		for (BillBean bill : BillActivity.uploadList) {
			AjaxParams params = new AjaxParams();
			params.put("", gson.toJson(payResult));
			finalUitl.postResponse(handler, UPLOAD_FLAG, "http://203.0.113.10:8300/" + bill.getUploadaddress() + "?UserID="
					+ MyApplication.user.getUserID() + "&HouseID=" + MyApplication.user.getHouseID() + "&BillID="
					+ bill.getId() + "&Atm=" + bill.getATM() + "&State=100&PayType=" + payType, params);
		}
	}

	/**
	 * Built with the activity on the main thread, so the Alipay thread's result and the upload
	 * replies are both handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case SDK_PAY_FLAG:
					String status = new AliPayResult((String) msg.obj).getResultStatus();
					// Only status "9000" counts as paid; "8000" reports that the result is still
					// being confirmed, and anything else is a failure.
					if ("9000".equals(status)) {
						upload("1", msg.obj.toString());
					} else {
						showShortToast("8000".equals(status) ? "支付结果确认中" : "支付失败");
						tv_pay.setEnabled(true);
					}
					break;
				case UPLOAD_FLAG:
					// An arg1 of 1 or a Result of false is reported as a failed upload, yet still
					// counts toward uploaded, so the screen closes after the last reply either
					// way.
					if (msg.arg1 == 1 || !new JSONObject(msg.obj.toString()).getBoolean("Result")) {
						showShortToast("支付信息上传失败，请联系物业");
					}
					if (++uploaded == BillActivity.uploadList.size()) {
						showShortToast("缴费成功");
						setResult(RESULT_OK);
						finish();
					}
					break;
				}
			} catch (Exception e) {
				startService(new Intent(BillChoosePay.this, ErrorMessageService.class));
			}
		}
	};

	/** 微信支付结果的广播 */
	private class WXPayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.wx.successful".equals(intent.getAction())) {
				upload("2", "");
			} else {
				showShortToast("com.wx.cancel".equals(intent.getAction()) ? "取消支付" : "支付错误");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered only when initUI got as far as registering it.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
}
