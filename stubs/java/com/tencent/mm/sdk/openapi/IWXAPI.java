/* Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): the app's link to WeChat. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Whether WeChat took the request. */
	boolean sendReq(PayReq req);
}
