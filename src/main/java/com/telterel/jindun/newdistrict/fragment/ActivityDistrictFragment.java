/*
 * Shows a shopping-district home screen: a sized ad banner, a list of item groups, a city label
 * from Baidu location, and shortcut buttons to search, sort, cart, orders, phone call and QR scan.
 * Every server reply arrives on the one Handler and is routed by message code: 0 for the item
 * list, 1 for the banner and 4 for scan-and-pay. The item list is shown from the ACache copy first
 * and replaced when the fresh reply comes. A scan returns a key that opens a payment popup, and
 * its confirm button posts the amount; the popup's static view fields are what handler case 4
 * writes into, so a case-4 reply depends on showPopupWindow having run first.
 */
package com.telterel.jindun.newdistrict.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.ACache;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.homepage.bean.GuGaoBean;
import com.telterel.jindun.homepage.griadview.MyAdGallery;
import com.telterel.jindun.newdistrict.activity.ActivitySortOneList;
import com.telterel.jindun.newdistrict.activity.DistrictGoodsDetilActivity;
import com.telterel.jindun.newdistrict.activity.DistrictOrderActivity;
import com.telterel.jindun.newdistrict.activity.DistrictSearchActivity;
import com.telterel.jindun.newdistrict.activity.DistrictShoppingCart;
import com.telterel.jindun.newdistrict.activity.DistrictSortMoreActivity;
import com.telterel.jindun.newdistrict.adapter.DistrictMainAdapter;
import com.telterel.jindun.newdistrict.bean.DistrictMainBean;
import com.telterel.jindun.newdistrict.bean.DistrictMainDetailBean;
import com.telterel.jindun.qrCode.activity.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.FinalUitl;

/**
 * 商圈的主页面
 */
