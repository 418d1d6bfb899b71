package com.telterel.jindun.youngandoldservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telterel.jindun.base.MyApplication;

import util.FinalUitl;
import util.common.Constants;

/**
 * 老人儿童模式的定位服务: 定时取百度定位, 把当前用户的位置上传到服务器, 供监护人查看
 */
public class LocationService extends Service {
	private static final String TAG = "LocationService";
	/** 定位间隔 (ms) */
	private static final int INTERVAL = 5 * 60 * 1000;

	private LocationClient locationClient;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, msg.arg1 == 0 ? "位置已上传: " + msg.obj : "位置上传失败");
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				FinalUitl.getInstance(LocationService.this).getResponse(handler,
						"http://203.0.113.10:8300/" + Constants.UPLOAD_GPS,
						"UserID=" + MyApplication.user.getUserID(),
						"Latitude=" + location.getLatitude(), "Longitude=" + location.getLongitude());
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(INTERVAL);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	public void onDestroy() {
		locationClient.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
