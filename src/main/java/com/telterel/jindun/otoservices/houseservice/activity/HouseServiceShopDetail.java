/*
 * Builds a shop detail screen: a RecyclerView whose header holds the shop's profile, tabs, sort
 * buttons and info rows, and whose rows are the shop's goods. initData sends three requests that
 * all reply to the same Handler, and msg.what tells them apart: 0 fills the profile and starts
 * location, 1 loads every good into the time and price lists, and 2 fills the category tree used
 * by the popup. A fourth kind, 3, is sent from the popup and loads one category. The adapter shows
 * the shared LinkedList page, which each click handler clears and refills from sortByTime,
 * sortbyPrice or sortByType before notifying both adapters. Each location fix computes the
 * distance to the shop's point and rewrites the info panel through setList.
 */
package com.telterel.jindun.otoservices.houseservice.activity;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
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
import com.telterel.jindun.otoservices.houserepair.activity.HouseRepairMasterActivity;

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

public class HouseServiceShopDetail extends MyBaseActivity {
	/**
	 * Set to this in initData; the header, the handler, the popup and the location code all pass
	 * it as their Context, so it has to be set before they use it.
	 */
	private HouseServiceShopDetail instants;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	private TextView tv_shop_name;
	private TextView tv_shop_tel;
	private TextView tv_all;
	private TextView tv_shop_info;
	private LinearLayout ll_all_good;
	private LinearLayout ll_shop_info;
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
	private TextView tv_distance;

	private ImageView iv_line;
	private ImageView iv_line2;
	private TextView tv_sort;
	private CircularImage iv_shopImage; // 头像
	private TextView tv_new;
	/**
	 * Tag of the list last put into page: "0" for server order, "1" for a chosen category, "2" for
	 * price order.
	 */
	private String whichList;

	private TextView tv_price;
	/**
	 * Header divider that the category popup drops down from.
	 */
	private View v_line;// 要布局的view;
	private Dialog progressDialog;// 网络加载对话框
	private String CompanyName;
	/**
	 * Read from the "company" extra and sent as CompanyID in every request; if the extra is
	 * missing, the concatenation sends the text "CompanyID=null".
	 */
	private String CompanyId;// 从上一页面传过来的公司id;
	private ListView mainList;
	private ListView assistantList;
	private LinearLayout bg;
	private LinearLayout include_layout;

	private Dialog msgDialog;
	private LocationClient mLocationClient;
	/**
	 * Metres to the shop, written by the location listener with two decimals, e.g. "1234.56";
	 * stays null until a fix arrives while the shop point is known.
	 */
	public String distance;
	/**
	 * Shop longitude and latitude as strings, split from the company point; both stay null until a
	 * company reply carries a non-empty point.
	 */
	public String lont;
	public String latt;
	/**
	 * One-element array holding the logo URL; it is set to null when the URL is empty, so the
	 * handler falls back to the default drawable.
	 */
	private String[] mris;
	/**
	 * Scan span handed to the location client, in milliseconds: 180000 ms is three minutes between
	 * fixes.
	 */
	private static final int INTERVAL = 180000;//定位时间间隔

	@ViewInject(id = R.id.rv_reclcle)
	private RecyclerView recyclerView;
	private LinearLayoutManager mLayoutManager;
	private DistrictShopAdapter mAdapter;
	private WrapAdapter<DistrictShopAdapter> mWrapAdapter;
	private LinearLayout ll1, ll5;
	private TextView tv_master;

	private String TAG = HouseServiceShopDetail.class.getSimpleName();
	/**
	 * The adapter is built over this instance, so every view switch clears and refills it in place
	 * rather than assigning a new list.
	 */
	private LinkedList<DistrictBean> page = new LinkedList<DistrictBean>();
	// 网络数据
	private ArrayList<DistrictBean> sortByTime = new ArrayList<DistrictBean>();// 按时间排序
	/**
	 * Goods of the last chosen category, replaced wholesale by each reply 3.
	 */
	private ArrayList<DistrictBean> sortByType = new ArrayList<DistrictBean>();// 按分类选择的商品
	/**
	 * Holds at most one company, the one from reply 0; setList reads index 0, and the environment
	 * screen receives the whole list.
	 */
	public List<CompanyBean> companyList = new ArrayList<CompanyBean>();

