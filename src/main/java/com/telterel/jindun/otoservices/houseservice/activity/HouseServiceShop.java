/*
 * Shows nearby service shops for the user's house in one list that can switch between three views:
 * sorted by distance, server order under the hot tab, or the shops of a category picked from a
 * popup. initData sends the shop and category requests, and the shared handler fills the backing
 * lists from the replies. list is the one collection handed to the adapter, and every view switch
 * copies a backing list into it. whichList records the active view (1 distance, 2 category, 3
 * hot), so later replies and refreshes update the matching list. Tapping a row opens that shop's
 * detail screen.
 */
package com.telterel.jindun.otoservices.houseservice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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

public class HouseServiceShop extends MyBaseActivity {

	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.iv_no_img)
	private ImageView no_image;
	@ViewInject(id = R.id.tv_no_text)
	private TextView no_text;
	@ViewInject(id = R.id.lv_shop)
	private MSListView lv_shop;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.tv_sort_by_distance)
	private TextView tv_sort_by_distance;
	@ViewInject(id = R.id.tv_sort_by_hort)
	private TextView tv_sort_by_hort;
	@ViewInject(id = R.id.tv_sort_by_intell)
	private TextView tv_sort_by_intell;
	@ViewInject(id = R.id.v_line)
	private View v_line;

	private String TAG = "HouseServiceShop";
	private String menuName;
	private Dialog progressDialog;
	private Dialog msgDialog;
	/**
	 * The collection handed to mAdapter; every view switch or reply rewrites it and then calls
	 * mAdapter.refresh().
	 */
	private List<NearByShopBean> list = new ArrayList<NearByShopBean>();
	/**
	 * distanceList holds shops sorted by ascending distance, typeList the shops of the last picked
	 * category, and hotList the shops in the order the server sent them.
	 */
	private List<NearByShopBean> distanceList = new ArrayList<NearByShopBean>();
	private List<NearByShopBean> typeList = new ArrayList<NearByShopBean>();
	private List<NearByShopBean> hotList = new ArrayList<NearByShopBean>();
	private NearByShopAdapter<NearByShopBean> mAdapter;
	private OneTypeAdapter<GoodTypeBean> mAdapter1;
	private ListView mainList;
	private LinearLayout include_layout;
	private ListView assistantList;
	private LinearLayout bg;
	/**
	 * Active view: 1 distance, 2 category, 3 hot. The handler and the refresh listener read it to
	 * choose which backing list to update or clear.
	 */
	private int whichList = 1;
	/**
	 * Assigned in initData and used as the Context by the handler, the popup and the click
	 * listeners, so they rely on initData having run first.
	 */
	private HouseServiceShop instants;
	/**
	 * Stays true until the first non-empty shop reply, which seeds distanceList and hotList
	 * together; later replies feed only the active view's list.
	 */
	private boolean firstTime = true;
	

	/**
	 * 设置视图布局
	 */
	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_near_by_shop, null);
		return view;
	}

	/**
	 * 初始化界面
	 */
	@Override
	public void initUI() {
		try {
			// menuName is only assigned in initData from the Intent, so the title shows it only if
			// initData ran before this.
			title.setText(menuName);
			no_text.setText("附近暂无店铺");
			tv_sort_by_intell.setText("分类");
			tv_sort_by_intell.setVisibility(View.VISIBLE);
			no_image.setBackgroundResource(R.drawable.shop_logo);
			mAdapter = new NearByShopAdapter<NearByShopBean>(HouseServiceShop.this, list);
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
			// getStringExtra returns null when the caller set no "menuName" extra.
			menuName = getIntent().getStringExtra("menuName");
			// The loading dialog stays up until the handler sees a failure (arg1 == 1) or the case
			// 0 reply; the category reply does not close it.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			instants = HouseServiceShop.this;
			// Asks for shops near the user's house, limited to the service company type.
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/NearTheShop/GetCityNearShopListsByXY",
					new String[] { "HouseID=" + MyApplication.user.getHouseID(), "CompanyType=" + Commons.COMPANY_SERVICE });
			// The category request is tagged 1, so its reply lands in case 1 and fills the list
			// the popup shows; the business id is fixed.
			finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/NearTheShop/GetCompanyManagementType",
					new String[] { "businessinfoid=10007" });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the activity's thread and receives every network reply; msg.what tells which
	 * request answered and msg.obj holds the JSON text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			try {
				// arg1 == 1 marks a failed request: the loading dialog closes and a network error
				// dialog appears.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instants,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				
				// Every reply must carry a boolean Result; a missing key or a non-JSON body
				// throws, is caught below and skips the switch.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");

				switch (msg.what) {
				case 0:
					Log.i(TAG, "附近的店" + msg.obj.toString());
					if (result) {
						no_data.setVisibility(View.GONE);
						// ResultData is a JSON array string that Gson turns into beans; the
						// TypeToken supplies the generic element type.
						List<NearByShopBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString()).getString("ResultData"),
								new TypeToken<List<NearByShopBean>>() {
								}.getType());
						if (temp.size() > 0) {
							// First reply: the same shops go into distanceList, which is then
							// sorted, and into hotList, which keeps server order; the distance
							// view is shown.
							if (firstTime) {
								distanceList.addAll(temp);
								hotList.addAll(temp);
								// Ascending by distance, compared as Double: shops at 2.5 and 0.8
								// end up ordered 0.8, 2.5.
								Collections.sort(distanceList, new Comparator<NearByShopBean>() {

									@Override
									public int compare(NearByShopBean lhs,
											NearByShopBean rhs) {
										return new Double(lhs.getDistance()).compareTo(new Double(rhs.getDistance()));
									}
								});
								list.addAll(distanceList);
								firstTime = false;
							} else {

								// Later replies go only to the list of the active view; while the
								// category view (2) is active they are not added anywhere.
								if (whichList == 1) {
									distanceList.addAll(temp);
									Collections.sort(distanceList, new Comparator<NearByShopBean>() {

										@Override
										public int compare(
												NearByShopBean lhs,
												NearByShopBean rhs) {
											return new Double(lhs.getDistance()).compareTo(new Double(rhs.getDistance()));
										}
									});

									list.addAll(distanceList);
								} else if (whichList == 3) {
									hotList.addAll(temp);
									list.addAll(hotList);
								}
							}
							mAdapter.refresh();
						}
					} else if(list.size() == 0){
						no_data.setVisibility(View.VISIBLE);
					}	
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				case 1:
					Log.i(TAG, "获取商家分类" + msg.obj.toString());
					if (result){
						// List here is the GoodTypeBean field declared further down, not
						// java.util.List: in an expression a field name wins over a type name,
						// while the declaration on the left still uses the type.
						List<GoodTypeBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<GoodTypeBean>>(){}.getType());
						// The category list is replaced, not appended, so a repeated reply leaves
						// no duplicates.
						List.clear();
						if(temp.size()>0){
							List.addAll(temp);
						}
					}
					break;

				// Reply to a category picked in the popup; only a non-empty result switches to the
				// category view and highlights its tab.
				case 2:
					Log.i(TAG, "获取分类下商家" + msg.obj.toString());
					if (result) {
						no_data.setVisibility(View.GONE);
						List<NearByShopBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString()).getString("ResultData"),
								new TypeToken<List<NearByShopBean>>() {
								}.getType());
						// typeList is cleared even when the result is empty, but list and the tab
						// colors change only when shops came back.
						typeList.clear();
						if (temp.size() > 0) {
							typeList.addAll(temp);
							whichList = 2;
							tv_sort_by_distance.setTextColor(getResources().getColor(R.color.text_black));
							tv_sort_by_intell.setTextColor(getResources().getColor(R.color.main_orange));
							tv_sort_by_hort.setTextColor(getResources().getColor(R.color.text_black));
							list.clear();
							list.addAll(typeList);
							mAdapter.refresh();
							if(list.size() == 0){
								no_data.setVisibility(View.VISIBLE);
							}else{
								no_data.setVisibility(View.GONE);
							}
						}
					} else if(list.size() == 0){
						no_data.setVisibility(View.VISIBLE);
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

	/**
	 * Shows one backing list. The colors go to the distance, category and hot tabs in that order,
	 * list's contents are replaced by changeList's items, and the empty view follows the new size.
	 */
	private void changeList(List<NearByShopBean> changeList, int colorA, int colorB,
			int colorC) {
		tv_sort_by_distance.setTextColor(getResources().getColor(colorA));
		tv_sort_by_intell.setTextColor(getResources().getColor(colorB));
		tv_sort_by_hort.setTextColor(getResources().getColor(colorC));
		list.clear();
		list.addAll(changeList);
		mAdapter.refresh();
		if(list.size() == 0){
			no_data.setVisibility(View.VISIBLE);
		}else{
			no_data.setVisibility(View.GONE);
		}
	}

	/**
	 * Back closes the screen. The hot and distance tabs switch the view and record it in
	 * whichList. The category tab dims the window to 0.6 alpha before opening the popup, which
	 * restores it.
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
				changeList(hotList, R.color.text_black,
						R.color.text_black, R.color.main_orange);
				break;
			case R.id.tv_sort_by_distance:
				whichList = 1;
				changeList(distanceList, R.color.main_orange,
						R.color.text_black, R.color.text_black);
				break;
			case R.id.tv_sort_by_intell:
				Commons.backgroundAlpha(0.6f, instants);
				showPopupWindow(v);
				break;

			default:
				break;
			}
		}

	};
	/**
	 * A tapped row opens HouseServiceShopDetail with the shop's Autoid under "company".
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				Intent intent = new Intent(instants, HouseServiceShopDetail.class);
				// position is shifted down by one, so row 1 opens list entry 0; an index out of
				// range throws and is only logged.
				intent.putExtra("company", list.get(position-1).getAutoid());
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	
	/**
	 * Categories from the case 1 reply; the popup adapter shows them, and a pick reads the TypeID
	 * at the tapped index.
	 */
	private ArrayList<GoodTypeBean> List = new ArrayList<GoodTypeBean>();
	private int initPosition = 0;
	
	private void pullToRefresh() {
		// Load-more is turned off, so only pull-down refresh is active.
		lv_shop.setPullLoadEnable(false);
		
		lv_shop.setOnRefreshListener(new MSRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh empties the shown list and the backing list of the active view;
				// typeList is kept.
				list.clear();
				if(whichList == 1){
					distanceList.clear();
				}else if(whichList == 2){
					
				}else if(whichList == 3){
					hotList.clear();
				}
				initData();
				lv_shop.stopRefreshData();
				mAdapter.refresh();
			}

			@Override
			public void onLoadMore() {
				// The row count before loading is kept so the list can then be scrolled to the
				// first row after it.
				int count = list.size();
				initData();
				lv_shop.stopRefreshData();
				mAdapter.refresh();
				lv_shop.setSelection(count);
			}

			private void initData() {
				int count = list.size();
			}
		});
	}
	/**
	 * Opens the category picker below v_line.
	 */
	public void showPopupWindow(View v) {
		View view = LayoutInflater.from(instants).inflate(
				R.layout.activity_changecommunity_main, null);
		// The popup is focusable and starts full size; its height is then fixed to 400 pixels.
		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.mine_diliver));
		popupWindow.setHeight(400);

		mainList = (ListView) view.findViewById(R.id.listviewcommunity);
		bg = (LinearLayout) view.findViewById(R.id.ll_bg);
		include_layout = (LinearLayout) view.findViewById(R.id.include_layout);
		include_layout.setVisibility(View.GONE);
		bg.setBackgroundResource(R.drawable.calendar_day_bg);
		// The adapter shows the category field List filled by the case 1 reply; if that reply has
		// not arrived yet, the picker is empty.
		mAdapter1 = new OneTypeAdapter<GoodTypeBean>(instants, List, "1");

		mainList.setAdapter(mAdapter1);
		mAdapter1.notifyDataSetChanged();
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				mAdapter1.notifyDataSetChanged();
				// Asks for the picked category's shops with code 2, so the handler's case 2
				// switches to the category view; then the window alpha is restored and the popup
				// closed.
				finalUitl.getResponse(handler, 2, "http://203.0.113.10:8300/api/NearTheShop/GetCompanyListByType",
						new String[] { "TypeId=" + List.get(position).getTypeID(),
								"HouseId=" + MyApplication.user.getHouseID(),"CompanyType="+Commons.COMPANY_SERVICE });
				Commons.backgroundAlpha(1f, instants);
				popupWindow.dismiss();
			}
		});

		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches above the top of pop_layout count as outside taps: an ACTION_DOWN with y
				// less than that top restores the alpha and closes the popup, and every touch is
				// consumed.
				int height = view.findViewById(R.id.pop_layout).getTop();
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
		popupWindow.setOnDismissListener(Commons.getDisminssListener(instants)); // 监听，使背景恢复正常
		popupWindow.showAsDropDown(v_line);
	}
	
}
