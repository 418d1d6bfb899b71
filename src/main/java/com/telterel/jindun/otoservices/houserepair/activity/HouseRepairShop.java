/*
 * Shows repair shops near the user's house in a pull-to-refresh list with three tabs: by distance,
 * by service category, and hotList, which keeps the loaded shops in server order. initData sends
 * the requests, and the Handler parses each JSON reply by its what code into distanceList,
 * hotList, typeList or goodTypes. It then copies the active tab's list into the shared list that
 * the adapter displays. whichList records the active tab and decides where later shop replies go
 * and what a refresh clears. The category tab opens a popup built from goodTypes, and picking an
 * entry requests that category's shops.
 */
package com.telterel.jindun.otoservices.houserepair.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.exampleRepair.widget.MSRefreshListener;
import com.telterel.jindun.newdistrict.adapter.NearByShopAdapter;
import com.telterel.jindun.newdistrict.adapter.OneTypeAdapter;
import com.telterel.jindun.newdistrict.bean.GoodTypeBean;
import com.telterel.jindun.newdistrict.bean.NearByShopBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 家修店铺
 */
public class HouseRepairShop extends MyBaseActivity {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.tv_sort_by_distance)
	private TextView tv_sort_by_distance;
	@ViewInject(id = R.id.tv_sort_by_intell)
	private TextView tv_sort_by_intell;
	@ViewInject(id = R.id.tv_sort_by_hort)
	private TextView tv_sort_by_hort;
	@ViewInject(id = R.id.lv_shop)
	private MSListView lv_shop;

	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.iv_no_img)
	private ImageView no_image;
	@ViewInject(id = R.id.tv_no_text)
	private TextView no_text;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.v_line)
	private View v_line;

	/**
	 * Dialog for request-failure messages, created by the handler.
	 */
	private Dialog msgDialog;

	private NearByShopAdapter<NearByShopBean> mAdapter;
	private String TAG="HouseRepairShop";
	private Dialog progressDialog;
	private List<NearByShopBean> list = new ArrayList<NearByShopBean>();
	private List<NearByShopBean> distanceList = new ArrayList<NearByShopBean>();
	private List<NearByShopBean> typeList = new ArrayList<NearByShopBean>();
	private List<NearByShopBean> hotList = new ArrayList<NearByShopBean>();

	
	/**
	 * Active tab: 1 distance, 2 category, 3 hotList; starts on distance.
	 */
	private int whichList = 1;
	/**
	 * Stays true until the first non-empty shop reply, which fills both distanceList and hotList
	 * at once.
	 */
	private boolean firstTime = true;
	/**
	 * Set in initData; the handler, listeners and popup use it as context, so they rely on
	 * initData having run first.
	 */
	private HouseRepairShop instants;
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every reply is read as JSON with Result and ErrorMessage fields; any parse or field
			// failure is caught at the end and only printed.
			try {
				// An arg1 of 1 marks a failed request: the loading dialog closes and a network
				// error dialog is shown, and the reply below is still parsed.
				if (msg.arg1 == 1) {
					boolean progress = progressDialog.isShowing();
					progressDialog.dismiss();
					msgDialog = createMsgDialog(instants,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络",
							"0", null, null);
					msgDialog.show();
				}
				
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				String errormessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				
				switch (msg.what) {
				// Shop list reply. The display changes only when Result is true and ResultData
				// holds at least one shop; an empty success refreshes nothing.
				case 0:
					Log.i(TAG, "附近的店"+msg.obj.toString());
					if(result){
						no_data.setVisibility(View.GONE);
						List<NearByShopBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString()).getString("ResultData"),
								new TypeToken<List<NearByShopBean>>() {
								}.getType());
						if(temp.size()>0){
						if (firstTime) {
							distanceList.addAll(temp);
							hotList.addAll(temp);
							// Sorts ascending by distance compared as Double values, so 3.2, 0.5,
							// 1.1 becomes 0.5, 1.1, 3.2; hotList keeps the server order.
							Collections.sort(distanceList,
									new Comparator<NearByShopBean>() {

										@Override
										public int compare(NearByShopBean lhs,
												NearByShopBean rhs) {
											return new Double(lhs.getDistance())
													.compareTo(new Double(
															rhs.getDistance()));
										}
									});
							list.addAll(distanceList);
							firstTime = false;
						} else {
							// After the first load the page goes to the list of the selected
							// tab. The distance page is re-sorted together with what
							// distanceList already holds.
							if (whichList == 1) {
								distanceList.addAll(temp);
								Collections.sort(distanceList,
										new Comparator<NearByShopBean>() {

											@Override
											public int compare(
													NearByShopBean lhs,
													NearByShopBean rhs) {
												return new Double(lhs
														.getDistance())
														.compareTo(new Double(
																rhs.getDistance()));
											}
										});
								// Appends to list; the refresh path clears list before requesting,
								// so after a refresh list holds exactly distanceList.
								list.addAll(distanceList);
							} else if (whichList == 3) {
								hotList.addAll(temp);
								list.addAll(hotList);
							}
						}
						
						mAdapter.refresh();
						}
					}else {
						// On a failed reply the no-data view appears only if nothing is shown yet,
						// so earlier results stay visible.
						if(list.size()==0){
							no_data.setVisibility(View.VISIBLE);
						}
					}
					// The loading dialog stays up until the shop reply has been handled here.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				// Category reply: on success goodTypes is replaced, and the popup adapter built
				// over goodTypes shows it the next time it opens; on failure the old categories
				// stay.
				case 1:
					Log.i(TAG, "获取商家分类"+msg.obj.toString());
					if(result){
					List<GoodTypeBean> temp = gson.fromJson(
							new JSONObject(msg.obj.toString()).getString("ResultData"),
							new TypeToken<List<GoodTypeBean>>() {
							}.getType());
					goodTypes.clear();
					if(temp.size()>0){
						goodTypes.addAll(temp);
					}
					}
					break;
				// Shops of one category. A non-empty result switches to tab 2, highlights the
				// category label and replaces the shown list; an empty success clears typeList but
				// leaves the display as it was.
				case 2:
					Log.i(TAG, "获取分类下商家"+msg.obj.toString());
					if(result){
						no_data.setVisibility(View.GONE);
						List<NearByShopBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString()).getString("ResultData"),
								new TypeToken<List<NearByShopBean>>() {
								}.getType());
						typeList.clear();
						if(temp.size()>0){
							typeList.addAll(temp);
							whichList = 2;
							tv_sort_by_distance.setTextColor(getResources().getColor(
									R.color.text_black));
							tv_sort_by_intell.setTextColor(getResources().getColor(
									R.color.main_orange));
							tv_sort_by_hort.setTextColor(getResources().getColor(
									R.color.text_black));
							list.clear();
							list.addAll(typeList);
							mAdapter.refresh();
							if(list.size()==0){
								no_data.setVisibility(View.VISIBLE);
							}else {
								no_data.setVisibility(View.GONE);
							}
						}
					}else {
						if(list.size()==0){
							no_data.setVisibility(View.VISIBLE);
						}		
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_near_by_shop, null);

	}

	@Override
	public void initUI() {
		// The middle sort label is reused as the category button. The adapter is bound to the
		// shared list, so every later change to list appears after mAdapter.refresh().
		try {
			title.setText("附近的店");
			no_text.setText("附近暂无店铺");
			tv_sort_by_intell.setText("分类");
			tv_sort_by_intell.setVisibility(View.VISIBLE);
			no_image.setBackgroundResource(R.drawable.shop_logo);
			mAdapter = new NearByShopAdapter<NearByShopBean>(this, list);
			lv_shop.setAdapter(mAdapter);
			back.setOnClickListener(listener);
			tv_sort_by_distance.setOnClickListener(listener);
			tv_sort_by_hort.setOnClickListener(listener);
			tv_sort_by_intell.setOnClickListener(listener);
			lv_shop.setOnItemClickListener(onItemClickListener);
			pullToRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void initData() {
		try {
			// Only the shop reply or a failed request dismisses this dialog.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			instants=this;
			// Both replies come back through handler; the category request carries what code 1,
			// and the shop list is parsed in case 0.
			finalUitl.getResponse(
					handler,
					"http://203.0.113.10:8300/api/NearTheShop/GetCityNearShopListsByXY",
					new String[] { "HouseID=" + MyApplication.user.getHouseID(),
							"CompanyType=" + Commons.COMPANY_REPAIR });
			finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/NearTheShop/GetCompanyManagementType",
					new String[] { "businessinfoid=10008" });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Back and tab clicks; tab cases pass label colors in the order distance, category, hotList
	 * label.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.tv_sort_by_hort:
				whichList = 3;
				changeList(hotList, R.color.text_black, R.color.text_black,
						R.color.main_orange);
				break;
			case R.id.tv_sort_by_distance:
				whichList = 1;
				changeList(distanceList, R.color.main_orange,
						R.color.text_black, R.color.text_black);
				break;
			case R.id.tv_sort_by_intell:
				// Dims the screen to 0.6 alpha while the category popup is open; the popup's close
				// paths restore it to 1.
				Commons.backgroundAlpha(0.6f, instants);
				showPopupWindow(v);
				break;
			}
		}

	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				Intent it = new Intent(instants,HouseRepairShopDetail.class);
				// position is offset by the list header
				it.putExtra("company", list.get(position - 1).getAutoid());
				startActivity(it);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};

	/**
	 * Copies the chosen source into list, so clearing list later leaves the source intact. Colors
	 * go to the distance, category and hotList labels in that order, and the no-data view follows
	 * whether the result is empty.
	 */
	private void changeList(List<NearByShopBean> changeList, int colorA,
			int colorB, int colorC) {
		tv_sort_by_distance.setTextColor(getResources().getColor(colorA));
		tv_sort_by_intell.setTextColor(getResources().getColor(colorB));
		tv_sort_by_hort.setTextColor(getResources().getColor(colorC));
		list.clear();
		list.addAll(changeList);
		mAdapter.refresh();
		if(list.size()==0){
			no_data.setVisibility(View.VISIBLE);
		}else {
			no_data.setVisibility(View.GONE);
		}
		
	}

	private void pullToRefresh() {
		// Only pull-down refresh is enabled; load-more is switched off.
		lv_shop.setPullLoadEnable(false);
		lv_shop.setOnRefreshListener(new MSRefreshListener() {

			@Override
			public void onRefresh() {
				// Clears list and the active tab's source so that the reply, handled after
				// firstTime is false, refills just that tab. The category tab falls back to
				// distance because initData does not repeat a category request.
				list.clear();
				if (whichList == 1) {
					distanceList.clear();
				} else if (whichList == 2) {
					whichList = 1;
					distanceList.clear();
					tv_sort_by_distance.setTextColor(getResources().getColor(
							R.color.main_orange));
					tv_sort_by_intell.setTextColor(getResources().getColor(
							R.color.text_black));
				} else if (whichList == 3) {
					hotList.clear();
				}
				// Replies arrive later through handler, so the refresh below first shows the
				// emptied list.
				initData();
				lv_shop.stopRefreshData();
				mAdapter.refresh();
			}

			@Override
			public void onLoadMore() {
				// Keeps the old size so the list can be scrolled to where new items would start.
				int count = list.size();
				initData1();
				lv_shop.stopRefreshData();
				mAdapter.refresh();
				lv_shop.setSelection(count);
			}

			private void initData1() {
				list.size();
			}
		});
	}

	private ListView mainList;
	private ArrayList<GoodTypeBean> goodTypes = new ArrayList<GoodTypeBean>();
	private OneTypeAdapter<GoodTypeBean> mAdapter1;
	private LinearLayout bg,include_layout;
	private ListView assistantList;
	private int initPosition = 0;

	/**
	 * Builds a new focusable popup over goodTypes on each call. setHeight replaces the
	 * MATCH_PARENT height with 400 pixels, and the popup drops below v_line.
	 */
	public void showPopupWindow(View v) {
		final View popView = LayoutInflater.from(instants).inflate(
				R.layout.activity_changecommunity_main, null);
		final PopupWindow popupWindow = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.mine_diliver));
		popupWindow.setHeight(400);
		mainList = (ListView) popView.findViewById(R.id.listviewcommunity);
		bg = (LinearLayout) popView.findViewById(R.id.ll_bg);
		include_layout = (LinearLayout) popView
				.findViewById(R.id.include_layout);
		include_layout.setVisibility(View.GONE);
		bg.setBackgroundResource(R.drawable.calendar_day_bg);
		mAdapter1 = new OneTypeAdapter<GoodTypeBean>(instants, goodTypes, "1");
		mainList.setAdapter(mAdapter1);
		mAdapter1.notifyDataSetChanged();
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				mAdapter1.notifyDataSetChanged();
				// Requests the tapped category's shops with what code 2; this list has no header,
				// so position indexes goodTypes directly.
				finalUitl.getResponse(
						handler,
						2,
						"http://203.0.113.10:8300/api/NearTheShop/GetCompanyListByType",
						new String[] {
								"TypeId="+goodTypes.get(position).getTypeID(),"HouseId="+MyApplication.user.getHouseID(),"CompanyType="+Commons.COMPANY_REPAIR });
						
				Commons.backgroundAlpha(1, instants);
				popupWindow.dismiss();

			}
		});

		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch-down above the top of pop_layout closes the popup and restores full
				// alpha; returning true consumes every touch on popView.
				int height = popView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (y < height) {

						Commons.backgroundAlpha(1, instants);
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});
		popupWindow.setOnDismissListener(Commons.getDisminssListener(instants));
		popupWindow.showAsDropDown(v_line);

	}
	
}
