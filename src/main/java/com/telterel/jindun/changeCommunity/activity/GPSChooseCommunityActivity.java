/*
 * Lets the user pick a residential community for their account, using a map view, location updates
 * and the map SDK's place search. After the first location fix, the server's list of partner
 * communities for the detected city fills the list. A second request checks whether open search is
 * enabled; if so, city-wide place results for "小区" that are not already partner entries are
 * appended page by page. Typing filters the list into a separate copy. Tapping a partner entry
 * returns its ids with COMBINE. Tapping a search-only entry registers a dummy community on the
 * server, stores it locally, and returns UNCOMBINE.
 */
package com.telterel.jindun.changeCommunity.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.adapter.GPSChooseCommunityAdapter;
import com.telterel.jindun.changeCommunity.bean.GPSCommunityBean;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.exampleRepair.widget.MSRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.SQLdb;

public class  GPSChooseCommunityActivity extends MyBaseActivity{

	public static final String INTENT_KEY_LAT = "lat";
	public static final String INTENT_KEY_LONG = "long";
	public static final String INTENT_KEY_TITLE = "title";
	/**
	 * Location scan interval in milliseconds (180000 ms = 3 minutes), so the location callback
	 * fires repeatedly rather than once.
	 */
	private static final int INTERVAL = 180000;

	private String TAG ="GPSChooseCommunityActivity";
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;

	private ChangeCommunityActivity changeCommunityActivity;
	/**
	 * Result codes handed back to the caller; COMBINE and the literal 1 are also used as the
	 * handler's message codes for the open-search check and the dummy registration.
	 */
	private final int BACK = 0;
	private final int COMBINE = 2;
	private final int UNCOMBINE = 3;

	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;

	private LocationClient mLocationClient = null;
	private BDLocationListener locationListener = null;
	private int locType;//返回码
	private double longitude;//获取经度  x
	private double latitude;//获取纬度   y
	private float radius;//获取定位精度，默认值为0.0f
	private String addrStr;//返回的是地址信息
	private float direction;//获取方向
	private String province;//省份
	private String city;//城市
	private String district;//区县

	private PoiSearch poiSearch;

	private GPSChooseCommunityAdapter<GPSCommunityBean> mAdapter;
	/**
	 * Raw partner communities from the server, each marked with state "1" when loaded.
	 */
	private List<GPSCommunityBean> communityList = new ArrayList<>();
	/**
	 * Map uids of partner communities, checked so place-search results already in the partner list
	 * are not added twice.
	 */
	private List<String> uidList = new ArrayList<>();
	/**
	 * Everything the unfiltered list shows: partner entries first, then appended search results
	 * with state "0".
	 */
	private List<GPSCommunityBean> showList = new ArrayList<>();
	private List<PoiInfo> poiList = new ArrayList<>();
	/**
	 * Filtered copy of showList, rebuilt on every text change; it backs the list while the search
	 * box is non-empty.
	 */
	private List<GPSCommunityBean> searchList = new ArrayList<>();
	/**
	 * totalPage comes from the latest place result, and page is the zero-based page last
	 * requested; together they decide whether onLoadMore may search again.
	 */
	private int totalPage = 0;
	private int page = 1;
	/**
	 * Size of showList before a load-more, used to scroll to where the new rows begin.
	 */
	private int count = 0;
	private int type;
	private List<PoiInfo> poiresult = new ArrayList<>();
	/**
	 * True while a filter is typed, and onLoadMore does nothing in that state.
	 */
	private boolean isLoadMore = false;
	private String chooseCity;
	private String chooseCityId;
	/**
	 * Set after a city is picked so the next place result moves the map to its first hit and drops
	 * a marker there.
	 */
	private boolean setlocation = false;
	/**
	 * Details of the search-only entry being registered, kept until case 1 of the handler stores
	 * them locally.
	 */
	private String uncombineName;
	private String uncombineAddress;
	private String uncombineUid;

