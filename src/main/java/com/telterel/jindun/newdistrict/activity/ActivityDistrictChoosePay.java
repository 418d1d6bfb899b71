/*
 * Runs the checkout screen for the bills passed in the "billID" extra. It loads the user's default
 * delivery address, creating one from the profile and making it the default if none exists. It
 * then moves every bill to that address, reloads each bill's items and the combined total, and
 * lets the user pay through Alipay or WeChat Pay. The field handler receives every server reply
 * keyed by msg.what and chains the steps 0→1→2→3→4/5, so each request is sent only after the
 * previous step succeeds. Both payment paths upload per-bill payment and coupon records, log them
 * in local SQLite tables, and then ask about on-site pickup.
 */
package com.telterel.jindun.newdistrict.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.view.GifView;
import com.telterel.jindun.changeCommunity.DBHelper;
import com.telterel.jindun.homepage.mine.MyCoupon;
import com.telterel.jindun.newdistrict.adapter.ChoosePayShopAdapter;
import com.telterel.jindun.newdistrict.bean.AliPayResult;
import com.telterel.jindun.newdistrict.bean.MyOrderChildBean;
import com.telterel.jindun.newdistrict.bean.MyOrderMainBean;
import com.telterel.jindun.newdistrict.commons.PayInformation;
import com.telterel.jindun.newdistrict.delivery.activity.DeliveryAddressChooseActivity;
import com.telterel.jindun.newdistrict.delivery.bean.DeliveryAddressBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import util.ErrorMessageService;
import util.MD5;
import util.SQLdb;
import util.Util;

