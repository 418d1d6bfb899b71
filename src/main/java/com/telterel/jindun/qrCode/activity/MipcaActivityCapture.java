/*
 * Scans a QR code from the camera preview and returns its text to the caller. The camera opens
 * once the preview surface exists, either in surfaceCreated or directly in onResume, and frames
 * are requested one at a time with a one-shot callback. onPreviewFrame hands each frame to a
 * background decode thread, and the result is posted back to the main thread in handleDecode. A
 * failed decode re-arms the callback, so only one frame is in flight at a time; a success returns
 * RESULT_OK and finishes. onPause releases the camera and quits the decode thread, and onResume
 * builds a new one.
 */
package com.telterel.jindun.qrCode.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 二维码扫描：相机预览帧交给zxing解码，解出后以extra "result"返回文本；
 * 取消时返回空的"result"
 */
public class MipcaActivityCapture extends MyBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	@ViewInject(id = R.id.preview_view)
	private SurfaceView preview_view;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	private Camera camera;
	/**
	 * True between surfaceCreated and surfaceDestroyed; it lets onResume open the camera at once
	 * when the surface survived a pause.
	 */
	private boolean hasSurface;
	/**
	 * Recreated on every onResume and quit in onPause, so decodeHandler is usable only while the
	 * activity is resumed.
	 */
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Created during construction on the UI thread, so it is bound to the main looper and carries
	 * decode results back to the UI.
	 */
	private final Handler handler = new Handler();
	/**
	 * One reader is shared by all frames and is reset after every decode attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.qrcode_capture, null);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initUI() {
		title.setText("扫一扫");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		// A surface that already exists does not fire surfaceCreated again, so the camera is
		// opened here; otherwise opening waits for the callback.
		if (hasSurface) {
			openCamera(preview_view.getHolder());
		} else {
			preview_view.getHolder().addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before stopPreview and release, so no frame is delivered for
			// a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Quitting the looper drops any decode runnables still queued.
		decodeThread.quit();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED, new Intent().putExtra("result", ""));
		finish();
	}

	private void openCamera(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// This rotates only the on-screen preview; the frame bytes passed to onPreviewFrame
			// are not rotated.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			// Continuous-picture focus is set only when the device lists it; otherwise the default
			// focus mode stays.
			if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.startPreview();
			// A one-shot callback delivers just the next frame; handleDecode re-arms it after each
			// failed decode.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// Any failure here, such as a missing permission or a busy camera, closes the screen
			// as a cancel.
			showShortToast("无法打开相机，请检查相机权限");
			onBackPressed();
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// The size is read on the main thread before posting, because the camera may already be
		// released when the decode runs.
		final Camera.Size size = camera.getParameters().getPreviewSize();
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				String text = null;
				try {
					// Uses the whole frame, with a crop at 0,0 and full width and height, not
					// mirrored.
					PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
							size.width, size.height, false);
					text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
				} catch (ReaderException e) {
					// 本帧没有二维码，继续取下一帧
				} finally {
					// Runs after both success and failure, so the next frame starts with a clean
					// reader.
					reader.reset();
				}
				// text stays null when no code was found; handleDecode treats null as "request the
				// next frame".
				final String result = text;
				handler.post(new Runnable() {
					@Override
					public void run() {
						handleDecode(result);
					}
				});
			}
		});
	}

	private void handleDecode(String text) {
		// A result can still arrive after finish, for example after a back press; it is ignored.
		if (isFinishing()) {
			return;
		}
		if (text != null) {
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			finish();
		} else if (camera != null) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onResume then waits for surfaceCreated instead of opening the camera directly.
		hasSurface = false;
	}
}