	@ViewInject(id = R.id.lv_community)
	private MSListView lv_community;
	@ViewInject(id = R.id.ll_choose_city)
	private LinearLayout ll_choose_city;
	@ViewInject(id = R.id.et_search)
	private EditText et_search;
	@ViewInject(id = R.id.iv_cancel)
	private ImageView iv_cancel;
	@ViewInject(id = R.id.tv_city)
	private TextView tv_city;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.tv_no_text)
	private TextView no_data_text;

	private Dialog progressDialog;
	private Dialog msgDialog;

	@Override
	public View setContentView() {
		// The SDK is initialised before the layout is inflated, because the layout contains the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		return LayoutInflater.from(this).inflate(R.layout.activity_gps_choose_community, null);
	}

	@Override
	public void initUI() {
		try{
			title.setText("选择小区");
			ll_choose_city.setOnClickListener(listener);
			iv_cancel.setOnClickListener(listener);
			back.setOnClickListener(listener);
			et_search.addTextChangedListener(watcher);
			lv_community.setOnItemClickListener(onItemClickListener);
			listviewRefresh();
		}catch (Exception ex){

		}

	}

	@Override
	public void initData() {
		try{

			// The loading dialog stays up until the first server reply or a registration reply
			// dismisses it.
			progressDialog = createLoadingDialog(this,"loading");
			progressDialog.show();
			mMapView = (MapView) findViewById(R.id.bm_mapView);
			mMapView.showZoomControls(false);
			mBaiduMap = mMapView.getMap();
			mBaiduMap.setMyLocationEnabled(true);
			//定位
			mLocationClient = new LocationClient(getApplicationContext());
			locationListener = new MyLocationListener();
			mLocationClient.registerLocationListener(locationListener);
			LocationClientOption locOption = new LocationClientOption();

			locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
			locOption.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
			locOption.setScanSpan(INTERVAL);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
			locOption.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
			locOption.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果
			mLocationClient.setLocOption(locOption);

			//poi检索
			poiSearch = PoiSearch.newInstance();
			poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);

			// Started last, after the listener and options are set, so the first fix already uses
			// high accuracy, bd09ll coordinates and address data.
			mLocationClient.start();
		}catch (Exception ex){

		}

	}

	TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		// An empty box restores the full showList and re-enables paging; otherwise it keeps
		// entries whose community name contains the text, as a plain case-sensitive substring
		// match.
		@Override
		public void afterTextChanged(Editable editable) {
			try {
				searchList.clear();
				if(et_search.getText().toString().equals("")){
					isLoadMore = false;
					lv_community.setPullLoadEnable(true);
					searchList.addAll(showList);
					iv_cancel.setVisibility(View.GONE);
				}else{
					iv_cancel.setVisibility(View.VISIBLE);
					isLoadMore = true;
					lv_community.setPullLoadEnable(false);
					for (int i = 0;i<showList.size();i++){
						if(showList.get(i).getCommunityname().contains(et_search.getText().toString())){
							searchList.add(showList.get(i));
						}
					}
				}
				// The no-data hint gets different text depending on whether a filter produced no
				// match.
				if (searchList.size() == 0){
					no_data.setVisibility(View.VISIBLE);
					no_data_text.setText("该小区未在附近小区搜索范围内");
				}else{
					no_data.setVisibility(View.GONE);
					no_data_text.setText("该地区暂无小区");
				}
				// A new adapter is built on each change so the list always shows the current
				// searchList.
				mAdapter = new GPSChooseCommunityAdapter<GPSCommunityBean>(GPSChooseCommunityActivity.this, searchList);
				lv_community.setAdapter(mAdapter);
				mAdapter.refresh();
			}catch (Exception ex){
				Log.i(TAG,ex.toString());
			}
		}
	};



	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{

				if (msg.arg1 == 1){
					if (progressDialog.isShowing()){
						progressDialog.dismiss();
					}

					msgDialog = createMsgDialog(GPSChooseCommunityActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络",
							"0", null, null);
					msgDialog.show();
				}
				// Result and ErrorMessage are read from every reply before the switch on msg.what.
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch (msg.what) {
					case 0://合作小区
						Log.i(TAG,"合作小区"+msg.obj.toString());
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						if(result){
							// On success, the server list replaces both partner lists, and each
							// entry's map uid goes into uidList to de-duplicate later place
							// results.
							List<GPSCommunityBean>  temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<GPSCommunityBean>>(){}.getType());
							showList.clear();
							communityList.clear();
							if (temp.size() > 0){
								no_data.setVisibility(View.GONE);
								communityList.addAll(temp);
								for(int i =0;i<communityList.size();i++){
									communityList.get(i).setState("1");
									uidList.add(communityList.get(i).getMapuid());
								}
								showList.addAll(communityList);
								mAdapter = new GPSChooseCommunityAdapter<GPSCommunityBean>(GPSChooseCommunityActivity.this, showList);
								lv_community.setAdapter(mAdapter);
								mAdapter.refresh();
							}

						}else{
							no_data.setVisibility(View.VISIBLE);
							showList.clear();
							communityList.clear();
						}

						// Always follows the partner list, whether or not it succeeded, and asks
						// with code COMBINE whether open search is enabled; the reply lands in
						// case 2.
						finalUitl.getResponse(handler,COMBINE, "http://203.0.113.10:8300/api/AroundCommunity/GetIsOpenSearchNotMap", new String[0]);
						break;
					case 1://添加虚拟小区
						Log.i(TAG,"添加虚拟小区"+msg.obj.toString());
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						if (result){
							showLongToast("添加成功");
							// The dummy community is stored per user ID, updated if one exists and
							// inserted otherwise, so each user keeps at most one local dummy.
							if(SQLdb.dummyExist(GPSChooseCommunityActivity.this, MyApplication.user.getUserID())){
								SQLdb.updatenDummy(GPSChooseCommunityActivity.this, MyApplication.user.getUserID(), uncombineUid, uncombineName, uncombineAddress);
							}else{
								SQLdb.InsertDummy(GPSChooseCommunityActivity.this, MyApplication.user.getUserID(), uncombineUid, uncombineName, uncombineAddress);
							}
							setResult(UNCOMBINE);
							finish();
						}else {
							// The server's "already registered" error is treated the same as
							// success.
							if (ErrorMessage.equals("您已经注册该房产,不需要重新注册！")){
								showLongToast("添加成功");
								if(SQLdb.dummyExist(GPSChooseCommunityActivity.this, MyApplication.user.getUserID())){
									SQLdb.updatenDummy(GPSChooseCommunityActivity.this, MyApplication.user.getUserID(), uncombineUid, uncombineName, uncombineAddress);
								}else{
									SQLdb.InsertDummy(GPSChooseCommunityActivity.this, MyApplication.user.getUserID(), uncombineUid, uncombineName, uncombineAddress);
								}
								setResult(UNCOMBINE);
								finish();
							}
						}
						break;
					case 2:		//是否开启虚拟小区
						Log.i(TAG,"是否开启虚拟小区"+msg.obj.toString());
						// Only an enabled flag starts the city-wide place search; otherwise only
						// partner communities stay in the list.
						if (result){
							startSearch();
							if (showList.size() > 0){
								no_data.setVisibility(View.GONE);
							}

						}

						break;

					default:
						break;
				}
			}catch (Exception ex){

			}

		}
	};

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try{
				switch (view.getId()) {
					case R.id.lin_left:
						onBackPressed();
						break;
					case R.id.iv_cancel:
						et_search.setText("");
						break;
					case R.id.ll_choose_city:	//重新选择城市
						Intent intent = new Intent(GPSChooseCommunityActivity.this,NewChooseCityActivity.class);
						// The detected city is passed on only when a location fix has set it.
						if(city !=null){
							intent.putExtra("locationcity",city);
						}

						// Any returned data is handled in onActivityResult without checking this
						// request code.
						startActivityForResult(intent, 1);
						break;
					default:
						break;
				}
			}catch (Exception ex){

			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			// A non-null map view means initData got far enough to create the search, map and
			// location objects that are released here.
			if (mMapView != null) {
				poiSearch.destroy();
				mBaiduMap.clear();
				mMapView.onDestroy();
				mLocationClient.unRegisterLocationListener(locationListener);
				mLocationClient.stop();
			}
		}catch (Exception ex){

		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		if(mMapView != null){
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mMapView != null){
			mMapView.onPause();
		}
	}


	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Called every INTERVAL after start; each call moves the map and, until a city is
			// picked by hand, relabels the city and reloads the server list.
			if (location == null)
				return;
			try{
				locType = location.getLocType();
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				Log.i(TAG,longitude +","+latitude);
				if (location.hasRadius()) {
					radius = location.getRadius();
				}
				if (locType == BDLocation.TypeGpsLocation){
					Toast.makeText(GPSChooseCommunityActivity.this,"当前速度是：" + location.getSpeed() + "~~定位使用卫星数量：" + location.getSatelliteNumber(),Toast.LENGTH_SHORT).show();
				}else if(locType == BDLocation.TypeNetWorkLocation){
					addrStr = location.getAddrStr();
					Toast.makeText(GPSChooseCommunityActivity.this,addrStr,Toast.LENGTH_SHORT).show();
				}
				direction =  location.getDirection();
				province = location.getProvince();
				city = location.getCity();
				district = location.getDistrict();

				// Once the user has picked a city, the label and list no longer follow the
				// device's location.
				if (chooseCity == null){
					tv_city.setText(city);
				}
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(radius)
						.direction(direction)
						.latitude(latitude)
						.longitude(longitude).build();
				mBaiduMap.setMyLocationData(locData);
				LatLng ll = new LatLng(latitude, longitude);//更新位置信息
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(msu);


				if (chooseCity == null){
					finalUitl.getResponse(handler,"http://203.0.113.10:8300/api/AroundCommunity/GetCommunityListsByAreaName",new String[]{"AreaName=" + city,"X=" + String.valueOf(longitude),"Y=" + String.valueOf(latitude)});
				}

			}catch (Exception ex){
				ex.printStackTrace();
			}

		}
	}


	/**
	 * Tapping a marker looks up that place's details by uid; the reply is shown as a toast in
	 * onGetPoiDetailResult.
	 */
	class MyPoiOverlay extends PoiOverlay {
		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
			poiSearch.searchPoiDetail(new PoiDetailSearchOption()
					.poiUid(poiInfo.uid));
			return true;
		}
	}

	OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			if (poiResult == null
					|| poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				Toast.makeText(GPSChooseCommunityActivity.this, "未找到结果",
						Toast.LENGTH_LONG).show();
				return;
			}
			if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
				mBaiduMap.clear();
				totalPage = poiResult.getTotalPageNum();
				// Results are appended to showList, never replacing it, so successive pages add
				// up; entries whose uid is in uidList are skipped.
				poiresult = poiResult.getAllPoi();
				Log.i("result",poiresult.toString());
				for (int i = 0;i <poiresult.size();i++){
					String uidd = poiresult.get(i).uid;
					int index = uidList.indexOf(uidd);
					if(index < 0 ){
						GPSCommunityBean bean = new GPSCommunityBean();
						bean.setCommunityname(poiresult.get(i).name);
						bean.setAddress(poiresult.get(i).address);
						bean.setLatitude(poiresult.get(i).location.toString());
						bean.setMapuid(poiresult.get(i).uid);
						bean.setState("0");
						showList.add(bean);
					}
				}
				mAdapter = new GPSChooseCommunityAdapter<GPSCommunityBean>(GPSChooseCommunityActivity.this, showList);
				lv_community.setAdapter(mAdapter);
				mAdapter.refresh();
				// Scrolls to the first row added by this page; count is 0 for the first page.
				lv_community.setSelection(count);
				if (showList.size() > 0){
					no_data.setVisibility(View.GONE);
				}
				// Runs once per city pick: centres on the first result and marks it, then clears
				// the flag.
				if(setlocation){		//设置地图位置
					LatLng ll = poiresult.get(0).location;
					BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_voerlay);
					OverlayOptions option = new MarkerOptions().position(ll).icon(bitmap);
					mBaiduMap.addOverlay(option);
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					setlocation = false;
				}
				return;
			}

		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
			if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(GPSChooseCommunityActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(GPSChooseCommunityActivity.this,
						poiDetailResult.getName() + ": "
								+ poiDetailResult.getAddress(), Toast.LENGTH_LONG)
						.show();
			}
		}

	};

	private void citySearch(int page){
		PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
		// The city comes from the label text, which holds either the located city or the one
		// picked by hand.
		citySearchOption.city(tv_city.getText().toString());
		citySearchOption.keyword("小区");
		citySearchOption.pageCapacity(15);
		citySearchOption.pageNum(page);
		poiSearch.searchInCity(citySearchOption);
	}

	/**
	 * Searches 5000 m around the last fix, nearest first.
	 */
	private void nearbySearch(int page){
		PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();

		nearbySearchOption.location(new LatLng(latitude, longitude));
		nearbySearchOption.keyword("小区");
		nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
		nearbySearchOption.radius(5000);
		nearbySearchOption.pageNum(page);
		poiSearch.searchNearby(nearbySearchOption);

	}

	private void startSearch(){
		try{
			type = 2;
			// Paging starts at page 0. With totalPage 3, loads fetch pages 0, 1 and 2, and the
			// next pull reaches page 3 and only shows the last-page toast.
			page = 0;
			citySearch(page);
		}catch (Exception ex){

		}
	}

	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		if (data != null) {
			// Setting chooseCity stops later location fixes from overriding the label or reloading
			// by area name.
			chooseCity = data.getExtras().getString("cityName");
			chooseCityId = data.getExtras().getString("cityId");
			progressDialog.show();
			tv_city.setText(chooseCity);
			setlocation = true;
			// The list for the picked city is fetched by city ID; its reply goes through the same
			// partner-list path, which then re-runs the open-search check.
			finalUitl.getResponse(handler,"http://203.0.113.10:8300/api/AroundCommunity/GetCommunityListsByAreaID",new String[]{"CityID=" + chooseCityId});
		}


	}


	/**
	 * Pull-to-refresh is off and pull-to-load is on, so in practice onLoadMore drives paging.
	 */
	private void listviewRefresh(){
		lv_community.setPullRefreshEnable(false);
		lv_community.setPullLoadEnable(true);
		lv_community.setOnRefreshListener(new MSRefreshListener() {
			@Override
			public void onRefresh() {
				showList.clear();
				// Clears the list and reloads partner communities by district name at the last
				// fix.
				finalUitl.getResponse(handler,"http://203.0.113.10:8300/api/AroundCommunity/GetCommunityListsByAreaName",new String[]{"AreaName=" + district,"X=" + String.valueOf(longitude),"Y=" + String.valueOf(latitude)});
				lv_community.stopRefreshData();
				mAdapter.refresh();
			}

			@Override
			public void onLoadMore() {
				// paging is disabled while a search filter is active
				if (!isLoadMore){
					// count is recorded before page is incremented, so the scroll after loading
					// lands on the first new row.
					count = showList.size();
					page++;
					if(page < totalPage){
						citySearch(page);
						Log.i(TAG,page+"");
					}else{
						Toast.makeText(GPSChooseCommunityActivity.this,"已经查到了最后一页~",Toast.LENGTH_SHORT).show();
					}
					lv_community.stopRefreshData();
					if (mAdapter != null) {
						mAdapter.refresh();
					}
					// Runs even when no new page was requested.
					lv_community.setSelection(count);
				}


			}
		});
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			try{

				List<GPSCommunityBean> list = new ArrayList<>();
				// The list the rows came from is chosen the same way the watcher chose it: the
				// full list when the box is empty, the filtered one otherwise.
				if(et_search.getText().toString().equals("")){
					list = showList;
				}else{
					list = searchList;
				}
				// Row positions are one ahead of list indexes, so position 1 reads index 0.
				String id = list.get(i-1).getCommunityname();
				String communityid = list.get(i-1).getAutoid();
				String name = list.get(i-1).getAreaname();
				String cityid = list.get(i-1).getAreaid();
				Intent intent = new Intent();
				// Only partner entries from the server carry an autoid; search-only entries have
				// none and go through dummy registration instead.
				if(communityid != null){
					intent.putExtra("communityID",communityid);
					intent.putExtra("community",id);
					intent.putExtra("countryID",cityid);
					intent.putExtra("allchoosename",name);
					setResult(COMBINE,intent);
					finish();
				}else{
					progressDialog.show();
					uncombineName =list.get(i-1).getCommunityname();
					uncombineAddress = list.get(i-1).getAddress();
					uncombineUid = list.get(i-1).getMapuid();
					// Sent with code 1, so the reply is handled in case 1 of the handler, which
					// stores the uncombine fields saved just above.
					finalUitl.getResponse(handler,1,"http://203.0.113.10:8300/api/AroundCommunity/AddUserDummy",new String[]{"UserID=" + MyApplication.user.getUserID()});
				}
			}catch (Exception ex){

			}

		}
	};

	@Override
	public void onBackPressed() {
		// Back always returns BACK with no data, whichever route triggered it.
		setResult(BACK);
		finish();
	}
}