public class ActivityDistrictFragment extends Fragment{
	/**
	 * Used as the log tag and also passed as the "TAG" extra to the shopping cart screen.
	 */
	private String TAG = "ActivityDistrictFragment";
	MyAdGallery gallery;//广告条
	DistrictMainAdapter<DistrictMainBean> mAdapter;
	ListView lv_district_main_list;
	EditText et_search_info;
	FinalUitl finalUitl;
	Dialog progressDialog ;
	LinearLayout search,sort,shoppingcar,myorder,scanQrCode,callCompany;
	TextView  location,please_input;
	String g;
	Dialog msgDialog;
	private ACache mCache ;
	Gson gson;
	LinearLayout ovalLayout;
	/**
	 * mris and links are parallel arrays filled by handler case 1: index n holds banner n's image
	 * URL and link, and a banner tap indexes links with the gallery's current index.
	 */
	String[] mris ;
	String[] links ;
	ArrayList<GuGaoBean> guGaoBeans = new ArrayList<GuGaoBean>();
	private LocationClient mLocationClient;
	/**
	 * 1000 * 60 * 3 = 180000 ms, three minutes, passed to setScanSpan.
	 */
	private static final int INTERVAL = 1000 * 60 * 3;	// 定位周期(单位:毫秒)
	/**
	 * The adapters are built over this one list, so readCache and handler case 0 clear and refill
	 * it in place rather than replacing it.
	 */
	public List<DistrictMainBean> districtlist = new ArrayList<DistrictMainBean>();
	public List<DistrictMainDetailBean> districtlistdetail = new ArrayList<DistrictMainDetailBean>();
	DistrictMainBean districtMainBean;
	View view;
	/**
	 * These static popup views are shared by every instance of the fragment; showPopupWindow
	 * assigns them and handler case 4 reads them.
	 */
	private static TextView preferential_code,preferential_price,should_pay;
	private static LinearLayout showpreferential ,ispreferential;
	private static TextView notpreferential;
	private static EditText pay_price;
	private static TextView preferential_msg,whichqr,recycle_msg;
	private static ImageView cancel;
	private static Button confirm;
	public static PopupWindow popWindow;	
	private static View vPopWindow;
	/**
	 * Holds the scanned QR result; it is sent as the CompanyKeys parameter when the popup's
	 * confirm is pressed.
	 */
	String CompanyKeys ;
	/**
	 * The single drawable handed to gallery.start next to the banner URLs.
	 */
	private int[] imageId  = {
			R.drawable.cacheloading
		};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		view = inflater.inflate(R.layout.activity_district_main,container, false);
		finalUitl = FinalUitl.getInstance(getActivity().getApplicationContext());
		// Only handler case 0 dismisses this dialog, so the banner reply alone leaves it showing.
		progressDialog = MyBaseActivity.createLoadingDialog(getActivity(), "loading"); 
		progressDialog.show();
		// initData runs before initUI, so readCache finds the ListView on its own; initUI then
		// builds a new mAdapter over the same districtlist, and that adapter is the one case 0
		// attaches.
		initData();
		initUI();
		return view;
	}

	private void initUI() {
		try {
			// Row clicks from every row go to one onItemClickListener, which works out the row by
			// comparing views.
			mAdapter = new DistrictMainAdapter<DistrictMainBean>(getActivity().getApplicationContext(), districtlist,new onItemClickListener());			
			gallery = (MyAdGallery) view.findViewById(R.id.adgallery); 
			ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout);
			
			 ViewGroup.LayoutParams params = gallery.getLayoutParams();
		        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		        int width = wm.getDefaultDisplay().getWidth();
		        int height = wm.getDefaultDisplay().getHeight();
		        params.width =  ViewGroup.LayoutParams.MATCH_PARENT;
		        // The banner height follows the screen width at a 2.35 ratio, e.g. 1080 px wide
		        // gives (int)(459.57) = 459 px.
		        params.height = (int)(width/2.35);
		        gallery.setLayoutParams(params);
		      
			lv_district_main_list = (ListView) view.findViewById(R.id.lv_district_main);
			please_input = (TextView) view.findViewById(R.id.please_input);
			
			search = (LinearLayout) view.findViewById(R.id.btn_district_search);
			location = (TextView) view.findViewById(R.id.tv_location);
			scanQrCode = (LinearLayout) view.findViewById(R.id.public_tab_right);
			sort = (LinearLayout) view.findViewById(R.id.ll_disttrict_sort);
			shoppingcar = (LinearLayout) view.findViewById(R.id.ll_disttrict_shopping_car);
			myorder = (LinearLayout) view.findViewById(R.id.ll_disttrict_all_order);
			callCompany = (LinearLayout) view.findViewById(R.id.ll_disttrict_call);
			
			// All seven views share one listener, which switches on the view id.
			search.setOnClickListener(listener);
			sort.setOnClickListener(listener);
			shoppingcar.setOnClickListener(listener);
			myorder.setOnClickListener(listener);
			callCompany.setOnClickListener(listener);
			
			location.setOnClickListener(listener);
			scanQrCode.setOnClickListener(listener);
			
			
			
			gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
				
				@Override
				public void onItemClick(int curIndex) {
					try {
						// Until the banner reply arrives links is null; the exception is swallowed
						// by the catch below, so the tap does nothing.
						if(links[curIndex]!= null){
							Uri uri = Uri.parse(links[curIndex]);  
						    Intent it = new Intent(Intent.ACTION_VIEW, uri);  
						    startActivity(it);  
						}
						
					} catch (Exception e) {
					}

				}
			});
			
			please_input.setFocusable(true);
			please_input.setFocusableInTouchMode(true);
			please_input.requestFocus();
		} catch (Exception e) {
			// Any failure during setup starts ErrorMessageService instead of letting the exception
			// escape onCreateView.
			Intent intent = new Intent(getActivity(),ErrorMessageService.class);
			getActivity().startService(intent);
		}
	}

	private void initData() {
 
		try {
			mCache = ACache.get(getActivity());
			// Request code 1 routes this reply to handler case 1.
			finalUitl.getResponse(handler, 1,"http://203.0.113.1:8300/api/Commercials/GetGuangGaoListOnShangQuan",new String[] {"CommunityID="+MyApplication.user.getCommunityID()});
				
			readCache();
			// initBaiduLocation creates mLocationClient, so it must run before start() is called
			// on it.
			initBaiduLocation();
			// 启动定位
			mLocationClient.start();
		} catch (Exception e) {
			Intent intent = new Intent(getActivity(),ErrorMessageService.class);
			getActivity().startService(intent);
		}
	}

	private void readCacheGood() {
		
	}

	private void readCache() {
		try {
			// An adapter is built here because initUI has not run yet when readCache is called
			// from initData.
			mAdapter = new DistrictMainAdapter<DistrictMainBean>(getActivity().getApplicationContext(),districtlist,new onItemClickListener());	
				String districtList = mCache.getAsString("DistrictList");
				districtlist.clear();
				gson = new Gson();
				// With no cached copy only the request is sent, and the list stays empty until
				// handler case 0 fills it.
				if (districtList == null) {
					Log.i("ActivityHomePage", "JSONArray cache is null ...");
					finalUitl.getResponse(handler, "http://203.0.113.1:8300/api/Mall/GetNewItems",new String[]{"HouseID="+MyApplication.user.getHouseID()});

				} else {
					// The list is always requested again, and the cached copy is shown straight
					// away. If the cache has an empty ResultData, the list is left
					// cleared.
					finalUitl.getResponse(handler, "http://203.0.113.1:8300/api/Mall/GetNewItems",new String[]{"HouseID="+MyApplication.user.getHouseID()});
					// The cached string is the whole reply saved by case 0; only its ResultData
					// array is parsed, and a parse error falls into the empty catch, leaving the
					// list cleared.
					List<DistrictMainBean> temp = (List<DistrictMainBean>) gson.fromJson(new JSONObject(districtList).getString("ResultData"),new TypeToken<List<DistrictMainBean>>(){}.getType());
					districtlist.clear();
					if(temp.size() != 0){
						districtlist.addAll(temp);
						// The ListView is looked up here too, since initUI has not assigned
						// lv_district_main_list yet.
						lv_district_main_list = (ListView) view.findViewById(R.id.lv_district_main);
						lv_district_main_list.setAdapter(mAdapter);
						mAdapter.refresh();
						MyApplication.setListViewHeightBasedOnChildren(lv_district_main_list);
						
					}

				}
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * 百度定位初始化
	 */
	private void initBaiduLocation()
	{
		mLocationClient = new LocationClient(getActivity());
        mLocationClient.registerLocationListener(new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation loc) {
					System.out.println("定位的："+loc.getLongitude()	+" >>>"+loc.getLatitude());
					double lat =loc.getLatitude();
					double lon = loc.getLongitude();
					Log.i("lat", lat+""+lon);	
					// Shows the city of the fix; address data is requested in the options below.
					location.setText(loc.getCity());
			        // Stopping after the first fix means each start() yields one city update.
			        mLocationClient.stop();
			}
		});

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);	// 设置定位模式
		// Results come in Baidu's bd09ll latitude and longitude.
		option.setCoorType("bd09ll");							// 返回的定位结果是百度经纬度
		option.setScanSpan(INTERVAL);							// 设置发起定位请求的间隔时间
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option); 
	}
	
	@Override
	public void onDestroy()
	{
		// 退出时停止定位
		super.onDestroy();
		// mLocationClient stays null if initData failed before initBaiduLocation ran.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs the fragment,
	 * and handleMessage touches views on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			try {
				gson = new Gson();
				switch (msg.what) {
				case 0:
					progressDialog.dismiss();
					Log.i(TAG, msg.obj.toString());
					gson = new Gson();
					JSONObject js1 = new JSONObject(msg.obj.toString());
					// The raw reply is cached before Result is checked, so a failed reply also
					// replaces the cache and is what readCache parses next time.
					mCache.remove("DistrictList");
					mCache.put("DistrictList", msg.obj.toString());
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					if (result) {
						List<DistrictMainBean> temp = (List<DistrictMainBean>) gson.fromJson(
								new JSONObject(msg.obj.toString()).getString("ResultData"), 
								new TypeToken<List<DistrictMainBean>>() {}.getType());
						
						districtlist.clear();
						// An empty ResultData leaves the list cleared, and the notify after the if
						// shows it empty.
						if (temp.size() != 0) {
							districtlist.addAll(temp);
							// Attaches the adapter built in initUI, replacing any one readCache
							// attached.
							lv_district_main_list.setAdapter(mAdapter);
							MyApplication.setListViewHeightBasedOnChildren(lv_district_main_list);
							mAdapter.notifyDataSetChanged();
						}
					} 
					mAdapter.notifyDataSetChanged();
					break;
					case 1:
						Log.i(TAG, msg.obj.toString());
						boolean boolean1 = new JSONObject(msg.obj.toString()).getBoolean("Result");
						if (boolean1) {

							JSONArray listrepa = new JSONObject(
									msg.obj.toString())
									.getJSONArray("ResultData");
							// Both arrays are sized to the number of banners, so the index i1
							// lines up image and link.
							mris = new String[listrepa.length()];
							links = new String[listrepa.length()];
							for (int i1 = 0; i1 < listrepa.length(); i1++) {
								JSONObject jsonObject = listrepa.getJSONObject(i1);
								GuGaoBean bean = new GuGaoBean();
								String linkUrl = jsonObject.getString("LinkUrl");
								String imageUrl = jsonObject.getString("ImageUrl");
								
								bean.setLinkUrl(linkUrl);
								bean.setImageUrl(imageUrl);
								mris[i1] = imageUrl;
								links[i1] = linkUrl;

							}
							for (String mri : mris) {
								Log.i(TAG, mri);
							}
							// The gallery is started only on a successful reply; on failure mris
							// and links keep their earlier values, which are null before the first
							// success.
							gallery.start(getActivity().getApplicationContext(), mris,
									imageId, 3000, ovalLayout,
									R.drawable.checkbox_11,
									R.drawable.checkbox_22, true);

						}
					break;		
					case 4:
						// the scan-and-pay reply: the discount and what is left to pay
						JSONObject sale = new JSONObject(msg.obj.toString());
						if (sale.getBoolean("Result")) {
							// ResultData keys map to views: LN to the code, ATM to the price with
							// a ¥ prefix, Messages to the note and NewATM to the amount to pay.
							JSONObject resultData = sale.getJSONObject("ResultData");
							showpreferential.setVisibility(View.VISIBLE);
							preferential_code.setText(resultData.getString("LN"));
							preferential_price.setText("¥" + resultData.getString("ATM"));
							preferential_msg.setText(resultData.getString("Messages"));
							should_pay.setText(resultData.getString("NewATM"));
						} else {
							// A failed reply hides the discount section instead of filling it.
							ispreferential.setVisibility(View.GONE);
						}
						break;
				}
			} catch (Exception e) {
				// Any failure while handling a reply is passed to ErrorMessageService while the
				// fragment is attached, rather than being thrown on the main thread.
				if (getActivity() != null) {
					Intent intent = new Intent(getActivity(),ErrorMessageService.class);
					getActivity().startService(intent);
				}
			}
			

		}
	};
	/**
	 * 扫码后的回调函数
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches startActivityForResult in the scan button's handler; resultCode
		// is not checked.
		if(requestCode == 1 && data != null && data.getExtras() != null){
			 // A null result passes the first test ("".equals(null) is false) and is stopped by
			 // the second, so both empty and missing results open nothing.
			 if(!"".equals(data.getExtras().getString("result")) && data.getExtras().getString("result") != null){
			 CompanyKeys = data.getExtras().getString("result");
			 // 4 is the only value showPopupWindow acts on.
			 showPopupWindow(4);
		 }
		 }
	}

	OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btn_district_search:
					startActivity(new Intent(getActivity(),DistrictSearchActivity.class));
					break;
				case R.id.public_tab_right : 
					Intent intent1 = new Intent();
					intent1.setClass(getActivity(), MipcaActivityCapture.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Request code 1 brings the scan result back to onActivityResult.
					startActivityForResult(intent1, 1);
					break;
				case R.id.ll_disttrict_sort:
					startActivity(new Intent(getActivity(),ActivitySortOneList.class));
					break;
				case R.id.ll_disttrict_shopping_car:
					startActivity(new Intent(getActivity(),DistrictShoppingCart.class).putExtra("TAG", TAG));
					break;
				case R.id.ll_disttrict_all_order:
					startActivity(new Intent(getActivity(),DistrictOrderActivity.class));
					break;
				case R.id.ll_disttrict_call:
					// The dialog's yes and no buttons are handled by onDialogClick.
					msgDialog = MyBaseActivity.createMsgDialog(getActivity(), getResources()
							.getString(R.string.hints),
							"启动拨打电话功能", "1", null,
							new onDialogClick());
					msgDialog.show();
					
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(getActivity(),ErrorMessageService.class);
				getActivity().startService(intent);
			}
			

		}
	};
	/**
	 * 扫码后的支付方式弹窗
	 * @param vpop
	 */
	public void showPopupWindow(int vpop) {
		
		// Any other value does nothing.
		if(vpop == 4)
		{
		try {
		    LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    vPopWindow = inflater.inflate(R.layout.preferential_pop,null, false);		    
		    // A full-screen, focusable popup; each call inflates a fresh layout, so an earlier
		    // popup's views are not reused.
		    popWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
		    popWindow.setFocusable(true);	    
		    // 设置PopupWindow 的动画效果
		    popWindow.setAnimationStyle(R.style.AnimBottom);
		    // Shown against its own content view with NO_GRAVITY at x = 1, y = 0.
		    popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY,1,0);
		    vPopWindow.setFocusable(true);	
		    // These assignments replace the static fields, so handler case 4 always writes to the
		    // most recently opened popup.
		    preferential_code=(TextView)vPopWindow.findViewById(R.id.preferential_code);
		    preferential_price = (TextView)vPopWindow.findViewById(R.id.preferential_price);
		    preferential_msg = (TextView)vPopWindow.findViewById(R.id.preferential_msg);
		    notpreferential = (TextView)vPopWindow.findViewById(R.id.notpreferential);
		    whichqr= (TextView)vPopWindow.findViewById(R.id.whichqr);
		    recycle_msg= (TextView)vPopWindow.findViewById(R.id.recycle_msg);
		    should_pay = (TextView)vPopWindow.findViewById(R.id.should_pay);
		    pay_price = (EditText)vPopWindow.findViewById(R.id.pay_price);
		    showpreferential = (LinearLayout)vPopWindow.findViewById(R.id.showpreferential);
		    ispreferential = (LinearLayout)vPopWindow.findViewById(R.id.ispreferential);
		    confirm = (Button)vPopWindow.findViewById(R.id.confirm);
		    cancel = (ImageView)vPopWindow.findViewById(R.id.cancel);
		    cancel.setOnClickListener(new OnClickListener() {								
		    	@Override
				public void onClick(View view) {
		    		popWindow.dismiss();
				}
		    });
		    confirm.setOnClickListener(new OnClickListener() {								
		    	@Override
				public void onClick(View view) {
		    		  // Request code 4 routes the reply to handler case 4; Atm is sent as typed,
		    		  // including an empty string.
		    		  finalUitl.getResponse(handler, 4, "http://203.0.113.1:8300/api/Mall/ScanOnSale",
								new String[] {"UserID=" + MyApplication.user.getUserID(),
								"Atm="+pay_price.getText().toString(),
								"UserTypeID="+MyApplication.user.getUserType(),
								"CompanyKeys="+CompanyKeys });
		    		// Disabling after one tap keeps a second request from being sent from this
		    		// popup; a new scan builds a new popup with a fresh button.
		    		confirm.setEnabled(false);
		    		confirm.setBackgroundResource(R.color.line_gray);
				}
		    });
		   
		} catch (Exception e) {
		}
		}
	}
	
