/*
 * Shows one community activity fetched by autoId and lets the user sign up for it. Requests 0
 * (load the details) and 1 (sign up) share one Handler, told apart by msg.what. After a successful
 * sign-up the details are loaded again, so the count and the button come from the server.
 * RESULT_OK tells the calling screen to reload its list. The sign-up button starts disabled and
 * only show() can enable it, for an ongoing activity the user has not joined.
 */
package com.telterel.jindun.activityforum.activityforum.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.activityforum.bean.ActivityDetailBean;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 活动详情，进行中的活动可报名
 */
public class ActivityDetailActivity extends MyBaseActivity {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_activity_title)
	private TextView tv_activity_title;
	@ViewInject(id = R.id.tv_activity_content)
	private TextView tv_activity_content;
	@ViewInject(id = R.id.iv_activity_image)
	private ImageView iv_activity_image;
	@ViewInject(id = R.id.iv_head_image)
	private ImageView iv_head_image;
	@ViewInject(id = R.id.tv_public_man)
	private TextView tv_public_man;
	@ViewInject(id = R.id.tv_time)
	private TextView tv_time;
	@ViewInject(id = R.id.tv_number)
	private TextView tv_number;
	@ViewInject(id = R.id.btn_entered)
	private Button btn_entered;
	private String autoId;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_activity_detail, null);
	}

	@Override
	public void initData() {
		// autoId from the intent identifies the activity in both requests.
		autoId = getIntent().getStringExtra("autoId");
		loadDetail();
	}

	@Override
	public void initUI() {
		title.setText("活动详情");
		// Disabled until the details arrive, so no sign-up can be sent while the state is unknown.
		btn_entered.setEnabled(false);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_entered.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled at once so a second tap cannot send another sign-up while the first is
				// pending.
				btn_entered.setEnabled(false);
				finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/Activity/Add",
						new String[] { "AutoID=" + autoId, "UserID=" + MyApplication.user.getUserID(),
								"HouseID=" + MyApplication.user.getHouseID() });
			}
		});
	}

	private void loadDetail() {
		finalUitl.getResponse(handler, 0, "http://203.0.113.10:8300/api/Activity/GetActivityInfo",
				new String[] { "AutoID=" + autoId, "UserID=" + MyApplication.user.getUserID() });
	}

	private void show(ActivityDetailBean bean) {
		tv_activity_title.setText(bean.getTitle());
		tv_activity_content.setText(bean.getContent());
		tv_public_man.setText(bean.getBillusername());
		tv_time.setText(bean.getStarttime() + " 至 " + bean.getEndtime());
		tv_number.setText(bean.getCount() + "人已报名");
		MyApplication.Imageload(bean.getHeadimg(), iv_head_image);
		// Only the first image is shown. With a null or empty list the image view is hidden, and
		// this method never makes it visible again.
		if (bean.getImages() != null && bean.getImages().size() > 0) {
			MyApplication.Imageload(bean.getImages().get(0), iv_activity_image);
		} else {
			iv_activity_image.setVisibility(View.GONE);
		}
		// state: "0"审核中，"1"进行中，"-2"已结束
		if (bean.getIs_enroll()) {
			btn_entered.setText("已报名");
		} else if ("1".equals(bean.getState())) {
			btn_entered.setText("我要报名");
		} else {
			btn_entered.setText("0".equals(bean.getState()) ? "审核中" : "活动已结束");
		}
		// Enabled only when both hold: not yet joined, and state "1". For example, state "0" shows
		// 审核中 with the button disabled. The text and the enabled flag are decided separately but
		// always agree.
		btn_entered.setEnabled(!bean.getIs_enroll() && "1".equals(bean.getState()));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// 报名失败时可再次报名
				btn_entered.setEnabled(msg.what == 1);
				if (msg.arg1 == 1) {
					showShortToast("网络请求失败，请检查网络");
					return;
				}
				JSONObject json = new JSONObject(msg.obj.toString());
				// A false Result for either request shows the server's message and stops; a failed
				// sign-up keeps the button enabled from above.
				if (!json.getBoolean("Result")) {
					showShortToast(json.getString("ErrorMessage"));
					return;
				}
				switch (msg.what) {
				case 0:
					show(gson.fromJson(json.getString("ResultData"), ActivityDetailBean.class));
					break;
				case 1:// 报名成功，刷新详情，返回后列表重新加载
					showShortToast("报名成功");
					// The result is set before the reload, and the screen stays open.
					setResult(RESULT_OK);
					loadDetail();
					break;
				}
			} catch (Exception e) {
				startService(new Intent(ActivityDetailActivity.this, ErrorMessageService.class));
			}
		}
	};
}
