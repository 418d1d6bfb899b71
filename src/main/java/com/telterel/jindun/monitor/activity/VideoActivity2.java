/*
 * Plays a live camera stream on a SurfaceView through MediaFetchWrap, using the "uid", "url" and
 * "name" intent extras as the camera's id, server and label. initUI shows a loading dialog and
 * starts monitoring; this activity is also the stream's TaskListener, so onProgressUpdate
 * dismisses the dialog once the monitor task reports status 1. A background ThreadShow sleeps
 * three minutes and then posts message 3 to the UI-thread handler, which finishes the page and
 * releases the stream; onDestroy interrupts that thread. The full-screen button requests a new
 * orientation, and onConfigurationChanged then resizes the video frame and shows or hides the
 * title and control bars. The camera-direction arrows and the setting, photo, switch and talk
 * buttons only show a no-permission toast, while lifting a finger off an arrow calls ptzGoStop.
 */
package com.telterel.jindun.monitor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.monitor.bean.CameraInfo;
import com.telterel.jindun.monitor.newtask.GenericTask;
import com.telterel.jindun.monitor.newtask.TaskListener;

import org.json.JSONObject;

import util.FinalUitl;

public class VideoActivity2 extends MyBaseActivity implements TaskListener {
	private static final String TAG = "VideoActivity2";
	private CameraInfo cameraInfo = null;
	private LinearLayout back;

	private Dialog progressDialog;

	private SurfaceView mWindow;

	private MediaFetchWrap mMediaFetchWrap;

	private TextView titles;

	Handler delayHandler = new Handler();
	boolean isMonitoring;
	private FinalUitl finalUitl;

	private Dialog msgDialog;

	private TextView left;

	private TextView right;

	private TextView up;

	private TextView down;

	private int controlwhich = 0;

	private int turnleft = 1;

	private int turnright = 2;

	private int turnup = 3;

	private int turndown = 4;

	private String deviceUserID;

	private LinearLayout setting;

	private LinearLayout photo;

	private LinearLayout switchs;

	private LinearLayout talk;

	private Button btn_full;

	private LinearLayout ll_control_main;

	private LinearLayout inc_title;

	private FrameLayout framelayout;

	private int width;

	private int height;

	/**
	 * Holds 0 while portrait and 1 while landscape. Only onConfigurationChanged sets it; the
	 * btn_full click reads it to decide which way to toggle.
	 */
	private int protraitorlanscape = 0;

	private String uid;

	private String name;

