package util.titlecolor;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.telterel.jindun.base.Commons;

/**
 * 透明状态栏着色 (SystemBarTint 的精简版): 在窗口顶部状态栏区域放一块着色视图
 */
public class SystemStatusManager {
	/** 状态栏区域的着色视图, 窗口不是透明状态栏时为 null */
	private View tintView;

	public SystemStatusManager(Activity activity) {
		if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
			return;
		}
		tintView = new View(activity);
		tintView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				Commons.getStatusHeight(activity), Gravity.TOP));
		tintView.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(tintView);
	}

	/**
	 * 是否显示状态栏着色
	 */
	public void setStatusBarTintEnabled(boolean enabled) {
		if (tintView != null) {
			tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 状态栏着色资源, 0 为透明
	 */
	public void setStatusBarTintResource(int res) {
		if (tintView != null) {
			tintView.setBackgroundResource(res);
		}
	}
}
