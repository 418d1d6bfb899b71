/*
 * Shows a live camera feed through MediaFetchWrap and lets the user pan the camera, toggle two-way
 * audio, open sharing and switch between portrait and fullscreen landscape. initUI reads the
 * camera uid, server url and name from the launching Intent, starts monitoring and shows a loading
 * dialog that onProgressUpdate dismisses once the stream reports it is live. Pan commands come
 * from press-and-hold direction buttons (start on ACTION_DOWN, stop on ACTION_UP or ACTION_CANCEL)
 * and from fling gestures, which stop themselves after one second. A background thread posts
 * message 3 after three minutes, and the handler then finishes the page and releases the stream;
 * onDestroy interrupts that thread and drops pending messages.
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
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.monitor.bean.CameraInfo;
import com.telterel.jindun.monitor.newtask.GenericTask;
import com.telterel.jindun.monitor.newtask.TaskListener;

import org.json.JSONObject;

import util.FinalUitl;

/**
 * 房屋监控
 *
 */
public class HouseMonitorActivity extends MyBaseActivity implements TaskListener, OnGestureListener {
	private static final String TAG = "HouseMonitorActivity";

	private TextView left, right, up, down;
	private CameraInfo cameraInfo = null;
	private FinalUitl finalUitl;
	Handler delayHandler = new Handler();
	private TextView titles;
	private LinearLayout ll_control_main;
	private LinearLayout inc_title;
	private Button btn_full;
	/**
	 * Last direction pressed, holding one of the turn* codes below; these 1–4 codes are separate
	 * from the 0–3 codes passed to ptzGo.
	 */
	private int controlwhich = 0;
	private int turnleft = 1;// 左转
	private int turnright = 2;// 右转
	private int turnup = 3;// 上转
	private int turndown = 4;// 下转
	private String uid;// 摄像头编号
	/**
	 * Loading dialog shown at the start of initUI and dismissed only by onProgressUpdate when the
	 * monitor task reports INFO == 1.
	 */
	private Dialog progressDialog;
	/**
	 * Runs ThreadShow; kept so onDestroy can interrupt it and end its sleep loop.
	 */
	private Thread showThread;// 定时关闭线程

	private SurfaceView mWindow;
	private TextView comeClose, goFast;
	private LinearLayout setting, photo, switchs, talk, back;
	private LinearLayout bg_control;
	private Dialog msgDialog;
	/**
	 * Flipped on every talk press, so presses alternate between startAudio and endAudio.
	 */
	private  boolean isTalk=false;//对讲

	boolean isMonitoring;// 当前监控是否处于好的状态
	private MediaFetchWrap mMediaFetchWrap;
	/**
	 * Screen size read once in initUI and not re-read on rotation, so both layout branches in
	 * onConfigurationChanged size the video from this first value.
	 */
	private int width;
	private int height;
	private FrameLayout framelayout;
	private String deviceUserID;//用户id
	private String name;