	private Thread showThread;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.video2, null);
	}

	@Override
	public void initUI() {
		try {
			// The dialog stays up until onProgressUpdate receives status 1 from the monitor task.
			progressDialog = MyBaseActivity.createLoadingDialog(this, "looding");
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			titles = (TextView) findViewById(R.id.title_title);
			back = (LinearLayout) findViewById(R.id.lin_left);
			mWindow = (SurfaceView) findViewById(R.id.window);
			left = (TextView) findViewById(R.id.left);
			right = (TextView) findViewById(R.id.right);
			up = (TextView) findViewById(R.id.up);
			down = (TextView) findViewById(R.id.down);

			setting = (LinearLayout) findViewById(R.id.ll_setting);
			photo = (LinearLayout) findViewById(R.id.ll_photo);
			switchs = (LinearLayout) findViewById(R.id.ll_switch);
			talk = (LinearLayout) findViewById(R.id.ll_talk);
			ll_control_main = (LinearLayout) findViewById(R.id.ll_control_main);
			inc_title = (LinearLayout) findViewById(R.id.public_title);
			btn_full = (Button) findViewById(R.id.btn_full);
			framelayout = (FrameLayout) findViewById(R.id.framelayout);

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

			// The width is read once here, and onConfigurationChanged reuses it after rotation, so
			// it keeps the width the display had at startup.
			width = wm.getDefaultDisplay().getWidth();
			height = wm.getDefaultDisplay().getHeight();

			LinearLayout.LayoutParams para2;
			para2 = (LinearLayout.LayoutParams) framelayout.getLayoutParams(); // 取视频区域当前的布局参数
			// The integer division runs first: a width of 1080 gives 1080 / 9 * 5 = 600, and a
			// width of 1000 gives 111 * 5 = 555.
			para2.height = width / 9 * 5;// 视频区域的高设为宽的 5/9
			framelayout.setLayoutParams(para2); // 应用布局参数

			titles.setText("家居安防");
			back.setOnClickListener(listener);
			setting.setOnClickListener(listener);
			photo.setOnClickListener(listener);
			switchs.setOnClickListener(listener);
			talk.setOnClickListener(listener);

			btn_full.setOnClickListener(listener);
			left.setOnTouchListener(onTouchListener);
			right.setOnTouchListener(onTouchListener);
			up.setOnTouchListener(onTouchListener);
			down.setOnTouchListener(onTouchListener);

			cameraInfo = new CameraInfo();
			finalUitl = FinalUitl.getInstance(getApplicationContext());
			Toast.makeText(VideoActivity2.this, "3分钟后将关闭此页面", Toast.LENGTH_LONG).show();
			// The thread sleeps 180000 ms and then sends message 3, which closes the page as the
			// toast above announces.
			showThread = new Thread(new ThreadShow());
			showThread.start();
			Intent intent = getIntent();
			cameraInfo = new CameraInfo();
			uid = intent.getStringExtra("uid");
			cameraInfo.setCamerain(uid);
			cameraInfo.setCameraserverurl(intent.getStringExtra("url"));
			cameraInfo.setCamerasn(intent.getStringExtra("name"));
			titles.setText(intent.getStringExtra("name"));

			// Passing this as the listener routes the monitor task's progress to onProgressUpdate.
			// The callback is set before monitor() so that errors raised while connecting still
			// reach errMsg.
			mMediaFetchWrap = new MediaFetchWrap(this, cameraInfo, this, mWindow);
			mMediaFetchWrap.setmCallback(mCallback);
			mMediaFetchWrap.monitor();
			deviceUserID = intent.getStringExtra("deviceUserID");
			name = intent.getStringExtra("name");
		} catch (Exception e) {
		}
	}

	@Override
	public void initData() {

	}

	/**
	 * Info messages are only shown as toasts, but any error message also closes the page.
	 */
	private MediaFetchWrap.Callback mCallback = new MediaFetchWrap.Callback() {
		@Override
		public void infoMsg(String s) {
			Toast.makeText(VideoActivity2.this, s, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void errMsg(String s) {
			Toast.makeText(VideoActivity2.this, s, Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	@Override
	protected void onPause() {
		try {
			// The stream is released only when the activity is finishing; a plain pause leaves it
			// running.
			if (this.isFinishing()) {
				mMediaFetchWrap.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The interrupt wakes ThreadShow out of its sleep, and its catch block then returns, so no
		// further close message is posted.
		if (showThread != null) {
			showThread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	public void onPreExecute(GenericTask task) {
	}

	@Override
	public void onProgressUpdate(GenericTask task, Bundle param) {

		// Progress from other tasks is ignored, and so is progress that arrives after the wrapper
		// has stopped monitoring.
		if ((task instanceof MediaFetchWrap.MonitorTask) && mMediaFetchWrap.isMonitoring()) {
			Integer status = param.getInt("INFO");
			if (status == null)
				return;
			else if (status == 1) {
				isMonitoring = true;
				mWindow.setBackgroundColor(Color.parseColor("#00000000"));
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			}
		}

	}

	@Override
	public void onCancelled(GenericTask task, Bundle result) {
	}

	@Override
	public void onPostExecute(GenericTask task, Bundle result) {
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				try {
					// Any exception from release is swallowed, and the page still finishes.
					finish();
					mMediaFetchWrap.release();
				} catch (Exception e) {
				}
				break;
			case R.id.ll_setting:
				Toast.makeText(VideoActivity2.this, "您无权限操作此功能", Toast.LENGTH_SHORT).show();
				break;
			case R.id.btn_full:
				// From portrait the window goes full screen and landscape is requested. Otherwise
				// full screen is cleared and portrait ends up as the requested orientation,
				// because it is the last request made. The matching layout changes happen in
				// onConfigurationChanged.
				if (protraitorlanscape == 0) {
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					VideoActivity2.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

				} else {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					VideoActivity2.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

					VideoActivity2.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}

				break;
			case R.id.ll_photo:
				Toast.makeText(VideoActivity2.this, "您无权限操作此功能", Toast.LENGTH_SHORT).show();
				break;
			case R.id.ll_switch:
				Toast.makeText(VideoActivity2.this, "您无权限操作此功能", Toast.LENGTH_SHORT).show();
				break;
			case R.id.ll_talk:
				Toast.makeText(VideoActivity2.this, "您无权限操作此功能", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The handler returns true to consume every touch, so each arrow also receives its own
	 * ACTION_UP or ACTION_CANCEL after ACTION_DOWN.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			try {
				switch (v.getId()) {
				case R.id.up:
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Toast.makeText(VideoActivity2.this, "您无权限操作此功能", Toast.LENGTH_SHORT).show();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						break;
					}
					break;
				case R.id.left:
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Toast.makeText(VideoActivity2.this, "您无权限操作此功能", Toast.LENGTH_SHORT).show();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						break;
					}
					break;
				case R.id.right:
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Toast.makeText(VideoActivity2.this, "您无权限操作此功能", Toast.LENGTH_SHORT).show();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						break;
					}
					break;
				case R.id.down:
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Toast.makeText(VideoActivity2.this, "您无权限操作此功能", Toast.LENGTH_SHORT).show();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						break;
					}
					break;
				}

				// Whichever view triggered the event, lifting the finger or cancelling the touch
				// sends ptzGoStop, so a press always ends with a stop command.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mMediaFetchWrap.ptzGoStop();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}
	};

	/**
	 * The handler is created during field initialisation without an explicit Looper, so it is
	 * bound to the thread that constructs the activity, and ThreadShow's messages run on that
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// 设备信息
					Log.i(TAG, msg.obj.toString());
					// The message body is parsed as JSON. If "Result" is true, a new CameraInfo is
					// built from a fixed id and server plus the "DeviceName" field of
					// "ResultData", and it replaces the current wrapper before monitoring starts.
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					if (result) {
						JSONObject personObject = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");
						cameraInfo = new CameraInfo();
						cameraInfo.setCamerain("CAMERA_ID_PLACEHOLDER");
						cameraInfo.setCameraserverurl("sdvideo.cn");
						cameraInfo.setCamerasn(personObject.getString("DeviceName"));
						mMediaFetchWrap = new MediaFetchWrap(VideoActivity2.this, cameraInfo, VideoActivity2.this, mWindow);
						mMediaFetchWrap.setmCallback(mCallback);
						mMediaFetchWrap.monitor();
					}
					break;
				case 3:
					// This is the three-minute close. Any exception here, including one thrown by
					// release, is swallowed by the catch below.
					VideoActivity2.this.finish();
					mMediaFetchWrap.release();
					break;
				}
			} catch (Exception e) {

			}
		};
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int orientation = newConfig.orientation;
		// In portrait the window leaves full screen, the title and control bars return, and the
		// frame gets the same 5/9 height that initUI set.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ll_control_main.setVisibility(View.VISIBLE);
			inc_title.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams para2;
			para2 = (LinearLayout.LayoutParams) framelayout.getLayoutParams(); // 取视频区域当前的布局参数
			para2.height = width / 9 * 5;// 视频区域的高设为宽的 5/9
			framelayout.setLayoutParams(para2); // 应用布局参数

			protraitorlanscape = 0;
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ll_control_main.setVisibility(View.GONE);
			inc_title.setVisibility(View.GONE);
			LinearLayout.LayoutParams para2;

			para2 = (LinearLayout.LayoutParams) framelayout.getLayoutParams(); // 取视频区域当前的布局参数
			// With a startup width of 1080, the frame becomes 1080 high in landscape, and the
			// title and control bars are hidden.
			para2.height = width;// 横屏时视频区域的高设为竖屏时的屏幕宽度
			framelayout.setLayoutParams(para2); // 应用布局参数
			protraitorlanscape = 1;
		}
	}

	/**
	 * Sleeps 3 * 60 * 1000 = 180000 ms before each message 3. An interrupt, sent when the page
	 * is destroyed, ends the loop.
	 */
	class ThreadShow implements Runnable {

		// 每 3 分钟通知一次关闭页面
		@Override
		public void run() {
			// The loop can send a close message every three minutes, but finishing on the first
			// message triggers onDestroy, whose interrupt ends the loop.
			while (true) {

				try {
					Thread.sleep(3 * 60 * 1000);
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);
					System.out.println("send...");
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("thread error...");
					// Any exception, including the InterruptedException thrown during the sleep,
					// ends the thread for good.
					return;
				}
			}
		}

	}

}
