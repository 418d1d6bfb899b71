/*
 * Shows one broadband service order fetched from the server and lets the user pay, confirm
 * completion, cancel or rate it, depending on the order's state. initData shows a loading dialog
 * and requests the order. Every request posts its reply to the shared handler, where msg.what
 * picks the branch: 0 fetch, 1 finish, 2 cancel, 3 rate. The fetch reply fills the views, lights
 * the progress steps and sets btn_state, which the click listener reads to choose what the confirm
 * button does. The static instants is set in initData and serves as context for dialogs, intents
 * and finish calls, so initData must run before any reply or click.
 */
package com.telterel.jindun.specialService.chinanet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.imageview.ImagePagerActivity;
import com.telterel.jindun.specialService.chinanet.bean.OneOrderBean;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class BroadbandOrderDetail extends MyBaseActivity {
	/**
	 * Static reference to the running activity, assigned in initData. The handler, dialogs and
	 * navigation all use it as their context.
	 */
	private static BroadbandOrderDetail instants;
	private String TAG = "BroadbandHisory";

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.iv_state1)
	private ImageView iv_state1;
	@ViewInject(id = R.id.iv_state2)
	private ImageView iv_state2;
	@ViewInject(id = R.id.iv_state3)
	private ImageView iv_state3;
	@ViewInject(id = R.id.iv_state4)
	private ImageView iv_state4;
	@ViewInject(id = R.id.v_state2)
	private View v_state2;
	@ViewInject(id = R.id.v_state3)
	private View v_state3;
	@ViewInject(id = R.id.v_state1)
	private View v_state1;
	@ViewInject(id = R.id.tv_morden_price)
	private TextView tv_morden_price;
	@ViewInject(id = R.id.tv_single_price)
	private TextView tv_single_price;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.tv_link_name)
	private TextView tv_link_name;
	@ViewInject(id = R.id.tv_link_tel)
	private TextView tv_link_tel;
	@ViewInject(id = R.id.tv_link_address)
	private TextView tv_link_address;
	@ViewInject(id = R.id.tv_pay_order_time)
	private TextView tv_pay_order_time;
	@ViewInject(id = R.id.tv_order_man)
	private TextView tv_order_man;
	@ViewInject(id = R.id.tv_order_man_tel)
	private TextView tv_order_man_tel;
	@ViewInject(id = R.id.tv_feedback)
	private TextView tv_feedback;
	@ViewInject(id = R.id.tv_content)
	private TextView tv_content;
	@ViewInject(id = R.id.tv_order_man_time)
	private TextView tv_order_man_time;
	@ViewInject(id = R.id.tv_feedback_time)
	private TextView tv_feedback_time;
	@ViewInject(id = R.id.tv_cancel_order)
	private TextView tv_cancel_order;

	@ViewInject(id = R.id.ll_pay_order_time)
	private LinearLayout ll_pay_order_time;
	@ViewInject(id = R.id.ll_pay_order_man)
	private LinearLayout ll_pay_order_man;
	@ViewInject(id = R.id.ll_pay_order_feedback)
	private LinearLayout ll_pay_order_feedback;

	@ViewInject(id = R.id.ll_order)
	private LinearLayout ll_order;
	@ViewInject(id = R.id.ll_repair)
	private LinearLayout ll_repair;
	@ViewInject(id = R.id.btn_confirm)
	private Button btn_confirm;
	@ViewInject(id = R.id.tv_type)
	private TextView tv_type;
	@ViewInject(id = R.id.tv_sum) 
	private TextView tv_sum;

	@ViewInject(id = R.id.imageView1)
	private ImageView iv_1;
	@ViewInject(id = R.id.imageView2)
	private ImageView iv_2;
	@ViewInject(id = R.id.imageView3)
	private ImageView iv_3;
	@ViewInject(id = R.id.ll_order_state)
	private LinearLayout ll_order_state;

	/**
	 * Image URLs copied from the order on each fetch reply. The whole array goes to the image
	 * pager along with the tapped index.
	 */
	private String[] mris;
	private OneOrderBean oneOrderBean;
	private String orderID;
	private String state;
	private String type;
	private String payState;
	private Dialog progressDialog;
	private Dialog msgDialog;
	/**
	 * Codes held in btn_state for the confirm button. btn_state starts at 0, which equals ISPAY,
	 * so clicking confirm before any reply does nothing. States that set no code leave the
	 * previous value in place.
	 */
	private final int ISPAY = 0;
	private final int NEVERPAY = 1; // 未付款过
	private final int COMPLETE = 3;
	private final int ASSESS = 4;
	private int btn_state = 0;
	/**
	 * Rating code sent to the server. "-1" means no choice has been made yet, and the dialog's yes
	 * button refuses to send while it holds that value.
	 */
	private String content = "-1";
	private String EvaluationType;
	/**
	 * Created when the activity is constructed, so it binds to that thread's looper. msg.obj
	 * carries the JSON reply text, which has Result and ErrorMessage keys and, for a fetch,
	 * ResultData.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 == 1 marks a failed request. The loading dialog is dismissed and a
				// network-failure dialog is shown. Execution then still goes on to parse msg.obj,
				// and any exception from that lands in the catch at the bottom.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instants, getResources()
							.getString(R.string.hints), "网络请求失败，请检查网络", "0",
							null, null);
					msgDialog.show();
				}
				// Result and ErrorMessage are both read before the switch, so a reply missing
				// either key throws JSONException and skips every branch.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case 0:
					Log.i(TAG, "获取订单信息" + msg.obj.toString());
					if (result) {
						// Parses the ResultData string into OneOrderBean using the inherited gson
						// instance.
						OneOrderBean	temp = gson
								.fromJson(
										new JSONObject(msg.obj.toString())
												.getString("ResultData"),
										new TypeToken<OneOrderBean>() {
										}.getType());
						oneOrderBean = temp;
						state = oneOrderBean.getState();
						tv_link_name.setText(oneOrderBean.getLinkUserName());
						tv_link_tel.setText(oneOrderBean.getLinkTel());
						tv_link_address.setText(oneOrderBean.getAddress());
						tv_content.setText("故障描述：\n"+oneOrderBean.getTitle());
						tv_single_price.setText("¥ "+oneOrderBean.getPrice());
						tv_title.setText(oneOrderBean.getTitle());
						tv_morden_price.setText("¥ "+oneOrderBean.getModem_Deposit());
						tv_pay_order_time.setText(oneOrderBean.getOrderTime());
						tv_order_man.setText(oneOrderBean.getUserName());
						tv_order_man_tel.setText(oneOrderBean.getMobile());
						tv_order_man_time
								.setText(oneOrderBean.getAcceptTime());
						tv_feedback.setText(oneOrderBean.getSinglefeedBack());
						tv_feedback_time.setText(oneOrderBean
								.getCompleterepairTime());
						// The total is shown only when price and deposit are both non-empty. For
						// example, price "100" and deposit "50" give 150.0, which
						// Commons.getPriceSum formats. Non-numeric text throws, and handling ends
						// in the outer catch.
						Double sum = 0.0;
						if (!oneOrderBean.getPrice().equals("")
								&&!oneOrderBean.getModem_Deposit().equals("")) {
							sum = Double.parseDouble(oneOrderBean.getPrice())
									+ Double.parseDouble(oneOrderBean
											.getModem_Deposit());
							tv_sum.setText("¥ "+Commons.getPriceSum(sum));
						}
						//判断是电信还是移动
						if(oneOrderBean.getOperatorId().equals("1782")){
							tv_type.setText("电信宽带套餐:");
						}else{
							tv_type.setText("移动宽带套餐:");
						}
						type = oneOrderBean.getType();
						payState = oneOrderBean.getPayState();
						EvaluationType = oneOrderBean.getEvaluationtype();
						// Type "2" is the prepaid-deposit order and shows ll_order. Type "3" shows
						// ll_repair. Any other type leaves both sections as the layout declares
						// them.
						if (type.equals("2")) {
							ll_order.setVisibility(View.VISIBLE);
						} else if (type.equals("3")) {
							ll_repair.setVisibility(View.VISIBLE);
						}

						// States light progress steps cumulatively: "1" lights step 1, "10" steps
						// 1–2, "31" steps 1–3, and "100" or "-2" all four. An unlisted state
						// lights nothing and leaves the button as laid out.
						if (state.equals("1")) {// 待付款
							iv_state1.setImageResource(R.drawable.telecom_state2);
							v_state1.setBackgroundResource(R.drawable.btu_borad_maincolor);
							if (type.equals("2")) {// 订单预付定金
								// payState "0" means unpaid. It enables a pay button, shows the
								// cancel link and sets NEVERPAY. payState "1" gives a grey
								// disabled button and ISPAY.
								if (payState.equals("0")) {
									btn_confirm.setText("前往支付");
									btn_confirm.setEnabled(true);
									Commons.setShape(instants, btn_confirm,
											R.color.telecom_blue, 0, 0);
									btn_state = NEVERPAY;
									tv_cancel_order.setVisibility(View.VISIBLE);
								} else if (payState.equals("1")) {
									btn_confirm.setText("已付款");
									btn_confirm.setEnabled(false);
									btn_confirm
											.setBackgroundResource(R.drawable.bg_grey);
									btn_state = ISPAY;
								}
							} else {// 在线报修
								// Repair orders still awaiting payment get a disabled completion
								// button. btn_state is not changed here.
								btn_confirm.setText("确认完成服务");
								btn_confirm.setEnabled(false);
								btn_confirm
										.setBackgroundResource(R.drawable.bg_grey);

							}

						} else if (state.equals("10")) {
							// State "10": two steps are lit, completion stays disabled, and only
							// the order-taker info row is visible.
							iv_state1.setImageResource(R.drawable.telecom_state2);
							v_state1.setBackgroundResource(R.drawable.btu_borad_maincolor);
							iv_state2.setImageResource(R.drawable.telecom_state2);
							v_state2.setBackgroundResource(R.drawable.btu_borad_maincolor);
							btn_confirm.setText("确认完成服务");
							btn_confirm.setEnabled(false);
							btn_confirm.setBackgroundResource(R.drawable.bg_grey);
							ll_pay_order_time.setVisibility(View.GONE);
							ll_pay_order_feedback.setVisibility(View.GONE);
							ll_pay_order_man.setVisibility(View.VISIBLE);
						}  else if (state.equals("31")) {// 维修完毕
							// State "31": three steps are lit and completion is enabled. COMPLETE
							// routes the next confirm click to complete().
							iv_state1.setImageResource(R.drawable.telecom_state2);
							v_state1.setBackgroundResource(R.drawable.btu_borad_maincolor);
							iv_state2.setImageResource(R.drawable.telecom_state2);
							v_state2.setBackgroundResource(R.drawable.btu_borad_maincolor);
							iv_state3.setImageResource(R.drawable.telecom_state2);
							v_state3.setBackgroundResource(R.drawable.btu_borad_maincolor);
							btn_confirm.setText("确认完成服务");
							btn_confirm.setEnabled(true);
							Commons.setShape(instants, btn_confirm,
									R.color.telecom_blue, 0, 0);
							btn_state = COMPLETE;
							ll_pay_order_time.setVisibility(View.GONE);
							ll_pay_order_feedback.setVisibility(View.GONE);
							ll_pay_order_man.setVisibility(View.GONE);
						} else if (state.equals("100") || state.equals("-2")) {
							// Terminal states show only the feedback row. "100" also hides the
							// whole order-state section.
							iv_state1.setImageResource(R.drawable.telecom_state2);
							v_state1.setBackgroundResource(R.drawable.btu_borad_maincolor);
							iv_state2.setImageResource(R.drawable.telecom_state2);
							v_state2.setBackgroundResource(R.drawable.btu_borad_maincolor);
							iv_state3.setImageResource(R.drawable.telecom_state2);
							v_state3.setBackgroundResource(R.drawable.btu_borad_maincolor);
							iv_state4.setImageResource(R.drawable.telecom_state2);
							ll_pay_order_time.setVisibility(View.GONE);
							ll_pay_order_man.setVisibility(View.GONE);
							ll_pay_order_feedback.setVisibility(View.VISIBLE);
							//隐藏订单状态
							if(state.equals("100")) {
								ll_order_state.setVisibility(View.GONE);
							}
							// EvaluationType "10" means the order is not yet rated, so a rating
							// button is enabled with ASSESS. Any other value shows a disabled
							// "already rated" button.
							if (EvaluationType.equals("10")) {
								btn_confirm.setText("评价");
								btn_confirm.setEnabled(true);
								Commons.setShape(instants, btn_confirm,
										R.color.telecom_blue, 0, 0);
								btn_state = ASSESS;
							} else {
								btn_confirm.setText("已评价");
								btn_confirm.setEnabled(false);
								btn_confirm.setBackgroundResource(R.drawable.bg_grey);
							}
						} 
						// One image view is shown per URL, up to three. With more than three URLs,
						// the default branch leaves the views as they are, while mris still
						// receives every URL.
						switch (oneOrderBean.getImage().size()) {
						case 0:
							iv_1.setVisibility(View.GONE);
							iv_2.setVisibility(View.GONE);
							iv_3.setVisibility(View.GONE);
							break;
						case 1:
							iv_1.setVisibility(View.VISIBLE);
							iv_2.setVisibility(View.GONE);
							iv_3.setVisibility(View.GONE);
							MyApplication.Imageload(oneOrderBean.getImage()
									.get(0), iv_1);
							break;
						case 2:
							iv_1.setVisibility(View.VISIBLE);
							iv_2.setVisibility(View.VISIBLE);
							iv_3.setVisibility(View.GONE);
							MyApplication.Imageload(oneOrderBean.getImage()
									.get(0), iv_1);
							MyApplication.Imageload(oneOrderBean.getImage()
									.get(1), iv_2);
							break;
						case 3:
							iv_1.setVisibility(View.VISIBLE);
							iv_2.setVisibility(View.VISIBLE);
							iv_3.setVisibility(View.VISIBLE);
							MyApplication.Imageload(oneOrderBean.getImage()
									.get(0), iv_1);
							MyApplication.Imageload(oneOrderBean.getImage()
									.get(1), iv_2);
							MyApplication.Imageload(oneOrderBean.getImage()
									.get(2), iv_3);
							break;
						default:
							break;
						}
						// Rebuilt on every fetch so the indices match the image views tapped in
						// openBigImage.
						mris = new String[oneOrderBean.getImage().size()];
						for (int i = 0; i < oneOrderBean.getImage().size(); i++) {
							mris[i] = oneOrderBean.getImage().get(i);
						}
					} else {
						Log.i(TAG, ErrorMessage);
					}
					// Dismissed after a fetch whether or not Result was true.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				case 1:
					Log.i(TAG, "完成订单" + msg.obj.toString());
					if (result) {
						showLongToast("订单已完成");
						// On success, the order is re-fetched with what 0 so the screen redraws in
						// its new state. The loading dialog below is dismissed before that reply
						// arrives.
						finalUitl
								.getResponse(
										handler,
										0,
										"http://203.0.113.10:8300/api/BroadbandServices/GetOneOrder",
										new String[] {
										"UserID=" + MyApplication.user.getUserID(),
										"OrderID=" + orderID });
					} else {
						showLongToast("订单完成失败");
						loge(TAG, ErrorMessage);
					}
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				case 2:
					Log.i(TAG, "取消订单" + msg.obj.toString());
					if (result) {
						showLongToast("订单取消成功");
						// A successful cancel returns RESULT_OK to the caller and closes the
						// screen, since there is no order left to show.
						instants.setResult(RESULT_OK);
						instants.finish();
					} else {
						showLongToast("订单取消失败");

					}
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;

				case 3:// 评价
					Log.i("评价", msg.obj.toString());
					if (result) {
						// Success updates the button locally instead of re-fetching. This branch
						// never touches the loading dialog, because the rating request does not
						// show it.
						msgDialog = createMsgDialog(instants, getResources()
								.getString(R.string.hints), "评价成功", "0",
								null, null);
						msgDialog.show();
						btn_confirm.setText("已评价");
						btn_confirm.setEnabled(false);
						btn_confirm
								.setBackgroundResource(R.drawable.bg_grey);
					} else {
						showShortToast("评价失败");
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public View setContentView() {
		// Inflated with no parent and returned for the base activity to install.
		return LayoutInflater.from(this).inflate(
				R.layout.activity_broadband_order_detail, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("服务订单列表");
			// One shared listener serves back, confirm, the three images and the cancel link, and
			// dispatches by view id.
			back.setOnClickListener(listener);
			btn_confirm.setOnClickListener(listener);
			iv_1.setOnClickListener(listener);
			iv_2.setOnClickListener(listener);
			iv_3.setOnClickListener(listener);
			tv_cancel_order.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try {
			// The loading dialog is created before any request because every handler branch calls
			// progressDialog.isShowing().
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			// Set before the request goes out, since the handler uses instants as the dialog
			// context. Exceptions in this method are swallowed silently.
			instants = this;
			orderID = getIntent().getStringExtra("orderID");
			finalUitl.getResponse(handler, 0,
					"http://203.0.113.10:8300/api/BroadbandServices/GetOneOrder",
					new String[] {
					"UserID=" + MyApplication.user.getUserID(),
					"OrderID=" + orderID });
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the image pager on the full URL array, starting at index i. Index i matches image view
	 * i only while mris holds the URLs in order.
	 */
	private void openBigImage(int i) {
		Intent intent = new Intent(instants, ImagePagerActivity.class);
		intent.putExtra("image_urls", mris);
		intent.putExtra("image_index", i);
		intent.putExtra("image_name", "");
		instants.startActivity(intent);
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					setResult(RESULT_OK);
					finish();
					break;
				case R.id.imageView1:
					openBigImage(0);
					break;
				case R.id.imageView2:
					openBigImage(1);
					break;
				case R.id.imageView3:
					openBigImage(2);
					break;
				case R.id.btn_confirm:
					// What confirm does depends on btn_state, set by the most recent fetch reply.
					// ISPAY and unknown codes do nothing.
					switch (btn_state) {
					case NEVERPAY:
						toPay();
						break;
					case ISPAY:
						break;
					case COMPLETE:
						complete();
						break;
					case ASSESS:
						creContentDialog(orderID).show();
						break;
					default:
						break;
					}

					break;
				case R.id.tv_cancel_order:
					cancelOrder();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reports RESULT_OK to the caller on back, as the back arrow does.
		setResult(RESULT_OK);
		finish();
	}

	private void complete() {
		// Shows loading and sends the finish request. The reply comes back as what 1, which
		// re-fetches the order on success.
		progressDialog.show();
		finalUitl.getResponse(handler, 1,
				"http://203.0.113.10:8300/api/BroadbandServices/FinishOrder",
				new String[] {
				"UserId=" + MyApplication.user.getUserID(),
				"OrderId=" + orderID });
	}

	// 付款
	private void toPay() {
		// Opens the payment screen for this order, then finishes both the history list (through
		// its static instants) and this screen. Neither remains under the payment screen.
		startActivity(new Intent(instants, BroadbandChoosePay.class)
				.putExtra("orderId", orderID));
		BroadbandHisory.instants.finish();
		instants.finish();
	}

	// 取消订单
	private void cancelOrder() {
		// The listener passed in receives clicks from the dialog's buttons. Yes sends the cancel
		// request, answered as what 2, and closes the dialog. No only closes it.
		msgDialog = createMsgDialog(instants, "温馨提示", "是否取消订单？", "1", null,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_yes:
							progressDialog.show();
							finalUitl
									.getResponse(
											handler,
											2,
											"http://203.0.113.10:8300/api/BroadbandServices/CancelledOrder",
											new String[] {
											"UserId="
													+ MyApplication.user
															.getUserID(),
											"OrderId=" + orderID }

									);
							msgDialog.dismiss();
							break;
						case R.id.btn_no:
							msgDialog.dismiss();
							break;

						default:
							break;
						}
					}
				});
		msgDialog.show();
	}

	/**
	 * Builds a non-cancellable rating dialog. The radio choice stores a code in the content field,
	 * and yes sends OrderID and Type=content as what 3 once a choice exists.
	 */
	private Dialog creContentDialog(final String orderid) {
		final View v = LayoutInflater.from(this).inflate(
				R.layout.dialog_houseservice_content, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
		LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);
		RadioGroup radiogroup = (RadioGroup) v.findViewById(R.id.radiogroup);
		TextView tv_good = (TextView) v.findViewById(R.id.tv_good);
		TextView tv_normal = (TextView) v.findViewById(R.id.tv_normal);
		TextView tv_bad = (TextView) v.findViewById(R.id.tv_bad);

		tv_good.setText("非常好");
		tv_normal.setText("好");
		tv_bad.setText("一般");

		// A local dialog that shadows the msgDialog field, so the field keeps pointing at any
		// message dialog shown earlier.
		final Dialog msgDialog = new Dialog(this, R.style.loading_dialog);
		msgDialog.setCancelable(false);
		// Only the dialog_view child becomes the content. v is still kept to look up the checked
		// radio button.
		msgDialog.setContentView(layout, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton radiobutton = (RadioButton) v
								.findViewById(checkedId);
						// Maps the choice to a code: rb_perfect gives "9", rb_commont gives "5",
						// rb_bad gives "1". Other ids leave content unchanged.
						if (radiobutton.getId() == R.id.rb_perfect) {
							content = "9";
						} else if (radiobutton.getId() == R.id.rb_commont) {
							content = "5";
						} else if (radiobutton.getId() == R.id.rb_bad) {
							content = "1";
						}
					}
				});
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Blocks sending while no rating has been picked. The dialog stays open so the
				// user can choose.
				if (content.equals("-1")) {
					showShortToast("请选择评论");
				} else {
					finalUitl.getResponse(handler, 3,
							"http://203.0.113.10:8300/api/BroadbandServices/PL",
							new String[] {
							"OrderID=" + orderid,
							"Type=" + BroadbandOrderDetail.this.content });
					msgDialog.dismiss();
				}
			}
		});
		btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				msgDialog.dismiss();
			}
		});
		return msgDialog;
	}


}
