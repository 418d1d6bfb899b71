/*
 * Registers a visitor and shares a door-opening link with them. The single button has two stages,
 * tied to shareUrl. While shareUrl is null, a tap checks the name and phone and asks the server
 * for a link. Once the reply sets it, the fields lock, the label changes, and every later tap only
 * reopens the share sheet. The handler stores the link and opens the share sheet at once.
 */
package com.telterel.jindun.specialService.unlocking.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 邀请访客：登记访客姓名和手机号，服务器生成开门链接，再通过系统分享发给访客
 */
public class UnLockShareActivity extends MyBaseActivity {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.et_name)
	private EditText et_name;
	@ViewInject(id = R.id.et_mobile)
	private EditText et_mobile;
	@ViewInject(id = R.id.tv_share)
	private TextView tv_share;
	@ViewInject(id = R.id.btn_share)
	private Button btn_share;
	/** 服务器生成的开门链接，生成前为null */
	private String shareUrl;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_unlock_share, null);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initUI() {
		title.setText("邀请访客");
		btn_share.setText("生成邀请");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = et_mobile.getText().toString();
				// Checked first, so once a link exists a tap never sends another request.
				if (shareUrl != null) {
					share();
				} else if (et_name.getText().toString().equals("")) {
					showShortToast("请输入访客姓名");
				} else if (!Commons.isPhoneNumberValid(mobile)) {
					showShortToast("请输入正确的手机号码");
				} else {
					// The name and mobile are sent as typed; the reply comes back through handler,
					// which sets shareUrl.
					finalUitl.getResponse(handler, 0, "http://203.0.113.10:8300/api/Door/ShareOpenDoor",
							new String[] { "HouseId=" + MyApplication.user.getHouseID(),
									"UserId=" + MyApplication.user.getUserID(),
									"UserName=" + et_name.getText().toString(), "Mobile=" + mobile });
				}
			}
		});
	}

	private void share() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, MyApplication.user.getName() + "邀请您来访，凭此链接开门：" + shareUrl);
		// createChooser always shows the app picker instead of using a default app.
		startActivity(Intent.createChooser(send, "发送邀请"));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Going by its use here, arg1 == 1 marks a failed request; shareUrl stays null, so
				// the next tap sends the request again.
				if (msg.arg1 == 1) {
					showShortToast("网络请求失败，请检查网络");
					return;
				}
				JSONObject json = new JSONObject(msg.obj.toString());
				if (json.getBoolean("Result")) {
					shareUrl = json.getString("ResultData");
					tv_share.setText(shareUrl);
					// Locking the fields keeps the shown link matched to the name and mobile it
					// was created for.
					et_name.setEnabled(false);
					et_mobile.setEnabled(false);
					btn_share.setText("发送邀请");
					share();
				} else {
					showShortToast(json.getString("ErrorMessage"));
				}
			} catch (Exception e) {
				// Any exception while handling the reply starts ErrorMessageService and leaves the
				// button in its current stage.
				startService(new Intent(UnLockShareActivity.this, ErrorMessageService.class));
			}
		}
	};
}
