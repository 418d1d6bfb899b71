/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a plain view holding a BaiduMap that draws nothing. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final BaiduMap getMap() {
		return map;
	}

	/** The stand-in has no zoom controls. */
	public void showZoomControls(boolean show) {
	}

	/** The lifecycle calls have nothing to pause or free in the stand-in. */
	public final void onResume() {
	}

	public final void onPause() {
	}

	public final void onDestroy() {
	}
}
