/*
 * Builds a shopping-district home screen as a Fragment. The screen is a RecyclerView whose header
 * holds two auto-scrolling image galleries, a category grid and shortcut buttons, and whose rows
 * list hot goods. On creation it shows a loading dialog, finds the views, and sends HTTP requests
 * through FinalUitl, each tagged with a what code from 0 to 4. Every response comes back to the
 * one shared Handler, which parses the JSON, saves it in ACache and refills the shared lists
 * districtGood, HotDistrictGood and sortList. Cached JSON is read first so earlier content can
 * fill those lists before the fresh response arrives. Baidu location fills in the city name, and a
 * QR scan result is posted to a coupon endpoint.
 */
package com.telterel.jindun.homepage.homepageActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.ACache;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.adapter.BaseRecyclerAdapter;
import com.telterel.jindun.base.adapter.WrapAdapter;
import com.telterel.jindun.base.view.MyGridView;
import com.telterel.jindun.homepage.bean.DistrictTypeinfoBean;
import com.telterel.jindun.homepage.bean.GuGaoBean;
import com.telterel.jindun.homepage.griadview.MyAdGallery;
import com.telterel.jindun.newdistrict.activity.DistrictGoodsDetilActivity;
import com.telterel.jindun.newdistrict.activity.DistrictOrderActivity;
import com.telterel.jindun.newdistrict.activity.DistrictSearchActivity;
import com.telterel.jindun.newdistrict.activity.DistrictShoppingCart;
import com.telterel.jindun.newdistrict.activity.DistrictSortMoreActivity;
import com.telterel.jindun.newdistrict.activity.MoreGoodsActivity;
import com.telterel.jindun.newdistrict.activity.NearByShopActivity;
import com.telterel.jindun.newdistrict.adapter.DistrictMainGVAdapter;
import com.telterel.jindun.newdistrict.adapter.DistrictMainLvAdapter;
import com.telterel.jindun.newdistrict.bean.DistrictHotMainList;
import com.telterel.jindun.newdistrict.bean.DistrictMainList;
import com.telterel.jindun.newdistrict.bean.MoreGoodSortBean;
import com.telterel.jindun.qrCode.activity.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.FinalUitl;

/**
 * The public lists below are the data behind the adapters and click listeners, so they are changed
 * in place rather than replaced.
 */
