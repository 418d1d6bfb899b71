/*
 * Uploads, in the background, every picture path held in the shared `Bimp.drr` list. Each picture
 * is scaled down by `PictureUtil`, PNG-compressed, Base64-encoded and posted through `FinalUitl`,
 * with its file name as a query parameter. Replies come back to `handler1`, which parses `Result`
 * and `ResultData` from the JSON and logs them. Only the last upload is tagged with what 1, and
 * that reply closes the loading dialog held by `MyBaseActivity.mb`. So the list must be filled
 * before the service is started.
 */
package com.telterel.jindun.exampleRepair.Service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.telterel.jindun.base.activity.MyBaseActivity;

import java.io.ByteArrayOutputStream;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import util.Bimp;
import util.FinalUitl;
import util.picture.PictureUtil;

public class ServiceAddImage extends IntentService {

	public ServiceAddImage() {
		super("ServiceAddImage");
	}

	public ServiceAddImage(String name) {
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
		try {
			// Posts are issued in list order, and the last index is singled out so that one reply,
			// not one per image, closes the dialog. An empty list sends nothing, and this service
			// then never dismisses the dialog.
			for (int i = 0; i < Bimp.drr.size(); i++) {
				if (Bimp.drr.size() - 1 == i) {
					ByteArrayOutputStream bStream = new ByteArrayOutputStream();
					Bitmap photo = PictureUtil.getSmallBitmap(Bimp.drr.get(i));
					// PNG is lossless, so the quality value 30 does not change the bytes written.
					photo.compress(Bitmap.CompressFormat.PNG,
							30, bStream);
					byte[] bytes = bStream
							.toByteArray();
					// Flag 0 is `Base64.DEFAULT`, which wraps lines, so the encoded text contains
					// newline characters.
					String imageBase64 = Base64
							.encodeToString(
									bytes, 0);
					AjaxParams params = new AjaxParams();
					params.put(
							"Content-Type",
							"application/x-www-form-urlencoded");
					params.put("User-Agent",
							"Fiddler");
					params.put("",
							imageBase64);
					FinalUitl finalUitl = FinalUitl
							.getInstance(ServiceAddImage.this);
					// The file name is the text after the last slash, so "a/b/c.png" gives
					// "c.png". With no slash, `lastIndexOf` returns -1 and the whole path is used.
					String ssfilename = Bimp.drr
							.get(i).substring(
									Bimp.drr.get(
											i)
											.lastIndexOf(
													"/") + 1);
					Log.i("ssfilename", ssfilename);
					// the last image uses what 1 so the loading dialog gets dismissed
					finalUitl
							.postResponse(
									handler1,
									1,
									"http://203.0.113.10:8300/api/Image/UpLoadImage?ImageName="
											+ ssfilename
											+ "&TypeID=1",
									params);
				} else {
					// Same steps as the last-image branch, but posted without a what value.
					ByteArrayOutputStream bStream = new ByteArrayOutputStream();
					Bitmap photo = PictureUtil.getSmallBitmap(Bimp.drr.get(i));
					photo.compress(Bitmap.CompressFormat.PNG,
							30, bStream);
					byte[] bytes = bStream
							.toByteArray();
					String imageBase64 = Base64
							.encodeToString(
									bytes, 0);
					AjaxParams params = new AjaxParams();
					params.put(
							"Content-Type",
							"application/x-www-form-urlencoded");
					params.put("User-Agent",
							"Fiddler");
					params.put("",
							imageBase64);
					FinalUitl finalUitl = FinalUitl
							.getInstance(ServiceAddImage.this);
					String ssfilename = Bimp.drr
							.get(i).substring(
									Bimp.drr.get(
											i)
											.lastIndexOf(
													"/") + 1);
					Log.i("ssfilename", ssfilename);
					finalUitl
							.postResponse(
									handler1,
									"http://203.0.113.10:8300/api/Image/UpLoadImage?ImageName="
											+ ssfilename
											+ "&TypeID=1",
									params);
				}
			}
		} catch (Exception e) {
			
		}
	
	}

	/**
	 * Created with no `Looper` argument, so it is bound to the thread that constructs the service,
	 * not to the worker thread running `onHandleIntent`.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Replies to the earlier uploads are only parsed and logged.
				case 0:
					boolean addimage_s1 = new JSONObject(
							msg.obj.toString())
							.getBoolean("Result");
					String addresult1 = new JSONObject(
							msg.obj.toString())
							.getString("ResultData");
					Log.i("service 上传图片", addresult1);
					break;
				case 1:
					// The dialog is dismissed before parsing, so a malformed reply that throws
					// into the catch still closes it.
					MyBaseActivity.mb.dismissDialog();
					boolean addimage_s = new JSONObject(
							msg.obj.toString())
							.getBoolean("Result");
					String addresult = new JSONObject(
							msg.obj.toString())
							.getString("ResultData");
					Log.i("service 上传图片", addresult);
					break;
				}
			} catch (Exception e) {
				
			}
		}
	};

}
