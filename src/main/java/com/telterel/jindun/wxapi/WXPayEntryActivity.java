/*
 * Receives WeChat's payment callback, forwards it as a broadcast and then closes itself.
 */
package com.telterel.jindun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页: 把支付结果以广播 com.wx.successful / com.wx.error / com.wx.cancel 通知支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current when an existing instance receives a new callback.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode 0 maps to success and -2 to cancel; every other code is broadcast as an error.
		String action = resp.errCode == 0 ? "com.wx.successful" : resp.errCode == -2 ? "com.wx.cancel" : "com.wx.error";
		sendBroadcast(new Intent(action));
		finish();
	}
}