public class ActivityDistrict extends Fragment {
	private String[] links2;
	/**
	 * Filled in handler case 1 in step with mris, so links[i] belongs to the image mris[i].
	 */
	private String[] links;
	private String TAG = "ActivityDistrict";
	/**
	 * Drawable ids passed to every gallery start call along with the URL arrays.
	 */
	private int[] imageId = new int[] { // 图片资源id
			R.drawable.cacheloading };
	private View view;
	private RecyclerView rv_district;
	private LinearLayoutManager mLayoutManager;
	private WrapAdapter<DistrictMainLvAdapter> mWrapAdapter;
	private DistrictMainLvAdapter mAdapter;
	MyAdGallery gallery; // 广告图
	LinearLayout iv_gallery;
	LinearLayout ovalLayout;
	LinearLayout iv_gallery2; // 轮播图品牌第二张
	LinearLayout ovalLayout2;
	MyAdGallery gallery2;
	MyGridView gv_sort;
	private DistrictMainGVAdapter<DistrictTypeinfoBean> mGVAdapter;
	LinearLayout sort;
	LinearLayout shoppingcar;
	LinearLayout myorder;
	LinearLayout callCompany;
	private String[] mris;
	private String[] mris2;
	private Gson gson;
	/**
	 * Backs the second gallery: mris2 is built in the same order, so gallery index i opens
	 * districtGood.get(i) in onGuanggaoClick.
	 */
	public LinkedList<DistrictMainList> districtGood = new LinkedList<DistrictMainList>();
	/**
	 * Backs the RecyclerView rows through mAdapter; rvListener indexes it by row position.
	 */
	public LinkedList<DistrictMainList> HotDistrictGood = new LinkedList<DistrictMainList>();
	public List<DistrictTypeinfoBean> sortList = new ArrayList<DistrictTypeinfoBean>();
	private TextView please_input; // 请输入你要查找的商品
	private LinearLayout search;
	TextView tv_broadcast;
	TextView tv_hot;
	private TextView location;
	private Dialog progressDialog;
	private LocationClient mLocationClient;
	/**
	 * 180000 ms passed to setScanSpan, though the listener stops the client after its first fix.
	 */
	private final static int INTERVAL = 1000 * 60 * 3; // 3分钟
	private Dialog msgDialog;
	private FinalUitl finalUitl;
	/**
	 * what codes: 0 carousel goods, 1 top ads, 2 categories, 3 QR coupon scan, 4 hot goods.
	 * msg.obj is the response text, a JSON object with Result, ErrorMessage and ResultData.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// 当网络请求失败的时候
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = MyBaseActivity.createMsgDialog(getActivity(),
							getResources().getString(
							R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				gson = new Gson();
				// Result and ErrorMessage are read before the switch, so a body missing either key
				// throws and goes straight to the catch below.
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				String Errormessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case 0:
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Log.i(TAG, "广告图2" + msg.obj.toString());
					// The cache entry is replaced only on a successful response, so the cache
					// always holds the last good reply.
					if (result) {
						mCache.remove("DistrictAllList");
						mCache.put("DistrictAllList", msg.obj.toString());
						List<DistrictMainList> temp = gson
								.fromJson(new JSONObject(msg.obj.toString())
										.getString("ResultData"),
										new TypeToken<List<DistrictMainList>>() {
										}.getType());
						districtGood.clear();// 一版去掉就重复显示了，没有更新
						if (temp.size() != 0) {
							districtGood.addAll(temp);
							// Example: three goods give a three-element mris2, and tapping gallery
							// index 2 opens districtGood.get(2).
							mris2 = new String[districtGood.size()];
							for (int i = 0; i < mris2.length; i++) {
								mris2[i] = districtGood.get(i).getImageUrl();
							}
							gallery2.start(getActivity()
									.getApplicationContext(), mris2, imageId,
									3000, ovalLayout2, R.drawable.checkbox_1,
									R.drawable.checkbox_2, true);
						}
					}
					break;
				case 1:
					progressDialog.dismiss();
					Log.i(TAG, "广告图1" + msg.obj.toString());
					if (result) {

						// Top ads are read as a raw JSONArray instead of through Gson. Each
						// entry's ImageUrl and LinkUrl are stored at the same index in mris and
						// links.
						JSONArray listrepa = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");
						mris = new String[listrepa.length()];
						links = new String[listrepa.length()];
						for (int i = 0; i < listrepa.length(); i++) {
							JSONObject jsonObject = listrepa.getJSONObject(i);
							GuGaoBean bean = new GuGaoBean();
							String linkUrl = jsonObject.getString("LinkUrl");
							String imageUrl = jsonObject.getString("ImageUrl");
							bean.setLinkUrl(linkUrl);
							bean.setImageUrl(imageUrl);
							mris[i] = imageUrl;
							links[i] = linkUrl;
						}
						// With an empty ResultData, mris[0] throws ArrayIndexOutOfBoundsException.
						// The outer catch then starts ErrorMessageService, and the first gallery
						// is not started.
						Log.i(TAG, mris[0]);

						gallery.start(getActivity().getApplicationContext(),
								mris, imageId, 3000, ovalLayout,
								R.drawable.checkbox_1, R.drawable.checkbox_2,
								true);
					}
					break;
				case 2:
					progressDialog.dismiss();
					Log.i(TAG, "首页上方分类" + msg.obj.toString());
					JSONObject json = new JSONObject(msg.obj.toString());
					String errorMessage = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					// On success a new grid adapter is built over sortList itself, but only when
					// the response has at least one category.
					if (result) {
						mCache.remove("DistrictSort");
						mCache.put("DistrictSort", msg.obj.toString());
						List<DistrictTypeinfoBean> temp = gson
								.fromJson(new JSONObject(msg.obj.toString())
										.getString("ResultData"),
										new TypeToken<List<DistrictTypeinfoBean>>() {
										}.getType());
						sortList.clear();// 一版去掉就重复显示了，没有更新
						if (temp.size() > 0) {
							sortList.addAll(temp);
							mGVAdapter = new DistrictMainGVAdapter<DistrictTypeinfoBean>(
									getActivity(), sortList);
							gv_sort.setAdapter(mGVAdapter);
							mGVAdapter.refresh();
						}
					}
					break;
				case 3:

					// 扫描二维码
					Log.i("扫描二维码", msg.obj.toString());
					// The scan case shows a dialog only on failure, using the server's
					// ErrorMessage text.
					if (!result) {
						msgDialog = MyBaseActivity.createMsgDialog(getActivity(),
								getResources().getString(R.string.hints),
								Errormessage, "0", null, null);
						msgDialog.show();
					}
					break;
				case 4:
					Log.i(TAG, "热门商品" + msg.obj.toString());
					if (result) {
						mCache.remove("DistrictHotList");
						mCache.put("DistrictHotList", msg.obj.toString());
						List<DistrictHotMainList> temp = gson
								.fromJson(new JSONObject(msg.obj.toString())
										.getString("ResultData"),
										new TypeToken<List<DistrictHotMainList>>() {
										}.getType());
						HotDistrictGood.clear();// 一版去掉就重复显示了，没有更新
						// ResultData holds groups. Group 0 feeds the carousel (districtGood, mris2
						// and the tv_broadcast title). Group 1, if present, feeds the list rows
						// (HotDistrictGood and tv_hot). With a single group the rows stay empty.
						if (temp.size() != 0 && temp != null) {
							// 设置图片的轮播
							districtGood.clear();
							districtGood.addAll(temp.get(0).getNextLevel());
							mris2 = new String[temp.get(0).getNextLevel()
									.size()];
							for (int i = 0; i < mris2.length; i++) {
								mris2[i] = temp.get(0).getNextLevel().get(i)
										.getImageUrl();
							}
							// 设置标题
							tv_broadcast.setText(temp.get(0).getTypename());
							if (temp.size() > 1) {
								HotDistrictGood.addAll(temp.get(1)
										.getNextLevel());
								tv_hot.setText(temp.get(1).getTypename());
							}
							gallery2.start(getActivity()
									.getApplicationContext(), mris2, imageId,
									3000, ovalLayout2, R.drawable.checkbox_1,
									R.drawable.checkbox_2, true);
						}
					}
					// Both adapters are notified whether or not Result was true.
					mWrapAdapter.notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				if (getActivity() == null) {
					return;
				}
				Intent intent = new Intent(getActivity(),
						ErrorMessageService.class);
				getActivity().startService(intent);
			}
		};
	};
	private ACache mCache;
	private LinkedList<MoreGoodSortBean> list = new LinkedList<MoreGoodSortBean>();
	/**
	 * One listener serves the search box, scan button, location text and header shortcuts,
	 * dispatching on view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_district_search:
				// 搜索商品
				startActivity(new Intent(getActivity(),
						DistrictSearchActivity.class));
				break;
			case R.id.public_tab_right:
				Intent intents = new Intent();
				intents.setClass(getActivity(), MipcaActivityCapture.class);
				intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 1 is the value onActivityResult checks for a scan result.
				startActivityForResult(intents, 1);
				break;
			case R.id.ll_disttrict_sort:
				startActivity(new Intent(getActivity(), MoreGoodsActivity.class));
				break;
			case R.id.ll_disttrict_shopping_car:
				startActivity(new Intent(getActivity(),
						DistrictShoppingCart.class).putExtra("TAG", TAG));
				break;
			case R.id.ll_disttrict_all_order:
				startActivity(new Intent(getActivity(),
						DistrictOrderActivity.class).putExtra("whichList", "1"));
				break;
			case R.id.ll_disttrict_call:
				// 联系平台
				msgDialog = MyBaseActivity.createMsgDialog(getActivity(),
						getResources().getString(R.string.hints),
						"“示例商城”客服热线：0000-00000000", "1", null,
						new onDialogClick());
				msgDialog.show();
				break;
			case R.id.ll_near_by:
				// 跳转到附近商家
				Intent nearby = new Intent(getActivity(),
						NearByShopActivity.class);
				startActivity(nearby);
				break;
			}
		}
	};
	String CompanyKeys;
	/**
	 * The grid position indexes sortList directly, so the grid adapter must show sortList in the
	 * same order.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				String typeid = sortList.get(position).getID();
				String typename = sortList.get(position).getName();
				// 跳转到详细商品列表
				Intent intent = new Intent(getActivity(),
						DistrictSortMoreActivity.class);
				intent.putExtra("typeid", typeid);
				intent.putExtra("name", typename);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * rv_district点击事件
	 */
	BaseRecyclerAdapter.OnRecyclerViewListener rvListener = new BaseRecyclerAdapter.OnRecyclerViewListener() {

		@Override
		public boolean onItemLongClick(int position) {
			return false;
		}

		@Override
		public void onItemClick(View view, int position) {
			// The position indexes HotDistrictGood, the same list mAdapter was built over.
			Intent intent = new Intent(getActivity(),
					DistrictGoodsDetilActivity.class);
			intent.putExtra("FORUMID",
					HotDistrictGood.get(position).getItemID());
			startActivity(intent);
		}
	};
	/**
	 * 广告滚动图
	 */
	MyAdGallery.MyOnItemClickListener onGuanggaoClick = new MyAdGallery.MyOnItemClickListener() {

		@Override
		public void onItemClick(int curIndex) {
			try {
				// 轮播图广播
				Intent intent = new Intent(getActivity(),
						DistrictGoodsDetilActivity.class);
				// curIndex comes from the second gallery. If districtGood changed since the
				// gallery started, get may throw, and the exception is only printed.
				intent.putExtra("FORUMID", districtGood.get(curIndex)
						.getItemID());
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// finalUitl and progressDialog are set before initUI and initData, because initData uses
		// finalUitl and the handler dismisses progressDialog. initUI runs first because the cache
		// readers write to tv_broadcast and tv_hot, which addHeaderView creates.
		view = inflater.inflate(R.layout.activity_district, container, false);
		finalUitl = FinalUitl.getInstance(getActivity().getApplicationContext());
		progressDialog = MyBaseActivity.createLoadingDialog(getActivity(),
				"loading");
		progressDialog.show();
		initUI();
		initData();
		return view;
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		try {
			// mCache must exist before readCacheGood and readCache, and before any response
			// reaches the handler, which writes to it.
			mCache = ACache.get(getActivity());// 创建ACache
			// 获取超市_上方广告图
			finalUitl.getResponse(
					handler,
					1,
					"http://203.0.113.10:8300/api/Commercials/GetGuangGaoListOnShangQuan",
					new String[] { "CommunityID="
							+ MyApplication.user.getCommunityID() });
			// 热门商品
			readCacheGood();
			// 获取商品分类
			readCache();
			// If initBaiduLocation fails, mLocationClient stays null, and start throws into the
			// catch here.
			initBaiduLocation();
			mLocationClient.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		try {
			rv_district = (RecyclerView) view.findViewById(R.id.rv_reclcle);
			mLayoutManager = new LinearLayoutManager(getActivity(),
					LinearLayoutManager.VERTICAL, false);
			rv_district.setLayoutManager(mLayoutManager);
			rv_district.setItemAnimator(new DefaultItemAnimator());// 添加动画
			please_input = (TextView) view
					.findViewById(R.id.please_input);
			search = (LinearLayout) view
					.findViewById(R.id.btn_district_search);
			location = (TextView) view.findViewById(R.id.tv_location);
			scanQrCode = (LinearLayout) view.findViewById(R.id.public_tab_right);

			// The search box background must be a GradientDrawable. Otherwise the cast throws, and
			// the empty catch skips the rest of the setup, leaving later views without listeners.
			GradientDrawable background = (GradientDrawable) search
					.getBackground();
			background.setColor(getResources().getColor(
					R.color.background_gray2));
			// The adapter holds the HotDistrictGood list itself, so in-place changes show after
			// notifyDataSetChanged.
			mAdapter = new DistrictMainLvAdapter(getActivity(), HotDistrictGood);
			mWrapAdapter = new WrapAdapter<DistrictMainLvAdapter>(mAdapter);
			mWrapAdapter.adjustSpanSize(rv_district);
			rv_district.setAdapter(mWrapAdapter);
			mAdapter.setOnRecyclerViewListener(rvListener);
			// Must run after mWrapAdapter exists, since the header is added to it.
			addHeaderView();
			search.setOnClickListener(listener);
			scanQrCode.setOnClickListener(listener);
			location.setOnClickListener(listener);
			// 使输入框获得焦点
			please_input.setFocusable(true);
			please_input.setFocusableInTouchMode(true);
			please_input.requestFocus();
			Commons.setTranslucentStatus(getActivity(), view);
		} catch (Exception e) {

		}
	}

	/**
	 * 读取分类
	 */
	private void readCache() {
		try {
			// 获取分类
			String districtList = mCache.getAsString("DistrictSort");
			// sortList is cleared before the cache is parsed. The fresh what=2 request goes out in
			// both branches, whether or not the cache had data.
			sortList.clear();
			gson = new Gson();
			if (districtList == null) {
				Log.i(TAG, "JSONArray cache is null ...");
				finalUitl.getResponse(
						handler,
						2,
						"http://203.0.113.10:8300/api/NearTheShop/GetTypeInfo",
						new String[] { "HouseID="
								+ MyApplication.user.getHouseID() });
			} else {
				List<DistrictTypeinfoBean> temp = gson.fromJson(
						new JSONObject(districtList).getString("ResultData"),
						new TypeToken<List<DistrictTypeinfoBean>>() {
						}.getType());
				// Cached categories fill sortList here. The grid adapter itself is created only
				// when the what=2 response arrives.
				if (temp.size() != 0 && temp != null) {
					sortList.addAll(temp);
				}
				// 上次内容显示后之后重新请求一下更新内容
				finalUitl.getResponse(
						handler,
						2,
						"http://203.0.113.10:8300/api/NearTheShop/GetTypeInfo",
						new String[] { "HouseID="
								+ MyApplication.user.getHouseID() });
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 超市广告区 最新活动 热销货品
	 */
	private void readCacheNewsHot() {
		// Same cache-then-refresh pattern, keyed by DistrictAllList and answered as what=0.
		try {
			// 读取热销数据
			String districtAllList = mCache.getAsString("DistrictAllList");
			districtGood.clear();
			gson = new Gson();
			if (districtAllList == null) {
				Log.i(TAG, "JSONArray cache is null ...");
				finalUitl
						.getResponse(
								handler,
								0,
								"http://203.0.113.10:8300/api/Mall/GetHostListNew",
								new String[] {
										"HouseID="
												+ MyApplication.user
														.getHouseID(),
										"AdType=3" });
			} else {
				List<DistrictMainList> temp = gson.fromJson(
						new JSONObject(districtAllList)
								.getString("ResultData"),
						new TypeToken<List<DistrictMainList>>() {
						}.getType());
				if (temp.size() != 0 && temp != null) {
					districtGood.addAll(temp);
					mris2 = new String[districtGood.size()];
					for (int i = 0; i < mris2.length; i++) {
						mris2[i] = districtGood.get(i).getImageUrl();
					}
				}
				// 上次内容显示后之后重新请求一下更新内容
				finalUitl
						.getResponse(
								handler,
								0,
								"http://203.0.113.10:8300/api/Mall/GetHostListNew",
								new String[] {
										"HouseID="
												+ MyApplication.user
														.getHouseID(),
										"AdType=3" });
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 超市广告区 最新活动 热销货品
	 */
	private void readCacheGood() {
		// Uses the cache-then-refresh pattern keyed by DistrictHotList and answered as what=4. It
		// parses the same group layout as handler case 4.
		try {
			// 读取热销数据
			String districtHotList = mCache.getAsString("DistrictHotList");
			HotDistrictGood.clear();
			gson = new Gson();
			if (districtHotList == null) {
				Log.i(TAG, "JSONArray cache is null ...");
				finalUitl
						.getResponse(
								handler,
								4,
								"http://203.0.113.10:8300/api/Mall/GetHostListNew_New",
								new String[] {
										"HouseID="
												+ MyApplication.user.getHouseID(),
										"AdType=3" });
			} else {
				List<DistrictHotMainList> temp = gson.fromJson(
						new JSONObject(districtHotList)
								.getString("ResultData"),
						new TypeToken<List<DistrictHotMainList>>() {
						}.getType());
				if (temp.size() != 0 && temp != null) {
					// Only HotDistrictGood was cleared above, so districtGood gains group 0's
					// items on top of anything already there. The gallery and adapters are not
					// refreshed here; that happens when the what=4 response is handled.
					districtGood.addAll(temp.get(0).getNextLevel());
					mris2 = new String[temp.get(0).getNextLevel().size()];
					for (int i = 0; i < mris2.length; i++) {
						mris2[i] = temp.get(0).getNextLevel().get(i)
								.getImageUrl();
					}
					tv_broadcast.setText(temp.get(0).getTypename());

					// 热销商品
					if (temp.size() > 1) {
						HotDistrictGood.addAll(temp.get(1).getNextLevel());
						tv_hot.setText(temp.get(1).getTypename());
					}
				}

				// 上次内容显示后之后重新请求一下更新内容
				finalUitl
						.getResponse(
								handler,
								4,
								"http://203.0.113.10:8300/api/Mall/GetHostListNew_New",
								new String[] {
										"HouseID="
												+ MyApplication.user
														.getHouseID(),
										"AdType=3" });
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化百度定位
	 */
	private void initBaiduLocation() {
		try {
			// One listener is registered for the client's lifetime. It stops the client after the
			// first fix, so the city is set once per start.
			mLocationClient = new LocationClient(getActivity()); // 声明LocationClient类
			mLocationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					System.out.println("定位的：" + bdLocation.getLongitude() + " >>>"
							+ bdLocation.getLatitude());

					double lat = bdLocation.getLatitude();
					double lon = bdLocation.getLongitude();
					Log.i("lat", lat + "" + lon);
					if (bdLocation.getCity() != null) {
						location.setText(bdLocation.getCity());
					}
					// Stopping here means only one fix is taken per start, despite the scan span.
					mLocationClient.stop();
				}
			});

			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
			// bd09ll asks for Baidu-frame longitude and latitude instead of the default gcj02.
			option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
			option.setScanSpan(INTERVAL);// 设置发起定位请求的间隔时间
			option.setIsNeedAddress(true);
			option.setNeedDeviceDirect(true);
			mLocationClient.setLocOption(option);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the client in case no fix arrived before the fragment is destroyed.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	/**
	 * Handles the Yes/No buttons of the contact dialog. Both buttons close the dialog, and Yes
	 * first starts an ACTION_CALL intent, which Android allows only with the CALL_PHONE
	 * permission.
	 */
	private class onDialogClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes: {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ getResources().getString(R.string.app_tel)));
				getActivity().startActivity(intent);
				msgDialog.dismiss();
				break;
			}
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			}

		}

	}

	private LinearLayout scanQrCode;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes only from the scan button. A null data, as when the scan is
		// cancelled, sends nothing.
		if (requestCode == 1) {
			if (data != null) {
				CompanyKeys = (String) data.getExtras().getString("result");
				// gson was last set by readCache, readCacheGood or the handler. Serializing a
				// String yields a quoted JSON literal, for example abc becomes "abc", which is
				// sent as the body under an empty key.
				String reString = gson.toJson(CompanyKeys);
				AjaxParams params = new AjaxParams();
				params.put("Content-Type", "application/json");
				params.put("User-Agent", "Fiddler");
				params.put("", reString);
				finalUitl
						.postResponse(
								handler,
								3,
								"http://203.0.113.10:8300/api/Coupon/ScanningOneCoupon?HouseID="
										+ MyApplication.user.getHouseID()
										+ "&UserID="
										+ MyApplication.user.getUserID(),
								params);

			}
		}
	}

	/**
	 * Inflates the list header without a parent, binds its views to fields, sizes the galleries
	 * from screen width, and hooks up the shortcut and gallery listeners.
	 */
	private void addHeaderView() {
		FrameLayout layout = (FrameLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.item_district_main_head, null);
		iv_gallery = (LinearLayout) layout.findViewById(R.id.iv_gallery_bg); // 广告栏
		gallery = (MyAdGallery) layout.findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) layout.findViewById(R.id.ovalLayout);

		iv_gallery2 = (LinearLayout) layout.findViewById(R.id.iv_gallery_bg2); // 广告栏
		gallery2 = (MyAdGallery) layout.findViewById(R.id.adgallery2);
		ovalLayout2 = (LinearLayout) layout.findViewById(R.id.ovalLayout2);

		gv_sort = (MyGridView) layout.findViewById(R.id.gv_sort);// 分类
		sort = (LinearLayout) layout
				.findViewById(R.id.ll_disttrict_sort);
		shoppingcar = (LinearLayout) layout
				.findViewById(R.id.ll_disttrict_shopping_car);
		myorder = (LinearLayout) layout
				.findViewById(R.id.ll_disttrict_all_order);
		callCompany = (LinearLayout) layout.findViewById(R.id.ll_disttrict_call);
		ll_near_by = (LinearLayout) layout.findViewById(R.id.ll_near_by);
		tv_hot = (TextView) layout.findViewById(R.id.tv_hot);
		tv_broadcast = (TextView) layout.findViewById(R.id.tv_broadcast);
		// Example for a 1080 px width: the first gallery gets 1080 / 2.35 = 459 px after
		// truncation. The second gets 1080 / 5 * 2 = 432 px, using integer division before the
		// multiply.
		int width = MyBaseActivity.getWidth(getActivity());
		iv_gallery.setLayoutParams(Commons.getParams(width,
				(int) (width / 2.35), iv_gallery));
		gallery.setLayoutParams(Commons.getParams(width, (int) (width / 2.35),
				gallery));
		iv_gallery2.setLayoutParams(Commons.getParams(width, width / 5 * 2,
				iv_gallery2));
		gallery2.setLayoutParams(Commons.getParams(width, width / 5 * 2,
				gallery2));
		// The header goes into the wrapping adapter, so hot-goods rows appear below it.
		mWrapAdapter.addHeaderView(layout);

		sort.setOnClickListener(listener);
		shoppingcar.setOnClickListener(listener);
		myorder.setOnClickListener(listener);
		callCompany.setOnClickListener(listener);
		ll_near_by.setOnClickListener(listener);
		gv_sort.setOnItemClickListener(onItemClickListener);
		// Only the second gallery gets a click listener; its taps open goods from districtGood.
		gallery2.setMyOnItemClickListener(onGuanggaoClick);
	}

	private LinearLayout ll_near_by;
}
