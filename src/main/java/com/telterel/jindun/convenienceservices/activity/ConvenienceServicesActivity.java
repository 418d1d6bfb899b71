/*
 * Shows a Baidu map centred on the device's location and runs a keyword search for places within
 * 5000 m of it, sorted nearest first and paged with next and previous buttons. initData sets up
 * the map, location client, notify listener and search, then posts a delayed search. The location
 * listener writes the latest fix into the latitude and longitude fields and runs the search early
 * on the first GPS or network fix. Search results are drawn as map markers and listed in a
 * ListView, and tapping a marker runs a detail search whose result is shown as a toast. The page
 * and totalPage fields are shared between the button handler and the result listener.
 */
package com.telterel.jindun.convenienceservices.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.convenienceservices.adapter.ConvenienceServicesAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import util.ErrorMessageService;

public class ConvenienceServicesActivity extends MyBaseActivity
{
	private String TAG = "ConvenienceServicesActivity";

	@Override
	public View setContentView()
	{
		// The Baidu SDK must be initialised before the layout holding the MapView is inflated, so
		// this comes before the inflate call.
		SDKInitializer.initialize(getApplicationContext());
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		return layoutInflater.inflate(R.layout.activity_convenience_services, null);
	}

	// 标题栏
	public static final String INTENT_KEY_TITLE = "title";
	// 定位地点的经度
	public static final String INTENT_KEY_LONG = "long";
	// 定位地点的纬度
	public static final String INTENT_KEY_LAT = "lat";

	private String ServiceName = "";
	// 查什么东西的接口
	private PoiSearch poiSearch;

	private List<PoiInfo> poiresult = new ArrayList<PoiInfo>();
	// 定位点
	private LocationClient mLocationClient;
	private BDLocationListener locationListener;
	// 图标的加载
	private MapView mMapView;
	private BitmapDescriptor currentMarker = null;
	private BaiduMap mBaiduMap;
	private boolean isFirstLoc = true;// 是否第一次定位
	private MyLocationConfiguration.LocationMode currentMode;
	private BDNotifyListener notifyListener;
	private Vibrator mVibrator;
	private String sdafas = null;
	/**
	 * 3 * 60 * 1000 = 180000 ms, so the location client reports a new fix every three minutes.
	 */
	private static final int INTERVAL = 3 * 60 * 1000;
	// 导航的各种信息
	private String searchName;
	private double latitude;
	private double longitude;
	private float radius;
	private int locType;
	private float direction;
	private int type;

	private String addrStr;
	private ListView location_listview;
	private String province;
	private String city;
	private String district;
	/**
	 * Zero-based page index passed to the search as pageNum; startSearch resets it to 0 for each
	 * new search.
	 */
	private int page = 1;
	/**
	 * Total page count from the last successful result; while it is 0 the next button only shows
	 * the last-page toast.
	 */
	private int totalPage = 0;