public class ActivityDistrictChoosePay extends MyBaseActivity {
	private String TAG = "NewDistrictChoosePay";
	@ViewInject(id = R.id.sc_order)
	private ScrollView sc_order;
	@ViewInject(id = R.id.lv_order)
	private ListView lv_order;
	@ViewInject(id = R.id.tv_price)
	private TextView price;
	@ViewInject(id = R.id.tv_unit)
	private TextView unit;
	@ViewInject(id = R.id.tv_pay)
	private TextView tv_pay;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_link_name)
	private TextView tv_link_name;
	@ViewInject(id = R.id.tv_link_tel)
	private TextView tv_link_tel;
	@ViewInject(id = R.id.tv_link_address)
	private TextView tv_link_address;
	@ViewInject(id = R.id.ll_choose_address)
	private LinearLayout ll_choose_address;
	@ViewInject(id = R.id.ll_alert_business)
	private LinearLayout ll_alert_business;
	@ViewInject(id = R.id.v_gif)
	private GifView gif1;
	@ViewInject(id = R.id.btn_confirm)
	private Button btn_confirm;
	@ViewInject(id = R.id.iv_error)
	private ImageView iv_error;
	@ViewInject(id = R.id.tv_text)
	private TextView tv_text;
	/**
	 * Total amount as a double; set from the GetBillAtm reply and overwritten by getLastPrice with
	 * the coupon-discounted total.
	 */
	private double ATM = 0;
	/**
	 * priceSum is the server total in yuan as formatted by Commons, and wxpriceSum is the same
	 * total in fen. The last* pair holds those values after coupon deductions: Alipay charges
	 * lastPriceSum and WeChat charges lastwxPriceSum.
	 */
	private String priceSum, wxpriceSum, lastPriceSum, lastwxPriceSum;
	private Dialog msgDialog;
	/**
	 * Both are rebuilt each time a bill's items arrive (case 4) and become the payment subject and
	 * the trade-number suffix for either payment SDK.
	 */
	private String orderName, orderNo;
	MyBroadcast mybroadcast;
	/**
	 * Set once a successful payment shows the business overlay; while it is true, failed requests
	 * switch the overlay to a delayed network notice instead of opening a dialog.
	 */
	private boolean isShowingBussiness = false;
	
	public Dialog progressDialog;
	private ChoosPayPopupWindow popupWindow;
	/**
	 * Bill ids in the order the launching screen gave them. Upload loops use one index i for both
	 * billID and shoplist, which relies on shoplist being kept in this order.
	 */
	private String[] billID;
	/**
	 * Bill ids sent as the JSON body to the total and pickup endpoints; cleared and refilled in
	 * handler case 3.
	 */
	private List<String> getPrice = new ArrayList<String>();
	private List<MyOrderMainBean> shoplist = new ArrayList<MyOrderMainBean>();
	private ChoosePayShopAdapter<MyOrderMainBean> mAdapter;

	/**
	 * Id of an address created by the Add endpoint (case 1); it is then used to make that address
	 * the default and to attach it to each bill.
	 */
	private String defaultAddressId;
	DBHelper databasehelper = new DBHelper(this);
	SQLiteDatabase db;
	/**
	 * what codes for mHandler: SDK_PAY_FLAG carries the raw Alipay result string and
	 * SDK_CHECK_FLAG is shown as a toast.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Created during construction with this activity as context; the app id is registered again in
	 * initData and before every send.
	 */
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	PayReq req;
	/**
	 * Debug text that collects the WeChat signing strings, the prepay_id and the signature; it is
	 * only logged.
	 */
	StringBuffer sb;
	/**
	 * Parsed reply to the WeChat unified order; genPayReq reads prepay_id from it, so it must be
	 * set before that method runs.
	 */
	Map<String, String> resultunifiedorder;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_district_choose_pay, null);
	}

	/**
	 * Registers the WeChat result receiver (unregistered in onDestroy) and wires the click
	 * listeners; an exception partway is swallowed and leaves the later listeners unset.
	 */
	@Override
	public void initUI() {
		try{
		title.setText("确认订单");
		// 初始化广播接收器
		mybroadcast = new MyBroadcast();
		IntentFilter filter = new IntentFilter();
		// 微信支付成功的广播到达
		filter.addAction("com.wx.successful");
		// 微信支付错误的广播到达
		filter.addAction("com.wx.error");
		// 微信支付取消的广播到达
		filter.addAction("com.wx.cancel");
		// From here until onDestroy, the three WeChat result actions are delivered to MyBroadcast.
		registerReceiver(mybroadcast, filter);
		// 设置popuwindow布局
		popupWindow = new ChoosPayPopupWindow(this);
		// 设置监听
		back.setOnClickListener(listener);
		tv_pay.setOnClickListener(listener);
		ll_choose_address.setOnClickListener(listener);
		btn_confirm.setOnClickListener(listener);
		
		}catch(Exception e){}
	}

	/**
	 * Shows the loading dialog and starts the address chain. The dialog is dismissed when a
	 * request fails (arg1 == 1) or when the first bill's items load (case 4).
	 */
	@Override
	public void initData() {
		try{
		progressDialog = createLoadingDialog(this, "loading");
		progressDialog.show();
		Intent intent = getIntent();
		// The intent must carry a "billID" string array. If it does not, the exception is
		// swallowed and the remaining setup here, including opening db, is skipped.
		billID = intent.getExtras().getStringArray("billID");
		this.finalUitl
				.getResponse(
						handler,
						"http://203.0.113.10:8300/api/Shippingaddress/GetUserDefaultAddres",
						new String[] { "UserID="
								+ MyApplication.user.getUserID() });
		// 创建db,用于记录订单充值的数据信息以便在服务器连接失败后重连
		db = databasehelper.getReadableDatabase();
		// bill2 logs each payment upload: raw SDK result, ids, amount, company, PayType ("1" from
		// the Alipay path, "2" from WeChat). Callers store the query string in the isupload column
		// and the endpoint path in the address column.
		String bill2 = "create table if not exists bill2(_id integer primary key autoincrement,msg varchar(1000),billid varchar(1000),billno varchar(1000),Atm varchar(1000),CompayID varchar(1000),CompayName varchar(1000),PayType varchar(1000),isupload varchar(1000),address varchar(1000))";
		db.execSQL(bill2);
		// myselfgood1 stores on-site pickup requests written through SQLdb.InsertMyselfGood.
		String setData = "create table if not exists myselfgood1(_id integer primary key autoincrement,billID varchar(1000),userID varchar(1000),jsons varchar(1000) )";
		db.execSQL(setData);
		SQLdb.CreateCoupon(this);

		req = new PayReq();
		sb = new StringBuffer();
		msgApi.registerApp("YOUR_WX_APP_ID");
		}catch(Exception e){}
	}

	/**
	 * Starts an Alipay payment for the amount in lastPriceSum (yuan), with orderName as subject
	 * and DISTRICT_TYPE plus orderNo as trade number. Both names must already be set by handler
	 * case 4. The signed order string is built here, and the blocking PayTask.pay call runs on a
	 * new thread.
	 */
	private void Alipay() {
		Log.i(TAG, orderName);
		Log.i(TAG, orderNo);
		String subject = orderName;
		String body = "详细描述";
		String price = lastPriceSum; // 单位是元

		// 生成订单信息
		String orderInfo = PayInformation
				.getOrderInfo(subject, body, price, Commons.DISTRICT_TYPE
						+ orderNo);
		// 获取签名信息
		String sign = PayInformation.sign(orderInfo);
		try {
			// If encoding fails, the unencoded signature is kept and still appended below.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The quoted, URL-encoded signature and the sign type are appended after the order fields,
		// which gives the string that PayTask.pay receives.
		final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&"
				+ PayInformation.getSignType();
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the user finishes in the Alipay UI, so the raw result
				// is handed back to the main thread through mHandler rather than touching views
				// here.
				PayTask alipay = new PayTask(ActivityDistrictChoosePay.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Runs on the main thread and turns the Alipay result into UI updates and server uploads; any
	 * exception starts ErrorMessageService.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			try{
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				AliPayResult payResult = new AliPayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ActivityDistrictChoosePay.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					// Showing the overlay and setting isShowingBussiness makes later network
					// failures and upload replies update the overlay instead of opening dialogs.
					ll_alert_business.setVisibility(View.VISIBLE);
					gif1.setMovieResource(R.raw.alertbussiness);
					isShowingBussiness = true;

					// 将支付信息上传至服务器
					for (int i = 0; i < billID.length; i++) {
						// 将订单信息存储在数据库中，以免充值失败
						String reString1 = gson.toJson(msg.obj.toString());
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString1);
						// BillNO and CompayID come from the bill's first item, and Atm from its
						// last item's BillAtm, which is the same value case 4 stores as the bill
						// total. PayType=1 marks the Alipay path.
						String str1 = "?UserID="
								+ MyApplication.user.getUserID()
								+ "&CardNo=&PayNO=&BillID="
								+ billID[i]
								+ "&BillNO="
								+ shoplist.get(i).getItems().get(0).getBillNO()
								+ "&Atm="
								+ shoplist
										.get(i)
										.getItems()
										.get(shoplist.get(i).getItems().size() - 1)
										.getBillAtm()
								+ "&CompayID="
								+ shoplist.get(i).getItems().get(0)
										.getItemInfo().getCompanyID()
								+ "&CompayName=0&State=100&PayType=1";

						// what 6, with the bill id as tag so handler case 6 can tell when the last
						// bill's upload has replied.
						finalUitl.postResponse(handler, 6, billID[i],
								"http://203.0.113.10:8300/api/Mall/UpLoadPayInfo" + str1, params);
						String str2 = "insert into bill2(msg,billid,billno,Atm,CompayID,CompayName,PayType,isupload,address) values(?,?,?,?,?,?,?,?,?)";

						// Keeps a local copy of the upload: raw Alipay result, bill fields, pay
						// type "1", the query string and the endpoint path.
						db.execSQL(str2, new Object[] {
								msg.obj.toString(),
								billID[i],
								String.valueOf(shoplist.get(i).getItems().get(0)
										.getBillNO()),
								String.valueOf(shoplist
										.get(i)
										.getItems()
										.get(shoplist.get(i).getItems().size() - 1)
										.getBillAtm()),
								String.valueOf(shoplist.get(i).getItems().get(0)
										.getItemInfo().getCompanyID()),
								String.valueOf(shoplist.get(i).getItems().get(0)
										.getItemInfo().getCompanyName()),
								"1",
								str1,
								"api/Mall/UpLoadPayInfo" });
						// Coupon use is reported only for bills whose IsCheck is "1", which
						// onActivityResult sets. The reply goes to case 7, and the request path is
						// also saved through SQLdb.InsertCoupon.
						if(shoplist.get(i).getIsCheck()!=null&&shoplist.get(i).getIsCheck().equals("1")){
							String str3 = "api/Coupon/UseOneCoupon"+"?HouseID="+MyApplication.user.getHouseID()+"&UserID="+MyApplication.user.getUserID()
									+"&BillID="+shoplist.get(i).getBillID()+"&ConponID="+shoplist.get(i).getCouponId();
							String reString2 = gson.toJson("");
							AjaxParams couponparams = new AjaxParams();
							couponparams.put("Content-Type", "application/json");
							couponparams.put("User-Agent", "Fiddler");
							couponparams.put("", reString2);
							finalUitl.postResponse(handler, 7, "http://203.0.113.10:8300/"+str3, couponparams);
							SQLdb.InsertCoupon(ActivityDistrictChoosePay.this, shoplist.get(i).getBillID(), str3);
							
						}
						
					}

				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ActivityDistrictChoosePay.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ActivityDistrictChoosePay.this, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(ActivityDistrictChoosePay.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
			}catch(Exception e)
			{
				// Any failure while handling the result, including a missing shoplist entry,
				// starts ErrorMessageService.
				Intent intent = new Intent(ActivityDistrictChoosePay.this,
						ErrorMessageService.class);
				startService(intent);
			}
		};
	};

	// 设置布局控件的监听事件
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try{
			switch (v.getId()) {
			// The title-bar back button closes this screen and opens DistrictOrderActivity with
			// whichList "1", the same as the hardware back key and the pickup dialog's "no"
			// button.
			case R.id.lin_left:
				finish();
				Intent intent = new Intent(ActivityDistrictChoosePay.this,
						DistrictOrderActivity.class);
				intent.putExtra("whichList", "1");
				startActivity(intent);
				break;
			// Shows the payment chooser at the bottom and dims the activity to 0.6 alpha; the
			// popup's handlers set alpha back to 1 when it closes.
			case R.id.tv_pay:
				// 弹出支付popuwindow窗口
				popupWindow.showAtLocation((View) findViewById(R.id.setlayout),
						Gravity.BOTTOM, 0, 0);
				// 设置其他界面变透明
				Commons.backgroundAlpha(0.6f, ActivityDistrictChoosePay.this);
				break;
			// Pressed after a payment: hides the overlay and asks whether the goods are picked up
			// on site; the dialog's buttons go to onGetGoodClickListener.
			case R.id.btn_confirm:
				// 确认:点击此按钮后，进入下一步确认是否为现场取货
				Commons.setHideAnimation(ll_alert_business, 500);
				ll_alert_business.setVisibility(View.GONE);
				msgDialog = ActivityDistrictChoosePay.createMsgDialog(
						ActivityDistrictChoosePay.this, "现场取货", "是否为现场取货?", "1",
						null, onGetGoodClickListener);
				msgDialog.show();

				break;
			case R.id.ll_choose_address:
				// 选择订单的收货地址
				Intent chooseaddress = new Intent(
						ActivityDistrictChoosePay.this,
						DeliveryAddressChooseActivity.class);
				// Request code 2: onActivityResult reloads the default address on return whatever
				// the result code, which reruns the whole address-and-bill chain.
				startActivityForResult(chooseaddress, 2);
				break;
			default:
				break;
			}
			}catch(Exception e){}

		}
	};

	// 点击购物车中的优惠券按钮后触发的事件
	View.OnClickListener onCouponlistenr = new View.OnClickListener() {

		// Finds the tapped row by checking each visible row's coupon view. Child index = position
		// − first visible position; for example, with row 3 first visible, position 5 is
		// getChildAt(2). A tap on a row with a coupon removes it and reprices; otherwise MyCoupon
		// opens with request code 1.
		@Override
		public void onClick(View v) {
			try{
			for (int i = lv_order.getFirstVisiblePosition(); i <= lv_order
					.getLastVisiblePosition(); i++) {
				if (v == lv_order
						.getChildAt(
								i - lv_order.getFirstVisiblePosition())
						.findViewById(R.id.ll_choose_coupon)) {
					// IsCheck "1" means a coupon is applied; clearing the name, amount and id and
					// setting "0" removes it from getLastPrice's sum.
					if(shoplist.get(i).getIsCheck()!=null&&shoplist.get(i).getIsCheck().equals("1")){
						// 取消优惠券
						shoplist.get(i).setCouponName("");
						shoplist.get(i).setCouponAtm("");
						shoplist.get(i).setCouponId("");
						shoplist.get(i).setIsCheck("0");
						mAdapter.refresh();
						getLastPrice();
						
					}else
						{
					Intent intent = new Intent(
							ActivityDistrictChoosePay.this,
							MyCoupon.class);
					// position is sent as a string and billid as the bill's id; the coupon screen
					// is expected to return position with the chosen coupon.
					intent.putExtra("position", i + "");
					intent.putExtra("billid", shoplist.get(i)
							.getBillID());
					startActivityForResult(intent, 1);
						}
				}
			}}catch(Exception e){}
		}
	};

	/**
	 * Same navigation as the title-bar back button: close this screen and open the order list with
	 * whichList "1".
	 */
	@Override
	public void onBackPressed() {
		try{
		// 返回键与界面上的返回按钮作用相同
		finish();
		 Intent intent = new Intent(ActivityDistrictChoosePay.this,
					DistrictOrderActivity.class);
			intent.putExtra("whichList", "1");
			startActivity(intent);
		}catch(Exception e){}
	}

	/**
	 * Central reply handler: msg.what selects the request step, arg1 == 1 marks a failed request,
	 * and the data bundle's "id" carries the bill id tag for per-bill requests.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			try {
				// After a failed request, a visible overlay gets the delayed network notice and
				// handling stops. Otherwise a dialog is shown and the code goes on to parse
				// msg.obj.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if(isShowingBussiness){
						// The 2-second delay lets the overlay animation run before the button is
						// enabled and the error image replaces the gif.
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								btn_confirm.setEnabled(true);
								btn_confirm.setBackgroundResource(R.drawable.bg_orange);
								gif1.setVisibility(View.GONE);
								iv_error.setVisibility(View.VISIBLE);
								tv_text.setText("由于当前网络不稳定，商品订单状态将在24小时之内反馈当前的支付状态，敬请留意");
							}
						}, 2000);
						return;
					}else{
					msgDialog = createMsgDialog(
							ActivityDistrictChoosePay.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
					}
				}
				// Every reply must be JSON with Result and ErrorMessage fields; a missing field
				// throws into the catch, which starts ErrorMessageService.
				JSONObject json1 = new JSONObject(msg.obj.toString());
				boolean result = json1.getBoolean("Result");
				JSONObject json2 = new JSONObject(msg.obj.toString());
				String Errormessage = json2.getString("ErrorMessage");

				switch (msg.what) {
				// Step 0: with a default address, fill the labels and attach it to every bill
				// (what 3, bill index as arg, bill id as tag). Without one, build an address from
				// the user's profile and post it to Add (what 1).
				case 0:
					// 返回默认收货地址信息
					Log.i(TAG, "默认收货地址：" + msg.obj.toString());

					if (result) {
						JSONObject json = new JSONObject(msg.obj.toString());
						String js = json.getString("ResultData");
						TypeToken<DeliveryAddressBean> type = new TypeToken<DeliveryAddressBean>() {
						};
						DeliveryAddressBean deliverybean = gson.fromJson(js,
								type.getType());
						tv_link_name.setText(deliverybean.getName());
						tv_link_tel.setText(deliverybean.getMobile());
						tv_link_address.setText(deliverybean.getProvincename()
								+ deliverybean.getCityname()
								+ deliverybean.getAreaname()
								+ deliverybean.getAddress());
						// 更改订单中的收货地址
						for (int i = 0; i < billID.length; i++) {
							finalUitl.getResponse2(handler, 3, i, billID[i],
									"http://203.0.113.10:8300/api/Mall/UpdateUserSubmitBillNew",
									new String[] {
											"UserID="
													+ MyApplication.user
															.getUserID(),
											"HouseID="
													+ MyApplication.user
															.getHouseID(),
											"BillID=" + billID[i],
											"ShippingAddressID="
													+ deliverybean
															.getAutoid() });
						}
					} else {
						// 默认地址尚未设置，需要手动设置默认地址
						DeliveryAddressBean adddeliverybean = new DeliveryAddressBean();
						adddeliverybean.setAutoid("");
						adddeliverybean.setName(MyApplication.user.getName());
						adddeliverybean.setMobile(MyApplication.user
								.getLoginTel());
						adddeliverybean.setCode("000000");
						adddeliverybean.setProvinceid(MyApplication.user
								.getProvince());
						adddeliverybean.setProvincename(MyApplication.user
								.getProvinceName());
						adddeliverybean
								.setCityid(MyApplication.user.getCity());
						adddeliverybean.setCityname(MyApplication.user
								.getCityName());
						adddeliverybean.setAreaid(MyApplication.user
								.getAreaID());
						adddeliverybean.setAreaname(MyApplication.user
								.getAreaName());
						adddeliverybean.setIsdefault("");
						adddeliverybean.setUserid(MyApplication.user
								.getUserID());
						adddeliverybean.setState("1");
						// 地址设置为小区名+楼栋号+户号
						adddeliverybean.setAddress(MyApplication.user
								.getCommunityName()
								+ MyApplication.user.getBuildingName()
								+ MyApplication.user.getHouseName());
						String reString = gson.toJson(adddeliverybean);
						Log.i("restring", reString + "");
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString);
						finalUitl.postResponse(handler, 1,
								"http://203.0.113.10:8300/api/Shippingaddress/Add", params);
					}
					break;

				// Step 1: ResultData of a successful Add is the new address id, which is kept and
				// then made the default (what 2).
				case 1:
					// 返回新增收货地址信息
					Log.i(TAG, "新增收货地址:" + msg.obj.toString());
					if (result) {
						// 记录默认的地址的编码
						defaultAddressId = new JSONObject(msg.obj.toString())
								.getString("ResultData");

						// 设置收货地址为默认地址
						finalUitl.getResponse(handler, 2,
								"http://203.0.113.10:8300/api/Shippingaddress/UpdateDefaultAddress", new String[] {
										"autoid=" + defaultAddressId,
										"userid="
												+ MyApplication.user
														.getUserID() });
					} else {
						Log.w(TAG, "新增收货地址错误:" + Errormessage);
					}
					break;
				// Step 2: the new address is now the default, so the labels are filled from the
				// same profile fields used to build it and every bill is updated as in case 0.
				case 2:
					// 返回设置默认地址信息
					Log.i(TAG, "设置为默认收货地址" + msg.obj.toString());
					if (result) {
						// 设置界面上的地址为默认地址
						tv_link_name.setText(MyApplication.user.getName());
						tv_link_tel.setText(MyApplication.user.getLoginTel());
						String addresss = MyApplication.user.getProvinceName()
								+ MyApplication.user.getCityName()
								+ MyApplication.user.getAreaName()
								+ MyApplication.user.getCommunityName()
								+ MyApplication.user.getBuildingName()
								+ MyApplication.user.getHouseName();
						tv_link_address.setText(addresss);
						for (int i = 0; i < billID.length; i++) {
							finalUitl.getResponse2(handler, 3, i, billID[i],
									"http://203.0.113.10:8300/api/Mall/UpdateUserSubmitBillNew",
									new String[] {
											"UserID="
													+ MyApplication.user
															.getUserID(),
											"HouseID="
													+ MyApplication.user
															.getHouseID(),
											"BillID=" + billID[i],
											"ShippingAddressID="
													+ defaultAddressId });
						}
					} else {
						Log.w(TAG, "设置为默认收货地址错误:" + Errormessage);
					}
					break;

				// Step 3: only the reply tagged with the last bill id starts the reload, and
				// replies for the other bills are ignored. The reload clears shoplist and
				// getPrice, requests each bill's items (what 4) and then the combined total (what
				// 5).
				case 3:
					// 返回订单收货地址的更新信息
					Log.i(TAG, "设置为默认收货地址：" + msg.obj.toString());
					// 若设置地址成功后返回请求相对应的订单信息
					if (result) {
						Bundle b = msg.getData();
						String billid = b.getString("id");
						if (billid.equals(billID[billID.length - 1])) {
							shoplist.clear();
							getPrice.clear();
							for (int i = 0; i < billID.length; i++) {
								finalUitl.getResponse2(handler, 4, i,
										billID[i], "http://203.0.113.10:8300/api/Mall/GetOneBillNew",
										new String[] {
												"UserID="
														+ MyApplication.user
																.getUserID(),
												"BillID=" + billID[i] });

								getPrice.add(billID[i]);
							}
							// The total endpoint receives the bill ids as a JSON array in the
							// body; getPrice is reused later as the pickup request body.
							String reString = gson.toJson(getPrice);
							Log.i("restring", reString + "");
							AjaxParams params = new AjaxParams();
							params.put("Content-Type", "application/json");
							params.put("User-Agent", "Fiddler");
							params.put("", reString);
							finalUitl.postResponse(handler, 5, "0",
									"http://203.0.113.10:8300/api/Mall/GetBillAtm"
											+ "?UserID="
											+ MyApplication.user
													.getUserID(), params);

						}
					}
					break;
				// Step 4: one bill's items. The bill total is the last item's BillAtm, and the
				// bean is inserted so that shoplist keeps billID order even when replies arrive
				// out of order.
				case 4:
					// 返回此定单信息
					Log.i(TAG, "订单信息：" + msg.obj.toString());
					if (result) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						MyOrderMainBean mainBean = new MyOrderMainBean();
						JSONObject json = new JSONObject(msg.obj.toString());
						String js = json.getString("ResultData");
						TypeToken<List<MyOrderChildBean>> type = new TypeToken<List<MyOrderChildBean>>() {
						};
						List<MyOrderChildBean> temp = gson.fromJson(js,
								type.getType());
						if (temp.size() > 0) {
							mainBean.setItems(temp);
							mainBean.setBillAtm(temp.get(temp.size() - 1).getBillAtm());
							Bundle b = msg.getData();
							String billid = b.getString("id");
							mainBean.setBillID(billid);
							// 各订单按billID的顺序排列
							int row = 0;
							// Skips entries whose bill index is below this bill's index (arg2).
							// Example: billID [A,B,C], shoplist [A,C] and B arriving with arg2 1:
							// A (0) is skipped, C (2) stops the loop, and B is inserted at 1.
							while (row < shoplist.size() && Arrays.asList(billID).indexOf(shoplist.get(row).getBillID()) < msg.arg2)
								row++;
							shoplist.add(row, mainBean);

							// The adapter is rebuilt on every arrival, and the list height is
							// recomputed so the ListView shows fully inside the ScrollView.
							mAdapter = new ChoosePayShopAdapter<MyOrderMainBean>(
									ActivityDistrictChoosePay.this, shoplist,
									onCouponlistenr);

							lv_order.setAdapter(mAdapter);
							// 设置listview总高度以便于scrollview嵌套显示
							MyApplication.setListViewHeightBasedOnChildren(lv_order);
							// Recomputed from every bill loaded so far, so the payment subject and
							// number are complete only after the last bill arrives.
							orderNo = getOrderNo();
							orderName = getOrderName();

						}
					} else {
						msgDialog = createMsgDialog(ActivityDistrictChoosePay.this,
								getResources().getString(R.string.hints),
								Errormessage, "0", null,
								null);
						msgDialog.show();
					}
					mAdapter.notifyDataSetChanged();
					break;
				// Step 5: ResultData is the total in yuan. The fen value rounds ×100, so "12.34"
				// gives 1234.0 and "1234"; rounding also absorbs results like 1233.9999. The last*
				// values restart without any coupon deduction.
				case 5:
					// 返回订单总价格
					Log.i(TAG, "总价：" + msg.obj.toString());
					if (result) {
						String pc = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						ATM = Double.parseDouble(pc);
						priceSum = Commons.getPriceSum(ATM);
						price.setText(priceSum);
						unit.setVisibility(View.VISIBLE);

						// 微信支付金额以分为单位
						double priceFloat = Double.parseDouble(pc) * 100;
						wxpriceSum = String.valueOf(Math.round(priceFloat));
						Log.i(TAG, wxpriceSum);
						lastPriceSum = priceSum;
						lastwxPriceSum = wxpriceSum;
					} else {
						msgDialog = createMsgDialog(ActivityDistrictChoosePay.this,
								getResources().getString(R.string.hints),
								Errormessage, "0", null,
								null);
						msgDialog.show();
					}
					break;
				// Step 6: payment upload reply, tagged with its bill id. If the overlay is
				// showing, the last bill's success switches it to "finished" after 2 s, and any
				// bill's failure switches it to the network notice.
				case 6:
					Log.i(TAG, "上传数据:" + msg.obj.toString());
					boolean result2 = json1.getBoolean("Result");
					Bundle b = msg.getData();
					String cancelId = b.getString("id");
					if (result2) {
						Log.i("删除id", cancelId);
						if (cancelId
								.equals(billID[billID.length - 1])) {
							if(isShowingBussiness){
								handler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										btn_confirm.setEnabled(true);
										btn_confirm.setBackgroundResource(R.drawable.bg_orange);
										gif1.setMovieResource(R.raw.bussinessfinish);
										tv_text.setText("订单支付已完成");
									}
								}, 2000);
							}
						}

					} else {
						if(isShowingBussiness){
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									btn_confirm.setEnabled(true);
									btn_confirm.setBackgroundResource(R.drawable.bg_orange);
									gif1.setVisibility(View.GONE);
									iv_error.setVisibility(View.VISIBLE);
									tv_text.setText("由于当前网络不稳定，商品订单状态将在24小时之内反馈当前的支付状态，敬请留意");
								}
							}, 2000);
						}
					}
					break;
				// Step 7: coupon-use reply, only logged; the local record from SQLdb.InsertCoupon
				// is kept either way.
				case 7:
					Log.i("优惠券提交",msg.obj.toString());
					boolean result3 = json1.getBoolean("Result");
					if(result3){
						Log.i("优惠券提交", "优惠券提交成功");
					}
					break;
				// Shows the business overlay and sets isShowingBussiness, exactly as a successful
				// payment does.
				case 8:
					ll_alert_business.setVisibility(View.VISIBLE);
					gif1.setMovieResource(R.raw.alertbussiness);
					isShowingBussiness = true;
					break;
				// Step 9: on-site pickup reply. Both outcomes close this screen and open the order
				// list; a failure also shows the server's ErrorMessage.
				case 9:
					boolean result31 = json1.getBoolean("Result");
					String Errormessage3 = json1.getString("ErrorMessage");
					if (result31) {
						finish();
						Intent resultIntent = new Intent(
								ActivityDistrictChoosePay.this,
								DistrictOrderActivity.class);
						resultIntent.putExtra("whichList", "1");
						startActivity(resultIntent);
					} else {
						showShortToast(Errormessage3);
						finish();
						Intent resultIntent = new Intent(
								ActivityDistrictChoosePay.this,
								DistrictOrderActivity.class);
						resultIntent.putExtra("whichList", "1");
						startActivity(resultIntent);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Intent intent = new Intent(ActivityDistrictChoosePay.this,
						ErrorMessageService.class);
				startService(intent);
			} 
		};
	};

	// 接收到返回的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从优惠券界面返回之后获取传过来的数据及刷新界面
		if (requestCode == 1) {
			// data is null when the coupon screen closes without returning a result; nothing
			// changes then.
			if (data != null) {
				String couponName = data.getExtras()
						.getString("couponName");
				String couponAtm = data.getExtras().getString(
						"couponAtm");
				String couponId = data.getExtras().getString("couponId");
				int positon = data.getExtras().getInt("position");
				// 设置优惠券信息
				shoplist.get(positon).setCouponName(couponName);
				shoplist.get(positon).setCouponAtm(couponAtm);
				shoplist.get(positon).setCouponId(couponId);
				shoplist.get(positon).setIsCheck("1");
				mAdapter.refresh();
				// Recomputes the displayed total and both last* amounts from all applied coupons.
				getLastPrice();
				MyApplication.setListViewHeightBasedOnChildren(lv_order);
			}
		} else if (requestCode == 2) {
			// 更新默认地址
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			this.finalUitl
					.getResponse(
							handler,
							"http://203.0.113.10:8300/api/Shippingaddress/GetUserDefaultAddres",
							new String[] { "UserID="
									+ MyApplication.user.getUserID() });
		}
	}

	// 获取列表项中的标题信息
	private String getOrderName() {
		// Joins the item names of every loaded bill, skipping items whose name contains 运费. With a
		// single bill holding one item the name is used alone; otherwise each name gets a "-"
		// after it, so items "A" and "B" give "A-B-".
		String orderName = "";
		for (int i = 0; i < shoplist.size(); i++) {
			for (int j = 0; j < shoplist.get(i)
					.getItems().size(); j++) {
				if (!shoplist.get(i).getItems().get(j)
						.getItemInfo().getItemName()
						.contains("运费")) {
					if (shoplist.size() == 1
							&& shoplist.get(i).getItems().size() == 1) {
						orderName = orderName
								+ shoplist.get(i).getItems()
										.get(j).getItemInfo()
										.getItemName();
					} else {
						orderName = orderName
								+ shoplist.get(i).getItems()
										.get(j).getItemInfo()
										.getItemName() + "-";
					}

				}
			}
		}
		return orderName;
	}

	// 获取列表项中billID信息,只取第一项的编号
	private String getOrderNo() {
		// Uses the BillID of each bill's first item followed by "-"; both branches produce the
		// same form, so bills 12 and 15 give "12-15-".
		String orderNo = "";
		if (shoplist.size() == 1) {
			orderNo = orderNo
					+ shoplist.get(0).getItems().get(0)
							.getBillID() + "-";
		} else {
			for (int i = 0; i < shoplist.size(); i++) {
				orderNo = orderNo
						+ shoplist.get(i).getItems().get(0)
								.getBillID() + "-";
			}
		}
		return orderNo;
	}

	/**
	 * 获取SDK版本号
	 */
	public void getSDKVersion() {
		// Shows the Alipay SDK version string as a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	// 微信支付

	private String genPackageSign(List<NameValuePair> params) {
		// Joins the parameters as name=value& in list order, appends the key and returns the
		// upper-case MD5. Callers add the parameters already sorted by name, and the digest
		// depends on that order.
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_API_KEY");

		String packageSign = MD5.getMD5(sb.toString().getBytes())
				.toUpperCase();
		Log.e("orion", packageSign);
		return packageSign;
	}

	/**
	 * Same digest as genPackageSign, except the string before the key is added is copied into the
	 * shared sb debug log.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		// 记录签名串时不包含密钥
		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		sb.append("key=");
		sb.append("YOUR_API_KEY");

		String appSign = MD5.getMD5(sb.toString().getBytes())
				.toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}

	@SuppressWarnings("rawtypes")
	private String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");

			sb.append(((NameValuePair) params.get(i)).getValue());
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");

		Log.e("orion", sb.toString());
		return sb.toString();
	}

	/**
	 * 生成统一下单的请求参数
	 * 
	 * @return 请求的xml，出错时为null
	 */
	// 类似于支付宝中的orderinfo
	@SuppressWarnings({ "rawtypes", "unused" })
	private String genProductArgs() {
		StringBuffer xml = new StringBuffer();
		try {
			String nonceStr = genNonceStr();
			String ordername = "";
			if (orderName.length() > 20) {
				ordername = orderName.substring(0, 20);
			} else {
				ordername = orderName;
			}

			xml.append("</xml>");
			// Parameters are added in ascending name order, which genPackageSign needs.
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", "YOUR_WX_APP_ID"));
			packageParams.add(new BasicNameValuePair("body", ordername));
			packageParams.add(new BasicNameValuePair("input_charset", "UTF-8"));
			packageParams.add(new BasicNameValuePair("mch_id", "YOUR_MCH_ID"));
			packageParams.add(new BasicNameValuePair("nonce_str",nonceStr));
			packageParams.add(new BasicNameValuePair("notify_url","http://203.0.113.10:8300/PayCallBack/ZhiFuBao.aspx"));
			packageParams.add(new BasicNameValuePair("out_trade_no",Commons.DISTRICT_TYPE + orderNo));
			packageParams.add(new BasicNameValuePair("spbill_create_ip","127.0.0.1"));
			packageParams.add(new BasicNameValuePair("total_fee",lastwxPriceSum));
			packageParams.add(new BasicNameValuePair("trade_type", "APP"));

			// The signature is computed over the list before "sign" itself is added, then appended
			// as the last element.
			String sign = genPackageSign(packageParams);
			packageParams.add(new BasicNameValuePair("sign", sign));

			String xmlstring = toXml(packageParams);

			// Re-reads the default-charset bytes as ISO-8859-1, one character per byte, so the
			// bytes written by the HTTP post match the signed string.
			return new String(xmlstring.toString().getBytes(), "ISO8859-1");

		} catch (Exception e) {
			Log.e(TAG, "genProductArgs fail, ex = " + e.getMessage());
			Intent intent = new Intent(ActivityDistrictChoosePay.this,
					ErrorMessageService.class);
			startService(intent);
			return null;
		}

	}

	/**
	 * 生成支付请求
	 * */
	private void genPayReq() {
		req.appId = "YOUR_WX_APP_ID";

		req.partnerId = "YOUR_MCH_ID";
		req.prepayId = resultunifiedorder.get("prepay_id");
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);
		sb.append("sign\n" + req.sign + "\n\n");
		Log.i(TAG, this.sb.toString());
		Log.i("orion", signParams.toString());
	}

	/**
	 * 调用微信支付
	 */
	private void sendPayReq() {
		// Registers the app id again, then hands req to the WeChat client; the outcome returns as
		// one of the broadcasts MyBroadcast listens for.
		msgApi.registerApp("YOUR_WX_APP_ID");
		msgApi.sendReq(req);
	}

	/**
	 * 生成时间戳
	 * 
	 * @return
	 */
	private long genTimeStamp() {
		// Unix time in seconds, as placed in req.timeStamp.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 生成随机数
	 * 
	 * @return
	 */
	private String genNonceStr() {
		// MD5 of a random integer 0–9999 written in decimal, so there are at most 10000 distinct
		// nonces.
		Random random = new Random();
		return MD5.getMD5(String.valueOf(random.nextInt(10000)).getBytes());
	}

	private String genOutTradNo() {
		Random random = new Random();
		return MD5.getMD5(String.valueOf(random.nextInt(10000)).getBytes());
	}

	private String genOutTradNo(String no) {
		// MD5 of the given string's bytes in the platform default charset.
		return MD5.getMD5(no.getBytes());
	}

	/**
	 * 解析微信统一下单返回的xml
	 * 
	 * @param content
	 * @return
	 */
	public Map<String, String> decodeXml(String content) {

		// Flat parse: every start tag other than the root "xml" maps its name to its text, and a
		// repeated tag name keeps the last value. A parse error starts ErrorMessageService and
		// returns null.
		try {
			// 将成功请求的值放入进map中
			Map<String, String> xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			// start和end相当于html中的标签，拿到内容后再做进一步操做
			// start相当于<xml><...>
			// end相当于<..></xml>

			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				String nodeName = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					if ("xml".equals(nodeName) == false) {
						xml.put(nodeName, parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:

					break;
				}
				event = parser.next();
			}

			return xml;// 返回xml信息
		} catch (Exception e) {
			Log.e("orion", e.toString());
			Intent intent = new Intent(ActivityDistrictChoosePay.this,
					ErrorMessageService.class);
			startService(intent);
		}
		return null;

	}

	/**
	 * Asks the WeChat server for a prepay id off the main thread, then builds the payment request
	 * on the main thread in onPostExecute.
	 */
	private class GetPrepayIdTask extends
			AsyncTask<Void, Void, Map<String, String>> {

		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Saves the parsed reply and builds req; sending happens separately on the 3-second timer
		 * in the popup's WeChat handler.
		 */
		@Override
		protected void onPostExecute(Map<String, String> result) {
			sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
			Log.i(TAG, sb.toString());
			resultunifiedorder = result;
			genPayReq();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			// Starts as an empty map, so a request or decode exception caught below returns an
			// empty map.
			Map<String, String> xml = new HashMap<String, String>();
			try {
				// 统一下单的url
				String url = String
						.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
				// 返回的订单信息
				String entity = genProductArgs();
				Log.e("orion", entity);
				// 点击以后，由微信服务器返回的信息
				byte[] buf = Util.httpPost(url, entity);

				String content = new String(buf);
				Log.e("orion", content);
				// 将返回的数据进行解析
				xml = decodeXml(content);

			} catch (Exception e) {
			}

			return xml;
		}
	}

	/**
	 * Subtracts the amounts of all applied coupons from priceSum and formats the result with two
	 * decimals using US symbols, so the separator is always '.'. Example: 100.00 with coupons 5
	 * and 2.5 gives "92.50" and fen "9250". priceSum and each coupon amount must parse as plain
	 * numbers.
	 */
	private void getLastPrice() {
		double coupon = 0;
		for(int i=0;i<shoplist.size();i++){
			if(shoplist.get(i).getIsCheck()!=null&&shoplist.get(i).getIsCheck().equals("1")){
				coupon = coupon + Double.parseDouble(shoplist.get(i).getCouponAtm());
			}
		}
		lastPriceSum = String.valueOf(Double.parseDouble(priceSum)-coupon);
		DecimalFormat df = new DecimalFormat("#####0.00", new DecimalFormatSymbols(Locale.US));
		ATM = Double.parseDouble(lastPriceSum);
		
		lastPriceSum = df.format(ATM);
		price.setText(lastPriceSum);
		
		double priceFloat = Double.parseDouble(lastPriceSum) * 100;
		lastwxPriceSum = String.valueOf(Math.round(priceFloat));
		Log.i("价格", lastPriceSum + "," + lastwxPriceSum);
	}

	// 支付选择的popuwindow窗口
	public class ChoosPayPopupWindow extends PopupWindow {

		private LinearLayout ll_wechat_pay, ll_alipay_pay;
		private View vPopWindow;

		/**
		 * The chooser spans the full width, is focusable and has a transparent background.
		 * Dismissing it calls the listener from Commons.getDisminssListener.
		 */
		public ChoosPayPopupWindow(Activity context) {
			super(context);
			try{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 将xml布局文件的各个控件对应成View对象
			vPopWindow = inflater.inflate(R.layout.popop_choosepay, null);
			ll_wechat_pay = (LinearLayout) vPopWindow
					.findViewById(R.id.ll_wechat_pay);

			ll_alipay_pay = (LinearLayout) vPopWindow
					.findViewById(R.id.ll_alipay_pay);

			// 设置popu窗口的属性
			setContentView(vPopWindow);

			// 这是窗口的宽度和高度，这样设置可以做到自适应
			setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

			// 设置此参数获得焦点，否则无法点击
			setFocusable(true);
			// 设置popuwindow窗口的动画
			setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为透明
			ColorDrawable dw = new ColorDrawable(0x00000000);
			// 设置弹出窗体可点击
			setBackgroundDrawable(dw);
			// 点击后关闭popuwindow气泡
			setOnDismissListener(Commons.getDisminssListener(ActivityDistrictChoosePay.this));
			// 输入法弹出时调整窗口大小
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

				vPopWindow.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						// A touch-down above the top of pop_layout closes the chooser and restores
						// full alpha; returning true consumes every touch on the root view.
						int height = vPopWindow.findViewById(R.id.pop_layout)
								.getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if (y < height) {
								Commons.backgroundAlpha(1f, ActivityDistrictChoosePay.this);
								popupWindow.dismiss();
							}
						}
						return true;
					}
				});
				// 设置微信选择的按钮监听事件

				ll_wechat_pay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The send is timed rather than tied to the task: after 3000 ms the dialog
						// closes and req is sent with whatever genPayReq has filled in by then.
						ActivityDistrictChoosePay.this.progressDialog.show();
						GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
						getPrepayId.execute();
						Handler sendhandler = new Handler();
						sendhandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								ActivityDistrictChoosePay.this.progressDialog
										.dismiss();
								sendPayReq();
							}
						}, 3000);

						popupWindow.dismiss();
						Commons.backgroundAlpha(1f, ActivityDistrictChoosePay.this);
					}
				});

				// 设置支付宝的按钮监听事件
				ll_alipay_pay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Starts the Alipay thread; its result returns through mHandler.
						Alipay();
						// 关闭菜单项
						popupWindow.dismiss();
						Commons.backgroundAlpha(1f, ActivityDistrictChoosePay.this);
					}
				});
			}catch(Exception e){}
		}
	}

	// 该广播用于接收微信支付的结果，支付成功后将支付信息上传至服务器
	public class MyBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (action.equals("com.wx.successful")) {
					ll_alert_business.setVisibility(View.VISIBLE);
					gif1.setMovieResource(R.raw.alertbussiness);
					isShowingBussiness = true;
					// 在此模块中调用上传订单到服务器的接口
					showLongToast("支付完成");
					for (int i = 0; i < billID.length; i++) {
						// 将订单信息存储在数据库中，以免充值失败
						String reString1 = gson.toJson("");
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString1);
						// Same query as the Alipay upload: BillNO and CompayID from the first
						// item, Atm from the last item's BillAtm, with PayType=2.
						String str1 = "?UserID=" + MyApplication.user.getUserID()
								+ "&CardNo=&PayNO=&BillID=" + billID[i] + "&BillNO="
								+ shoplist.get(i).getItems().get(0).getBillNO()
								+ "&Atm="
								+ shoplist.get(i).getItems()
								.get(shoplist.get(i).getItems().size() - 1)
								.getBillAtm()
								+ "&CompayID="
								+ shoplist.get(i).getItems().get(0).getItemInfo()
										.getCompanyID() + "&CompayName=0&State=100&PayType=2";

						finalUitl.postResponse(handler, 6, billID[i],
								"http://203.0.113.10:8300/api/Mall/UpLoadPayInfo" + str1, params);
						String str2 = "insert into bill2(msg,billid,billno,Atm,CompayID,CompayName,PayType,isupload,address) values(?,?,?,?,?,?,?,?,?)";
						db.execSQL(str2, new Object[] {
								"",
								billID[i],
								String.valueOf(shoplist.get(i).getItems().get(0).getBillNO()),
								String.valueOf(shoplist.get(i).getItems()
										.get(shoplist.get(i).getItems().size() - 1)
										.getBillAtm()),
								String.valueOf(shoplist.get(i).getItems().get(0).getItemInfo()
										.getCompanyID()),
								String.valueOf(shoplist.get(i).getItems().get(0).getItemInfo()
										.getCompanyName()),
								"2",
								str1,
								"api/Mall/UpLoadPayInfo" });
						
						if(shoplist.get(i).getIsCheck()!=null&&shoplist.get(i).getIsCheck().equals("1")){
							String str3 = "api/Coupon/UseOneCoupon"+"?HouseID="+MyApplication.user.getHouseID()+"&UserID="+MyApplication.user.getUserID()
									+"&BillID="+shoplist.get(i).getBillID()+"&ConponID="+shoplist.get(i).getCouponId();
							String reString2 = gson.toJson("");
							AjaxParams couponparams = new AjaxParams();
							couponparams.put("Content-Type", "application/json");
							couponparams.put("User-Agent", "Fiddler");
							couponparams.put("", reString2);
							finalUitl.postResponse(handler, 7, "http://203.0.113.10:8300/"+str3, couponparams);
							SQLdb.InsertCoupon(ActivityDistrictChoosePay.this, shoplist.get(i).getBillID(), str3);
						}
					}
					
				} else if (action.equals("com.wx.error")) {
					showLongToast("支付错误");
				} else if (action.equals("com.wx.cancel")) {
					showLongToast("取消支付");
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * mybroadcast is cleared after unregistering so the receiver is never unregistered twice.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mybroadcast != null) {
			unregisterReceiver(mybroadcast);
			mybroadcast = null;
		}

	}

	/**
	 * "Yes" posts the bill ids to the pickup endpoint (reply in case 9) and saves {userid,
	 * billids} as JSON into myselfgood1 with flag "0". "No" closes this screen and opens the order
	 * list.
	 */
	View.OnClickListener onGetGoodClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try{
			switch (v.getId()) {
			case R.id.btn_yes: {
				// 现场取货,提交现场取货的订单
				Gson gson = new Gson();
				String reString1 = gson.toJson(getPrice);
				AjaxParams params = new AjaxParams();
				params.put("Content-Type", "application/json");
				params.put("User-Agent", "Fiddler");
				params.put("", reString1);

				finalUitl.postResponse(handler, 9, "http://203.0.113.10:8300/api/Mall/GetItemByMySelfByTotal"
						+ "?UserID=" + MyApplication.user.getUserID(), params);
				HashMap<String, Object> json = new HashMap<String, Object>();
				json.put("userid", MyApplication.user.getUserID());
				json.put("billids", getPrice);
				String jsons = gson.toJson(json);
				SQLdb.InsertMyselfGood(ActivityDistrictChoosePay.this, "0",
						MyApplication.user.getUserID(), jsons);
				msgDialog.dismiss();

				break;
			}
			case R.id.btn_no: {
				finish();
				Intent intent = new Intent(ActivityDistrictChoosePay.this,
						DistrictOrderActivity.class);
				intent.putExtra("whichList", "1");
				startActivity(intent);
				msgDialog.dismiss();
				break;
			}

			default:
				break;
			}
			}catch(Exception e){}
		}
	};
}
