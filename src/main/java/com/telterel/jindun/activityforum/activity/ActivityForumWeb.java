/*
 * Shows a web-type post in a WebView and toggles its favourite state. Two requests share one
 * Handler and are told apart by msg.what: 0 checks the state when the screen opens, and 1 toggles
 * it when the right title item is tapped. An arg1 of 1 marks a network failure. collected changes
 * only after the server confirms, and the right label is redrawn from it after every parsed reply.
 * The starting intent must carry the "page" and "name" extras.
 */
package com.telterel.jindun.activityforum.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.bean.PageBean;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 网页类帖子（Forums_Type为"1"）：在WebView中打开帖子的Link_Url，右上角可收藏/取消收藏
 */
public class ActivityForumWeb extends MyBaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.webView1)
	private WebView webView;
	@ViewInject(id = R.id.myprogress)
	private ProgressBar bar;
	private PageBean page;
	private String name;
	/** 当前帖子是否已收藏 */
	private boolean collected;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_forum_content_web, null);
	}

	@Override
	public void initData() {
		// page must be present, because the collection check right below reads page.getId().
		page = (PageBean) getIntent().getSerializableExtra("page");
		name = getIntent().getStringExtra("name");
		// 获取收藏状态
		finalUitl.getResponse(handler, 0, "http://203.0.113.10:8300/api/Forum/CheckForumsHaveCollection",
				new String[] { "UserID=" + MyApplication.user.getUserID(), "ForumsID=" + page.getId() });
	}

	@Override
	public void initUI() {
		title.setText(name);
		back.setOnClickListener(this);
		right.setOnClickListener(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Every link loads in this same WebView rather than going to another app, which is what
		// lets onBackPressed step back through the pages.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides at 100 and shows again for any lower value, so each new page load
				// brings it back.
				bar.setVisibility(newProgress == 100 ? View.INVISIBLE : View.VISIBLE);
				bar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.loadUrl(page.getLink_Url());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_left:
			finish();
			break;
		// The request asks for the opposite of the current state; collected itself stays unchanged
		// until reply 1 comes back.
		case R.id.lin_right:
			// TypeID 1 收藏，0 取消收藏
			finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/Forum/CollectionForums",
					new String[] { "UserID=" + MyApplication.user.getUserID(), "ForumsID=" + page.getId(),
							"TypeID=" + (collected ? "0" : "1") });
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks the WebView history first and closes the screen only when no history is left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// On a failure the label update below is skipped as well, so the label keeps its
				// last state.
				if (msg.arg1 == 1) {
					showShortToast("网络请求失败，请检查网络");
					return;
				}
				JSONObject json = new JSONObject(msg.obj.toString());
				switch (msg.what) {
				case 0:// 是否已收藏：ErrorMessage为空表示已收藏
					collected = json.getString("ErrorMessage").equals("");
					break;
				case 1:// 收藏/取消收藏
					if (json.getBoolean("Result")) {
						// This works because the request sent the opposite of collected, so
						// flipping it gives the server's new state.
						collected = !collected;
						showShortToast(collected ? "收藏成功" : "已取消收藏");
					} else {
						showShortToast(json.getString("ErrorMessage"));
					}
					break;
				}
				// Runs for both replies once the JSON has parsed, including a toggle that was
				// refused.
				right.setText(collected ? "已收藏" : "收藏");
			} catch (Exception e) {
				// A parse error or a missing key ends here: the label is not updated, and the
				// error service is started instead.
				startService(new Intent(ActivityForumWeb.this, ErrorMessageService.class));
			}
		}
	};
}