	private ConvenienceServicesAdapter<PoiInfo> mAdapter;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_next_step)
	private TextView tv_next;
	@ViewInject(id = R.id.tv_last_step)
	private TextView tv_last;

	@Override
	public void initUI()
	{
		// searchName is only assigned in initData, from the "menuName" extra.
		title.setText(searchName);
		back.setOnClickListener(listener);
		tv_next.setOnClickListener(listener);
		tv_last.setOnClickListener(listener);
	}

	@Override
	public void initData()
	{
		// 初始化图标的加载
		mMapView = (MapView) findViewById(R.id.bm_mapView);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);

		// 初始化定位的信息
		mLocationClient = new LocationClient(getApplicationContext());
		locationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(locationListener);// 注册监听函数
		// 配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
		LocationClientOption locOption = new LocationClientOption();
		locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		locOption.setCoorType("bd09ll");
		// A non-zero scan span makes the client keep locating at INTERVAL rather than locating
		// once.
		locOption.setScanSpan(INTERVAL);
		locOption.setIsNeedAddress(true);
		locOption.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(locOption);
		notifyListener = new MyNotifyListener();
		// Registers a proximity alert with a 3000 m radius in the bd09ll coordinate system, built
		// from the current longitude and latitude field values.
		notifyListener.SetNotifyLocation(longitude, latitude, 3000, "bd09ll");
		mLocationClient.registerNotify(notifyListener);
		mLocationClient.start();
		// 搜索信息
		poiSearch = PoiSearch.newInstance();
		// Search results arrive asynchronously in poiSearchListener, not as return values of the
		// search calls.
		poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);

		searchName = getIntent().getStringExtra("menuName");
		Log.i(TAG, searchName);
		// The search runs 2000 ms after setup, so the location listener may have set latitude and
		// longitude by then; the search uses whatever values they hold at that moment, and is run
		// again when the first fix arrives.
		handle.postDelayed(search, 2000);

	}

	/**
	 * Builds a nearby search around the latitude and longitude fields as they stand, for
	 * searchName within 5000 m, nearest first, for the given page.
	 */
	private void nearbySearch(int page)
	{

		PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
		nearbySearchOption.location(new LatLng(latitude, longitude));
		nearbySearchOption.keyword(searchName);
		nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
		nearbySearchOption.radius(5000);
		nearbySearchOption.pageNum(page);
		poiSearch.searchNearby(nearbySearchOption);// 发起附近检索请求
	}

	/**
	 * Starts a fresh search from the first page; any exception thrown while starting it is
	 * discarded.
	 */
	private void startSearch()
	{
		try
		{
			type = 2;
			page = 0;
			nearbySearch(page);
		}
		catch (Exception e)
		{

		}
	}

	private void distance()
	{

	}

	/**
	 * Handles back, previous page and next page.
	 */
	View.OnClickListener listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			try
			{
				switch (v.getId())
				{
					case R.id.lin_left:
						finish();
						break;
					case R.id.tv_last_step:
						page--;
						// Going back from page 0 makes page -1, so it is reset to 0 and only a
						// toast is shown.
						if (page != -1)
						{
							nearbySearch(page);
						}
						else
						{
							page = 0;
							Toast.makeText(ConvenienceServicesActivity.this, "已经查到了最前一页~", Toast.LENGTH_SHORT).show();
						}

						break;
					case R.id.tv_next_step:
						page++;
						// With totalPage 3, only pages 0, 1 and 2 are searched; unlike the
						// previous-page branch, page stays incremented when the toast shows.
						if (page < totalPage)
						{
							nearbySearch(page);
							Log.i(TAG, page + "");
						}
						else
						{
							Toast.makeText(ConvenienceServicesActivity.this, "已经查到了最后一页~", Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
			catch (Exception e)
			{
				// Any exception in the handler starts ErrorMessageService instead of letting it
				// propagate.
				Intent intent = new Intent(ConvenienceServicesActivity.this, ErrorMessageService.class);
				startService(intent);
			}

		}
	};

	OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener()
	{

		@Override
		public void onGetPoiResult(PoiResult poiResult)
		{
			// A null result or RESULT_NOT_FOUND shows a toast; any other error code other than
			// NO_ERROR is ignored without feedback.
			if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND)
			{
				Toast.makeText(ConvenienceServicesActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
				return;
			}
			else
			{
				if (poiResult.error == SearchResult.ERRORNO.NO_ERROR)
				{
					// Clearing first removes the previous page's markers before the new page's
					// overlay is added.
					mBaiduMap.clear();
					MyPoiOverlay poiOverlay = new MyPoiOverlay(mBaiduMap);

					poiOverlay.setData(poiResult);
					// Registering the overlay as the marker click listener routes marker taps to
					// MyPoiOverlay.onPoiClick.
					mBaiduMap.setOnMarkerClickListener(poiOverlay);
					poiOverlay.addToMap();
					poiOverlay.zoomToSpan();
					totalPage = poiResult.getTotalPageNum();
					Toast.makeText(ConvenienceServicesActivity.this, "总共查到" + poiResult.getTotalPoiNum() + "搜索地点, 分为" + totalPage + "页", Toast.LENGTH_SHORT).show();
					poiresult = poiResult.getAllPoi();
					Log.i("result", poiresult.toString());

					// A new adapter is created for every result page, with the current page index
					// passed to it.
					location_listview = (ListView) findViewById(R.id.location_listview);
					mAdapter = new ConvenienceServicesAdapter<PoiInfo>(ConvenienceServicesActivity.this, poiresult, page);
					location_listview.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					return;
				}
			}

		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult)
		{
			// Shows either a not-found toast or the place's name and address from the detail
			// search started by a marker tap.
			if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR)
			{
				Toast.makeText(ConvenienceServicesActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(ConvenienceServicesActivity.this, poiDetailResult.getName() + ": " + poiDetailResult.getAddress(), Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Stores each fix in the fields nearbySearch reads and moves the my-location marker and map
	 * centre to it.
	 */
	class MyLocationListener implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			if (location != null)
			{
				locType = location.getLocType();
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				// Without a radius, the accuracy from the previous fix is reused.
				if (location.hasRadius())
				{
					radius = location.getRadius();
				}
				if (locType == BDLocation.TypeGpsLocation)
				{
					Toast.makeText(ConvenienceServicesActivity.this, "当前速度是：" + location.getSpeed() + "~~定位使用卫星数量：" + location.getSatelliteNumber(), Toast.LENGTH_SHORT).show();
				}
				else if (locType == BDLocation.TypeNetWorkLocation)
				{
					addrStr = location.getAddrStr();
					Toast.makeText(ConvenienceServicesActivity.this, addrStr, Toast.LENGTH_SHORT).show();
				}
				// 报存信息
				direction = location.getDirection();
				province = location.getProvince();
				city = location.getCity();
				district = location.getDistrict();
				Toast.makeText(ConvenienceServicesActivity.this, province + "~" + city + "~" + district, Toast.LENGTH_SHORT).show();

				MyLocationData locData = new MyLocationData.Builder().accuracy(radius).direction(direction).latitude(latitude).longitude(longitude).build();
				mBaiduMap.setMyLocationData(locData);
				LatLng ll = new LatLng(latitude, longitude);
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(msu);
				// Only the first GPS or network fix starts the search early; other location types
				// move the map but do not search.
				if (isFirstLoc && (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation))
				{
					isFirstLoc = false;
					// Removing the pending delayed search before posting it again makes it run
					// once now instead of again after the 2000 ms delay.
					handle.removeCallbacks(search);
					handle.post(search);
				}
			}
		}
	}

	/**
	 * Called by the location client when the device comes within the radius registered in
	 * initData; it vibrates for 1000 ms and shows a toast.
	 */
	class MyNotifyListener extends BDNotifyListener
	{
		public void onNotify(BDLocation mlocation, float distance)
		{
			super.onNotify(mlocation, distance);
			mVibrator.vibrate(1000);
			Toast.makeText(ConvenienceServicesActivity.this, "震动提醒", Toast.LENGTH_SHORT).show();
		}
	}

	class MyPoiOverlay extends PoiOverlay
	{
		public MyPoiOverlay(BaiduMap baiduMap)
		{
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index)
		{
			super.onPoiClick(index);
			PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
			poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poiInfo.uid));
			return true;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// mMapView is set in initData, so this check also covers the search, map and location
		// client created with it.
		if (mMapView != null)
		{
			poiSearch.destroy();
			// 删除标注
			mBaiduMap.clear();
			mMapView.onDestroy();
			// Unregistering the listeners before stopping the client keeps callbacks from reaching
			// this activity after it is destroyed.
			mLocationClient.unRegisterLocationListener(locationListener);
			mLocationClient.removeNotifyEvent(notifyListener);
			mLocationClient.stop();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mMapView != null)
		{
			// The Baidu MapView needs the activity's resume and pause forwarded to it.
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (mMapView != null)
		{
			mMapView.onPause();
		}
	}

	/**
	 * Created while the activity is constructed, so posted runnables run on the main thread, where
	 * map and toast calls are allowed.
	 */
	final Handler handle = new Handler();
	// 延时发起附近检索
	final Runnable search = new Runnable()
	{
		public void run()
		{
			try
			{
				startSearch();
			}
			catch (Exception e)
			{

			}

		}
	};

}
