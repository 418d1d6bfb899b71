/*
 * Shows one shop's detail screen: a header with logo, name, phone, tabs and info rows, above a
 * list of the shop's goods. initData sends the network requests, and their replies come back on
 * the shared handler: case 0 parses the company, case 1 all goods, case 2 the type tree, and case
 * 3 the goods of the type picked in the popup. Reply data fills the backing lists sortByTime,
 * sortbyPrice and sortByType. The adapter shows only `page`, which click handlers refill in place
 * from one of those lists. The company's point and a Baidu location fix together give the distance
 * that setList writes into the header.
 */
package com.telterel.jindun.newdistrict.activity;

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

/**
 * 商家详情
 */
public class DistrictShopDetail extends MyBaseActivity {
	@ViewInject(id = R.id.lin_left)
    private LinearLayout	back;	
	@ViewInject(id = R.id.title_title)
    private TextView		title;
	@ViewInject(id=R.id.rv_reclcle)
	private RecyclerView recyclerView;
	/**
	 * Built over the same `page` instance, so any clear/addAll on page followed by a notify call
	 * changes the visible rows.
	 */
	private DistrictShopAdapter mAdapter;
	private CircularImage iv_shopImage;
	/**
	 * Wraps mAdapter so a header view can sit above the goods rows; both adapters are notified
	 * after every change to page.
	 */
	private WrapAdapter<DistrictShopAdapter> mWrapAdapter;
	private String TAG=DistrictShopDetail.class.getSimpleName();
	private TextView tv_shop_name,tv_all,tv_shop_info,tv_shop_tel,tv_new,tv_sort,tv_price;
	private View		v_line;
	/**
	 * The list on screen; it is only ever mutated in place, never reassigned, because mAdapter
	 * holds this reference.
	 */
	private LinkedList<DistrictBean> page = new LinkedList<DistrictBean>();
	private String CompanyId,CompanyName;
	private LinearLayoutManager	mLayoutManager;
	/**
	 * Tags the list last loaded into page: "0" for time order, "1" for type filter, "2" for price
	 * order.
	 */
	private String whichList;
	private Dialog msgDialog;
	private Dialog progressDialog;
	/**
	 * sortByTime keeps goods in server order and is appended to on each case 1 reply without
	 * clearing; sortByType is replaced on each case 3 reply.
	 */
	private ArrayList<DistrictBean> sortByTime=new ArrayList<>(),sortByType=new ArrayList<>();
	public List<CompanyBean> companyList=new ArrayList<CompanyBean>();
	/**
	 * Holds the logo URL in a one-element array, or null when the URL is empty so the placeholder
	 * drawable is used.
	 */
	private String[] mris;
	private LinearLayout ll_all_good,ll_shop_info;
	private TextView shop_location,shop_master,shop_telephone,shop_intro,shop_environment;
	private TextView tv_distance;
	private LinearLayout ll1,ll2,ll3,ll4,ll5;
	/**
	 * Meters between the device and the shop, formatted to two decimals, or null until a fix
	 * arrives with a known shop point.
	 */
	public String distance;
	/**
	 * Shop coordinates kept as strings from the company point; both stay null unless the point was
	 * non-empty.
	 */
	public String latt,lont;
	/**
	 * 1000 * 60 * 3 = 180000 ms, the location scan span.
	 */
	private static final int INTERVAL=1000*60*3;
	private LocationClient	mLocationClient;
	/**
	 * A copy of page sorted by ascending numeric price, rebuilt on every case 1 reply.
	 */
	private ArrayList<DistrictBean> sortbyPrice=new ArrayList<>();
	private Handler handler=new Handler(){
			public void handleMessage(Message msg) {
				try {
					// arg1 == 1 marks a failed request: the loading dialog is closed and an error
					// dialog shown. Execution then still reaches the JSON parsing below, and any
					// exception there is caught and printed at the end.
					if(msg.arg1==1){
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						msgDialog = createMsgDialog(instants, getResources()
								.getString(R.string.hints), "网络请求失败，请检查网络", "0",
								null, null);
						msgDialog.show();
					}
					// Result and ErrorMessage are read for every message code, so a reply without
					// either key throws and skips the whole switch.
					JSONObject jsonobj = new JSONObject(msg.obj.toString());
					boolean result=jsonobj.getBoolean("Result");
					String erromsg=new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					switch (msg.what) {
					case 0:
						//公司信息
						Log.i(TAG, "公司信息"+msg.obj.toString());
						
						if(result){
							String resultd=new JSONObject(msg.obj.toString()).getString("ResultData");
							CompanyBean temp=(CompanyBean) gson.fromJson(resultd, new TypeToken<CompanyBean>(){}.getType());
							companyList.clear();
							companyList.add(temp);
							// The logo URL goes into a one-element array; an empty string turns it
							// into null, so the default image is shown instead.
							mris=new String[1];
							mris[0]=companyList.get(0).getLogImageUrl();
							if(mris[0].length()==0){
								mris=null;
							}
							tv_shop_name.setText(companyList.get(0).getCompanyName());
							tv_shop_tel.setText(companyList.get(0).getCompanyTEL());
							if(mris!=null){
								MyApplication.Imageload(mris[0], iv_shopImage);
							}else{
								iv_shopImage.setImageResource(R.drawable.default_nearby);
							}
							// The point string is split on a comma: the first part is longitude,
							// the second latitude. For example "116.40,39.91" gives lont "116.40"
							// and latt "39.91".
							if(!companyList.get(0).getCompanyPoint().toString().equals("")){
								String[] point =companyList.get(0).getCompanyPoint().toString().split(",");
								if(point!=null){
									lont=point[0];
									latt=point[1];
								}
							}
						}
						// Location starts whether or not Result was true, so the listener still
						// calls setList, which skips the company fields when companyList is empty.
						initBaiduLocation();
						mLocationClient.start();
						break;
					case 1:
						// The all-goods reply ends the initial loading dialog.
						progressDialog.dismiss();
						ArrayList<DistrictBean> pagelist1=new ArrayList<DistrictBean>();
						Log.i("hanler", msg.obj.toString()+"");
						String resultd=new JSONObject(msg.obj.toString()).getString("ResultData");
						// getString returns the text "null" for a JSON null, which triggers the
						// empty-goods toast.
						if(resultd.equals("null")){
							Toast.makeText(instants, "暂无商品", Toast.LENGTH_LONG).show();
						}
						if(result){
							JSONArray listrepa=new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
							for(int i1=0;i1<listrepa.length();i1++){
								JSONObject jsonObject=listrepa.getJSONObject(i1);
								DistrictBean bean=new DistrictBean();
								String id=jsonObject.getString("Id");
								String imgsamll=jsonObject.getString("ImgSamll");
								String content=jsonObject.getString("Content");
								String commentCount=jsonObject.getString("CommentCount");
								String publicDate=jsonObject.getString("PublicDate");
								String publicUser=jsonObject.getString("PublicUser");
								String publicUserID=jsonObject.getString("PublicUserID");
								String publicUserImage=jsonObject.getString("PublicUserImage");
								String title=jsonObject.getString("Title");
								String price=jsonObject.getString("Price");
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
								pagelist1.add(bean);
							}
							
							// page and sortByTime are appended to, not replaced, so items from an
							// earlier reply stay in both lists.
							page.addAll(pagelist1);
							sortByTime.addAll(pagelist1);
							sortbyPrice.clear();
							sortbyPrice.addAll(page);
							// Prices are compared as parsed doubles, not as strings: "9.5" sorts
							// before "12", while string order would put "12" first. A price that
							// does not parse throws NumberFormatException, which the outer catch
							// absorbs.
							Collections.sort(sortbyPrice,new Comparator<DistrictBean>() {

								@Override
								public int compare(DistrictBean lhs,
										DistrictBean rhs) {
									return new Double(lhs.getPrice()).compareTo(new Double((rhs.getPrice())));
								}
							});
							whichList="0";
							mAdapter.notifyDataSetChanged();
							mWrapAdapter.notifyDataSetChanged();
						}
						break;
					case 2:
						//接受Type
						boolean result1=new JSONObject(msg.obj.toString()).getBoolean("Result");
						if(result1){
							List<GoodTypeBean> temp=(List<GoodTypeBean>) gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<GoodTypeBean>>(){}.getType());
							List.clear();
							List1.clear();
							// The size check keeps List.get(initPosition) from being called on an
							// empty reply.
							if(temp.size()>0){
								List.addAll(temp);
								List1.addAll(List.get(initPosition).getNextLevel());
							}
						}
						
						break;
					case 3:
						//商品的分类
						ArrayList<DistrictBean> pagelist2=new ArrayList<DistrictBean>();
						boolean result2=new JSONObject(msg.obj.toString()).getBoolean("Result");
						Log.i("hanler", msg.obj.toString()+"");
						String resultd2=new JSONObject(msg.obj.toString()).getString("ResultData");
						if(resultd2.equals("null")){
							Toast.makeText(instants, "暂无商品", Toast.LENGTH_LONG).show();
						}
						// The filtered goods replace page entirely, while sortByTime and
						// sortbyPrice are left as they were, so the New and Price tabs return to
						// the unfiltered goods.
						if(result2){
							JSONArray listrepa=new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
							for(int i1=0;i1<listrepa.length();i1++){
								JSONObject jsonObject=listrepa.getJSONObject(i1);
								DistrictBean bean=new DistrictBean();
								String id=jsonObject.getString("Id");
								String imgsamll=jsonObject.getString("ImgSamll");
								String content=jsonObject.getString("Content");
								String commentCount=jsonObject.getString("CommentCount");
								String publicDate=jsonObject.getString("PublicDate");
								String publicUser=jsonObject.getString("PublicUser");
								String publicUserID=jsonObject.getString("PublicUserID");
								String publicUserImage=jsonObject.getString("PublicUserImage");
								String title=jsonObject.getString("Title");
								String price=jsonObject.getString("Price");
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
							
							sortByType.clear();
							sortByType.addAll(pagelist2);
							whichList="1";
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
	 * Set to this in initData; the popup, dialogs and header inflation use it as their context.
	 */
	private DistrictShopDetail instants;
	private ListView mainList,assistantList;
	private LinearLayout bg;
	private LinearLayout include_layout;
	/**
	 * Top-level goods types shown in the popup's left list; List1 holds the sub-types of the
	 * selected entry.
	 */
	private ArrayList<GoodTypeBean> List=new ArrayList<>();
	private ArrayList<GoodTypeBean.NextLevelBean> List1=new ArrayList<>();
	private MoreGoodsMainAdapter<GoodTypeBean> mAdapter1;
	private MoreGoodsMainAdapter<GoodTypeBean.NextLevelBean> mAdapter2;
	/**
	 * Index of the top-level type that is preselected; it stays 0 in the shown code.
	 */
	private int initPosition=0;
	private ImageView iv_line,iv_line2;
	private float mCurrentCheckedRadioLeft;
	
	
	
	/**
	 * A row tap opens the goods detail for page.get(position), passing that item's id as
	 * "FORUMID".
	 */
	BaseRecyclerAdapter.OnRecyclerViewListener onRecyclerViewListener=new BaseRecyclerAdapter.OnRecyclerViewListener() {
		
		@Override
		public void onItemClick(View view, int position) {
			Intent intent=new Intent(instants,DistrictGoodsDetilActivity.class);
			intent.putExtra("FORUMID", page.get(position).getId());
			startActivity(intent);
		}
		
		@Override
		public boolean onItemLongClick(int position) {
			return false;
		}
	};


	@Override
	public View setContentView() {
		// Inflates the screen layout with no parent; the base activity receives the returned view.
		return LayoutInflater.from(this).inflate(R.layout.activity_district_shop_detail, null);
	}

	@Override
	public void initUI() {
		try {
			
			title.setText("商家详情");
			mLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			mAdapter=new DistrictShopAdapter(this, page);
			mWrapAdapter=new WrapAdapter<DistrictShopAdapter>(mAdapter);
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
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			instants=this;
			CompanyId=getIntent().getStringExtra("company");
			//获取公司信息
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/MallManager/GetCompanyModel", new String[]{"CompanyID="+CompanyId});
			//获取所有商品信息
			finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/Mall/getGoodListByCompany", new String[]{"CompanyID="+CompanyId,"StartID=0"});
			//滑动界面中的商品种类
			finalUitl.getResponse(handler, 2, "http://203.0.113.10:8300/api/NearTheShop/GetFullTypeInfo", new String[]{"businessinfoid="+Commons.GOODSTYPE,"companyid="+CompanyId});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	/**
	 * Inflates the header, keeps references to its views for the handler and setList, and attaches
	 * it to the wrapper. Tabs, sort buttons and info rows ll1 to ll5 all share one listener; ll2
	 * to ll4 reach its default branch and do nothing.
	 */
	private void addHeaderView() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(instants).inflate(R.layout.item_shop_detail_head, null);
		iv_shopImage=(CircularImage) layout.findViewById(R.id.civ_image);
		tv_shop_name=(TextView) layout.findViewById(R.id.tv_shop_name);
		tv_shop_tel=(TextView) layout.findViewById(R.id.tv_shop_tel);
		tv_all=(TextView) layout.findViewById(R.id.tv_all);
		tv_shop_info=(TextView) layout.findViewById(R.id.tv_shop_info);
		ll_all_good=(LinearLayout) layout.findViewById(R.id.ll_all_good);
		ll_shop_info=(LinearLayout) layout.findViewById(R.id.ll_shop_info);
		tv_new=(TextView) layout.findViewById(R.id.tv_new);
		tv_price=(TextView) layout.findViewById(R.id.tv_price);
		tv_sort=(TextView) layout.findViewById(R.id.tv_sort);
		
		shop_location=(TextView) layout.findViewById(R.id.tv_name);
		shop_master=(TextView) layout.findViewById(R.id.tv_name1);
		shop_telephone=(TextView) layout.findViewById(R.id.tv_name2);
		shop_intro=(TextView) layout.findViewById(R.id.tv_name3);
		shop_environment=(TextView) layout.findViewById(R.id.tv_name4);
		tv_distance=(TextView) layout.findViewById(R.id.tv_distance);
		ll1=(LinearLayout) layout.findViewById(R.id.ll_ll1);
		ll2=(LinearLayout) layout.findViewById(R.id.ll_ll2);
		ll3=(LinearLayout) layout.findViewById(R.id.ll_ll3);
		ll4=(LinearLayout) layout.findViewById(R.id.ll_ll4);
		ll5=(LinearLayout) layout.findViewById(R.id.ll_ll5);
		
		v_line=layout.findViewById(R.id.v_line);
		iv_line=(ImageView) layout.findViewById(R.id.iv_line);
		iv_line2=(ImageView) layout.findViewById(R.id.iv_line2);
		
		mWrapAdapter.addHeaderView(layout);
		tv_all.setOnClickListener(listener);
		tv_shop_info.setOnClickListener(listener);
		tv_new.setOnClickListener(listener);
		tv_sort.setOnClickListener(listener);
		tv_price.setOnClickListener(listener);
		
		ll1.setOnClickListener(listener);
		ll2.setOnClickListener(listener);
		ll3.setOnClickListener(listener);
		ll4.setOnClickListener(listener);
		ll5.setOnClickListener(listener);
		
		
		
	}
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id; each list switch clears page, refills it and
			// notifies both adapters.
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			// Goods tab: moves the indicator, shows the goods panel and restores the time-ordered
			// list.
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
			// Info tab: empties page so only the header with the shop info panel stays visible.
			case R.id.tv_shop_info:
				iv_line.setVisibility(View.INVISIBLE);
				iv_line2.setVisibility(View.VISIBLE);
				page.clear();
				ll_shop_info.setVisibility(View.VISIBLE);
				ll_all_good.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				mWrapAdapter.notifyDataSetChanged();
				break;
			// Highlights "new" and restores server order from sortByTime.
			case R.id.tv_new:
				tv_sort.setTextColor(getResources().getColor(R.color.text_black));
				tv_new.setTextColor(getResources().getColor(R.color.main_orange));
				tv_price.setTextColor(getResources().getColor(R.color.text_black));
				whichList="0";
				page.clear();
				page.addAll(sortByTime);
				mAdapter.notifyDataSetChanged();
				mWrapAdapter.notifyDataSetChanged();
				break;
			case R.id.tv_sort:
				// Dims the window to alpha 0.6 before opening the type popup; the popup sets it
				// back to 1 when it is dismissed by a pick or an outside tap.
				Commons.backgroundAlpha(0.6f, instants);
				showPopupWindow(v);
				tv_sort.setTextColor(getResources().getColor(R.color.main_orange));
				tv_new.setTextColor(getResources().getColor(R.color.text_black));
				tv_price.setTextColor(getResources().getColor(R.color.text_black));
				break;
			// Highlights price and shows the ascending price copy.
			case R.id.tv_price:
				tv_sort.setTextColor(getResources().getColor(R.color.text_black));
				tv_new.setTextColor(getResources().getColor(R.color.text_black));
				tv_price.setTextColor(getResources().getColor(R.color.main_orange));
				whichList="2";
				page.clear();
				page.addAll(sortbyPrice);
				mAdapter.notifyDataSetChanged();
				mWrapAdapter.notifyDataSetChanged();
				break;
			case R.id.ll_ll1:
				// latt and lont are non-null only after the shop point was parsed. Only then does
				// the map open with latt and lont.
				if(latt!=null&&lont!=null){
					Intent intent1=new Intent(v.getContext(),ShopMapActivity.class);
					intent1.putExtra("lat", latt);
					intent1.putExtra("lon", lont);
					startActivity(intent1);
				}else{
					showLongToast("商家没有上传位置信息");
				}
				break;
			
			case R.id.ll_ll5:
				//商家环境
				Intent intent=new Intent(v.getContext(),DistrictShopEnvironment.class);
				Bundle bundle=new Bundle();
				// Passes the whole companyList to the environment screen as one Serializable extra
				// under "list".
				bundle.putSerializable("list", (Serializable)companyList);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Builds a new popup on each call, with top-level types on the left and their sub-types on the
	 * right. The right list starts with the children of entry 0 while initPosition marks the left
	 * selection. The popup's height is fixed at 400 px after creation, and it opens below v_line.
	 */
	public void showPopupWindow(View v) {
		// Create a View object yourself through inflater
		View popView = LayoutInflater.from(instants).inflate(R.layout.activity_district_more, null);

		// Create a PopupWindow filling the parent
		PopupWindow popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.mine_diliver));
		// Overrides the MATCH_PARENT height given to the constructor.
		popupWindow.setHeight(400);
		
		mainList =(ListView) popView.findViewById(R.id.lv_mainlist);
		assistantList =(ListView) popView.findViewById(R.id.lv_assistantlist);
		bg =(LinearLayout) popView.findViewById(R.id.ll_bg);
		include_layout = (LinearLayout) popView.findViewById(R.id.include_layout);
		include_layout.setVisibility(View.GONE);
		bg.setBackgroundResource(R.drawable.bg_white_dian9);
		
		mAdapter1=new MoreGoodsMainAdapter<GoodTypeBean>(instants, List,"1");
		mainList.setAdapter(mAdapter1);
		// List1 is refilled in place because mAdapter2 is given this same list instance.
		List1.clear();
		if(List.size()>0){
			List1.addAll(List.get(0).getNextLevel());
		}
		mAdapter2=new MoreGoodsMainAdapter<GoodTypeBean.NextLevelBean>(instants, List1,"2");
		assistantList.setAdapter(mAdapter2);
		mAdapter1.setSelectedPosition(initPosition);
		mAdapter1.notifyDataSetChanged();
		mAdapter2.notifyDataSetChanged();
		
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A top-level tap swaps the sub-type list in place and moves the highlight.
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
				// A sub-type tap requests that type's goods from StartID=0; the reply comes back
				// as what 3, which replaces page.
				String typeid=List1.get(position).getTypeID();
				String companyid=CompanyId;
				finalUitl.getResponse(handler, 3, "http://203.0.113.10:8300/api/Mall/getGoodListByCompanyAndType", new String[]{"CompanyID="+companyid,"TypeID="+typeid,"StartID=0"});
				Commons.backgroundAlpha(1f, instants);
				popupWindow.dismiss();
			}
		});
		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A touch-down above pop_layout's top edge counts as outside the panel and
				// dismisses it; returning true consumes every touch on the popup view.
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
	 * Writes each non-null company field into the info rows, leaving missing ones untouched. It
	 * then shows the distance in km when it is 1000 m or more, otherwise in meters.
	 */
	public  void setList(){
		if(companyList.size()>0){
			if(companyList.get(0).getCompanyAddress()!=null){
			shop_location.setText(companyList.get(0).getCompanyAddress());//商家地址
			}
			if(companyList.get(0).getCompanyLinkMan()!=null){
			shop_master.setText(companyList.get(0).getCompanyLinkMan());//负责人
			}
			if(companyList.get(0).getCompanyTEL()!=null){
			shop_telephone.setText(companyList.get(0).getCompanyTEL());//商家联系方式
			}
			if(companyList.get(0).getCompanyContent()!=null){
			shop_intro.setText(companyList.get(0).getCompanyContent());//商家介绍
			}
		}
		if(distance!=null){
			tv_distance.setVisibility(View.VISIBLE);
			double meter=Double.parseDouble(distance);
			if(meter>=1000){
				
				Log.i("fad", Math.ceil(meter/1000)+"");
				// ceil rounds up to whole km, and the int cast leaves a double, so 1234.56 m
				// becomes ceil(1.23456) = 2 and shows as "2.0km".
				double kilometer=(int)Math.floor(Math.ceil(meter/1000));
				tv_distance.setText("距离约:"+kilometer+"km");
			}else if(meter<1000){
				
				// Below 1000 the formatted string is shown as is, for example "856.20m".
				tv_distance.setText("距离约:"+distance+"m");
			}
		}
	}
	private void initLine(){
		// Each tab gets half the screen width minus 50 dp; with 25 dp margins on both sides the 4
		// px indicator is centred under its tab.
		int itemWidth=getWidth(instants)/2-Commons.dp2px(50, instants);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(itemWidth,4);
		lp.setMargins(Commons.dp2px(25, instants), 0, Commons.dp2px(25, instants), 0);
		iv_line.setLayoutParams(lp);
	}
	/**
	 * Creates a client whose listener measures the distance from each fix to the shop point,
	 * stores it in distance, then refreshes the header through setList. It runs on each case 0
	 * message, and each run builds a new client.
	 */
	private void initBaiduLocation() {

		mLocationClient = new LocationClient(getApplicationContext());
		
		mLocationClient.registerLocationListener(new BDLocationListener() {

					@Override
					public void onReceiveLocation(BDLocation bdLocation) {
						
						
						System.out.println("定位的："+bdLocation.getLongitude() + " >>>"+ bdLocation.getLatitude());
						
						double lat = bdLocation.getLatitude();
						double lon = bdLocation.getLongitude();
						LatLng ll1 = new LatLng(lat, lon);
						Log.i("lat", lat+""+lon+"");
						if(latt!=null&&lont!=null){
							LatLng ll2 = new LatLng(Double.parseDouble(latt),Double.parseDouble(lont));
							// DistanceUtil returns meters; the shop point is parsed from the
							// latt/lont strings.
							double meter = DistanceUtil.getDistance(ll2, ll1);
							Log.i("tast", meter+"");
							// Two decimals with Locale.US symbols keep '.' as the separator, so
							// Double.parseDouble in setList can read the value on any device
							// locale.
							DecimalFormat df=new DecimalFormat("#####0.00", new DecimalFormatSymbols(Locale.US));
							
							distance=df.format(meter);
						}
						setList();
					}
				});

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(INTERVAL);// 设置发起定位请求的间隔时间为3分钟
		option.setIsNeedAddress(true);//是否需要返回地址信息
		option.setNeedDeviceDirect(true);//返回结果包含手机的方向
	
		mLocationClient.setLocOption(option);
	}
	
	
	@Override
	public void onDestroy() {
		// The client exists only after a company reply, hence the null check before stopping
		// location updates.
		super.onDestroy();
		System.out.println("CleanCacheService onDestroy");
		if(mLocationClient != null)
			mLocationClient.stop();
	
	
	}

	

}
