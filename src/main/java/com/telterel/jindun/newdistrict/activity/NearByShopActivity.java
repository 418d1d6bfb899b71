/*
 * Shows shops near the logged-in user's house in a pull-to-refresh list, loaded by a web request
 * whose JSON reply is processed in the handler. initData shows a loading dialog and starts the
 * request. On the first non-empty reply the handler copies the shops into three lists, sorts only
 * the distance list, and displays it. The three tabs call changeList to swap the displayed list's
 * contents and record the choice in whichList. Later refreshes use whichList to decide which one
 * list to clear and refill.
 */
package com.telterel.jindun.newdistrict.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.exampleRepair.widget.MSRefreshListener;
import com.telterel.jindun.newdistrict.adapter.NearByShopAdapter;
import com.telterel.jindun.newdistrict.bean.NearByShopBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class NearByShopActivity extends MyBaseActivity {

	private String TAG = "NearByShopActivity";
	
	@ViewInject(id=R.id.title_title)
	private TextView title;
	
	@ViewInject(id=R.id.tv_sort_by_distance)
	private TextView tv_sort_by_distance;
	@ViewInject(id=R.id.tv_sort_by_intell)
	private TextView tv_sort_by_intell;
	@ViewInject(id=R.id.tv_sort_by_hort)
	private TextView tv_sort_by_hort;
	
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	
	@ViewInject(id=R.id.ll_no_data)
	private LinearLayout no_data;
	
	@ViewInject(id=R.id.lv_shop)
	private MSListView lv_shop;
	@ViewInject(id=R.id.iv_no_img)
	private ImageView no_image;
	@ViewInject(id=R.id.tv_no_text)
	private TextView no_text;
	
	/**
	 * The adapter wraps the list field itself, so every change to list needs a following
	 * mAdapter.refresh() before it shows on screen.
	 */
	private NearByShopAdapter<NearByShopBean> mAdapter;
	
	private List<NearByShopBean> list = new ArrayList<NearByShopBean>();
	
	
	private Dialog progressDialog;
	private Dialog msgDialog;
	private NearByShopActivity instants;
	/**
	 * Three orderings of the same reply data. Only distanceList is ever sorted, ascending by
	 * getDistance; intellList and hotList keep the reply order.
	 */
	private List<NearByShopBean> distanceList = new ArrayList<NearByShopBean>();
	private List<NearByShopBean> intellList = new ArrayList<NearByShopBean>();
	private List<NearByShopBean> hotList = new ArrayList<NearByShopBean>();
	
	//判断当前在哪一个排序的列表，1代表距离，2代表智能，3代表热门
	private int whichList = 1;
	
	@Override
	public void initUI() {
		try{
			title.setText("附近的店");
			no_text.setText("附近暂无店铺");
			no_image.setBackgroundResource(R.drawable.shop_logo);
			
			mAdapter = new NearByShopAdapter<NearByShopBean>(this, list);
			lv_shop.setAdapter(mAdapter);
			
			back.setOnClickListener(listener);
			tv_sort_by_distance.setOnClickListener(listener);
			tv_sort_by_hort.setOnClickListener(listener);
			tv_sort_by_intell.setOnClickListener(listener);
			
			lv_shop.setOnItemClickListener(onItemClickListener);
			
			pullToRefresh();
			
		}catch (Exception e) {
			e.printStackTrace();
			
		}
	};

	@Override
	public void initData() {
		try{
			// A new loading dialog is created on every call, including each pull-to-refresh.
			// instants gives the handler a context for its error dialog.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			instants = this;
			// Sends the user's HouseID and the business company type. The reply comes back through
			// handler, which reads msg.what, msg.arg1 and the JSON text in msg.obj.
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/NearTheShop/GetCityNearShopListsByXY",new String[]{
					"HouseID="+MyApplication.user.getHouseID(),"CompanyType="+Commons.COMPANY_BUSINESS});
			
		}catch (Exception e) {
			e.printStackTrace();
			
		}
	}
	
	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_near_by_shop, null);
		
		return view;
	}
	
	/**
	 * Stays true until the first non-empty reply. That reply fills all three lists; later replies
	 * fill only the list named by whichList.
	 */
	private boolean firstTime = true;
	
	private Handler handler = new Handler() {
		@SuppressWarnings({ "unchecked", "unused" })
		public void handleMessage(android.os.Message msg) {
			try{
				// arg1 equal to 1 is treated as a network failure: the loading dialog closes and a
				// hint dialog is shown. Execution still falls through to the JSON parsing below.
				if (msg.arg1 == 1) {
					progressDialog.isShowing();
					progressDialog.dismiss();
					msgDialog = MyBaseActivity.createMsgDialog(
							instants,
							getResources().getString(
									R.string.hints),"网络请求失败，请检查网络","0",null, null);
					msgDialog.show();
				}
				// If msg.obj is not JSON with a Result field, the exception jumps to the catch,
				// skipping the dismiss at the end of case 0.
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch (msg.what) {
					case 0:
						Log.i(TAG, "附近的店"+msg.obj.toString());
						if(result){
							no_data.setVisibility(View.GONE);
							Type type = new TypeToken<List<NearByShopBean>>(){}.getType();
							List<NearByShopBean> temp = gson.fromJson(
									new JSONObject(msg.obj.toString()).getString("ResultData"), 
									type);
							// An empty ResultData changes no list, does not refresh the adapter,
							// and leaves no_data hidden, since it was hidden just above.
							if(temp.size() > 0){
								if(firstTime){
									distanceList.addAll(temp);
									intellList.addAll(temp);
									hotList.addAll(temp);
									// Sorts ascending through boxed Double comparison; for
									// example, distances 2.5, 0.8, 1.2 become 0.8, 1.2, 2.5.
									Collections.sort(distanceList, new Comparator<NearByShopBean>() {
										@Override
										public int compare(NearByShopBean lhs, NearByShopBean rhs) {
											return new Double(lhs.getDistance()).compareTo(new Double(rhs.getDistance()));
										}
									});
									list.addAll(distanceList);
									firstTime=false;
									
								}else{
									
									// Only the active list receives the new rows. The distance
									// list is re-sorted as a whole after the append, so old and
									// new rows interleave by distance.
									if(whichList == 1){
										distanceList.addAll(temp);
										Collections.sort(distanceList, new Comparator<NearByShopBean>() {
											@Override
											public int compare(NearByShopBean lhs, NearByShopBean rhs) {
												return new Double(lhs.getDistance()).compareTo(new Double(rhs.getDistance()));
											}
										});
										// list is cleared in onRefresh before initData runs, so
										// after this append it matches the active list.
										list.addAll(distanceList);
									}else if(whichList == 2){
										intellList.addAll(temp);
										list.addAll(intellList);
									}else if(whichList == 3){
										hotList.addAll(temp);
										list.addAll(hotList);
									}
									
								}
								
								mAdapter.refresh();
							}
						}else{
							// When Result is false, the empty view appears only if nothing is
							// currently displayed.
							if(list.size() == 0){
								no_data.setVisibility(View.VISIBLE);
							}
						}
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						break;
	
					}
			}catch (Exception e) {
				e.printStackTrace();
				
			}
		};
	};
	
	//不同的距离排序，改变文字颜色，和处理列表
	private void changeList(List<NearByShopBean> changeList,int colorA,int colorB,int colorC){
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
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.tv_sort_by_hort:
					// whichList is set before changeList, so the next pull-to-refresh clears and
					// reloads this tab's list.
					whichList = 3;
					changeList(hotList, R.color.text_black,R.color.text_black,R.color.main_orange);
					break;
				case R.id.tv_sort_by_distance:
					whichList = 1;
					changeList(distanceList, R.color.main_orange,R.color.text_black,R.color.text_black);
					break;
				case R.id.tv_sort_by_intell:
					whichList = 2;
					changeList(intellList, R.color.text_black,R.color.main_orange,R.color.text_black);
					break;
				default:
					break;
			}
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			try{
				Intent intent = new Intent(instants, DistrictShopDetail.class);
				// position is one ahead of the index into list, so clicking position 1 opens
				// list.get(0).
				intent.putExtra("company", list.get(position-1).getAutoid());
				startActivity(intent);
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void pullToRefresh() {
		//设置ListView不支持上拉加载更多
		lv_shop.setPullLoadEnable(false);
		
		lv_shop.setOnRefreshListener(new MSRefreshListener() {

			
			@Override
			public void onRefresh() {
				// Only the active list is cleared. The other two keep their earlier rows, and they
				// are not refilled, because firstTime is already false.
				list.clear();
				if(whichList == 1){
					distanceList.clear();
				}else if(whichList == 2){
					intellList.clear();
				}else if(whichList == 3){
					hotList.clear();
				}
				
				// When handler processes the reply, it appends the new rows and refreshes the
				// adapter again. The refresh here only shows the cleared list.
				initData();
				lv_shop.stopRefreshData();
				mAdapter.refresh();
			}

			@Override
			public void onLoadMore() {
				// count keeps the row count before loading, so setSelection(count) scrolls to the
				// first row after the old ones.
				int count = list.size();
	           
				initData1();
				lv_shop.stopRefreshData();
				mAdapter.refresh();
				
				lv_shop.setSelection(count);

			}
			private void initData1(){
               list.size();
               
            }
		});
	

		
	}
	
}