/**
 * Handles the yes and no buttons of the call dialog; both dismiss it.
 */
private class onDialogClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				// 调用系统的拨号服务实现电话拨打功能
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + "55501234"));
				startActivity(intent);
				msgDialog.dismiss();
				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			default:
				break;
			}
		}		
	}


/**
 * One listener serves every row: it finds the row by comparing the clicked view with the more link
 * and the five item views of each visible row.
 */
private final class onItemClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				// ListView children cover only visible rows, so position i maps to child i -
				// first; e.g. first = 3, last = 5 checks children 0, 1 and 2 for positions 3, 4
				// and 5.
				for (int i = lv_district_main_list.getFirstVisiblePosition(); i <= lv_district_main_list
						.getLastVisiblePosition(); i++) {
					View more = lv_district_main_list.getChildAt(i
							- lv_district_main_list.getFirstVisiblePosition())
							.findViewById(R.id.tv_district_search_more);

					View good1 = lv_district_main_list.getChildAt(
							i - lv_district_main_list.getFirstVisiblePosition())
							.findViewById(R.id.iv_district_good1);

					View good2 = lv_district_main_list.getChildAt(
							i - lv_district_main_list.getFirstVisiblePosition())
							.findViewById(R.id.iv_district_good2);

					View good3 = lv_district_main_list.getChildAt(
							i - lv_district_main_list.getFirstVisiblePosition())
							.findViewById(R.id.iv_district_good3);

					View good4 = lv_district_main_list.getChildAt(
							i - lv_district_main_list.getFirstVisiblePosition())
							.findViewById(R.id.iv_district_good4);

					View good5 = lv_district_main_list.getChildAt(
							i - lv_district_main_list.getFirstVisiblePosition())
							.findViewById(R.id.iv_district_good5);
					if (v == more) {

						Intent intent = new Intent(getActivity(),
								DistrictSortMoreActivity.class);
						// The row's group name and ID are passed as the name and typeid extras.
						intent.putExtra("name", districtlist.get(i).getName());
						intent.putExtra("typeid", districtlist.get(i).getID());
						startActivity(intent);
					} else if (v == good1) {
						startActivity(new Intent(getActivity(),
								DistrictGoodsDetilActivity.class).putExtra(
								"FORUMID", districtlist.get(i).getMallItems()
										.get(0).getId()));

					} else if (v == good2) {
						startActivity(new Intent(getActivity(),
								DistrictGoodsDetilActivity.class).putExtra(
								"FORUMID", districtlist.get(i).getMallItems()
										.get(1).getId()));
					} else if (v == good3) {
						startActivity(new Intent(getActivity(),
								DistrictGoodsDetilActivity.class).putExtra(
								"FORUMID", districtlist.get(i).getMallItems()
										.get(2).getId()));
					} else if (v == good4) {
						startActivity(new Intent(getActivity(),
								DistrictGoodsDetilActivity.class).putExtra(
								"FORUMID", districtlist.get(i).getMallItems()
										.get(3).getId()));
					} else if (v == good5) {
						startActivity(new Intent(getActivity(),
								DistrictGoodsDetilActivity.class).putExtra(
								"FORUMID", districtlist.get(i).getMallItems()
										.get(4).getId()));
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
