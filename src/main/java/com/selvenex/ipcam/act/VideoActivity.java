/*
 * Plays one camera's live stream for a limited time and offers audio, talk, recording, direction,
 * fullscreen and alarm controls. onCreate reads the VideoInfo from the "vi" extra, the phone
 * serial, the server address and the timeout, then starts MediaConnectThread. initControls
 * attaches every listener and starts RefreshTimerThread; until it runs, taps on the controls do
 * nothing. refreshStatus counts the session down and finishes the activity when the count reaches
 * zero. All controls act through the shared mediaFetch, and onDestroy stops the refresh thread
 * before closing it.
 */
package com.selvenex.ipcam.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.selvenex.ipcam.AlarmConfig;
import com.selvenex.ipcam.AlarmSet;
import com.selvenex.ipcam.MediaFetch;
import com.selvenex.ipcam.MediaFetchFactory;
import com.selvenex.ipcam.MyScrollLayout;
import com.selvenex.ipcam.VideoInfo;
import com.selvenex.ipcam.act.config.Prefs;
import com.selvenex.ipcam.act.config.ServerHolder;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoActivity extends Activity {
	/**
	 * Each control method uses this without a null check, so it has to be set before initControls
	 * attaches the listeners. onDestroy closes it only when it is non-null.
	 */
	MediaFetch mediaFetch=null;
	VideoInfo videoInfo = null;
	private ProgressDialog progressDialog = null;

	/** 视频监控时长,单位为秒 */
	static int defaultTimeout = 180;
	/**
	 * Seconds left in this session. onCreate resets it from defaultTimeout, and each refreshStatus
	 * call takes one off.
	 */
	int remainingSeconds = defaultTimeout;
	TextView trafficText = null;
	TextView countdownText = null;
	RefreshTimerThread monitorThread = null;

	/**
	 * Traffic text uses one decimal for kilobytes (500.0KB) and two for megabytes (2.00M).
	 * twoDigitFormat pads the countdown parts, so 5 becomes "05".
	 */
	DecimalFormat oneDecimalFormat = new DecimalFormat("##0.0");
	DecimalFormat twoDecimalFormat = new DecimalFormat("##0.00");
	DecimalFormat twoDigitFormat = new DecimalFormat("00");

	/** 是否听监控所在地声音 */
	boolean audio = false;
	/** 是否和监控所在地有语音通话 */
	boolean talking = false;
	Button talkButton;
	Button audioButton;

	/** 本地当前已经有的报警设置 */
	AlarmConfig alarmConfig = null;
	/** 报警设置 */
	AlarmSet alarmSet;
	private Button alarmButton;

	/** 手机序列号 */
	String phoneSerial;
	/** 服务器地址 */
	String serverAddress;

	private Button directionButton;
	/** 摄像头当前方向 */
	int direction = 0;

	View progressContainer = null;
	View progress = null;
	View dot = null;
	/** 倒计时进度条的总宽度 */
	float progressContainerWidth = 0.0f;

	SurfaceView surfaceView;

	View normalView = null;
	SurfaceView fullSurfaceView = null;
	/**
	 * True while the full-screen surface is shown. onKeyDown and toggleFullscreen read it to
	 * decide between entering and leaving full screen.
	 */
	boolean matchParent = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broadband_hisory);
		
		mediaFetch = null;
		if(mediaFetch != null)
		{
			mediaFetch.opencamera();
			mediaFetch.setwifi(null, null, 0, 0, 0, 0);
			mediaFetch.closecamera();
			mediaFetch.startRecord(null);
			mediaFetch.stopRecord();
			mediaFetch.getWifiList();
			mediaFetch.getWifiInfoDatas();
			mediaFetch.VODSearch((short)0, "", "", (short)0, (short)0);
			mediaFetch.getVODSearchData();
			mediaFetch.VODStartDownload("", 0, "");
			mediaFetch.VODStopDownload(0);
			mediaFetch.VODDownloadData(0);
			mediaFetch.VODStartPlayRecord("");
			mediaFetch.VODSeekPlayRecord(0);
			mediaFetch.VODStopPlayRecord();
			mediaFetch.VODGetRecordTotalTime();
			mediaFetch.VODGetCurrentTimestamp();
			mediaFetch.ModifyPassword("");
			mediaFetch.GetModifyPasswordResult();
			mediaFetch.opencamerabyddns("", "", "", "", 0, 1);
			MediaFetchFactory.makeP2PMeidaFetch(null, null, null);
			MediaFetchFactory.makeP2PDistributeMeidaFetch(null, null, null);
		}
		
		// Later code dereferences this without a check, for example to set the title just below.
		videoInfo = (VideoInfo) getIntent().getSerializableExtra("vi");
		
		Prefs pf = new Prefs(this);
		phoneSerial = pf.getString("PhoneSerial");
		serverAddress = ServerHolder.server.getIp() + ":"
				+ ServerHolder.server.getPort() + ServerHolder.server.getApp();
		
		String timeout = pf.getString("video_time_out");
		try {
			// The preference holds minutes, so "3" gives 180 seconds. A missing or non-numeric
			// value throws, which is swallowed here and leaves defaultTimeout unchanged. Because
			// the field is static, that may be a value set by an earlier instance rather than 180.
			defaultTimeout = Integer.parseInt(timeout) * 60;
		} catch (Exception e) {
		}
		
		// This must come after the parse so that the countdown starts from the configured length.
		remainingSeconds = defaultTimeout;
		
		trafficText = (TextView) findViewById(R.id.txt_maoyou);
		countdownText = (TextView) findViewById(R.id.txt_maoxin);
		surfaceView = (SurfaceView) findViewById(R.id.chat_input_btn_image_iv);
		progressContainer = findViewById(R.id.bar);
		progress = findViewById(R.id.bar_left);
		dot = findViewById(R.id.bar_dot);

		normalView = findViewById(R.id.linearLayout_bottom);
		fullSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);

		((TextView) findViewById(R.anim.fade_in)).setText(videoInfo.getTitle());
		surfaceView.setBackgroundResource(R.drawable.btn_main_orange_border);

		// Buttons are picked by index from buttonIds, which is declared further down. Field
		// initializers run before onCreate, so the array is already filled here. Indices 0, 5, 7
		// and 8 must stay in step with the order of that array.
		audioButton = (Button) findViewById(buttonIds[0]);
		directionButton = (Button) findViewById(buttonIds[5]);
		talkButton = (Button) findViewById(buttonIds[7]);
		alarmButton = (Button) findViewById(buttonIds[8]);

		((MyScrollLayout) findViewById(R.id.care_cropImageView))
				.setOnChangedListener(new PageChangeListener(this));

		// The connection runs on its own thread, so onCreate returns without waiting for it.
		new MediaConnectThread(this).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first Back press is considered, not auto-repeats. While in full screen that
		// press is consumed to leave full screen instead of closing the activity; in every other
		// case the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (matchParent) {
				exitFullscreen();
				result = true;
			}
		}
		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/** 只响应点击的按钮 */
	int[] buttonIds = new int[] { R.id.linearLayout_talk_bg4,
			R.id.linearLayout_camera_bg6,
			R.id.linearLayout_ptz_bg7,
			R.id.linearLayout_left_registration,
			R.id.linearLayout_right_registration,
			R.id.relativeLayout_gradesquare,
			R.id.linearLayout_full_bg9,
			R.id.linearLayout_config_bg8,
			R.id.linearLayout_bg0,
			R.id.linearLayout_f1_bg1,
			R.id.linearLayout_up_bg2,
			R.id.linearLayout_down_bg3,
			R.id.linearLayout_h_bg,
			R.id.B5xxxxxx0_bg2_1,
			R.id.B5xxxxxx0_2_1,
			R.id.B5xxxxxx0_4_bg,
	};

	/** 同时响应触摸和点击的按钮 */
	int[] touchButtonIds = new int[] { R.id.PageControl, R.id.listview,
			R.id.chat_emotion_layout, R.id.public_order_grdview
	};

	int[] extraButtonIds = new int[] {
			R.id.right_child_op_name,
			R.id.right_child_op_tv, R.id.linearLayout_userReward_b0 };

	/**
	 * initControls attaches these shared instances: the click listener to every id in buttonIds
	 * and touchButtonIds, onTouchListener to both surfaces, and directionOnTouchListener to
	 * touchButtonIds.
	 */
	View.OnClickListener onClickListener = new VideoControlClickListener(this);
	View.OnTouchListener onTouchListener = new PtzSwipeTouchListener(this);
	View.OnTouchListener directionOnTouchListener = new PtzButtonTouchListener(this);
	Handler handler = new VideoMessageHandler(this);

	static void showToast(VideoActivity activity, String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	/** 刷新方向指示标记 */
	final void updateDirMark() {
		// Direction 1 shows bg_information, the same background the audio and talk buttons use
		// when on. Any other value shows the off background.
		if (direction == 1)
			directionButton.setBackgroundResource(R.drawable.bg_information);
		else
			directionButton.setBackgroundResource(R.drawable.bg_houserepaircharge);
	}

	/** 切换摄像头方向 */
	static void switchDirection(VideoActivity activity) {
		// Flips between 0 and 1, sends the new value to the camera, and only then redraws the
		// marker.
		if (activity.direction == 0) {
			activity.mediaFetch.setCameraDirection(1);
			activity.direction = 1;
		} else {
			activity.mediaFetch.setCameraDirection(0);
			activity.direction = 0;
		}
		activity.updateDirMark();
	}

	static void showErrorAndFinish(VideoActivity activity, String text) {
		// Adds a retry hint to the message before the screen closes.
		Toast.makeText(activity, text + "，请重试...", Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	final void updateAlarmButton() {
		// A null config or a negative status both count as alarm off.
		if ((alarmConfig == null) || (alarmConfig.getStatus() < 0)) {
			alarmButton
					.setBackgroundResource(R.drawable.bg_houserepaircharge);
		} else {
			alarmButton.setBackgroundResource(R.drawable.bg_information);
		}
	}

	/** 开关监控所在地声音 */
	static void toggleAudio(VideoActivity activity) {
		// The flag, the button background and the mediaFetch call change together, so the button
		// reflects the last request. toggleTalk follows the same pattern for the talk channel.
		if (activity.audio) {
			activity.audio = false;
			activity.audioButton.setBackgroundResource(R.drawable.bg_houserepaircharge);
			activity.mediaFetch.endAudio();
		} else {
			activity.audio = true;
			activity.audioButton.setBackgroundResource(R.drawable.bg_information);
			activity.mediaFetch.startAudio();
		}
	}

	/** 退出全屏播放 */
	final void exitFullscreen() {
		normalView.setVisibility(View.VISIBLE);
		surfaceView.setVisibility(View.VISIBLE);
		fullSurfaceView.setVisibility(View.GONE);

		// Moves the stream back to the normal surface, reversing toggleFullscreen, which binds it
		// to fullSurfaceView.
		mediaFetch.setSurfaceView(surfaceView);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Masks out only FLAG_FULLSCREEN and keeps all the other window flags.
		lp.flags = (~WindowManager.LayoutParams.FLAG_FULLSCREEN & lp.flags);
		getWindow().setAttributes(lp);

		// FLAG_LAYOUT_NO_LIMITS is cleared as well before the state flag is reset.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		matchParent = false;
	}

	/** 是否在录像 */
	boolean recording = false;

	/** 开始或停止录像,录像以时间命名存到 DCIM 下 */
	final void toggleRecording() {
		if (recording) {
			recording = false;
			mediaFetch.stopRecord();
		} else {
			// The file is named from the current time, so separate recordings get separate names
			// at one-second resolution.
			String date = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss").format(new Date());
			File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
			// mkdirs does nothing when DCIM already exists, and its result is not checked.
			dir.mkdirs();
			// Recording counts as started only if startRecord returns 1. Any other result leaves
			// recording false, so the next call tries to start again.
			recording = mediaFetch.startRecord(dir + "/" + date + ".mp4") == 1;
		}
	}

	/** 开关与监控所在地的语音通话 */
	static void toggleTalk(VideoActivity activity) {
		if (activity.talking) {
			activity.talking = false;
			activity.talkButton.setBackgroundResource(R.drawable.bg_houserepaircharge);
			activity.mediaFetch.endTalk();
		} else {
			activity.talking = true;
			activity.talkButton.setBackgroundResource(R.drawable.bg_information);
			activity.mediaFetch.startTalk();
		}
	}

	/** 在普通播放和全屏播放之间切换 */
	static void toggleFullscreen(VideoActivity activity) {
		if (activity.matchParent) {
			activity.exitFullscreen();
		} else {
			// The normal layout and surface are hidden and the stream is moved to the full-screen
			// surface. The orientation is then forced to landscape with the window in full screen.
			activity.fullSurfaceView.setVisibility(View.VISIBLE);
			activity.normalView.setVisibility(View.GONE);
			activity.surfaceView.setVisibility(View.GONE);
			activity.mediaFetch.setSurfaceView(activity.fullSurfaceView);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.matchParent = true;
		}
		System.out.println("double click");
	}

	/** 刷新流量、倒计时和进度条,时间到则退出 */
	static void refreshStatus(VideoActivity activity) {
		// getSumSize is handled as bytes. For example, 2,097,152 gives 2048 KB, which is at least
		// 1024, so the text is "2.00M"; 512,000 gives "500.0KB".
		float size = activity.mediaFetch.getSumSize() / 1024.0f;
		String sizeText = size < 1024.0f ? activity.oneDecimalFormat.format(size) + "KB"
				: activity.twoDecimalFormat.format(size / 1024.0f) + "M";
		activity.trafficText.setText(activity.getString(R.string.weibo_upload_content) + sizeText);
		// The count drops before the check. With 180 seconds the display starts at 02:59, and the
		// activity finishes on the 180th call.
		activity.remainingSeconds--;
		// The width is read lazily and read again while it is still 0, because a view reports
		// width 0 until it has been laid out.
		if (activity.progressContainerWidth == 0.0f) {
			activity.progressContainerWidth = activity.progressContainer.getWidth();
		}
		if (activity.remainingSeconds > 0) {
			// The bar grows with elapsed time. With defaultTimeout 180, 90 seconds left and a
			// 600-pixel container, the width is (1 - 90/180) × 600 = 300, and the dot moves to x =
			// 300.
			int width = (int) ((1.0 - (double) activity.remainingSeconds / defaultTimeout)
					* activity.progressContainerWidth);
			AbsoluteLayout.LayoutParams progressParams = (AbsoluteLayout.LayoutParams) activity.progress
					.getLayoutParams();
			progressParams.width = width;
			activity.progress.setLayoutParams(progressParams);
			AbsoluteLayout.LayoutParams dotParams = (AbsoluteLayout.LayoutParams) activity.dot
					.getLayoutParams();
			dotParams.x = width;
			activity.dot.setLayoutParams(dotParams);
			// Shows the remaining time as mm:ss; 125 seconds gives "02:05".
			activity.countdownText.setText(activity.getString(R.string.wechat_client_inavailable)
					+ activity.twoDigitFormat.format(activity.remainingSeconds / 60) + ":"
					+ activity.twoDigitFormat.format(activity.remainingSeconds % 60));
		} else {
			activity.finish();
		}
	}

	/** 连接成功后绑定控件事件并开始刷新倒计时 */
	static void initControls(VideoActivity activity) {
		activity.surfaceView.setBackgroundColor(0);
		activity.surfaceView.setOnTouchListener(activity.onTouchListener);
		activity.fullSurfaceView.setOnTouchListener(activity.onTouchListener);
		// Listeners are attached only here, so the controls ignore taps until this method has run.
		for (int i = 0; i < activity.buttonIds.length; i++) {
			activity.findViewById(activity.buttonIds[i]).setOnClickListener(activity.onClickListener);
		}
		// These views get both a touch listener and a click listener.
		for (int i = 0; i < activity.touchButtonIds.length; i++) {
			activity.findViewById(activity.touchButtonIds[i]).setOnTouchListener(activity.directionOnTouchListener);
			activity.findViewById(activity.touchButtonIds[i]).setOnClickListener(activity.onClickListener);
		}
		// The field holds the thread so that onDestroy can stop it with stopRefreshing.
		activity.monitorThread = new RefreshTimerThread(activity);
		activity.monitorThread.start();
	}

	static void onConnectFailed(VideoActivity activity) {
		Toast.makeText(activity, "连接失败，请重试...", Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	/**
	 * 应用对摄像头的设置
	 */
	public final void applyAlarmSettings() {
		// Toggles the alarm. Off (null or negative status) becomes a new AlarmConfig(0), and on
		// becomes status -1, which updateAlarmButton shows as off. The dialog can be cancelled,
		// and AlarmConfigThread applies the change in the background.
		if (alarmConfig == null || alarmConfig.getStatus() < 0) {
			alarmConfig = new AlarmConfig(0);
		} else {
			alarmConfig.setStatus(-1);
		}

		progressDialog = ProgressDialog.show(this, "报警设置", "报警设置中，请稍等...", true,
				true);
		new AlarmConfigThread(this).start();
	}
	
	public final void onAlarmSetResult(boolean flag) {
		// progressDialog is created by applyAlarmSettings, so that method has to run first. On
		// failure only a toast is shown and the button is not redrawn.
		progressDialog.dismiss();
		if (flag) {
			Toast.makeText(this, "设置成功...", Toast.LENGTH_SHORT)
					.show();
			updateAlarmButton();
		} else {
			Toast.makeText(this, "连接服务器出错，请重试...",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// The refresh thread is stopped and its reference dropped first. mediaFetch is checked
		// because it starts out null.
		if (monitorThread != null) {
			monitorThread.stopRefreshing();
			monitorThread = null;
		}
		if(mediaFetch != null)
			mediaFetch.close();
		super.onDestroy();
	}
}
