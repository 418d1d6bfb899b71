/*
 * Shows the mall items of one category, named by the typeid and name intent extras, in a
 * pull-to-refresh list that can be viewed in load order or by price. Responses to the item request
 * arrive at the handler, which parses each page into beans and appends it to two backing lists:
 * sortbyall keeps load order and sortbyprice is re-sorted by numeric price. The adapter is bound
 * to list, whose contents are copied from one backing list, chosen by whichList, whenever a page
 * arrives or a sort tab is clicked. Paging sends the Id of the last item in sortbyall as the next
 * StartID, and refresh clears everything and requests from StartID 0 again.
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

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.exampleRepair.widget.MSRefreshListener;
import com.telterel.jindun.homepage.bean.DistrictBean;
import com.telterel.jindun.newdistrict.adapter.DistrictAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

public class DistrictSortMoreActivity extends MyBaseActivity{
	@ViewInject(id=R.id.lin_left)  private LinearLayout back;
	@ViewInject(id=R.id.tv_sort_by_all)  private TextView tvsortByAll;
	@ViewInject(id=R.id.tv_sort_by_hort)  private TextView tvsortByHort;
	@ViewInject(id=R.id.tv_sort_by_money)  private TextView tvsortByMoney;
	/**
	 * Built over list in initUI, so every change to what is shown goes through list followed by a
	 * notify or refresh call on this adapter.
	 */
	private DistrictAdapter<DistrictBean> mAdapter;
	@ViewInject(id=R.id.district_listView)  private MSListView mListView;
	@ViewInject(id=R.id.ll_no_data)  private LinearLayout no_data;
	@ViewInject(id=R.id.iv_no_img)  private ImageView no_image;
	@ViewInject(id=R.id.tv_no_text)  private TextView no_text;
	@ViewInject(id=R.id.title_title)  private TextView title;
	private Dialog progressDialog;
	private Dialog msgDialog;
	private String TAG = "DistrictSortMoreActivity";
	private String typeid;
	private String typename;
	private int whichList = 1;//1代表全部，2代表tv_sort_by_hort，3代表价格
	/**
	 * list is never sorted itself; its contents are copied from sortbyall or sortbyprice.
	 */
	private ArrayList<DistrictBean> list=new ArrayList<DistrictBean>();
	/**
	 * Both backing lists hold every loaded item; each page is appended to both, and only
	 * sortbyprice is reordered.
	 */
	private ArrayList<DistrictBean> sortbyall=new ArrayList<DistrictBean>();
	private ArrayList<DistrictBean> sortbyprice=new ArrayList<DistrictBean>();
	/**
	 * True only until the first page is parsed; onRefresh does not set it back, so pages after a
	 * refresh are merged according to whichList.
	 */
	private boolean firstTime = true;
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			try{
				// An arg1 of 1 marks a failed request; after the error dialog is shown, the switch
				// below still runs on msg.what.
				if(msg.arg1==1){
					progressDialog.dismiss();
					msgDialog = createMsgDialog(
							DistrictSortMoreActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				switch (msg.what) {
				case 0:
					progressDialog.dismiss();
					ArrayList<DistrictBean> pagelist=new ArrayList<DistrictBean>();
					JSONObject jsonobj= new JSONObject(msg.obj.toString());
					boolean result = jsonobj.getBoolean("Result");
					Log.i("hanler",msg.obj.toString()+"");
					
					// ResultData read as a string gives "null" when no items are returned; the
					// no-data view and the under-review dialog appear only if nothing has been
					// loaded yet, so an empty later page leaves the loaded items visible.
					String resultd = new JSONObject(msg.obj.toString()).getString("ResultData");
					if(resultd.equals("null")){
						if(sortbyall.size()==0){
							no_data.setVisibility(View.VISIBLE);
							msgDialog = createMsgDialog(
									DistrictSortMoreActivity.this,
									getResources().getString(R.string.hints),
									"该类商品正在审核，无法显示该类商品", "0", null, null);
							msgDialog.show();
						}
					}else{
						no_data.setVisibility(View.GONE);
					}
					// A false Result means no further items: nothing is appended and a short toast
					// is shown instead.
					if (result) {
						
						JSONArray listrepa=new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
						for(int i=0;i<listrepa.length();i++){
							JSONObject jsonObject = listrepa.getJSONObject(i);
							DistrictBean bean = new DistrictBean();
							String id=jsonObject.getString("Id");
							String imgsamll=jsonObject.getString("ImgSamll");
							String content=jsonObject.getString("Content");
							String commentCount=jsonObject.getString("CommentCount");
							String publicDate=jsonObject.getString("PublicDate");
							String publicUser=jsonObject.getString("PublicUser");
							String publicUserID = jsonObject.getString("PublicUserID");
							String publicUserImage = jsonObject.getString("PublicUserImage");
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
						// The first page seeds both backing lists, and list is filled in load
						// order whichever tab is selected at that moment.
						if (firstTime) {
							sortbyall.addAll(pagelist);
							sortbyprice.addAll(sortbyall);
							Collections.sort(sortbyprice, new Comparator<DistrictBean>()
					        {
					            @Override
					            public int compare(DistrictBean lhs, DistrictBean rhs)
					            {
					                // Prices are parsed from their strings, so ordering is
					                // numeric: "3" comes before "12.5" although it sorts after it
					                // as text. A price that does not parse throws
					                // NumberFormatException, which ends in the outer catch.
					                return new Double(lhs.getPrice())
					                        .compareTo(new Double(rhs.getPrice()));
					            }
					        });
							list.addAll(sortbyall);
							firstTime = false;
						}else{
							// Later pages are appended to both lists and sortbyprice is re-sorted
							// as a whole, so a cheap new item moves up among the older ones; list
							// is then rebuilt from sortbyall for whichList 1 and 2 and from
							// sortbyprice for 3.
							if(whichList==1){
								sortbyall.addAll(pagelist);
								sortbyprice.addAll(pagelist);
								sortByPrice();
								list.clear();
								list.addAll(sortbyall);
							}else if(whichList==2){
								sortbyall.addAll(pagelist);
								sortbyprice.addAll(pagelist);
								sortByPrice();
								list.clear();
								list.addAll(sortbyall);
							}else if(whichList==3){
								sortbyall.addAll(pagelist);
								sortbyprice.addAll(pagelist);
								Collections.sort(sortbyprice, new Comparator<DistrictBean>()
						        {
						            @Override
						            public int compare(DistrictBean lhs, DistrictBean rhs)
						            {
						                return new Double(lhs.getPrice())
						                        .compareTo(new Double(rhs.getPrice()));
						            }
						        });
								list.clear();
								list.addAll(sortbyprice);
							}
						}
						// Notified only after a page was parsed; on a false Result the shown list
						// is left unchanged.
						mAdapter.notifyDataSetChanged();
					}else {
						showShortToast("暂无更多商品");
					}
					
					break;

				default:
					break;
				}
			}catch(Exception e){
				// Any failure while handling a response, such as a missing key or a price that
				// does not parse, starts ErrorMessageService instead of updating the list.
				Intent intent = new Intent(DistrictSortMoreActivity.this,ErrorMessageService.class);
				startService(intent);
			}
		
		}
		
	};
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_district_sort2, null);
	}

	@Override
	public void initUI() {
		try{
			title.setText(typename);
			no_text.setText("暂无商品");
			no_image.setBackgroundResource(R.drawable.bg_no_good);
			mAdapter = new DistrictAdapter<DistrictBean>(this, list);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new ListItemClickListener());
			mListView.setPullLoadEnable(true);
			back.setOnClickListener(listener);
			tvsortByAll.setOnClickListener(listener);
			tvsortByHort.setOnClickListener(listener);
			tvsortByMoney.setOnClickListener(listener);
			mListView.setOnRefreshListener(new MSRefreshListener() {
				
				@Override
				public void onLoadMore() {
					// The size is taken before the request so setSelection can return to that
					// position; with 20 items loaded, position 20 is selected.
					int count = list.size();
					initData1();
					mListView.stopRefreshData();
					mAdapter.refresh();
					mListView.setSelection(count);
				}
				@Override
				public void onRefresh() {
					// Refresh empties the shown list and both backing lists,
					// then requests from StartID 0 again. initData also shows the loading dialog
					// and re-reads the intent extras.
					list.clear();
					if (whichList==1) {
						sortbyall.clear();
						sortbyprice.clear();
					}else if(whichList ==2){
						sortbyall.clear();
						sortbyprice.clear();
					}
					else if(whichList ==3){
						sortbyall.clear();
						sortbyprice.clear();
					}
				
					// initData re-sends the StartID 0 request; because firstTime is already false,
					// its response is placed according to whichList.
					initData();
					mListView.stopRefreshData();
					mAdapter.refresh();
				}
				private void initData1() {//加载更多
					// Paging continues from the Id of the last loaded item, which is the last of
					// sortbyall in any sort order. While the list is empty, no request is sent.
					if (list.size()>0) {
						finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Mall/GetMallItems",
								new String[]{
									"TypeID="+typeid,
									"StartID="+sortbyall.get(sortbyall.size()-1).getId(),
									"HouseID="+MyApplication.user.getHouseID()
								});
					}
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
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
			// Each tab recolours the three labels, copies its backing list into list and records
			// whichList, which decides how later pages are merged.
			case R.id.tv_sort_by_all:
				tvsortByAll.setTextColor(getResources().getColor(R.color.main_orange));
				tvsortByHort.setTextColor(getResources().getColor(R.color.text_black));
				tvsortByMoney.setTextColor(getResources().getColor(R.color.text_black));
				list.clear();
				list.addAll(sortbyall);
				mAdapter.notifyDataSetChanged();
				whichList = 1;
				break;
			// This tab shows sortbyall, the same contents as the all tab, but also scrolls back to
			// the top.
			case R.id.tv_sort_by_hort:
				tvsortByAll.setTextColor(getResources().getColor(R.color.text_black));
				tvsortByHort.setTextColor(getResources().getColor(R.color.main_orange));
				tvsortByMoney.setTextColor(getResources().getColor(R.color.text_black));
				list.clear();
				list.addAll(sortbyall);
				if(list.size()>0){
					mListView.setSelection(0);
				}
				mAdapter.notifyDataSetChanged();
				
				whichList = 2;
				break;
			case R.id.tv_sort_by_money://点击按照价格排序
				tvsortByAll.setTextColor(getResources().getColor(R.color.text_black));
				tvsortByHort.setTextColor(getResources().getColor(R.color.text_black));
				tvsortByMoney.setTextColor(getResources().getColor(R.color.main_orange));
				list.clear();
				list.addAll(sortbyprice);
				if(list.size()>0){
					mListView.setSelection(0);
				}
				mAdapter.notifyDataSetChanged();
				whichList = 3;
				break;

			default:
				break;
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	public void initData() {
		try {
			progressDialog = createLoadingDialog(DistrictSortMoreActivity.this,
					"loading");
			progressDialog.show();
			// The extras are read again on every call, including refresh; MoreGoodsActivity sets
			// them from the clicked child category.
			typeid = getIntent().getStringExtra("typeid");
			typename = getIntent().getStringExtra("name");
			// The first page is requested with StartID 0, and HouseID comes from
			// MyApplication.user.
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Mall/GetMallItems",new String[]{
					"TypeID="+typeid,
					"StartID="+0,
					"HouseID="+MyApplication.user.getHouseID()
			});
		} catch (Exception e) {
		}
	}
	/**
	 * Sorts sortbyprice in place by numeric price; Collections.sort is stable, so items with equal
	 * prices keep their load order.
	 */
	private void sortByPrice() {
		Collections.sort(sortbyprice, new Comparator<DistrictBean>() {
			@Override
			public int compare(DistrictBean lhs, DistrictBean rhs) {
				return new Double(lhs.getPrice()).compareTo(new Double(rhs.getPrice()));
			}
		});
	}
	private final class ListItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				startActivity(new Intent(DistrictSortMoreActivity.this, DistrictGoodsDetilActivity.class)
				.putExtra("FORUMID", list.get(position-1).getId()));
				Log.i(TAG, position+"");
			}catch (Exception e) {
				Log.i(TAG, e.toString());
			}
			
		}
		
	}
}
