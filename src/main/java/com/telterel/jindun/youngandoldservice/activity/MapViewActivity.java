/*
 * Shows one contact's last reported location as a labelled marker on a Baidu map. initUI reads the
 * contact's ID from the launching Intent, binds the map, then requests GPS info for that contact
 * on behalf of the logged-in user. The handler pulls ResultData out of the reply, maps it onto a
 * MapBean and passes its coordinates and time to setPoint. setPoint renders a small layout showing
 * the time into a bitmap, adds it as a marker and pans the map to it. The lifecycle overrides pass
 * resume, pause and destroy on to the MapView, and any exception starts ErrorMessageService.
 */
package com.telterel.jindun.youngandoldservice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.youngandoldservice.bean.MapBean;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 联系人定位地图界面
 */
public class MapViewActivity extends MyBaseActivity {
	private final String TAG = "MapViewActivity";

	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	private MapView mMapView;

	private BaiduMap mBaiduMap;

	/**
	 * Contact whose position is requested; read from the "UserID" extra and sent as CheckUserID.
	 */
	private String checkUserID;
	private String mobile;
	private String name;

	public static final String INTENT_KEY_LAT = "lat";
	public static final String INTENT_KEY_LONG = "long";
	public static final String INTENT_KEY_TITLE = "title";

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_mapview,
				null);
	}

	@Override
	public void initUI() {
		try {
			back.setOnClickListener(listener);
			title.setText("长幼服务");
			Intent intent = getIntent();
			checkUserID = intent.getStringExtra("UserID");
			mobile = intent.getStringExtra("Mobile");
			name = intent.getStringExtra("Name");
			// initMap has to run before getData, because the reply handler calls setPoint, which
			// writes to mBaiduMap.
			initMap();
			getData();
		} catch (Exception e) {
			// Any exception during setup starts ErrorMessageService, and the screen stays open
			// with no marker.
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {

	}

	private void initMap() {
		try {
			// onResume, onPause and onDestroy all dereference mMapView, so they depend on this
			// lookup having succeeded.
			mMapView = (MapView) findViewById(R.id.bmapView);
			mBaiduMap = mMapView.getMap();
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * 显示在地图上
	 * 
	 * @param lat
	 * @param lon
	 * @param title
	 */
	private void setPoint(double lat, double lon, String title) {
		try {
			// The marker icon is the overlay layout drawn to a bitmap, so the title text is
			// painted onto the marker itself.
			LatLng point = new LatLng(lat, lon);
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromBitmap(initOverlay(title));
			// The marker is added and the map moved only when a descriptor could be built from the
			// rendered view.
			if (bitmap != null) {
				OverlayOptions option = new MarkerOptions().position(point)
						.icon(bitmap);
				mBaiduMap.addOverlay(option);
				LatLng cenpt = new LatLng(23.003929, 113.118288);
				// 定义地图状态
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
				// newLatLng recentres on the marker and keeps the current zoom; animateMapStatus
				// pans to it rather than jumping.
				mBaiduMap.animateMapStatus(u);
			}
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	private void getData() {
		try {
			// The logged-in user's ID goes as QueryUserID and the contact's ID as CheckUserID;
			// case 0 of handler takes the reply.
			finalUitl.getResponse(handler,
					"http://203.0.113.10:8300/api/GPS/GetUserGPSInfo",
					new String[] { "QueryUserID="
							+ MyApplication.user.getUserID(),
							"CheckUserID=" + checkUserID });
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// ResultData is a nested JSON value inside the reply object, so it is
					// extracted first and then mapped onto MapBean by Gson.
					MapBean temp = new Gson().fromJson(
							new JSONObject(msg.obj.toString())
									.getString("ResultData"),
							new TypeToken<MapBean>() {
							}.getType());
					// A JSON null ResultData gives a null bean, so the user is told the location
					// is unavailable and no marker is drawn.
					if (temp == null) {
						showLongToast("暂时未能获取联系人定位");
						break;
					}
					// The report time becomes the marker's label text.
					setPoint(temp.getLatitude(), temp.getLongitude(),
							temp.getTime());
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(MapViewActivity.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView has to receive the activity's lifecycle calls to pause, resume and release
		// its rendering.
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(MapViewActivity.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	/**
	 * The overlay is inflated with no parent, and its time label is made visible before rendering
	 * so it appears in the bitmap.
	 */
	private Bitmap initOverlay(String title) {
		View view = getLayoutInflater().inflate(R.layout.mapview_overlay, null);
		TextView txtTitle = (TextView) view.findViewById(R.id.time);
		txtTitle.setText(title);
		txtTitle.setVisibility(View.VISIBLE);
		return getBitmapFromView(view);
	}

	/**
	 * 快照截图，针对BaiduMap绘图
	 * 
	 * @param view
	 */
	private Bitmap getBitmapFromView(View view) {
		// Clears any earlier cache so the bitmap reflects the text that was just set.
		view.destroyDrawingCache();

		// The view has no parent, so it is measured with UNSPECIFIED specs (the 0 size is ignored)
		// to get its natural content size, then laid out at that size so the cache has non-zero
		// dimensions.
		int w = View.MeasureSpec.makeMeasureSpec(0,

		View.MeasureSpec.UNSPECIFIED);

		int h = View.MeasureSpec.makeMeasureSpec(0,

		View.MeasureSpec.UNSPECIFIED);

		view.measure(w, h);

		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		// The returned bitmap is the view's own drawing cache, requested auto-scaled.
		Bitmap b = view.getDrawingCache(true);
		return b;
	}
}
