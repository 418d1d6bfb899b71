/*
 * Screen for the recycling feature. The scan button opens the QR capture activity for a result,
 * and onActivityResult sends the scanned text as CompanyKeys with the user's ID and type to the
 * server. The handler parses the reply: on a true Result it stores LN, JF and Messages, sets
 * hasPreferential and opens a full-screen popup that shows the returned message. The other two
 * buttons only show a not-yet-open toast. Failures while parsing or building the popup start
 * ErrorMessageService.
 */
package com.telterel.jindun.communityservices.recycle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.qrCode.activity.MipcaActivityCapture;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 节能环保
 *
 */
public class RecycleActivity extends MyBaseActivity {

	/**
	 * 标题
	 */
	@ViewInject(id = R.id.title_title)
	private TextView title;

	/**
	 * 返回键
	 */
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	/**
	 * 扫码二维码
	 */
	@ViewInject(id = R.id.scan)
	private Button scan;

	/**
	 * 回收至房东
	 */
	@ViewInject(id = R.id.recycletohouse)
	private Button recycletohouse;

	/**
	 * 查询积分的按钮
	 */
	@ViewInject(id = R.id.search_JF)
	private Button search_JF;
	
	/**
	 * These popup views are static and are reassigned each time showPopupWindow(1) builds a new
	 * popup.
	 */
	private static View vPopWindow;
	private static TextView whichqr;
	private static TextView recycle_msg;
	private static Button confirm;
	private static ImageView cancel;
	private static LinearLayout ispreferential;
	private static LinearLayout showpreferential;
	private static TextView preferential_code;
	private static TextView preferential_price;
	private static TextView preferential_msg;
	private static TextView should_pay;
	private static TextView notpreferential;
	/**
	 * The popup built by showPopupWindow; its cancel icon dismisses it.
	 */
	public static PopupWindow popWindow;
	private static EditText pay_price;

	/**
	 * Scanned text from the capture activity, sent as the CompanyKeys parameter and reused by the
	 * popup's confirm listener.
	 */
	String CompanyKeys;
	/**
	 * ln, jf and message are filled from the LN, JF and Messages keys of ResultData on a true
	 * Result; only message is displayed here.
	 */
	String ln;
	String jf;
	String message;
	
	
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_recycle,
				null);
	}

	
	@Override
	public void initUI() {
		title.setText("节能环保");
		back.setOnClickListener(listener);
		scan.setOnClickListener(listener);
		recycletohouse.setOnClickListener(listener);
		search_JF.setOnClickListener(listener);
	}

	/**
	 * Nothing loads up front; the only request starts from a scan result.
	 */
	@Override
	public void initData() {

	}

	/**
	 * 点击事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					RecycleActivity.this.finish();
					break;

				// Request code 1 routes the scan result to case 1 of onActivityResult; with
				// CLEAR_TOP, a capture activity already in the task is brought back with the
				// activities above it closed.
				case R.id.scan:
					Intent intent = new Intent();
					intent.setClass(RecycleActivity.this,
							MipcaActivityCapture.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 1);
					break;
					
				case R.id.recycletohouse:
					showShortToast("本小区暂未开放");
					break;
					
				case R.id.search_JF:
					showShortToast("本小区暂未开放");
					break;

				default:
					break;
				}
			} catch (Exception e) {
			}

		}
	};

	/**
	 * 显示回收结果弹窗
	 */
	public void showPopupWindow(int vpop) {
		// Only a vpop of 1 builds a popup; any other value does nothing.
		if (vpop == 1) {
			try {
				vPopWindow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.preferential_pop, null, false);
				// MATCH_PARENT for both sizes plus focusable true makes the popup cover the screen
				// and take input.
				popWindow = new PopupWindow(vPopWindow,
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT, true);
				// 设置PopupWindow外可点击
				popWindow.setFocusable(true);
				// 设置弹出窗体的动画效果
				popWindow.setAnimationStyle(R.style.AnimBottom);

				// 设置PopupWindow的显示位置
				popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);

				vPopWindow.setFocusable(true);

				whichqr = (TextView) vPopWindow.findViewById(R.id.whichqr);
				recycle_msg = (TextView) vPopWindow
						.findViewById(R.id.recycle_msg);
				ispreferential = (LinearLayout) vPopWindow
						.findViewById(R.id.ispreferential);
				// The discount section is hidden every time, whatever the reply held.
				ispreferential.setVisibility(View.GONE);
				confirm = (Button) vPopWindow.findViewById(R.id.confirm);
				cancel = (ImageView) vPopWindow.findViewById(R.id.cancel);
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						popWindow.dismiss();
					}
				});
				// The handler sets this flag to true just before calling, so the heading becomes a
				// thanks text and the server's Messages text is shown.
				if (hasPreferential) {
					whichqr.setText("感谢");
					recycle_msg.setVisibility(View.VISIBLE);
					recycle_msg.setText(message);
				}
				// Confirm is hidden. Its listener resends the same scan request, then disables and
				// greys the button so a second tap does nothing.
				confirm.setVisibility(View.GONE);
				confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						finalUitl.getResponse(
								handler,
								0,
								"http://203.0.113.10:8300/api/PublicWelfare/ScanOnGarbage",
								new String[] {
										"UserID="
												+ MyApplication.user.getUserID(),
										"UserTypeID="
												+ MyApplication.user.getUserType(),
										"CompanyKeys=" + CompanyKeys });

						confirm.setEnabled(false);
						confirm.setBackgroundResource(R.color.line_gray);

					}
				});
			} catch (Exception e) {
				// Any exception while building the popup starts ErrorMessageService, so the
				// activity keeps running.
				Intent intent = new Intent(this, ErrorMessageService.class);
				startService(intent);
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, the scanner, is handled.
		switch (requestCode) {
		case 1:
			// 扫码界面未返回结果时 data 为空
			if (data != null && !data.getExtras().getString("result").equals("")) {
				// Kept in a field so the popup's confirm listener can resend the same key.
				CompanyKeys = data.getExtras().getString("result");
				// A what of 0 tags the reply so that case 0 of the handler parses it.
				finalUitl.getResponse(
						handler,
						0,
						"http://203.0.113.10:8300/api/PublicWelfare/ScanOnGarbage",
						new String[] {
								"UserID=" + MyApplication.user.getUserID(),
								"UserTypeID="
										+ MyApplication.user.getUserType(),
								"CompanyKeys=" + CompanyKeys });

			}
			break;

		default:
			break;
		}
	}
	
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				// Case 0 is the scan reply. If Result is true, ResultData must hold LN, JF and
				// Messages; otherwise getString throws and ErrorMessageService starts.
				case 0:
					try {
						boolean result = new JSONObject(msg.obj.toString())
								.getBoolean("Result");
						String ErrorMessage = new JSONObject(msg.obj.toString())
								.getString("ErrorMessage");

						if (result) {
							JSONObject resultData = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");
							ln = resultData.getString("LN");
							jf = resultData.getString("JF");
							message = resultData.getString("Messages");
							hasPreferential = true;
							// Called after the fields are set, so the popup shows this reply's
							// message.
							showPopupWindow(1);
							
						} else {
							// A false Result only clears the flag, and no popup opens.
							hasPreferential = false;
						}
					} catch (Exception e) {
						Intent intent = new Intent(RecycleActivity.this,
								ErrorMessageService.class);
						startService(intent);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(RecycleActivity.this,
						ErrorMessageService.class);
				startService(intent);

			}
		};
	};
	
	/**
	 * Boxed flag written by the handler and read by showPopupWindow; being static, it is shared by
	 * every instance of this activity.
	 */
	static Boolean hasPreferential ;
}
