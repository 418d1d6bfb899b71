/*
 * Shows the user's invitation text and lets them copy it. initData asks the server for a title,
 * content and link. The handler writes them into three text views and only then enables the copy
 * button, so a copy always holds loaded text. The copy places the content and link, joined by a
 * space, on the clipboard, with the title as the clip's label.
 */
package com.telterel.jindun.wxapi.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 邀请好友：显示服务器给出的分享标题、文字和链接，可复制到剪贴板
 */
public class ShareActivity extends MyBaseActivity {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.tv_content)
	private TextView tv_content;
	@ViewInject(id = R.id.tv_share)
	private TextView tv_share;
	@ViewInject(id = R.id.btn_share)
	private Button btn_share;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_share_main, null);
	}

	@Override
	public void initData() {
		finalUitl.getResponse(handler, 0, "http://203.0.113.10:8300/api/Share/GetShare",
				new String[] { "UserID=" + MyApplication.user.getUserID() });
	}

	@Override
	public void initUI() {
		title.setText("邀请好友");
		// Stays disabled until the handler fills the texts; after a failed or rejected request it
		// remains disabled.
		btn_share.setEnabled(false);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// The title is only the clip's label. Example: content "Hi" and link "u" paste as
				// "Hi u".
				clipboard.setPrimaryClip(ClipData.newPlainText(tv_title.getText(),
						tv_content.getText() + " " + tv_share.getText()));
				showShortToast("已复制，快去粘贴给好友吧");
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Going by its use here, arg1 == 1 marks a failed request; the button then stays
				// disabled.
				if (msg.arg1 == 1) {
					showShortToast("网络请求失败，请检查网络");
					return;
				}
				JSONObject json = new JSONObject(msg.obj.toString());
				if (json.getBoolean("Result")) {
					// ResultData must be a JSON object with Title, Content and Url; a missing key
					// throws and is caught below.
					JSONObject data = json.getJSONObject("ResultData");
					tv_title.setText(data.getString("Title"));
					tv_content.setText(data.getString("Content"));
					tv_share.setText(data.getString("Url"));
					btn_share.setEnabled(true);
				} else {
					showShortToast(json.getString("ErrorMessage"));
				}
			} catch (Exception e) {
				// Any exception starts ErrorMessageService and leaves the screen open with
				// whatever texts were already set.
				startService(new Intent(ShareActivity.this, ErrorMessageService.class));
			}
		}
	};
}
