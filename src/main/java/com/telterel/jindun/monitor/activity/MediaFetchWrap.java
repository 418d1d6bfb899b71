/*
 * Drives one camera stream. monitor starts a MonitorTask that builds an IpCamera in the background
 * and stores it as mMediaFetch under the wrap's lock. Audio and pan-tilt calls then act on that
 * fetch, and release cancels the task and closes the fetch. The task's main-thread handler turns
 * camera messages into progress or Callback calls, and mTask identifies the live task, so messages
 * from a replaced or released task are dropped. Call monitor before the audio or pan-tilt calls;
 * until the fetch exists they do nothing.
 */
package com.telterel.jindun.monitor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.selvenex.ipcam.MediaFetch;
import com.selvenex.ipcam.VideoInfo;
import com.selvenex.ipcam.stream2.IpCamera;
import com.telterel.jindun.monitor.bean.CameraInfo;
import com.telterel.jindun.monitor.newtask.GenericTask;
import com.telterel.jindun.monitor.newtask.TaskListener;
import com.telterel.jindun.monitor.newtask.TaskResult;

/**
 * 监控画面：用 ipcam 的 IpCamera 打开 CameraInfo 指定的摄像头（UID + 服务器），画到 SurfaceView 上。
 * The live stream is reported to the TaskListener as MonitorTask progress {"INFO": 1}; camera texts
 * go to the Callback (errMsg: the stream cannot go on, it is already released). Messages of a
 * released wrap are dropped.
 */
public class MediaFetchWrap {
	public interface Callback {
		void errMsg(String msg);

		void infoMsg(String msg);
	}

	private final Activity mActivity;
	private final CameraInfo mCameraInfo;
	private final TaskListener mListener;
	private final SurfaceView mSurfaceView;
	private Callback mCallback;
	private MonitorTask mTask;
	private MediaFetch mMediaFetch;
	/**
	 * Set by monitor and cleared by release, so a second monitor call starts no second task.
	 */
	private boolean mMonitoring = false;
	/**
	 * Tracks whether startAudio reached the fetch, so start and end are each sent once;
	 * closeMediaFetch resets it.
	 */
	private boolean mAudio = false;

	public MediaFetchWrap(Activity activity, CameraInfo cameraInfo, TaskListener listener, SurfaceView surfaceView) {
		mActivity = activity;
		mCameraInfo = cameraInfo;
		mListener = listener;
		mSurfaceView = surfaceView;
	}

	public void setmCallback(Callback callback) {
		mCallback = callback;
	}

	/** 开始监控：在后台打开摄像头 */
	public void monitor() {
		if (mMonitoring)
			return;
		mMonitoring = true;
		mTask = new MonitorTask();
		mTask.setListener(mListener);
		mTask.execute();
	}

	public boolean isMonitoring() {
		return mMonitoring;
	}

	/** 结束监控：停止打开任务并关闭摄像头，之后的摄像头消息不再转给页面 */
	public void release() {
		mMonitoring = false;
		if (mTask != null) {
			// cancel(false) does not interrupt doInBackground; the isCancelled check under the
			// wrap's lock keeps a late fetch from being stored or started.
			mTask.cancel(false);
			mTask = null;
		}
		closeMediaFetch(true);
	}

	/**
	 * 关闭摄像头；inBackground 为 true 时在新线程里关闭。Closing first waits for the camera's open
	 * (its run()) to end, then joins the stream threads, so it can take a while.
	 */
	public synchronized void closeMediaFetch(boolean inBackground) {
		// The fetch is taken and the field nulled under the lock, so audio and pan-tilt calls that
		// follow find null and do nothing.
		final MediaFetch fetch = mMediaFetch;
		mMediaFetch = null;
		mAudio = false;
		if (fetch == null)
			return;
		Thread closer = new Thread() {
			@Override
			public void run() {
				try {
					fetch.join();
				} catch (InterruptedException e) {
				}
				fetch.close();
			}
		};
		// With false the close runs on the calling thread and blocks it until join and close both
		// end.
		if (inBackground)
			closer.start();
		else
			closer.run();
	}

	/** 打开监听（摄像头所在地的声音） */
	public synchronized void startAudio() {
		if (mMediaFetch != null && !mAudio) {
			mMediaFetch.startAudio();
			mAudio = true;
		}
	}

	public synchronized void endAudio() {
		if (mMediaFetch != null && mAudio) {
			mMediaFetch.endAudio();
			mAudio = false;
		}
	}

	/** 云台转动：0上 1下 2左 3右 */
	public synchronized void ptzGo(int direction) {
		if (mMediaFetch != null)
			mMediaFetch.ptzGo(direction);
	}

	public synchronized void ptzGoStop() {
		if (mMediaFetch != null)
			mMediaFetch.ptzGo(6);
	}

	/**
	 * Opens the camera off the UI thread (the camera's account and turn server are fetched from its
	 * server first). Result bundle: "RESULT" = TaskResult OK or OPENCAMERAFAILD.
	 */
	public class MonitorTask extends GenericTask {
		/**
		 * Runs on the main looper, so the Callback and listener are always called on the UI
		 * thread.
		 */
		private final Handler handler = new Handler(mActivity.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// release sets mTask to null, so every message after it, and any from an older
				// task, is ignored here.
				if (mTask != MonitorTask.this)
					return;
				switch (msg.what) {
				case MediaFetch.MSG_START_PLAY:
					Bundle progress = new Bundle();
					progress.putInt("INFO", 1);
					// Called directly on the main thread rather than through publishProgress; the
					// listener sees the same bundle either way.
					onProgressUpdate(progress);
					break;
				case MediaFetch.MSG_INFO:
					if (mCallback != null)
						mCallback.infoMsg(String.valueOf(msg.obj));
					break;
				case MediaFetch.MSG_ERROR:
					fail(String.valueOf(msg.obj));
					break;
				case MediaFetch.MSG_LOGIN_FAILED:
				case 21: // connect failed before the camera counted as opened
					fail("连接摄像头失败");
					break;
				}
			}
		};

		@Override
		protected Bundle doInBackground(Bundle... params) {
			Bundle result = new Bundle();
			try {
				VideoInfo info = new VideoInfo(mCameraInfo.getCameraserverurl(), mCameraInfo.getCamerain(), null, null);
				info.setTitle(mCameraInfo.getCamerasn());
				MediaFetch fetch = new IpCamera(handler, mSurfaceView, info);
				synchronized (MediaFetchWrap.this) {
					if (!isCancelled()) {
						mMediaFetch = fetch;
						fetch.start();
					}
				}
				// Also reached after a cancel, with no fetch started; AsyncTask then calls
				// onCancelled instead of onPostExecute.
				result.putSerializable("RESULT", TaskResult.OK);
			} catch (Exception e) {
				result.putSerializable("RESULT", TaskResult.OPENCAMERAFAILD);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Bundle result) {
			super.onPostExecute(result);
			if (result.getSerializable("RESULT") != TaskResult.OK && mTask == this)
				fail("打开摄像头失败");
		}

		private void fail(String msg) {
			// Release first, so mTask is null before the Callback runs and no further message from
			// this task gets through.
			release();
			if (mCallback != null)
				mCallback.errMsg(msg);
		}
	}
}
