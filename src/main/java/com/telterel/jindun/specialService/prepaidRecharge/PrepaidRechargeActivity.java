/*
 * Lets the user pick a recharge amount, posts a signed payment request built from it, and shows
 * the HTML reply in a pay screen. initData creates the directory that the handler later writes the
 * reply into. The click listener builds and posts the request, passing the handler. When the
 * handler gets message 0, it saves the reply as a page file and opens PayActivity.
 */
package com.telterel.jindun.specialService.prepaidRecharge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.pay.activity.PayActivity;
import com.telterel.jindun.pay.demo.MasgetPayDemo;
import com.telterel.jindun.pay.util.Trade;
import com.telterel.jindun.specialService.commonBean.CommonBean;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import util.ErrorMessageService;

public class PrepaidRechargeActivity extends MyBaseActivity{
	private final String TAG = "PrepaidRechargeActivity";
	private Context context = this;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id=R.id.price)
	private Spinner price;
	@ViewInject(id=R.id.telphone_number)
	private EditText telphone_number;
	@ViewInject(id=R.id.confirm)
	private Button confirm;

	CommonBean rechargeCommonBean = new CommonBean();

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_prepaidrecharge_main, null);
	}

	@Override
	public void initUI() {
		title.setText("话费充值");
		back.setOnClickListener(listener);
		confirm.setOnClickListener(listener);
	}
private File file;
	@Override
	public void initData() {
		// The handler writes payweb.html here, so this directory must exist before any reply
		// arrives.
		String saveDir=getFilesDir()+"/eHome/web/";
		File dir= new File(saveDir);
		if (!dir.exists())
			dir.mkdirs();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					Log.i(TAG, msg.obj.toString());
					try {
						// FileWriter without append mode replaces the page on each reply, so only
						// the latest response is kept.
						FileWriter fw=new FileWriter(getFilesDir()+"/eHome/web/payweb.html");
						fw.flush();
						fw.write(msg.obj.toString());
						fw.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// PayActivity is started only after the write attempt, even if that write
					// failed.
					Intent i=new Intent(PrepaidRechargeActivity.this,PayActivity.class);
					PrepaidRechargeActivity.this.startActivity(i);
					break;
					default:
						break;
				}
			} catch (Exception e) {
			}
		};
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					PrepaidRechargeActivity.this.finish();
					break;
				case R.id.confirm:
					AjaxParams params = new AjaxParams();
					Map<String, String> map = MasgetPayDemo.getPayReqParam();
					// The spinner text has its yuan sign removed and two zeros added, so "50元"
					// becomes "5000", a value one hundred times the shown number.
					map.put("payAmount", price.getSelectedItem().toString().replace("元", "") + "00");
					String data = Trade.getData(map);
					params.put("data", data);
					// The signature covers exactly the serialized data string placed in params, so
					// data must not change after signing.
					String sign = Trade.getSign(data, "YOUR_SIGN_KEY");
					params.put("sign", sign);
					finalUitl.postResponse(handler,"http://203.0.113.10:8085/masgetpay/acp.do", params);
					break;
				}
			} catch (Exception e) {
				// Any exception while building or posting the request, such as a null spinner
				// selection, starts ErrorMessageService instead.
				Intent errormsg = new Intent(PrepaidRechargeActivity.this,
						ErrorMessageService.class);
				startService(errormsg);
			}
		}
	};

}
