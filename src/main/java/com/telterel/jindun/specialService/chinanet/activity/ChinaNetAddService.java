/*
 * Collects an installation request for one offer and submits it. initData builds labels for today
 * and the next four days, reads the current hour and the offer extras passed by ChinaNetActivity,
 * and fills in phone and address from the logged-in user. initUI attaches the days to spinner1 and
 * sets starting positions on the two hour pickers. The submit action checks phone, address and
 * time range; addChinaService then sends the order, and handler shows the server's answer in a
 * dialog. Any exception during setup or while reading the reply starts ErrorMessageService.
 */
package com.telterel.jindun.specialService.chinanet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;
import util.MResource;

public class ChinaNetAddService extends MyBaseActivity {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.xiaoqu)
	private EditText address;
	@ViewInject(id = R.id.tel)
	private EditText tel;
	@ViewInject(id = R.id.iv_good_image)
	private ImageView iv_image;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.tv_price)
	private TextView tv_price;
	@ViewInject(id = R.id.tv_content)
	private TextView tv_content;

	Spinner spinner1;
	Spinner spinner2;
	Spinner spinner3;
	/**
	 * Filled by initData and read by initUI for the day spinner, so initData has to run before
	 * initUI.
	 */
	private ArrayList<String> dataString;
	private Dialog msgDialog;

	/**
	 * Hour of day when initData ran, from 0 to 23. It is used to preset the start-hour picker.
	 */
	int hour;
	private String mallId;
	private String mallTitle;
	private String mallContent;
	private String mallPrice;
	private String mallImage;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_chinanet_add, null);
	}

	@Override
	public void initUI() {
		try {
			spinner1 = (Spinner) findViewById(MResource.getIdByName(getApplication(), "id", "spinner1"));

			ArrayAdapter<String> ad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataString);

			ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			spinner1.setAdapter(ad);

			spinner2 = (Spinner) findViewById(MResource.getIdByName(getApplication(), "id", "spinner2"));
			// Sets the start picker to index hour - 1 and the end picker to index 22. These
			// indices refer to items already attached to these spinners, since no adapter is set
			// on them here.
			spinner2.setSelection(hour - 1, true);
			spinner3 = (Spinner) findViewById(MResource.getIdByName(getApplication(), "id", "spinner3"));
			spinner3.setSelection(22, true);
			title.setText("电信报装");
			right.setText("提交");

			back.setOnClickListener(listener);
			right.setOnClickListener(listener);
		} catch (Exception e) {
			Intent intent = new Intent(ChinaNetAddService.this, ErrorMessageService.class);
			startService(intent);
		}

	}

	@Override
	public void initData() {

		try {
			dataString = new ArrayList<String>();

			// The pattern ends with a space. That space separates the date from the hour when
			// addChinaService joins them, before it is swapped for '*'.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
			Date curDate = new Date(System.currentTimeMillis());
			String curTime = formatter.format(curDate);
			// The list holds today followed by the next four days. Each later day comes from a
			// fresh Calendar moved forward by 1 to 4 days, so there are always five labels.
			dataString.add(curTime);

			Date date2 = new Date();
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date2);
			calendar.add(calendar.DATE, 1);
			date2 = calendar.getTime();
			curTime = formatter.format(date2);
			dataString.add(curTime);

			Date date3 = new Date();
			Calendar calendar1 = new GregorianCalendar();
			calendar1.setTime(date3);
			calendar1.add(calendar.DATE, 2);
			date3 = calendar1.getTime();
			curTime = formatter.format(date3);
			dataString.add(curTime);

			Date date4 = new Date();
			Calendar calendar2 = new GregorianCalendar();
			calendar2.setTime(date4);
			calendar2.add(calendar.DATE, 3);
			date4 = calendar2.getTime();
			curTime = formatter.format(date4);
			dataString.add(curTime);

			Date date5 = new Date();
			Calendar calendar3 = new GregorianCalendar();
			calendar3.setTime(date5);
			calendar3.add(calendar.DATE, 4);
			date5 = calendar3.getTime();
			curTime = formatter.format(date5);
			dataString.add(curTime);

			Time t = new Time();
			t.setToNow();
			hour = t.hour;

			Intent intent = getIntent();
			mallId = intent.getStringExtra("mallId");
			mallTitle = intent.getStringExtra("title");
			mallContent = intent.getStringExtra("name");
			mallPrice = intent.getStringExtra("price");
			mallImage = intent.getStringExtra("image");

			tv_title.setText(mallTitle);
			tv_price.setText("¥" + mallPrice);
			tv_content.setText(mallContent);
			MyApplication.Imageload(mallImage, iv_image);

			tel.setText(MyApplication.user.getLoginTel().toString());
			// The house name has its spaces removed before being joined with the community and
			// building names into one editable address.
			address.setText(MyApplication.user.getCommunityName() + MyApplication.user.getBuildingName()
					+ MyApplication.user.getHouseName().replaceAll(" ", ""));

		} catch (Exception e) {
			Intent intent = new Intent(ChinaNetAddService.this, ErrorMessageService.class);
			startService(intent);
		}

	}

	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.lin_right:
					// The checks run in order and stop at the first failure: empty phone, then
					// empty address, then an end hour not strictly after the start hour. The order
					// is sent only when all three pass.
					if (tel.getText().toString().equals("")) {
						msgDialog = createMsgDialog(ChinaNetAddService.this, getResources().getString(R.string.hints),
								"请填写联系手机号", "0", null, null);
						msgDialog.show();
					} else if (address.getText().toString().equals("")) {
						msgDialog = createMsgDialog(ChinaNetAddService.this, getResources().getString(R.string.hints),
								"请填写报装地址", "0", null, null);
						msgDialog.show();
					} else if (spinner3.getSelectedItemId() <= spinner2.getSelectedItemId()) {
						msgDialog = createMsgDialog(ChinaNetAddService.this, getResources().getString(R.string.hints),
								"结束时间小于开始时间", "0", null, null);
						msgDialog.show();
					} else {
						addChinaService();
					}

					break;

				default:
					break;
				}
			} catch (Exception e) {
			}
		}

	};

	private void addChinaService() {

		// Both times use the same day from spinner1. Each is the day text plus the hour text plus
		// ':00', with every space then replaced by '*', so the gap between date and hour gives the
		// form yyyy-MM-dd*<hour>:00.
		finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/DianXin/SubmitOrder",
				new String[] { "UserID=" + MyApplication.user.getUserID(), "HouseID=" + MyApplication.user.getHouseID(),
						"Address=" + address.getText().toString(), "Tel=" + tel.getText().toString(),
						"MallID=" + mallId,
						"BegingDate="
								+ (spinner1.getSelectedItem().toString() + spinner2.getSelectedItem().toString() + ":00")
										.replaceAll(" ", "*"),
						"EndDate=" + (spinner1.getSelectedItem().toString() + spinner3.getSelectedItem().toString() + ":00")
								.toString().replaceAll(" ", "*") });

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Every message reaching this handler is parsed as JSON with Result and
				// ErrorMessage. A body that is not such JSON throws and starts
				// ErrorMessageService.
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				String message = new JSONObject(msg.obj.toString()).getString("ErrorMessage");


				if (result) {
					msgDialog = createMsgDialog(ChinaNetAddService.this, getResources().getString(R.string.hints),
							"报装成功,请等待工作人员上门安装", "0", null, null);
					msgDialog.show();
				} else {
					// On failure, the server's ErrorMessage text is shown unchanged under an error
					// title.
					msgDialog = createMsgDialog(ChinaNetAddService.this, "错误", message, "0", null, null);
					msgDialog.show();
				}

			} catch (Exception e) {
				Intent intent = new Intent(ChinaNetAddService.this, ErrorMessageService.class);
				startService(intent);
			}
		}
	};

}
