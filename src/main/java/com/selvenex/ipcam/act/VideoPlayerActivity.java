/*
 * Plays a video from the "video_url" extra through the static JNIMediaPlayer, with a seek bar,
 * playback buttons and a control bar. onStart creates four worker threads. startPlayer attaches
 * the listeners, initializes and starts the native player, and then starts those threads;
 * onDestroy stops all four threads and then the player. The threads, listeners and handler share
 * this activity's package-private fields, such as playing, stopped, duration and the view
 * references. A wake lock is held between onResume and onPause, and timer tasks post messages to
 * the handler.
 */
package com.selvenex.ipcam.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.selvenex.ipcam.mediaplayer.JNIMediaPlayer;
import com.selvenex.ipcam.mediaplayer.MediaUtil;

import java.util.Timer;

public class VideoPlayerActivity extends Activity {

	Handler handler;
	private final int controlsHideDelay = 10000;
	/**
	 * Handler message codes; ControlsHideTask and ProgressUpdateTask both post 258.
	 */
	private final int msgPlaybackStart = 256;
	private final int msgPlaybackStop = 257;
	private final int msgProgressUpdate = 258;
	LinearLayout controlBar;
	TextView urlText;
	TextView timeText;
	TextView currentTimeText;
	SeekBar seekBar;
	ImageView backButton;
	ImageView playButton;
	ImageView nextButton;
	ImageView prevButton;
	ImageView fullscreenButton;
	boolean controlsVisible;
	Timer hideTimer;
	String videoUrl;
	boolean started;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	int lastPosition;
	int seekPosition;
	int duration;
	int currentPosition;
	boolean playing;
	boolean stopped;
	boolean surfaceReady;
	boolean playerReleased;
	boolean sessionEnded;
	int videoWidth;
	int videoHeight;
	int seekStep;
	int fastStep;
	int[] speedLevels;
	int[] stateIcons;
	private PowerManager.WakeLock wakeLock;
	VideoRenderThread playbackThread;
	AudioPlayThread audioThread;
	PlaybackEndThread talkThread;
	ProgressUpdateThread positionThread;

	public VideoPlayerActivity() {
		this.controlsVisible = false;
		this.hideTimer = null;
		this.videoUrl = null;
		this.started = false;
		this.surfaceView = null;
		this.surfaceHolder = null;
		this.lastPosition = 0;
		this.seekPosition = 0;
		this.duration = 0;
		this.currentPosition = 0;
		this.playing = false;
		// The activity starts out stopped and not playing; startPlayer changes both only after the
		// native player has started.
		this.stopped = true;
		this.surfaceReady = false;
		this.playerReleased = false;
		this.sessionEnded = false;
		this.videoWidth = 0;
		this.videoHeight = 0;
		this.seekStep = 1;
		this.fastStep = 1;
		this.speedLevels = new int[] { 0, 1, 2 };
		this.stateIcons = new int[] { R.drawable.checkbox_no,
				R.drawable.checkbox_green, R.drawable.checkbox_yes };
		// The handler is built in the constructor, so it exists before the timer task scheduled in
		// onCreate posts to it.
		this.handler = new PlayerHandler(this);
		this.wakeLock = null;
		this.playbackThread = null;
		this.audioThread = null;
		this.talkThread = null;
		this.positionThread = null;
	}

	/** 绑定控件事件,初始化并启动播放器 */
	static int startPlayer(VideoPlayerActivity activity) {
		activity.prevButton.setOnClickListener(new VideoSeekBackListener(activity));
		activity.playButton.setOnClickListener(new VideoPlayPauseListener(activity));
		activity.nextButton.setOnClickListener(new VideoSeekForwardListener(activity));
		activity.backButton.setOnClickListener(new VideoScaleModeListener(activity));
		activity.fullscreenButton.setOnClickListener(new VideoInfoToggleListener(activity));
		activity.seekBar.setOnSeekBarChangeListener(new SeekBarListener(activity));
		// A negative result from playerInit or playerStart is returned unchanged. It leaves
		// playing false and the threads unstarted; success returns 0.
		int result = JNIMediaPlayer.playerInit(activity.videoUrl);
		if (result < 0) {
			System.out.println("init player failed");
		} else {
			activity.videoWidth = JNIMediaPlayer.getVideoWidth();
			activity.videoHeight = JNIMediaPlayer.getVideoHeight();
			System.out.println("video size width is " + activity.videoWidth + " height is " + activity.videoHeight);
			result = JNIMediaPlayer.playerStart();
			if (result < 0) {
				System.out.println("start player failed");
			} else {
				// The duration becomes the seek bar's maximum, so seek bar positions use the same
				// units as getDuration.
				activity.duration = JNIMediaPlayer.getDuration();
				activity.timeText.setText(MediaUtil.formatTime(activity.duration));
				activity.seekBar.setMax(activity.duration);
				activity.playing = true;
				activity.stopped = false;
				// These threads are created in onStart, so this must run after onStart. A Thread
				// can be started only once, so a second successful call on the same objects would
				// throw IllegalThreadStateException.
				activity.playbackThread.start();
				activity.audioThread.start();
				activity.talkThread.start();
				activity.positionThread.start();
				result = 0;
			}
		}
		return result;
	}