	// 获得在屏幕的坐标对象，移动的位置
	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;
	GestureDetector detector;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.video2,
				null);
	}

	/**
	 * Used only by onFling to post the delayed stop runnable.
	 */
	Handler handler1 = new Handler();

	@SuppressWarnings("deprecation")
	@Override
	public void initUI() {
		try {
			// Shown before anything else so the video area stays covered until the stream reports
			// that it is live.
			progressDialog = createLoadingDialog(this, "looding");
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
			setting = (LinearLayout) findViewById(R.id.ll_setting);// 设置
			photo = (LinearLayout) findViewById(R.id.ll_photo);// 相册
			switchs = (LinearLayout) findViewById(R.id.ll_switch);// 开关
			talk = (LinearLayout) findViewById(R.id.ll_talk);// 对讲
			ll_control_main = (LinearLayout) findViewById(R.id.ll_control_main);// 上下左右

			inc_title = (LinearLayout) findViewById(R.id.public_title);// 标题父布局
			bg_control = (LinearLayout) findViewById(R.id.ll_bg_control);// 上下左右背景
																			// 布局
			btn_full = (Button) findViewById(R.id.btn_full);// 全屏
			framelayout = (FrameLayout) findViewById(R.id.framelayout);// 屏幕布局
			// 获取屏幕宽
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			width = wm.getDefaultDisplay().getWidth();
			height = wm.getDefaultDisplay().getHeight();
			// 修改FrameLayout的高度为宽度的5/9
			LinearLayout.LayoutParams para;
			para = (LinearLayout.LayoutParams) framelayout.getLayoutParams();
			// Integer division runs first, giving a 9:5 frame: width 1080 gives 1080/9 = 120,
			// times 5 = 600 px; width 1000 gives 111 × 5 = 555.
			para.height = width / 9 * 5;
			framelayout.setLayoutParams(para);
			// 修改标题
			titles.setText("居家安防");
			// 添加监听
			back.setOnClickListener(listener);
			setting.setOnClickListener(listener);
			photo.setOnClickListener(listener);
			switchs.setOnClickListener(listener);
			talk.setOnClickListener(listener);
			btn_full.setOnClickListener(listener);
			// 添加触屏监听
			left.setOnTouchListener(onTouchListener);
			right.setOnTouchListener(onTouchListener);
			up.setOnTouchListener(onTouchListener);
			down.setOnTouchListener(onTouchListener);
			cameraInfo = new CameraInfo();
			// 添加 三分钟自动退出
			finalUitl = FinalUitl.getInstance(getApplicationContext());
			Toast.makeText(this, "3分钟后将关闭此页面", Toast.LENGTH_LONG).show();
			// Starts the three-minute countdown as soon as the page opens, before the stream is
			// requested.
			showThread = new Thread(new ThreadShow());
			showThread.start();
			Intent intent = getIntent();
			cameraInfo = new CameraInfo();
			uid = intent.getStringExtra("uid");
			cameraInfo.setCamerain(uid);
			cameraInfo.setCameraserverurl(intent.getStringExtra("url"));
			cameraInfo.setCamerasn(intent.getStringExtra("name"));
			titles.setText(intent.getStringExtra("name"));// 将名字设置上
			// The wrapper gets this activity both as context and as TaskListener, so its progress
			// reaches onProgressUpdate; the callback must be set before monitor() so that errors
			// can reach it.
			mMediaFetchWrap = new MediaFetchWrap(this, cameraInfo, this, mWindow);
			mMediaFetchWrap.setmCallback(mCallback);
			mMediaFetchWrap.monitor();// 监听
			deviceUserID = intent.getStringExtra("deviceUserID");
			//设备名称
			name = intent.getStringExtra("name");

			// The detector only receives events passed on by onTouchEvent at the bottom of this
			// class.
			detector = new GestureDetector(this, this);// 手势移动摄像头初始化

		} catch (Exception e) {

		}
	}

	// Handler message来显示 连接信息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// 解析返回数据并开始监控
					Log.i("HouseMonitorActivity", msg.obj.toString());
					// Case 0 expects a JSON string with a boolean "Result" and, when true, a
					// "ResultData" object holding "UID"; a new wrapper then replaces the current
					// one and starts monitoring.
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					if (result) {
						JSONObject personObject = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");
						cameraInfo = new CameraInfo();
						cameraInfo.setCamerain(personObject.getString("UID"));
						cameraInfo.setCameraserverurl("ddns-server.example");
						cameraInfo.setCamerasn("测试");

						mMediaFetchWrap = new MediaFetchWrap(HouseMonitorActivity.this, cameraInfo,
								HouseMonitorActivity.this, mWindow);
						mMediaFetchWrap.setmCallback(mCallback);
						mMediaFetchWrap.monitor();
					}
					break;
				// Posted by ThreadShow after three minutes: the page finishes, then the stream is
				// released and closed.
				case 3:
					finish();
					mMediaFetchWrap.release();
					mMediaFetchWrap.closeMediaFetch(true);
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * 页面按键监听
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				try {
					finish();
					mMediaFetchWrap.release();
					mMediaFetchWrap.closeMediaFetch(true);
				} catch (Exception e) {
				}
				break;
			case R.id.ll_setting:// 分享
				// Each feature button blocks the device named "测试设备" with a toast; name comes from
				// the "name" Intent extra and must be non-null, since only the back case is
				// wrapped in try.
				if(name.equals("测试设备")){
					Toast.makeText(HouseMonitorActivity.this, "演示视频不能操作", Toast.LENGTH_SHORT).show();
				}else{
					// Sharing opens only when the logged-in user's ID equals the deviceUserID
					// extra, and the camera uid is passed on.
					if (MyApplication.user.getUserID().equals(deviceUserID)) {
						Intent intent=new Intent(HouseMonitorActivity.this, HouseMonitorShareActivity.class);
						intent.putExtra("uid", uid);
						startActivity(intent);
					}else{
						Toast.makeText(HouseMonitorActivity.this, "该设备只能由绑定的用户分享", Toast.LENGTH_SHORT).show();
					}

					}

				break;
			case R.id.btn_full:
				// protraitorlanscape is set by onConfigurationChanged, so this button reads the
				// orientation last reported there: 0 goes fullscreen landscape, 1 clears
				// fullscreen and requests portrait.
				if (protraitorlanscape == 0) {
					// 切换为横屏
					HouseMonitorActivity.this.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					// 切换为竖屏
					HouseMonitorActivity.this.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;

			case R.id.ll_photo:// 相册
				if(name.equals("测试设备")){
					Toast.makeText(HouseMonitorActivity.this, "演示视频不能操作", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(HouseMonitorActivity.this, "该功能正在开发中，敬请期待", Toast.LENGTH_SHORT).show();
					}

				break;
			case R.id.ll_switch:// 开关
				if(name.equals("测试设备")){
					Toast.makeText(HouseMonitorActivity.this, "演示视频不能操作", Toast.LENGTH_SHORT).show();
					}else{
						// Finishing here releases the stream through onPause, because
						// isFinishing() is true by then.
						finish();
					}



				break;
			case R.id.ll_talk:// 对讲
				if(name.equals("测试设备")){
					Toast.makeText(HouseMonitorActivity.this, "演示视频不能操作", Toast.LENGTH_SHORT).show();
					}else{
						if(!isTalk){
							mMediaFetchWrap.startAudio();
							isTalk=isTalk?false:true;
						}else{

							mMediaFetchWrap.endAudio();

							isTalk=isTalk?false:true;
						}

					}


				break;

			default:
				break;
			}
		}

	};
