/*
 * Shows a single shop's position on a Baidu map. initUI sets the title, and initMap finds the
 * MapView and zooms to level 16. getData then reads latitude and longitude strings from the
 * starting intent, and setPoint draws a marker there and animates the map to it. initMap must run
 * before getData, because setPoint uses mBaiduMap. Any failure in these steps starts
 * ErrorMessageService instead of throwing.
 */
package com.telterel.jindun.newdistrict.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import util.ErrorMessageService;

/**
 * 单点地图的显示
 */
public class ShopMapActivity extends MyBaseActivity {

	@ViewInject(id=R.id.title_title)
	private TextView title;
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	
	private String name,mobile,checkUserID;
	
	/**
	 * Callers pass latitude under "lat". getData reads longitude under the literal key "lon".
	 */
	public static final String INTENT_KEY_LAT = "lat";
	public static final String INTENT_KEY_LONG = "long";
	public static final String INTENT_KEY_TITLE = "title";
	// MapView 是地图主控件
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private final String TAG = "ShopMapActivity";

	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_mapview, null);
		return view;
	}

	@Override
	public void initUI() {
		try{
			back.setOnClickListener(listener);
			title.setText("店铺位置");
			// 初始化地图
			initMap();
			// 获取intent传过来的数据
			getData();
			
		}catch (Exception e) {
			Intent intent = new Intent(this,ErrorMessageService.class);
			startService(intent);
		}
		
		
	}

	@Override
	public void initData() {
		
	}

	/**
	 * super.onDestroy runs first, and the MapView teardown is wrapped so that an unset mMapView
	 * only prints a stack trace.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
			mMapView.onDestroy();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();
	}
	

	/**
	 * 初始化地图
	 */
	private void initMap() {
		try{
			mMapView = (MapView) findViewById(R.id.bmapView);
			mBaiduMap = mMapView.getMap();
			// maxZoomLevel is a field initialised to 16 at construction, so it is already set when
			// initUI calls this.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(maxZoomLevel));  
			
		}catch(Exception e){
			Intent intent = new Intent(this,ErrorMessageService.class);
			startService(intent);
		}
		
	}

	private float maxZoomLevel = 16;
	private MapStatus mapStatus;

	/**
	 * 在地图上显示自定义覆盖物
	 * 
	 * @param lat
	 *            纬度
	 * @param lon
	 *            经度
	 * @param title
	 *            控件上的文本字符串
	 */
	private void setPoint(double lat, double lon, String title) {
		try{
			// 根据地理坐标点获取地图上的一个点
			LatLng point = new LatLng(lat, lon);
			// 把当前的View作为覆盖物显示到地图上
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromBitmap(initOverlay(title));

			// The marker is added and the map animated to the point only when a descriptor was
			// built from the overlay bitmap.
			if (bitmap != null) {
				OverlayOptions option = new MarkerOptions().position(point).icon(
						bitmap);
				// 在地图上添加覆盖物
				mBaiduMap.addOverlay(option);
				new LatLng(23.003929, 113.118288);
				// 将地图移动到该点
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
				mBaiduMap.animateMapStatus(u);
			}
		}catch(Exception e){
			Intent intent = new Intent(this,ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * 获取intent传过来的数据
	 */
	private void getData() {
		try{
			Intent intent = this.getIntent();
			// Double.parseDouble throws on a missing (null) or non-numeric extra. That goes to the
			// catch, so no marker is drawn.
			double lat = Double.parseDouble(intent.getStringExtra(ShopMapActivity.INTENT_KEY_LAT));
			double lon = Double.parseDouble(intent.getStringExtra("lon"));
			Log.i(TAG, lon+"");

			setPoint(lat, lon, "店铺位置");
		}catch(Exception e){
			Intent intent = new Intent(this,ErrorMessageService.class);
			startService(intent);
		}
		
	}

	/**
	 * 根据传进来的title，设置覆盖物
	 */
	private Bitmap initOverlay(String title) {
		// Inflated with no parent, then its TextView with id time gets the title. The whole view
		// becomes the marker image.
		View view = getLayoutInflater().inflate(R.layout.mapview_overlay, null);
		TextView txtTitle = (TextView) view.findViewById(R.id.time);
		txtTitle.setText(title);
		Bitmap b = getBitmapFromView(view);
		return b;
	}

	/**
	 * 将View绘制成Bitmap
	 */
	private Bitmap getBitmapFromView(View view) {
		// Drops any old cache, measures with UNSPECIFIED so the view takes its natural size, and
		// lays it out at that size before drawing. Without measure and layout the view would be 0
		// by 0 and produce no usable bitmap.
		view.destroyDrawingCache();
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache(true);
		return bitmap;
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				switch (v.getId()) {
					case R.id.lin_left:
						finish();
						break;
					default:
						break;
				}
			}catch(Exception e){
				// ShopMapActivity.this is needed because plain this here is the anonymous
				// listener, not a Context.
				Intent intent = new Intent(ShopMapActivity.this,ErrorMessageService.class);
				startService(intent);
			}
			
		}
	};

}