	static void markSurfaceReady(VideoPlayerActivity activity) {
		activity.surfaceReady = true;
	}

	static void markPlayerReleased(VideoPlayerActivity activity) {
		activity.playerReleased = true;
	}

	static void markSessionEnded(VideoPlayerActivity activity) {
		activity.sessionEnded = true;
	}

	static void markStopped(VideoPlayerActivity activity) {
		activity.stopped = true;
	}

	static void resetDuration(VideoPlayerActivity activity) {
		activity.duration = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, because requestWindowFeature fails once the
		// content is set.
		this.requestWindowFeature(1);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.activity_broadband_main);
		this.surfaceView = (SurfaceView) this.findViewById(R.id.chat_input_btn_image_iv);
		this.controlBar = (LinearLayout) this.findViewById(R.id.linearLayout_bottom_edit);
		this.hideTimer = new Timer();
		ProgressUpdateTask progressTask = new ProgressUpdateTask(this);
		// Delay 0 queues one progress message to the handler right away.
		this.hideTimer.schedule(progressTask, 0L);
		this.urlText = (TextView) this.findViewById(R.id.childName_tv);
		this.timeText = (TextView) this.findViewById(R.id.txt_evening);
		this.currentTimeText = (TextView) this.findViewById(R.id.txt_competitor);
		this.seekBar = (SeekBar) this.findViewById(2130968671);
		this.backButton = (ImageView) this.findViewById(R.id.rigth_child_op_et);
		this.playButton = (ImageView) this.findViewById(R.id.img_bg_skyblue);
		this.nextButton = (ImageView) this.findViewById(R.id.linearLayout_honour_exp);
		this.prevButton = (ImageView) this.findViewById(R.id.txt_content_off);
		this.fullscreenButton = (ImageView) this
				.findViewById(R.id.listview_tv_mobile);
		Bundle args = this.getIntent().getExtras();
		this.videoUrl = args.getString("video_url");
		// Without a URL no surface callback is registered, and nothing in this class starts
		// playback.
		if (this.videoUrl != null) {
			this.urlText.setText(this.videoUrl);
			this.surfaceHolder = this.surfaceView.getHolder();
			this.surfaceHolder.addCallback(new VideoSurfaceCallback(this));
		}

	}

	@Override
	protected void onDestroy() {
		// The flags are set first, then each thread is stopped, then the native player. This
		// assumes onStart created all four threads.
		this.stopped = true;
		this.playing = false;
		this.playbackThread.stopThread();
		this.audioThread.stopThread();
		this.talkThread.stopThread();
		this.positionThread.stopThread();
		JNIMediaPlayer.playerStop();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the lock and drops the reference, so onResume acquires a new one.
		if (this.wakeLock != null && this.wakeLock.isHeld()) {
			this.wakeLock.release();
			this.wakeLock = null;
		}

	}

	@Override
	protected void onResume() {
		// Acquires only when no lock is stored, which keeps one lock for each resume and pause
		// pair.
		if (this.wakeLock == null) {
			// The "power" service is cast to PowerManager to create the lock.
			PowerManager pm = (PowerManager) this
					.getSystemService("power");
			this.wakeLock = pm.newWakeLock(6, "media player wakelook");
			this.wakeLock.acquire();
		}

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// New thread objects are made on every onStart because a Thread cannot be started again
		// after it has run.
		this.playbackThread = new VideoRenderThread(this);
		this.audioThread = new AudioPlayThread(this);
		this.talkThread = new PlaybackEndThread(this);
		this.positionThread = new ProgressUpdateThread(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Action 0 is ACTION_DOWN, and each press schedules ControlsHideTask to run at once.
		// Returning true consumes every touch event.
		if (event.getAction() == 0) {
			ControlsHideTask hideTask = new ControlsHideTask(this);
			this.hideTimer.schedule(hideTask, 0L);
		}

		return true;
	}

}