/**
 * Posted by onFling 1000 ms after a pan starts, so a fling moves the camera for about one second.
 */
private Runnable runnable=new Runnable() {

		@Override
		public void run() {
			mMediaFetchWrap.ptzGoStop();
		}
	};
	/**
	 * 监听左右上下方向触摸事件
	 */
	OnTouchListener onTouchListener = new OnTouchListener() {
		// Codes sent to ptzGo here: up 0, down 1, left 2, right 3; the background image shows the
		// pressed arrow.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			try {
				switch (v.getId()) {
				case R.id.up:// 上
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:// 按下
						mMediaFetchWrap.ptzGo(0);
						controlwhich = turnup;
						bg_control.setBackgroundResource(R.drawable.vedioup);
						break;
					case MotionEvent.ACTION_UP:// 抬起
						break;

					default:
						break;
					}
					break;
				case R.id.left:// 左
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:// 按下
						mMediaFetchWrap.ptzGo(2);
						controlwhich = turnleft;
						bg_control.setBackgroundResource(R.drawable.vedioleft);
						break;
					case MotionEvent.ACTION_UP:// 抬起
						break;

					default:
						break;
					}
					break;
				case R.id.right:// 右
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:// 按下
						mMediaFetchWrap.ptzGo(3);
						controlwhich = turnright;
						bg_control.setBackgroundResource(R.drawable.vedioright);
						break;
					case MotionEvent.ACTION_UP:// 抬起
						break;
					default:
						break;
					}
					break;
				case R.id.down:// 下
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:// 按下
						mMediaFetchWrap.ptzGo(1);
						controlwhich = turndown;
						bg_control.setBackgroundResource(R.drawable.vediodown);
						break;
					case MotionEvent.ACTION_UP:// 抬起
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				// This second switch runs for every view: ACTION_UP stops the pan and restores the
				// neutral background, while ACTION_CANCEL only stops the pan.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					mMediaFetchWrap.ptzGoStop();
					bg_control.setBackgroundResource(R.drawable.vediomoreng);
					break;
				case MotionEvent.ACTION_CANCEL:
					mMediaFetchWrap.ptzGoStop();

					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning true consumes ACTION_DOWN, which is needed for the later ACTION_UP or
			// ACTION_CANCEL to reach this listener and stop the camera.
			return true;
		}

	};

	// 定时发送关闭页面的消息
	class ThreadShow implements Runnable {

		@Override
		public void run() {
			while (true) {
				try {
					// 每间隔3分钟终止
					Thread.sleep(3 * 60 * 1000);
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);
					System.out.println("send...");
				} catch (InterruptedException e) {
					// Interrupting from onDestroy lands here and ends the thread; any other
					// exception is logged and the loop goes on.
					return;
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("thread error...");
				}
			}
		}
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onDestroy() {
		if (showThread != null) {
			showThread.interrupt();
		}
		// Drops a close message that was posted but not yet handled, so it is not handled after
		// destruction.
		handler.removeMessages(3);
		super.onDestroy();
	}

	// 连接超时，链接失败
	private MediaFetchWrap.Callback mCallback = new MediaFetchWrap.Callback() {

		// A connection error leaves the page after showing the message; infoMsg below only shows
		// it.
		@Override
		public void errMsg(String msg) {
			Toast.makeText(HouseMonitorActivity.this, msg, Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		public void infoMsg(String msg) {
			Toast.makeText(HouseMonitorActivity.this, msg, Toast.LENGTH_SHORT).show();

		}
	};

	// 横竖屏显示不同的布局
	private int protraitorlanscape = 0;// 全屏变量默认0 竖屏

	/**
	 * Keeps protraitorlanscape in step with the orientation reported here (0 portrait, 1
	 * landscape), and the fullscreen button reads it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
		// 检测屏幕的方向：纵向或横向
		int ot = getResources().getConfiguration().orientation;
		// Portrait brings back the controls and the title and restores the 9:5 height from initUI.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ll_control_main.setVisibility(View.VISIBLE);
			inc_title.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams para;
			para = (LinearLayout.LayoutParams) framelayout.getLayoutParams();
			para.height = width / 9 * 5;
			framelayout.setLayoutParams(para);
			protraitorlanscape = 0;
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ll_control_main.setVisibility(View.GONE);
			inc_title.setVisibility(View.GONE);
			LinearLayout.LayoutParams para;
			para = (LinearLayout.LayoutParams) framelayout.getLayoutParams();
			// In landscape the frame height is set to the width captured in initUI, and the
			// controls and title are hidden.
			para.height = width;
			framelayout.setLayoutParams(para);
			protraitorlanscape = 1;
		}
	}

	@Override
	protected void onPause() {
		try {
			// 判断是否结束
			if (isFinishing()) {
				// Only a finishing activity releases the stream, so a page that just goes to the
				// background keeps its connection.
				mMediaFetchWrap.release();
				mMediaFetchWrap.closeMediaFetch(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onProgressUpdate(GenericTask task, Bundle param) {
		// Acts only on progress from the monitor task while the wrapper still reports that it is
		// monitoring.
		if (task instanceof MediaFetchWrap.MonitorTask && mMediaFetchWrap.isMonitoring()) {
			// Bundle.getInt returns 0 when "INFO" is missing, so only an explicit 1 marks the
			// stream as live.
			Integer info = param.getInt("INFO");
			if (info != null && info == 1) {
				isMonitoring = true;
				// "#00000000" is fully transparent, so the surface's own video is no longer
				// covered by a background.
				mWindow.setBackgroundColor(Color.parseColor("#00000000"));
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
	}

	@Override
	public void onPreExecute(GenericTask task) {

	}

	@Override
	public void onCancelled(GenericTask task, Bundle result) {

	}

	@Override
	public void onPostExecute(GenericTask task, Bundle result) {

	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float begin_y, end_y, begin_x, end_x, yOffset, xOffset;

		// A swipe must cover more than 120 px on one axis; a zero velocity threshold means any
		// nonzero speed counts.
		yOffset = 120.0f;
		xOffset = 0f;
		// Horizontal checks come first, so a diagonal swipe past 120 px on both axes pans left or
		// right; for example, begin_x 500 and end_x 300 give a difference of 200 > 120, which is a
		// left pan (code 2).
		begin_x = e1.getX();
		end_x = e2.getX();

		begin_y = e1.getY();
		end_y = e2.getY();

		// 向左移动
		if (begin_x - end_x > yOffset && Math.abs(velocityX) > xOffset) {
			mMediaFetchWrap.ptzGo(2);
			// Each fling posts its own stop, so two quick flings queue two stops one second apart.
			handler1.postDelayed(runnable, 1000);
		} else if (end_x - begin_x > yOffset && Math.abs(velocityX) > xOffset) {// 向右移动
			mMediaFetchWrap.ptzGo(3);
			handler1.postDelayed(runnable, 1000);
		}
		// 向上移动
		else if (begin_y - end_y > yOffset && Math.abs(velocityY) > xOffset) {
			mMediaFetchWrap.ptzGo(0);
			handler1.postDelayed(runnable, 1000);
		}
		// 向下移动
		else if (end_y - begin_y > yOffset && Math.abs(velocityY) > xOffset) {
			mMediaFetchWrap.ptzGo(1);
			handler1.postDelayed(runnable, 1000);
		}

		// Returning false does not stop the pan, since the command has already been sent.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Sends the activity's unhandled touches to the gesture detector, which is what makes
		// onFling run.
		return detector.onTouchEvent(event);
	}

}