	/**
	 * Copy of page sorted by ascending numeric price, rebuilt on each reply 1 and shown by the
	 * price button.
	 */
	private ArrayList<DistrictBean> sortbyPrice = new ArrayList<DistrictBean>();// 按价格排序

	/**
	 * Info-panel text views that setList fills from the company record.
	 */
	private TextView shop_location, shop_master, shop_telephone, shop_intro, shop_environment;// 商家地址，

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_district_shop_detail, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("商家详情");

			mLayoutManager = new LinearLayoutManager(this,
					LinearLayoutManager.VERTICAL, false);
			// The vertical LinearLayoutManager and the wrapper are set up before addHeaderView,
			// which adds the header to mWrapAdapter.
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			mAdapter = new DistrictShopAdapter(this, page);
			// The wrapper lets a header view sit above the shop adapter's rows.
			mWrapAdapter = new WrapAdapter<DistrictShopAdapter>(mAdapter);
			mWrapAdapter.adjustSpanSize(recyclerView);
			recyclerView.setAdapter(mWrapAdapter);
			mAdapter.setOnRecyclerViewListener(onRecyclerViewListener);

			// Must come after mWrapAdapter is created, because the inflated header is added to it.
			addHeaderView();

			back.setOnClickListener(listener);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initData() {
		try {
			// The loading dialog is dismissed by reply 1 or by a failure message in the handler.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			instants = this;
			CompanyId = getIntent().getStringExtra("company");

			// Sent without an explicit what code; the handler's case 0 is the branch that parses a
			// company model from it.
			finalUitl.getResponse(
					handler,
					"http://203.0.113.10:8300/api/MallManager/GetCompanyModel",
					new String[] { "CompanyID=" + CompanyId });

			// First page of the shop's goods (StartID 0), answered as what 1.
			finalUitl.getResponse(
					handler,
					1,
					"http://203.0.113.10:8300/api/Services/getGoodListByCompany",
					new String[] { "CompanyID=" + CompanyId, "StartID=" + "0" });

			// Category tree for the house-service business type and this company, answered as what
			// 2.
			finalUitl
					.getResponse(
							handler,
							2,
							"http://203.0.113.10:8300/api/NearTheShop/GetFullTypeInfo",
							new String[] { "businessinfoid=" + Commons.HOUSESERVICETYPE,
									"companyid=" + CompanyId });

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("InflateParams")
	// /xml加载布局不需要传入parent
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

		tv_distance = (TextView) layout
				.findViewById(R.id.tv_distance);

		tv_master = (TextView) layout.findViewById(R.id.tv_master);

		// ll1 opens the map and ll5 opens the environment screen; ll2 to ll4 get the listener too,
		// but onClick has no case for them, so their taps reach default.
		ll1 = (LinearLayout) layout.findViewById(R.id.ll_ll1);
		ll2 = (LinearLayout) layout.findViewById(R.id.ll_ll2);
		ll3 = (LinearLayout) layout.findViewById(R.id.ll_ll3);
		ll4 = (LinearLayout) layout.findViewById(R.id.ll_ll4);
		ll5 = (LinearLayout) layout.findViewById(R.id.ll_ll5);

		v_line = layout.findViewById(R.id.v_line);
		iv_line = (ImageView) layout.findViewById(R.id.iv_line);
		iv_line2 = (ImageView) layout.findViewById(R.id.iv_line2);//构件的下划线

		// Hidden here, although onClick still has a case for it that opens the master list with
		// order "0".
		tv_master.setVisibility(View.GONE);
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
	 * msg.obj is JSON text with Result, ErrorMessage and ResultData, and msg.what names the
	 * request. arg1 == 1 marks a network failure, which shows the message dialog; handling then
	 * goes on to parse msg.obj, and any exception is printed by the catch below.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instants,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				// Result is read once for cases 0 and 1; org.json getString throws when
				// ErrorMessage is absent, which drops the whole reply into the catch.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case 0: // 公司信息
					Log.i(TAG, "公司信息" + msg.obj.toString());
					if (result) {
						// ResultData comes back as a JSON string and gson turns it into one
						// CompanyBean.
						CompanyBean temp = gson.fromJson(new JSONObject(msg.obj
								.toString()).getString("ResultData"),
								new TypeToken<CompanyBean>() {
								}.getType());
						// Cleared first so that index 0 is always the company from this reply.
						companyList.clear();
						companyList.add(temp);
						mris = new String[1];
						mris[0] = companyList.get(0).getLogImageUrl();
						if (mris[0].length() == 0) {
							mris = null;
						}
						tv_shop_name.setText(companyList.get(0).getCompanyName());
						tv_shop_tel.setText(companyList.get(0).getCompanyTEL());
						if (mris != null) {
							MyApplication.Imageload(mris[0], iv_shopImage);
						} else {
							iv_shopImage.setImageResource(R.drawable.default_nearby);
						}
						// The point is "lon,lat", e.g. "116.40,39.91" gives lont "116.40" and latt
						// "39.91". A point with no comma makes point[1] throw, and the catch then
						// skips starting location.
						if (!companyList.get(0).getCompanyPoint().toString()
								.equals(""))// 商家位置信息
						{
							String[] point = companyList.get(0).getCompanyPoint()
									.toString().split(",");
							if (point != null) {
								lont = point[0];
								latt = point[1];
							}
						}
					}

					// Location starts even when Result is false, so fixes still arrive; distance
					// is only computed when latt and lont were set above.
					initBaiduLocation();
					mLocationClient.start();

					break;
				case 1:
					progressDialog.dismiss();
					ArrayList<DistrictBean> pagelist = new ArrayList<DistrictBean>();
					Log.i("hanler", msg.obj.toString() + "");
					String resultd = new JSONObject(msg.obj.toString())
							.getString("ResultData");

					// A literal "null" ResultData means no goods and only shows a toast;
					// getJSONArray below throws on a null value if Result is true.
					if (resultd.equals("null")) {
						Toast.makeText(instants, "暂无商品", Toast.LENGTH_LONG).show();
					}

					if (result) {
						JSONArray listrepa = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");
						// Each item's ten fields are copied into a DistrictBean; a missing key
						// makes getString throw, so the whole reply is dropped and the adapters
						// are not notified.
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

						// Appended rather than replaced, so a second reply 1 would add to what
						// page and sortByTime already hold.
						page.addAll(pagelist);
						sortByTime.addAll(pagelist);

						sortbyPrice.clear();
						sortbyPrice.addAll(page);
						// Compares prices as Doubles, so "9.5", "12", "3" sort as 3, 9.5, 12; a
						// non-numeric price throws out of the sort before the adapters are
						// notified.
						Collections.sort(sortbyPrice, new Comparator<DistrictBean>() {

							@Override
							public int compare(DistrictBean lhs, DistrictBean rhs) {
								return new Double(lhs.getPrice()).compareTo(new Double(rhs.getPrice()));
							}

						});
						whichList = "0";

						mAdapter.notifyDataSetChanged();
						mWrapAdapter.notifyDataSetChanged();
					}
					break;
				case 2:// 分类的顶部导航栏
					boolean result1 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					if (result1) {
						List<GoodTypeBean> temp = gson.fromJson(new JSONObject(
								msg.obj.toString()).getString("ResultData"),
								new TypeToken<List<GoodTypeBean>>() {
								}.getType());
						// List holds the first-level categories and List1 the second level of the
						// entry at initPosition, which is 0.
						List.clear();
						List1.clear();
						if (temp.size() > 0) {
							List.addAll(temp);
							List1.addAll(List.get(initPosition).getNextLevel());
						}
					}

					break;
				case 3:
					ArrayList<DistrictBean> pagelist2 = new ArrayList<DistrictBean>();
					boolean result2 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler", msg.obj.toString() + "");
					String resultd2 = new JSONObject(msg.obj.toString())
							.getString("ResultData");

					if (resultd2.equals("null")) {
						Toast.makeText(instants, "暂无商品", Toast.LENGTH_LONG).show();
					}

					if (result2) {
						JSONArray listrepa2 = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");
						for (int i = 0; i < listrepa2.length(); i++) {
							JSONObject jsonObject = listrepa2.getJSONObject(i);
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
							pagelist2.add(bean);
						}

						// Category results replace sortByType and page but leave sortByTime
						// untouched, so "New" and "All" return to the full list.
						sortByType.clear();// 先清楚在添加
						sortByType.addAll(pagelist2);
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

		}
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:// 返回
				finish();
				break;
			// Shop-info tab: emptying page leaves only the header, where the info panel is made
			// visible and the goods controls are hidden.
			case R.id.tv_shop_info:
				iv_line.setVisibility(View.INVISIBLE);
				iv_line2.setVisibility(View.VISIBLE);

				page.clear();
				ll_shop_info.setVisibility(View.VISIBLE);
				ll_all_good.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				mWrapAdapter.notifyDataSetChanged();
				break;
			// All-goods tab: moves the underline back and refills page from sortByTime.
			case R.id.tv_all:// 全部商品
				iv_line.setVisibility(View.VISIBLE);
				iv_line2.setVisibility(View.INVISIBLE);
				page.clear();
				ll_shop_info.setVisibility(View.GONE);
				ll_all_good.setVisibility(View.VISIBLE);
				page.addAll(sortByTime);
				mAdapter.notifyDataSetChanged();
				mWrapAdapter.notifyDataSetChanged();
				break;
			case R.id.tv_master:
				startActivity(new Intent(instants, HouseRepairMasterActivity.class).putExtra("order", "0"));
				break;
			case R.id.tv_new:// 上新
				tv_sort.setTextColor(getResources().getColor(R.color.text_black));
				tv_new.setTextColor(getResources().getColor(
						R.color.main_orange));
				tv_price.setTextColor(getResources().getColor(
						R.color.text_black));
				// Server order is the order the goods arrived in reply 1.
				whichList = "0";
				page.clear();
				page.addAll(sortByTime);
				mAdapter.notifyDataSetChanged();
				mWrapAdapter.notifyDataSetChanged();
				break;
			case R.id.tv_sort:// 分类
				// Dims the window to 0.6; it goes back to 1.0 when a subcategory is picked or the
				// area above the popup is tapped.
				Commons.backgroundAlpha((float) 0.6, instants);
				showPopupWindow(v);
				tv_sort.setTextColor(getResources().getColor(
						R.color.main_orange));
				tv_new.setTextColor(getResources().getColor(R.color.text_black));
				tv_price.setTextColor(getResources().getColor(
						R.color.text_black));
				break;
			case R.id.tv_price:// 价格
				tv_sort.setTextColor(getResources().getColor(R.color.text_black));
				tv_new.setTextColor(getResources().getColor(R.color.text_black));
				tv_price.setTextColor(getResources().getColor(
						R.color.main_orange));
				// Shows the list that reply 1 sorted by ascending price.
				whichList = "2";

				page.clear();
				page.addAll(sortbyPrice);
				mAdapter.notifyDataSetChanged();
				mWrapAdapter.notifyDataSetChanged();

				break;
			case R.id.ll_ll5:// 环境
				Intent intent1 = new Intent(v.getContext(), DistrictShopEnvironment.class);
				Bundle bundle = new Bundle();
				// The cast holds because companyList is created as an ArrayList.
				bundle.putSerializable("list", (Serializable) companyList);
				intent1.putExtras(bundle);
				startActivity(intent1);
				break;
			// latt and lont are set only once the shop point was parsed. Only then does the map
			// open; otherwise the "no location" toast shows.
			case R.id.ll_ll1:// 位置,
				if (latt != null && lont != null) {
					Intent intent = new Intent(v.getContext(), ShopMapActivity.class);
					intent.putExtra("lat", latt);
					intent.putExtra("lon", lont);
					startActivity(intent);
				} else {
					showLongToast("商家没有上传位置信息");
				}
				break;
			default:
				break;

			}
		}

	};
	/**
	 * First-level categories from reply 2; List1 is the second level of whichever first-level
	 * entry is selected.
	 */
	private ArrayList<GoodTypeBean> List = new ArrayList<GoodTypeBean>();
	private MoreGoodsMainAdapter<GoodTypeBean> mAdapter1;
	private ArrayList<GoodTypeBean.NextLevelBean> List1 = new ArrayList<GoodTypeBean.NextLevelBean>();
	private MoreGoodsMainAdapter<GoodTypeBean.NextLevelBean> mAdapter2;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private LinearLayout ll4;
	/**
	 * Index of the first-level category selected when data arrives and when the popup opens.
	 */
	private int initPosition = 0;//默认显示的是第几个

	BaseRecyclerAdapter.OnRecyclerViewListener onRecyclerViewListener = new BaseRecyclerAdapter.OnRecyclerViewListener() {
		@Override
		public void onItemClick(View view, int position) {
			// Opens the goods detail, passing the tapped item's Id from page as FORUMID.
			Intent intent = new Intent(instants, HouseServiceDetailActivity.class);
			intent.putExtra("FORUMID", page.get(position).getId());
			startActivity(intent);
		}

		@Override
		public boolean onItemLongClick(int position) {

			return false;
		}
	};

	// 分类;
	public void showPopupWindow(View v) {

		// 加载弹出框的布局
		final View popView = LayoutInflater.from(instants).inflate(
				R.layout.activity_district_more, null);

		// 设置PopupWindow
		final PopupWindow popupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// setFocusable(true)表示PopupWindow聚焦，如果不设置为true，PopupWindow
		// 中的控件的点击事件和popupWindow消失事件是不能同时存在的
		popupWindow.setTouchable(true);

		// 这里设置显示PopuWindow之后在外面点击是否有效。如果为false的话，那么点击PopuWindow外面并不会关闭PopuWindow。
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.mine_diliver));

		// 400 px replaces the MATCH_PARENT height given in the constructor.
		popupWindow.setHeight(400);
		// 获取弹出框里相关控件
		mainList = (ListView) popView.findViewById(R.id.lv_mainlist);
		assistantList = (ListView) popView.findViewById(R.id.lv_assistantlist);
		bg = (LinearLayout) popView.findViewById(R.id.ll_bg);
		include_layout = (LinearLayout) popView
				.findViewById(R.id.include_layout);
		include_layout.setVisibility(View.GONE);// 其他的布局隐藏;

		bg.setBackgroundResource(R.drawable.bg_white_dian9);

		// The two adapters share a class; the "1" and "2" arguments select first-level and
		// second-level mode.
		mAdapter1 = new MoreGoodsMainAdapter<>(instants, List, "1");
		mainList.setAdapter(mAdapter1);
		// Rebuilt from index 0 each time the popup opens, while the selection is set from
		// initPosition; both are 0 here.
		List1.clear();
		if (List.size() > 0) {
			List1.addAll(List.get(0).getNextLevel());
		}
		mAdapter2 = new MoreGoodsMainAdapter<>(instants, List1, "2");
		assistantList.setAdapter(mAdapter2);

		mAdapter1.setSelectedPosition(initPosition);
		mAdapter1.notifyDataSetChanged();
		mAdapter2.notifyDataSetChanged();

		// Picking a first-level row moves the selection and swaps List1 to that row's children
		// before both lists refresh.
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				List1.clear();
				mAdapter1.setSelectedPosition(position);
				List1.addAll(List.get(position).getNextLevel());
				mAdapter1.notifyDataSetChanged();
				mAdapter2.notifyDataSetChanged();
			}
		});

		assistantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Picking a subcategory sends request 3 with its TypeID from StartID 0, restores
				// full brightness and closes the popup.
				String typeid = List1.get(position).getTypeID();
				String companyid = CompanyId;

				finalUitl
						.getResponse(
								handler,
								3,
								"http://203.0.113.10:8300/api/Services/getGoodListByCompanyAndType",
								new String[] { "CompanyID=" + companyid,
										"TypeID=" + typeid, "StartID=" + "0" });

				Commons.backgroundAlpha((float) 1.0, instants);
				popupWindow.dismiss();
			}
		});
		// 点击弹出内容上方的区域时关闭弹出框
		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A press above the top of pop_layout counts as outside; returning true consumes
				// every touch on the popup view.
				int height = popView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (y < height) {
						Commons.backgroundAlpha((float) 1.0, instants);
						popupWindow.dismiss();
					}
				}
				return true;
			}

		});

		// The shared dismiss listener from Commons runs however the popup closes.
		popupWindow.setOnDismissListener(Commons.getDisminssListener(instants));

		// 设置好参数之后再show
		popupWindow.showAsDropDown(v_line);

	}

	/**
	 * Fills the info rows from the single company and skips null fields, so earlier text stays.
	 * Then it formats distance: "1234.56" gives ceil(1.23456) = 2 and shows "2.0km" because
	 * kilometer is a double, while "850.00" is shown as "850.00m".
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
			double meter = Double.parseDouble(distance);

			if (meter >= 1000) {

				Log.i("fad", Math.ceil(meter / 1000) + "");
				double kilometer = (int) Math.floor(Math.ceil((meter / 1000)));
				tv_distance.setText("距离约:" + kilometer + "km");

			} else if (meter < 1000) {
				tv_distance.setText("距离约:" + distance + "m");
			}

		}

	}

	/**
	 * Sets the underline to half the screen width minus 50 dp, 4 px tall, with 25 dp margins on
	 * both sides.
	 */
	private void initLine() {
		int itemWidth = getWidth(instants) / 2
				- Commons.dp2px(50, instants);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth,
				4);
		lp.setMargins(Commons.dp2px(25, instants), 0, Commons.dp2px(25, instants), 0);
		iv_line.setLayoutParams(lp);
	}

	/**
	 * 初始化百度定位
	 */
	private void initBaiduLocation() {
		// Built on the application context; registered here and started by the handler's case 0.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				System.out.println("定位的：" + bdLocation.getLongitude() + " >>>"
						+ bdLocation.getLatitude());

				double lat = bdLocation.getLatitude();
				double lon = bdLocation.getLongitude();
				LatLng ll1 = new LatLng(lat, lon);
				Log.i("lat", lat + "" + lon);
				// Distance is only computed once the shop point is known; DistanceUtil returns
				// metres between the shop and the device.
				if (latt != null && lont != null) {
					LatLng ll2 = new LatLng(Double.parseDouble(latt),
							Double.parseDouble(lont));
					double meter = DistanceUtil.getDistance(ll2, ll1);
					Log.i("tast", meter + "");
					// US symbols keep the decimal separator a dot, so Double.parseDouble in
					// setList reads it on any device locale.
					DecimalFormat df = new DecimalFormat("#####0.00",
							new DecimalFormatSymbols(Locale.US));
					distance = df.format(meter);
				}
				// Runs on every fix, even without a shop point, so the info rows are refreshed
				// each time.
				setList();
			}

		});

		// Asks for high accuracy and bd09ll coordinates, the system the shop point is compared in,
		// with a fix every INTERVAL milliseconds.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(INTERVAL);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("CleanCacheService onDestroy");
		// The client exists only if reply 0 was handled; stopping it ends the fixes that would
		// otherwise keep calling setList.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

}
