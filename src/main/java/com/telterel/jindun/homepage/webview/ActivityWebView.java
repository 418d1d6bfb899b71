/*
 * Shows a web page in a WebView under a title bar, with a progress bar. initData reads the target
 * url and the title from the launching Intent, and keeps the default url when no url extra is
 * given. initUI then applies the title, loads the page, keeps every followed link inside the same
 * WebView and mirrors load progress onto the bar. initUI reads url and name, so they hold the
 * Intent values only if initData has already run. Failures during UI setup or click handling start
 * ErrorMessageService.
 */
package com.telterel.jindun.homepage.webview;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import util.ErrorMessageService;

public class ActivityWebView extends MyBaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.title_title)
	private TextView titles;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.webView1)
	private WebView webView;
	private String url="http://baidu.com";
	private ProgressBar bar;
	private String name="";
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_wabview, null);
	}

	@Override
	public void initUI() {
		try {
			titles.setText(name);
			back.setOnClickListener(this);

			bar = (ProgressBar) findViewById(R.id.myprogress);
			webView.loadUrl(url);
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					// Loading the link in this view and returning true keeps navigation inside the
					// activity instead of handing the link to another app.
					view.loadUrl(url);
					return true; // 当有新连接时，使用当前的 WebView
				}
			});
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// At 100 the bar is hidden, and any lower value makes it visible again. A new
					// navigation after a finished one therefore shows progress again, for example
					// 30 shows the bar at 30.
					if (newProgress == 100) {
						// 网页加载完成
						bar.setVisibility(View.INVISIBLE);

					} else {
						// 加载中
						if (View.INVISIBLE == bar.getVisibility()) {

							bar.setVisibility(View.VISIBLE);
						}

						bar.setProgress(newProgress);
					}
					super.onProgressChanged(view, newProgress);
				}
			});
		} catch (Exception e) {
			// 向用户汇报异常信息
			Intent i = new Intent(ActivityWebView.this,
					ErrorMessageService.class);
			startService(i);
		}

	}

	@Override
	public void initData() {
		try {
			Intent intent = getIntent();
			if (intent.getStringExtra("url") != null) {

				url = intent.getStringExtra("url");

			}
			// The name extra is read without a null check, so a missing extra leaves name null
			// when initUI sets the title.
			name=intent.getStringExtra("name");
		} catch (Exception e) {
		
		}
	
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
	
			default:
				break;
			}
		} catch (Exception e) {
			// 向用户汇报异常信息
			Intent i = new Intent(ActivityWebView.this,
					ErrorMessageService.class);
			startService(i);
		}

	}

}
