/*
 * Shows the community's public-area camera devices both as a list and as labelled markers on a
 * Baidu map, and opens VideoActivity2 for a device tapped in either place. initData reads the menu
 * name, prepares the map and starts an HTTP request whose reply arrives in handler. initUI uses
 * menuName and mBaiduMap, which initData sets, and wires the listeners. On a successful reply,
 * handler fills list, rebuilds the adapter and calls setPoint, which fills mMarkerA so that index
 * i in both refers to the same device; the marker listener relies on that link.
 */
package com.telterel.jindun.monitor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.monitor.adapter.PublicAreaMonitorAdapter;
import com.telterel.jindun.monitor.bean.UserCameraDeviceBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class PublicAreaMonitorActivity extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;//没有数据
	@ViewInject(id=R.id.lv_device)
	private ListView lv_device;
	@ViewInject(id=R.id.tv_no_text)
	private TextView tv_no_text;
	private PublicAreaMonitorAdapter<UserCameraDeviceBean> mAdapter;
	private Dialog progressDialog;// 进度对话框
	private Dialog msgDialog;// 提示对话框
	private String menuName;// 菜单名称
	private MapView mMapView;
	private String TAG="PublicAreaMonitorActivity";	
	private BaiduMap mBaiduMap;
	/**
	 * Shared backing data for the adapter, the markers and both click listeners; it starts empty
	 * and grows only when a successful reply adds devices.
	 */
	private List<UserCameraDeviceBean> list=new ArrayList<UserCameraDeviceBean>();
	private float maxZoomLevel = 16.0f;// 最大缩放级别 
	/**
	 * Allocated with list.size() entries just before setPoint runs, so mMarkerA[i] is the marker
	 * for list.get(i).
	 */
	private Marker[] mMarkerA ;// 坐标数组
	/**
	 * Keeps the last position placed by setPoint, which the map then pans to.
	 */
	private LatLng point;
	@Override
	public View setContentView() {
		// The map SDK is initialised here, before the layout holding the MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_public_area_monitor, null);
		return view;
	}

	@Override
	public void initUI() {
		try{
			title.setText(menuName);
			tv_no_text.setText("该小区暂无监控设备");
			progressDialog = createLoadingDialog(PublicAreaMonitorActivity.this,
					"loading");
			progressDialog.show();
			mAdapter = new PublicAreaMonitorAdapter<UserCameraDeviceBean>(PublicAreaMonitorActivity.this, list, 1, null);
			lv_device.setAdapter(mAdapter);
			back.setOnClickListener(listener);
			lv_device.setOnItemClickListener(onItemClickListener);
			mBaiduMap.setOnMarkerClickListener(onmakerClick);
		}catch(Exception e){
		
		}
	}

	@Override
	public void initData() {

		try{
			menuName=getIntent().getStringExtra("menuName");
			mMapView = (MapView) findViewById(R.id.bm_mapView);
			mMapView.showZoomControls(false);//隐藏地图缩放控件
			mBaiduMap = mMapView.getMap();
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(maxZoomLevel));//设置的地图显示级别 
			mBaiduMap.setMyLocationEnabled(true);//允许定位图层
			// The reply comes back asynchronously through handler; the signed-in user's UserID and
			// HouseID select which devices are returned.
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Vedio/GetCommunityVedioDeviceInfo",
					new String[]{
					"UserID="+MyApplication.user.getUserID(),
					"HouseID="+MyApplication.user.getHouseID()
					});
		}catch(Exception e){
		
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		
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
			}
		}
	};
	/**
	 * 在地图上为每个设备添加标注，并移动到最后一个设备位置
	 */
	private void setPoint(){
		for (int i = 0; i < list.size(); i++) {
			// Latitude is parsed from getLoginPass and longitude from getLoginCode; a non-numeric
			// value throws NumberFormatException, which ends the loop and is caught in handler.
			point = new LatLng(Double.parseDouble(list.get(i).getLoginPass()),
					Double.parseDouble(list.get(i).getLoginCode()));
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromBitmap(initOverlay(list.get(i).getDeviceName()));
			OverlayOptions option = new MarkerOptions().position(point).icon(
					bitmap);
			mMarkerA[i] = (Marker) (mBaiduMap.addOverlay(option));
		}
		// setPoint is only called with a non-empty list, so point is set here; with three devices
		// the map pans to the third one.
		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLng(point);
		mBaiduMap.animateMapStatus(u);
	}

	private Bitmap initOverlay(String titile) {
		// The overlay layout is inflated without a parent and rendered to a bitmap, so each marker
		// icon shows the device name as text.
		View view = getLayoutInflater().inflate(R.layout.mapview_overlay, null);
		TextView txtTitle = (TextView) view.findViewById(R.id.time);
		txtTitle.setText(titile);
		txtTitle.setVisibility(View.VISIBLE);
		return getBitmapFromView(view);
	}

	private Bitmap getBitmapFromView(View view) {
		// Drops any earlier cache so the bitmap is drawn from the current text.
		view.destroyDrawingCache();
		// Measuring with UNSPECIFIED lets the unattached view take its natural wrapped size, and
		// layout then gives it that size so it has something to draw.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache(true);

		return bitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView needs the activity's lifecycle calls forwarded to it, here and in onResume
		// and onPause.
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
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				
				// An arg1 of 1 signals a failed request: the loader is dismissed and a
				// network-error dialog is shown.
				if (msg.arg1 == 1) {
					progressDialog.dismiss();
					msgDialog = createMsgDialog(
							PublicAreaMonitorActivity.this,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络",
							"0", null, null);
					msgDialog.show();
				}
				switch (msg.what) {
				// A what of 0 carries the response body as text: a JSON object with Result,
				// ErrorMessage and, on success, ResultData holding the device array.
				case 0:
				Log.i("设备", msg.obj.toString());
				progressDialog.dismiss();
				// getBoolean and getString throw JSONException when a key is missing; the catch
				// below swallows it and skips the rest of this branch.
				boolean b = new JSONObject(msg.obj.toString())
				.getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString())
				.getString("ErrorMessage");
				if (b) {

					no_data.setVisibility(View.GONE);
					// 服务端返回成功
					List<UserCameraDeviceBean> temp = gson
							.fromJson(
									new JSONObject(msg.obj.toString())
											.getString("ResultData"),
									new TypeToken<List<UserCameraDeviceBean>>() {
									}.getType());
					// An empty ResultData shows the no-data view, just as a false Result does.
					if (temp.size() > 0) {
						list.addAll(temp);

						lv_device.setVisibility(View.VISIBLE);
		// The adapter and the marker array are rebuilt together from list, so their indices stay
		// aligned with it.
		mAdapter=new PublicAreaMonitorAdapter<UserCameraDeviceBean>(PublicAreaMonitorActivity.this,list,1,null);
		lv_device.setAdapter(mAdapter);
		mMarkerA=new Marker[list.size()];
		setPoint();
					} else {
						no_data.setVisibility(View.VISIBLE);
					}
				} else {
					no_data.setVisibility(View.VISIBLE);
				}

				mAdapter.notifyDataSetChanged();

				   break;
				}
				}catch (Exception e) {
				}
		};
	};
	AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try{
			    //点击列表项
				String uid=list.get(position).getUID();
				String url=list.get(position).getServerURL();
				String name=list.get(position).getDeviceName();
				String deviceUserID=list.get(position).getDeviceUserID();
				Intent intent=new Intent(PublicAreaMonitorActivity.this,VideoActivity2.class);
				intent.putExtra("url", url);
				intent.putExtra("uid", uid);
				intent.putExtra("name", name);
				intent.putExtra("deviceUserID", deviceUserID);
				startActivity(intent);
			}catch(Exception e){
				
			}
			
		}
	};
	//点击地图点
	BaiduMap.OnMarkerClickListener onmakerClick=new BaiduMap.OnMarkerClickListener() {
		
		@Override
		public boolean onMarkerClick(Marker maker) {
			for (int i = 0; i < list.size(); i++) {
				// Markers are matched by reference against mMarkerA, so the index found is the
				// device's index in list.
				if(maker==mMarkerA[i]){
					String uid=list.get(i).getUID();
					String url=list.get(i).getServerURL();
					String name=list.get(i).getDeviceName();
					String deviceUserID=list.get(i).getDeviceUserID();
					Intent intent=new Intent(PublicAreaMonitorActivity.this,VideoActivity2.class);
					intent.putExtra("url", url);
					intent.putExtra("uid", uid);
					intent.putExtra("name", name);
					intent.putExtra("deviceUserID", deviceUserID);
					startActivity(intent);
				}
			}
			// Returning true marks the marker tap as handled.
			return true;
		}
	};
}
