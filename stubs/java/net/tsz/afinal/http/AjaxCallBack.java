/* Stand-in for afinal (net.tsz.afinal.http): the request callback; FinalHttp calls it on the main thread. */
package net.tsz.afinal.http;

/**
 * Result of a FinalHttp request: onSuccess with the body (String, or the File of a download), or
 * onFailure with the error, the HTTP status (0 when no response came) and a message.
 */
public abstract class AjaxCallBack<T> {

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
