package util;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 摇一摇监听: 加速度超过阈值时回调, 1 秒内只回调一次
 */
public class ShakeListenerUtils implements SensorEventListener {
	/** 判定为摇动的加速度 (m/s², 约 2g) */
	private static final double SHAKE_THRESHOLD = 19;
	/** 两次回调的最短间隔 (ms) */
	private static final long INTERVAL = 1000;

	private ICallback callback;
	private long lastShake;

	public ShakeListenerUtils(Activity activity) {
	}

	public void setCallback(ICallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		long now = System.currentTimeMillis();
		if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD && now - lastShake > INTERVAL && callback != null) {
			lastShake = now;
			callback.sensorChange();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface ICallback {
		void sensorChange();
	}
}
