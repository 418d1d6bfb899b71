/*
 * Lets the user choose which TV cards to renew, shows the total, pays it with Alipay and uploads
 * one payment record per chosen card. Cards are copied from TVPayActivity.paylist, and the
 * holder's name, address and isOnly flag come from static fields of TVPayDetailActivity. The
 * static choosepay array, indexed like list, is changed through the public setCheck, and
 * setOrderNo and setOrderName recompute the order from it. After a successful payment, one upload
 * is posted per selected card; uploads counts the replies still pending, and the screen closes
 * when the last one arrives.
 */
package com.telterel.jindun.specialService.tvPay.activity;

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
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.newdistrict.bean.AliPayResult;
import com.telterel.jindun.newdistrict.commons.PayInformation;
import com.telterel.jindun.specialService.tvPay.adapter.TVPayInventoryAdapter;
import com.telterel.jindun.specialService.tvPay.bean.TVPayBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 电视费支付清单：勾选要续费的卡（主卡必选），用支付宝付款，付款成功后上传每张卡的续费
 */
public class TVPayInventoryActivity extends MyBaseActivity {
	private static final int SDK_PAY_FLAG = 0;
	private static final int UPLOAD_FLAG = 1;
	/** 每行是否支付, "1" 为选中 */
	public static String[] choosepay = new String[0];
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_name)
	private TextView tv_name;
	@ViewInject(id = R.id.tv_address)
	private TextView tv_address;
	@ViewInject(id = R.id.lv_card)
	private ListView lv_card;
	@ViewInject(id = R.id.tv_price)
	private TextView tv_price;
	@ViewInject(id = R.id.tv_pay)
	private TextView tv_pay;
	private List<TVPayBean> list = new ArrayList<TVPayBean>();
	private String orderNo;
	private String orderName;
	/**
	 * Sum of getCardPrice over the selected cards, set by setOrderNo; this is the amount sent to
	 * Alipay.
	 */
	private double total;
	/**
	 * Count of upload replies still awaited: raised once per posted upload and lowered once per
	 * reply.
	 */
	private int uploads;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_tv_pay_inventory, null);
	}

	@Override
	public void initData() {
		list.addAll(TVPayActivity.paylist);
		// Every card starts selected, so the first order covers all cards.
		choosepay = new String[list.size()];
		for (int i = 0; i < choosepay.length; i++) {
			choosepay[i] = "1";
		}
		// Both calls read choosepay, so they must run after it is filled.
		setOrderNo();
		setOrderName();
	}

	@Override
	public void initUI() {
		title.setText("支付清单");
		tv_name.setText(TVPayDetailActivity.name);
		tv_address.setText(TVPayDetailActivity.address);
		lv_card.setAdapter(new TVPayInventoryAdapter<TVPayBean>(this, list));
		MyApplication.setListViewHeightBasedOnChildren(lv_card);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_pay.setEnabled(false);
				alipay();
			}
		});
	}

	/**
	 * Only the flag changes here; setOrderNo and setOrderName must be called afterwards for the
	 * total, price label and order name to follow.
	 */
	public void setCheck(int position, String check) {
		choosepay[position] = check;
	}

	/** 订单号: 选中的卡号, 同时算出合计 */
	public void setOrderNo() {
		List<String> cards = new ArrayList<String>();
		total = 0;
		for (int i = 0; i < list.size(); i++) {
			if ("1".equals(choosepay[i])) {
				// Only the first DetailInfo entry of each card supplies its card number and price.
				cards.add(list.get(i).getDetailInfo().get(0).getCardNo());
				total += getCardPrice(list.get(i));
			}
		}
		// Example: with A and C selected out of A, B and C, orderNo is "A,C"; with nothing
		// selected it is an empty string and total is 0.
		orderNo = TextUtils.join(",", cards);
		tv_price.setText("￥" + Commons.getPriceSum(total));
	}

	public void setOrderName() {
		int count = 0;
		for (String check : choosepay) {
			count += "1".equals(check) ? 1 : 0;
		}
		// Example: two selected cards give "电视费续费2张卡".
		orderName = "电视费续费" + count + "张卡";
	}

	/** 单卡金额: 年费×年数, 只续一张副卡时按月 */
	private double getCardPrice(TVPayBean bean) {
		// A non-numeric price or year throws NumberFormatException, which this method does not
		// catch.
		double price = Double.parseDouble(bean.getDetailInfo().get(0).getPrice());
		int count = Integer.parseInt(bean.getChooseYear());
		// The monthly rule applies only when isOnly is set and the card's CardType is not "1".
		// Example: price 240 with ChooseYear 2 gives 480 normally, but 240 / 12 * 2 = 40 on this
		// branch.
		if (TVPayDetailActivity.isOnly && !"1".equals(bean.getDetailInfo().get(0).getCardType())) {
			return price / 12 * count;
		}
		return price * count;
	}

	private void alipay() {
		// Alipay receives the joined card numbers as the trade number and the formatted total as
		// the amount.
		String orderInfo = PayInformation.getOrderInfo(orderName, "有线电视费", Commons.getPriceSum(total), orderNo);
		final String payInfo = PayInformation.getPayInfo(orderInfo);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pay blocks until the user leaves the Alipay screen, which is why it runs on this
				// worker thread.
				String result = new PayTask(TVPayInventoryActivity.this).pay(payInfo);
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
						// Posts one upload per selected card, each with that card's own amount and
						// new end date, and all with the same SDK result as body.
						for (int i = 0; i < list.size(); i++) {
							if (!"1".equals(choosepay[i])) {
								continue;
							}
							TVPayBean bean = list.get(i);
							// Replies are handled on this same main-thread handler only after the
							// loop returns, so uploads reaches its full count before any reply
							// lowers it.
							uploads++;
							AjaxParams params = new AjaxParams();
							params.put("", gson.toJson(msg.obj.toString()));
							finalUitl.postResponse(handler, UPLOAD_FLAG, "http://203.0.113.10:8300/api/TVCharge/UpLoadPayInfo_Charge?UserID="
									+ MyApplication.user.getUserID() + "&HouseID=" + MyApplication.user.getHouseID()
									+ "&CardNo=" + bean.getDetailInfo().get(0).getCardNo() + "&Atm="
									+ Commons.getPriceSum(getCardPrice(bean)) + "&EndDate=" + bean.getNewdate(), params);
						}
					} else {
						showShortToast("8000".equals(status) ? "支付结果确认中" : "支付失败");
						// Re-enabled so the user can retry; choosepay and the total are unchanged.
						tv_pay.setEnabled(true);
					}
					break;
				case UPLOAD_FLAG:
					// A failed or rejected upload only shows a warning; it still counts toward
					// closing.
					if (msg.arg1 == 1 || !new JSONObject(msg.obj.toString()).getBoolean("Result")) {
						showShortToast("支付信息上传失败，请联系客服");
					}
					// Example: with three cards selected, uploads starts at 3, and the screen
					// closes on the third reply whatever its outcome.
					if (--uploads == 0) {
						finish();
					}
					break;
				}
			} catch (Exception e) {
				// Any exception while handling a reply starts ErrorMessageService; uploads is not
				// lowered for that reply.
				startService(new Intent(TVPayInventoryActivity.this, ErrorMessageService.class));
			}
		}
	};
}
