/*
 * IntentService that reports this app's version code, Android release and device model to a
 * server. onHandleIntent runs on the service's worker thread, builds the request URL and hands it
 * to FinalUitl.postResponse together with handler1, which later parses the reply. A failed package
 * lookup prints the stack trace and sends nothing.
 */
package util;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class ErrorMessageService extends IntentService {

	/**
	 * Created together with the service object, so it runs on the looper of the thread that
	 * constructs the service, not on the worker thread that runs onHandleIntent.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// Code 0 carries a JSON reply whose ResultData is logged; a null obj, bad JSON or
				// a missing key lands in the catch and is ignored.
				switch (msg.what) {
				case 0:
					new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String ResultData = new JSONObject(msg.obj.toString())
							.getString("ResultData");
					Log.i("service 上传异常信息", ResultData);

					break;

				default:
					break;
				}

			} catch (Exception e) {

			}
		}
	};

	public ErrorMessageService() {
		super("ErrorMessageService");

	}

	public ErrorMessageService(String name) {
		super(name);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		int currentVersion = 0;
		try {
			PackageManager manager = this.getApplicationContext().getPackageManager();
			PackageInfo info;

			// Uses getPackageName, so the version is the running app's own, unlike the fixed
			// package name in AppVersion.
			info = manager.getPackageInfo(getPackageName(), 0);

			currentVersion = info.versionCode;

			FinalUitl fianl = FinalUitl.getInstance(ErrorMessageService.this);
			AjaxParams params = new AjaxParams();
			String args = "";
			params.put("Content-Type", "application/x-www-form-urlencoded");
			params.put("User-Agent", "Fiddler");
			params.put("", args);
			fianl.postResponse(
					handler1,
					"http://203.0.113.10:8300/api/SystemReport/UpLoadClientError?ClientType=0&ClientInfo="
							+ currentVersion + "&Ver=" + "App版本号:"
							+ currentVersion  + "系统版本号:"
							+ android.os.Build.VERSION.RELEASE
							 + "手机型号:" + android.os.Build.MODEL, params);
			Log.i("sefvdsf", "App版本号:"
					+ currentVersion  + "系统版本号:"
					+ android.os.Build.VERSION.RELEASE + "手机型号:"
					+ android.os.Build.MODEL);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

}
