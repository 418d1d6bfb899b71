/*
 * Shows one house-repair shop: a header with the shop's logo, name, contact details and distance
 * from the device, and under it a list of the shop's goods that can be shown in arrival order, in
 * price order or filtered by a category picked in a popup. initUI builds the RecyclerView and its
 * header, and initData then sends three requests whose replies all reach the single handler, keyed
 * by msg.what: 0 for the company record, 1 for the goods, 2 for the category tree, and later 3 for
 * one category's goods. The RecyclerView renders the shared page list, which click handlers and
 * replies clear and refill from sortByTime, sortbyPrice or sortByType before notifying both
 * adapters. The company reply starts location updates whose callback works out the distance and
 * refreshes the header through setList.
 */
package com.telterel.jindun.otoservices.houserepair.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.adapter.BaseRecyclerAdapter;
import com.telterel.jindun.base.adapter.WrapAdapter;
import com.telterel.jindun.homepage.bean.DistrictBean;
import com.telterel.jindun.homepage.widget.CircularImage;
import com.telterel.jindun.newdistrict.activity.DistrictShopEnvironment;
import com.telterel.jindun.newdistrict.activity.ShopMapActivity;
import com.telterel.jindun.newdistrict.adapter.DistrictShopAdapter;
import com.telterel.jindun.newdistrict.adapter.MoreGoodsMainAdapter;
import com.telterel.jindun.newdistrict.bean.CompanyBean;
import com.telterel.jindun.newdistrict.bean.GoodTypeBean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseRepairShopDetail extends MyBaseActivity {
	private String TAG = HouseRepairShopDetail.class.getSimpleName();
	// 线性管理器
	private LinearLayoutManager mLayoutManager;
	// recyclerView
	@ViewInject(id = R.id.rv_reclcle)
	private RecyclerView recyclerView;
	// reclcler中的适配器
	private DistrictShopAdapter mAdapter;
	/**
	 * Handed to DistrictShopAdapter in initUI and only mutated in place afterwards, so every
	 * clear/addAll followed by notifyDataSetChanged is what updates the screen.
	 */
	private LinkedList<DistrictBean> page = new LinkedList<DistrictBean>();
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	private TextView tv_all;
	private TextView tv_shop_info;
	private TextView tv_sort;
	private TextView tv_new;
	private TextView tv_price;
	private TextView tv_master;
	private LinearLayout ll_all_good;
	private LinearLayout ll_shop_info;
	private ImageView iv_line;
	private ImageView iv_line2;
	private CircularImage iv_shopImage;
	private TextView tv_shop_name;
	/**
	 * Goods in server order from reply 1; reply 1 appends to it without clearing. sortByType below
	 * is replaced wholesale by each reply 3.
	 */
	private ArrayList<DistrictBean> sortByTime = new ArrayList<DistrictBean>();
	private ArrayList<DistrictBean> sortByType = new ArrayList<DistrictBean>();
	/**
	 * Holds at most one CompanyBean, the latest company reply; the shop environment screen
	 * receives it as a Serializable.
	 */
	public List<CompanyBean> companyList = new ArrayList<CompanyBean>();
	private TextView tv_shop_tel;
	private WrapAdapter<DistrictShopAdapter> mWrapAdapter;
	private float mCurrentCheckedRadioLeft;
	private View v_line;
	private Dialog progressDialog;
	/**
	 * lont and latt come from splitting the shop's CompanyPoint as "lon,lat"; distance is metres
	 * formatted with two decimals by the location callback.
	 */
	public String lont;
	public String latt;
	public String distance;
	private TextView shop_location;
	private TextView shop_master;
	private TextView shop_telephone;
	private TextView shop_intro;
	private TextView shop_environment;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private LinearLayout ll4;
	private LinearLayout ll5;
	private TextView tv_distance;
	/**
	 * One-element array holding the logo URL, or null when the URL is empty so the default image
	 * is shown.
	 */
	private String[] mris;
	private LinearLayout include_layout;
	private LinearLayout bg;

	/**
	 * Set to this activity in initData and used as the Context for inflaters, dialogs, intents and
	 * the background dimming.
	 */
	private HouseRepairShopDetail instants;
	private MoreGoodsMainAdapter<GoodTypeBean.NextLevelBean> mAdapter2;
	/**重新定位时间间隔*/
	private static final int INTERVAL = 3*60*1000;
	
	
	@Override
	public View setContentView() {
		// Returns the inflated layout rather than setting it, leaving the base activity to install
		// it.
		return LayoutInflater.from(this).inflate(
				R.layout.activity_district_shop_detail, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("商家详情");
			mLayoutManager = new LinearLayoutManager(this, // context
					LinearLayoutManager.VERTICAL, // orientation
					false // reverseLayout递序
			);
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			mAdapter = new DistrictShopAdapter(this, page);
			// The wrapper exists so a header view can sit above the goods; it must be created
			// before addHeaderView runs, since that method adds to mWrapAdapter.
			mWrapAdapter = new WrapAdapter<DistrictShopAdapter>(mAdapter);
			mWrapAdapter.adjustSpanSize(recyclerView);
			recyclerView.setAdapter(mWrapAdapter);
			mAdapter.setOnRecyclerViewListener(onRecyclerViewListener);
			addHeaderView();
			back.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initData() {
		try {
			// Dismissed when the goods reply (what 1) arrives or when a request times out.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			instants=HouseRepairShopDetail.this;
			// The company id from the "company" extra is put into every request this screen makes,
			// including the later category request.
			CompanyId = this.getIntent().getStringExtra("company");
			// Company record request; case 0 of the handler fills the header from it and starts
			// location updates.
			finalUitl.getResponse(handler,
					"http://203.0.113.10:8300/api/MallManager/GetCompanyModel",
					new String[] { "CompanyID=" + CompanyId });
			// 获取商家商品列表
			finalUitl.getResponse(
					handler,
					1,
					"http://203.0.113.10:8300/api/O2OService/getGoodListByCompany",
					new String[] { "CompanyID=" + CompanyId, "StartID=0" });
			// Category tree for the house-repair business type; case 2 stores it for the popup and
			// nothing is drawn until the sort button opens it.
			finalUitl.getResponse(handler, 2,
					"http://203.0.113.10:8300/api/NearTheShop/GetFullTypeInfo",
					new String[] { "businessinfoid=" + Commons.HOUSEREPAIRTYPE,
							"companyid=" + CompanyId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates the header, binds its views, adds it to the wrapping adapter and routes the tabs,
	 * sort buttons and info rows ll1 to ll5 to the shared listener. Only ll1 and ll5 have cases
	 * there; the other rows reach default and do nothing.
	 */
	private void addHeaderView() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(instants)
				.inflate(R.layout.item_shop_detail_head, null);
		iv_shopImage = (CircularImage) layout.findViewById(R.id.civ_image);
		tv_shop_name = (TextView) layout.findViewById(R.id.tv_shop_name);
		tv_shop_tel = (TextView) layout.findViewById(R.id.tv_shop_tel);
		tv_all = (TextView) layout.findViewById(R.id.tv_all);
		tv_shop_info = (TextView) layout.findViewById(R.id.tv_shop_info);

		ll_all_good = (LinearLayout) layout.findViewById(R.id.ll_all_good);
		ll_shop_info = (LinearLayout) layout.findViewById(R.id.ll_shop_info);
		tv_new = (TextView) layout.findViewById(R.id.tv_new);
		tv_price = (TextView) layout.findViewById(R.id.tv_price);
		tv_sort = (TextView) layout.findViewById(R.id.tv_sort);

		shop_location = (TextView) layout.findViewById(R.id.tv_name);
		shop_master = (TextView) layout.findViewById(R.id.tv_name1);
		shop_telephone = (TextView) layout.findViewById(R.id.tv_name2);
		shop_intro = (TextView) layout.findViewById(R.id.tv_name3);
		shop_environment = (TextView) layout.findViewById(R.id.tv_name4);
		tv_distance = (TextView) layout.findViewById(R.id.tv_distance);
		tv_master = (TextView) layout.findViewById(R.id.tv_master);

		ll1 = (LinearLayout) layout.findViewById(R.id.ll_ll1);
		ll2 = (LinearLayout) layout.findViewById(R.id.ll_ll2);
		ll3 = (LinearLayout) layout.findViewById(R.id.ll_ll3);
		ll4 = (LinearLayout) layout.findViewById(R.id.ll_ll4);
		ll5 = (LinearLayout) layout.findViewById(R.id.ll_ll5);
		v_line = (View) layout.findViewById(R.id.v_line);
		iv_line = (ImageView) layout.findViewById(R.id.iv_line);
		iv_line2 = (ImageView) layout.findViewById(R.id.iv_line2);

		tv_master.setVisibility(View.VISIBLE);

		mWrapAdapter.addHeaderView(layout);
		tv_all.setOnClickListener(listener);
		tv_shop_info.setOnClickListener(listener);
		tv_new.setOnClickListener(listener);
		tv_sort.setOnClickListener(listener);
		tv_price.setOnClickListener(listener);
		tv_master.setOnClickListener(listener);
		ll1.setOnClickListener(listener);
		ll2.setOnClickListener(listener);
		ll3.setOnClickListener(listener);
		ll4.setOnClickListener(listener);
		ll5.setOnClickListener(listener);
	}

	/**
	 * One listener for the back button, tabs, sort buttons and info rows, dispatched on the
	 * clicked view's id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			// Goods tab: shows the goods panel and refills page in arrival order from sortByTime,
			// whatever sort or category was shown before.
			case R.id.tv_all:
				iv_line.setVisibility(View.VISIBLE);
				iv_line2.setVisibility(View.INVISIBLE);
				page.clear();
				ll_shop_info.setVisibility(View.GONE);
				ll_all_good.setVisibility(View.VISIBLE);
				page.addAll(sortByTime);
				mAdapter.notifyDataSetChanged();
				mWrapAdapter.notifyDataSetChanged();
				break;
			// Shop info tab: empties page, so the list shows only the header with the info panel
			// visible.
			case R.id.tv_shop_info:
				iv_line.setVisibility(View.INVISIBLE);
				iv_line2.setVisibility(View.VISIBLE);
				page.clear();
				ll_shop_info.setVisibility(View.VISIBLE);
				ll_all_good.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				mWrapAdapter.notifyDataSetChanged();
				break;

			// Dims the window to 0.6 alpha before opening the category popup; the popup's outside
			// touch and category click restore it to 1.
			case R.id.tv_sort:
				Commons.backgroundAlpha(0.6f, instants);
				showPopupWindow(v);

				tv_sort.setTextColor(getResources().getColor(R.color.main_orange));
				tv_new.setTextColor(getResources().getColor(R.color.text_black));
				tv_price.setTextColor(getResources().getColor(R.color.text_black));

				break;
			case R.id.tv_new:

				tv_sort.setTextColor(getResources().getColor(R.color.text_black));
				tv_new.setTextColor(getResources().getColor(R.color.main_orange));
				tv_price.setTextColor(getResources().getColor(R.color.text_black));

				// whichList records the list page holds: "0" arrival order, "1" category goods,
				// "2" price order.
				whichList = "0";
				page.clear();
				page.addAll(sortByTime);
				mAdapter.notifyDataSetChanged();
				mWrapAdapter.notifyDataSetChanged();
				break;

			case R.id.tv_price:

				tv_sort.setTextColor(getResources().getColor(R.color.text_black));
				tv_new.setTextColor(getResources().getColor(R.color.text_black));
				tv_price.setTextColor(getResources().getColor(R.color.main_orange));

				whichList = "2";

				page.clear();
				// sortbyPrice is rebuilt and sorted by the goods reply, so before that reply
				// arrives this shows nothing.
				page.addAll(sortbyPrice);
				mAdapter.notifyDataSetChanged();
				mWrapAdapter.notifyDataSetChanged();
				break;

			// Opens the shop's master list, passing order "0" and the company id.
			case R.id.tv_master:
				startActivity(new Intent(instants,
						HouseRepairMasterActivity.class).putExtra("order", "0")
						.putExtra("CompanyId", CompanyId));
				break;
			case R.id.ll_ll1:
				// latt and lont stay null until the shop point is parsed. The map only opens once
				// both exist.
				if (latt != null && lont != null) {
					Intent intent = new Intent(v.getContext(),
							ShopMapActivity.class);

					intent.putExtra("lat", latt);
					intent.putExtra("lon", lont);
					startActivity(intent);
				} else {
					showLongToast("商家没有上传位置信息");
				}

				break;
			// The cast to Serializable holds because companyList is an ArrayList.
			case R.id.ll_ll5:
				Intent intent = new Intent(v.getContext(), DistrictShopEnvironment.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable) companyList);
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Popup state: List holds the top-level categories, List1 the sub-categories of the selected
	 * one, and initPosition the entry highlighted when the popup opens.
	 */
	private MoreGoodsMainAdapter<GoodTypeBean> mAdapter1;
	private ArrayList<GoodTypeBean> List = new ArrayList<GoodTypeBean>();
	private ArrayList<GoodTypeBean.NextLevelBean> List1 = new ArrayList<GoodTypeBean.NextLevelBean>();
	private ListView mainList;
	private ListView assistantList;
	private int initPosition = 0;

	/**
	 * Each call inflates a new popup with new adapters over the shared List and List1, so the
	 * highlight returns to initPosition 0 every time. The height of 400 pixels overrides
	 * MATCH_PARENT, and the popup drops down from v_line rather than from the clicked view.
	 */
	public void showPopupWindow(final View v) {
		final View popView = LayoutInflater.from(instants).inflate(
				R.layout.activity_district_more, null);
		final PopupWindow popupWindow = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.mine_diliver));
		popupWindow.setHeight(400);

		mainList = (ListView) popView.findViewById(R.id.lv_mainlist);
		assistantList = (ListView) popView.findViewById(R.id.lv_assistantlist);
		bg = (LinearLayout) popView.findViewById(R.id.ll_bg);
		include_layout = (LinearLayout) popView.findViewById(R.id.include_layout);
		include_layout.setVisibility(View.GONE);

		bg.setBackgroundResource(R.drawable.bg_white_dian9);
		mAdapter1 = new MoreGoodsMainAdapter<GoodTypeBean>(instants, List, "1");

		mainList.setAdapter(mAdapter1);

		// Resets the sub-category column to the first category's children; it stays empty if the
		// category reply has not arrived or was empty.
		List1.clear();
		if (List.size() > 0) {
			List1.addAll(List.get(0).getNextLevel());
		}
		mAdapter2 = new MoreGoodsMainAdapter<GoodTypeBean.NextLevelBean>(
				instants, List1, "2");
		assistantList.setAdapter(mAdapter2);
		mAdapter1.setSelectedPosition(initPosition);

		mAdapter1.notifyDataSetChanged();
		mAdapter2.notifyDataSetChanged();

		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Choosing a top-level category swaps the right column to that category's children
				// and moves the highlight.
				List1.clear();
				mAdapter1.setSelectedPosition(position);
				List1.addAll(List.get(position).getNextLevel());
				mAdapter1.notifyDataSetChanged();
				mAdapter2.notifyDataSetChanged();

			}
		});

		// Choosing a sub-category requests that type's goods from the start (StartID=0); case 3 of
		// the handler then replaces page with them, after the popup has already closed.
		assistantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// 获取公司id 和typeID 以及开始重0开始

				String typeid = List1.get(position).getTypeID();
				String companyid = CompanyId;

				finalUitl.getResponse(
						handler,
						3,
						"http://203.0.113.10:8300/api/O2OService/getGoodListByCompanyAndType",
						new String[] { "CompanyID=" + companyid,
								"TypeID=" + typeid, "StartID=0" });
				Commons.backgroundAlpha(1f, instants);
				popupWindow.dismiss();
			}
		});
		// A press above the top of pop_layout counts as outside the panel and closes the popup;
		// returning true consumes every touch on the popup view.
		popView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int height = popView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (y < height) {
						Commons.backgroundAlpha(1f, instants);
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});
		popupWindow.setOnDismissListener(Commons.getDisminssListener(instants));
		popupWindow.showAsDropDown(v_line);

	}

	/**
	 * Copies the first company's address, contact, phone and intro into the info rows, skipping
	 * null fields so their old text stays. Distances of 1000 m and over are rounded up to whole
	 * kilometres and printed from a double: "2500.00" gives ceil(2.5) = 3, shown as "3.0km", and
	 * "1000.01" shows "2.0km". Smaller values show the string as is, such as "999.50m".
	 */
	public void setList() {

		if (companyList.size() > 0) {

			if (companyList.get(0).getCompanyAddress() != null) {

				shop_location.setText(companyList.get(0).getCompanyAddress());
			}
			if (companyList.get(0).getCompanyLinkMan() != null) {
				shop_master.setText(companyList.get(0).getCompanyLinkMan());

			}
			if (companyList.get(0).getCompanyTEL() != null) {
				shop_telephone.setText(companyList.get(0).getCompanyTEL());

			}
			if (companyList.get(0).getCompanyContent() != null) {
				shop_intro.setText(companyList.get(0).getCompanyContent());
			}
		}

		if (distance != null) {
			tv_distance.setVisibility(View.VISIBLE);
			// Parsing works because the location callback formats distance with US symbols, giving
			// a dot decimal separator.
			double dis = Double.parseDouble(distance);
			if (dis >= 1000) {
				Log.i("fad",
						new StringBuilder(String.valueOf(Math
								.ceil(dis / (double) 1000))).toString());
				double d = (int) Math.floor(Math.ceil(dis / (double) 1000));
				tv_distance.setText("距离约:" + d + "km");
			} else if (dis < 1000) {
				tv_distance.setText("距离约:" + distance + "m");
			}
		}
	}

	/**
	 * Sizes the tab underline to half the screen width less 50dp with 25dp margins on each side
	 * and a height of 4 pixels; for example, if 50dp were 150px on a 1080px-wide screen, the line
	 * would be 390px wide.
	 */
	private void initLine() {
		int width = getWidth(instants);
		int w = width / 2 - Commons.dp2px(50, instants);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, 4);
		lp.setMargins(Commons.dp2px(25, instants), 0,
				Commons.dp2px(25, instants), 0);
		iv_line.setLayoutParams(lp);
	}

	// 适配器按钮监听事件
	BaseRecyclerAdapter.OnRecyclerViewListener onRecyclerViewListener = new BaseRecyclerAdapter.OnRecyclerViewListener() {

		// Opens the goods detail, passing the Id of the item at that position in page as FORUMID.
		@Override
		public void onItemClick(View view, int position) {
			Intent intent = new Intent(instants,
					HouseRepairTypeDetailActivity.class);
			intent.putExtra("FORUMID", page.get(position).getId());
			startActivity(intent);

		}

		@Override
		public boolean onItemLongClick(int position) {
			// Long presses are not consumed.
			return false;
		}

	};

	/**
	 * Builds the location client and its listener but does not start it; the company reply calls
	 * start right after this.
	 */
	private void initBaiduLocation() {
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				System.out.println("定位的："+bdLocation.getLongitude()+" >>>"+bdLocation.getLatitude());
				
				
				double lat = bdLocation.getLatitude();
				double lon = bdLocation.getLongitude();
				LatLng ll1 = new LatLng(lat, lon);
				Log.i("lat", new StringBuilder(String.valueOf(lat)).append(lon).toString());
				// Distance is computed only once both shop coordinates are known; either way
				// setList runs, so the company fields are refreshed on every fix.
				if (latt != null && lont != null) {
					LatLng ll2 = new LatLng(Double.parseDouble(latt), Double
							.parseDouble(lont));
					// 获得两个经纬度的距离
					double m = DistanceUtil.getDistance(ll2, ll1);
					
					Log.i("tast", new StringBuilder(String.valueOf(m)).toString());
					
					// Two fixed decimals with a dot separator, so 1234.567 metres becomes
					// "1234.57".
					DecimalFormat df = new DecimalFormat("#####0.00",
							new DecimalFormatSymbols(Locale.US));
					distance = df.format(m);

				}
				setList();
			}
		});
		
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Requests Baidu bd09ll latitude/longitude coordinates for the fixes.
		option.setCoorType("bd09ll");
		// 3*60*1000 = 180000 ms, so a new fix and distance refresh arrive about every three
		// minutes while the client runs.
		option.setScanSpan(INTERVAL);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
	}

	private Dialog msgDialog;
	private String CompanyId;
	// 定位SDK的核心类
	private LocationClient mLocationClient;

	/**
	 * Created as a field on the activity's thread, so the replies and all the view updates below
	 * run on the main thread. Any exception, such as malformed JSON or a missing key, is printed
	 * and ends the handling of that message with the views unchanged.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// After the timeout dialog, handling goes on to parse msg.obj; if that is not JSON
				// the parse throws and the catch ends handling.
				if (msg.arg1 == 1) {// 说明超时
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instants,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络",
							"0", null, null);
					msgDialog.show();
				}

				// The Result flag is read once here and used by cases 0, 1 and 3; case 2 reads it
				// again.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				// A new list for each message, filled by case 1 or case 3.
				ArrayList<DistrictBean> pagelist = new ArrayList<DistrictBean>();
				switch (msg.what) {
				case 0:
					Log.i(TAG, "公司信息" + msg.obj.toString());
					if (result) {
						String resultd = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						CompanyBean shop = gson.fromJson(resultd,
								new TypeToken<CompanyBean>() {
								}.getType());
						companyList.clear();
						companyList.add(shop);
						mris = new String[1];
						mris[0] = companyList.get(0).getLogImageUrl();
						// An empty logo URL drops the array so the default image is used instead.
						if (mris[0].length() == 0) {
							mris = null;
						}
						tv_shop_name.setText(companyList.get(0).getCompanyName());
						tv_shop_tel.setText(companyList.get(0).getCompanyTEL());
						if (mris != null)
							MyApplication.Imageload(mris[0], iv_shopImage);
						else {
							iv_shopImage.setImageResource(R.drawable.default_nearby);
						}
						
						// CompanyPoint is split as "lon,lat", so "116.40,39.90" sets lont "116.40"
						// and latt "39.90"; an empty point leaves both as they were.
						if(!companyList.get(0).getCompanyPoint().toString().equals("")){
							String[] point = companyList.get(0)
									.getCompanyPoint().toString().split(",");
							if(point != null){
								lont = point[0];
								latt = point[1];
							}
						}
					}
					// Location updates start even when Result is false, so the distance can only
					// appear once a point has been parsed.
					initBaiduLocation();
					mLocationClient.start();
					break;
				// Goods reply: dismisses the loading dialog and shows a toast when ResultData is
				// the text "null". On success it appends the goods to page and sortByTime, then
				// rebuilds sortbyPrice from page.
				case 1:
					progressDialog.dismiss();
					Log.i("hanler", new StringBuilder(String.valueOf(msg.obj
							.toString())).toString());
					String resultd = new JSONObject(msg.obj.toString())
							.getString("ResultData");
					if (resultd.equals("null")) {
						Toast.makeText(instants, "暂无商品", Toast.LENGTH_LONG)
								.show();
					}
					if (result) {
						JSONArray listrepa = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");
						for (int i = 0; i < listrepa.length(); i++) {
							JSONObject jsonObject = listrepa.getJSONObject(i);
							DistrictBean bean = new DistrictBean();
							String id = jsonObject.getString("Id");
							String imgsamll = jsonObject.getString("ImgSamll");
							String content = jsonObject.getString("Content");
							String commentCount = jsonObject
									.getString("CommentCount");
							String publicDate = jsonObject
									.getString("PublicDate");
							String publicUser = jsonObject
									.getString("PublicUser");
							String publicUserID = jsonObject
									.getString("PublicUserID");
							String publicUserImage = jsonObject
									.getString("PublicUserImage");
							String title = jsonObject.getString("Title");
							String price = jsonObject.getString("Price");
							bean.setId(id);
							bean.setImgSamll(imgsamll);
							bean.setContent(content);
							bean.setCommentCount(commentCount);
							bean.setPublicDate(publicDate);
							bean.setPublicUser(publicUser);
							bean.setPublicUserID(publicUserID);
							bean.setPublicUserImage(publicUserImage);
							bean.setTitle(title);
							bean.setPrice(price);
							pagelist.add(bean);
						}
						page.addAll(pagelist);
						sortByTime.addAll(pagelist);
						sortbyPrice.clear();
						sortbyPrice.addAll(page);
						Collections.sort(sortbyPrice,
								new Comparator<DistrictBean>() {
									@Override
									public int compare(DistrictBean lhs,
											DistrictBean rhs) {

										// Ascending by the numeric price, so prices "30", "5" and
										// "12.5" sort as 5, 12.5, 30. A price that cannot be
										// parsed throws out of the sort into the catch, and the
										// adapters are not notified.
										return new Double(lhs.getPrice())
												.compareTo(new Double(rhs
														.getPrice()));
									}
								});
						whichList = "0";
						mAdapter.notifyDataSetChanged();
						mWrapAdapter.notifyDataSetChanged();
					}
					break;
				// Replaces the category lists and preloads the children of the category at
				// initPosition for the popup's right column.
				case 2:// 商品分类数据
					boolean result1 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					if (result1) {
						String resultd1 = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						List<GoodTypeBean> temp = gson.fromJson(resultd1,
								new TypeToken<List<GoodTypeBean>>() {
								}.getType());
						List.clear();
						List1.clear();
						if (temp.size() > 0) {
							List.addAll(temp);
							List1.addAll(List.get(initPosition).getNextLevel());
						}
					}
					break;
				// Category goods reply: page is replaced, not appended, with the chosen type's
				// goods, which are also kept in sortByType.
				case 3:
					Log.i("hanler", new StringBuilder(String.valueOf(msg.obj
							.toString())).toString());
					String resultd3 = new JSONObject(msg.obj.toString())
							.getString("ResultData");
					if (resultd3.equals("null")) {
						Toast.makeText(instants, "暂无商品", Toast.LENGTH_LONG)
								.show();
					}
					if (result) {
						JSONArray listrepa = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");
						for (int i = 0; i < listrepa.length(); i++) {
							JSONObject jsonObject = listrepa.getJSONObject(i);
							DistrictBean bean = new DistrictBean();
							String id = jsonObject.getString("Id");
							String imgsamll = jsonObject.getString("ImgSamll");
							String content = jsonObject.getString("Content");
							String commentCount = jsonObject
									.getString("CommentCount");
							String publicDate = jsonObject
									.getString("PublicDate");
							String publicUser = jsonObject
									.getString("PublicUser");
							String publicUserID = jsonObject
									.getString("PublicUserID");
							String publicUserImage = jsonObject
									.getString("PublicUserImage");
							String title = jsonObject.getString("Title");
							String price = jsonObject.getString("Price");
							bean.setId(id);
							bean.setImgSamll(imgsamll);
							bean.setContent(content);
							bean.setCommentCount(commentCount);
							bean.setPublicDate(publicDate);
							bean.setPublicUser(publicUser);
							bean.setPublicUserID(publicUserID);
							bean.setPublicUserImage(publicUserImage);
							bean.setTitle(title);
							bean.setPrice(price);
							pagelist.add(bean);
						}
						sortByType.clear();
						sortByType.addAll(pagelist);
						whichList = "1";
						page.clear();
						page.addAll(sortByType);
						mAdapter.notifyDataSetChanged();
						mWrapAdapter.notifyDataSetChanged();
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};

	};
	/**
	 * Set to "0", "1" or "2" to mark which list page currently holds.
	 */
	private String whichList;
	/**
	 * Goods sorted by ascending price, rebuilt from page on each goods reply.
	 */
	private ArrayList<DistrictBean> sortbyPrice = new ArrayList<DistrictBean>();

	/**
	 * Stops the location client so the periodic callbacks end when the screen is destroyed; it is
	 * null if no company reply ever arrived.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("CleanCacheService onDestroy");
		if (mLocationClient != null)
			mLocationClient.stop();
	}

}
