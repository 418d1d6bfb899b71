/*
 * Shows the goods of one company, found by the name passed in the "editKey" extra, in a paged
 * pull-to-refresh list with three sort tabs. Each request goes through finalUitl with the handler,
 * and the handler parses the JSON reply into DistrictBean rows. Each page is appended to
 * sortbyall, which keeps arrival order, and to sortbyprice, which is re-sorted by price; then
 * list, the adapter's backing list, is rebuilt from one of them according to whichList. The tabs
 * only switch which cache list mirrors, refresh reloads from the first page, and tapping a row
 * opens the detail screen with that item's Id.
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

public class DistrictSearchSortShopActivity extends MyBaseActivity {

	private String TAG = "DistrictSortActivity";
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_sort_by_all)
	private TextView tvsortByAll;
	@ViewInject(id = R.id.tv_sort_by_hort)
	private TextView tvsortByHort;
	@ViewInject(id = R.id.tv_sort_by_money)
	private TextView tvsortByMoney;
	@ViewInject(id = R.id.district_listView)
	private MSListView mListView;
	/**
	 * Backed by list only, so sortbyall and sortbyprice reach the screen only when copied into
	 * list.
	 */
	DistrictAdapter<DistrictBean> mAdapter;
	private Dialog progressDialog;
	private Dialog msgDialog;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id=R.id.iv_no_img)
	private ImageView no_image;
	@ViewInject(id=R.id.tv_no_text)
	private TextView no_text;
	/**
	 * Set by initData from the intent, then sent as CompanyName in every request and shown as the
	 * title.
	 */
	String typeid;
	String companyName;
	/** 填充集合 */
	private ArrayList<DistrictBean> list = new ArrayList<DistrictBean>();
	/**
	 * Every loaded item in arrival order; the Id of its last element is the paging cursor for
	 * load-more.
	 */
	private ArrayList<DistrictBean> sortbyall = new ArrayList<DistrictBean>();
	/**
	 * Same items as sortbyall, re-sorted by ascending price after each page is added.
	 */
	private ArrayList<DistrictBean> sortbyprice = new ArrayList<DistrictBean>();
	/**
	 * Active tab: 1 all, 2 hort, 3 money; after each page it decides whether list is rebuilt from
	 * sortbyall or sortbyprice.
	 */
	private int whichList = 1;
	/**
	 * True until the first successful page is merged; refresh does not reset it, so reloaded pages
	 * go through the whichList branches.
	 */
	private boolean firstTime = true;
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_district_sort2, null);
	}

	@Override
	public void initUI() {
		try{
			// Uses companyName, which stays null until initData has read the intent extra.
			title.setText(companyName);
			no_text.setText("暂无商品");
			
			// Dismissed by the handler, either on a failure message or when a reply reaches case
			// 0.
			progressDialog = createLoadingDialog(
					DistrictSearchSortShopActivity.this, "loading");
			progressDialog.show();
			mAdapter = new DistrictAdapter<DistrictBean>(
					DistrictSearchSortShopActivity.this, list);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new ListItemClickListener());
			// Enables pull-up loading, which calls onLoadMore.
			mListView.setPullLoadEnable(true);
			back.setOnClickListener(listener);
			tvsortByAll.setOnClickListener(listener);

			tvsortByHort.setOnClickListener(listener);

			tvsortByMoney.setOnClickListener(listener);
	
            mListView.setOnRefreshListener(new MSRefreshListener() {

				@Override
				public void onRefresh() {
					// A refresh clears the shown rows and both caches, then asks
					// for page one again.
					list.clear();
						if (whichList == 1) {
						sortbyall.clear();
						sortbyprice.clear();
					} else if (whichList == 2) {
						sortbyall.clear();
						sortbyprice.clear();
					} else if (whichList == 3) {
						sortbyall.clear();
						sortbyprice.clear();
					}
					
					// Only sends the request; the stop and adapter refresh run right after it, and
					// the new rows are merged when the handler gets the reply.
					initData();
					mListView.stopRefreshData();
					mAdapter.refresh();
				}

				@Override
				public void onLoadMore() {
				initData1();
					mListView.stopRefreshData();
					// The size is taken before any new rows are merged, so selecting it aims at
					// the first row after those already shown.
					int count = list.size();
					mAdapter.refresh();
					mListView.setSelection(count);

				}
				private void initData1() {
					// Paging sends the Id of the last loaded item (the last of sortbyall) as
					// StartID, so nothing is requested while the list is empty.
					if(list.size()>0){
				
					finalUitl.getResponse(
							handler,
							"http://203.0.113.10:8300/api/Mall/getGoodListByCompanyName",
							new String[] {
									"CompanyName=" + companyName,
									"StartID=" + sortbyall.get(sortbyall.size() - 1).getId() });
					
				}
				}
			});
		}catch(Exception e){}
	}

	@Override
	public void initData() {
		// Always asks for the first page with StartID 0, unlike load-more, which sends the last
		// loaded Id.
		companyName = this.getIntent().getStringExtra("editKey");
		finalUitl.getResponse(
				handler,
				"http://203.0.113.10:8300/api/Mall/getGoodListByCompanyName",
				new String[] { "CompanyName=" + companyName,
						"StartID=" + 0 });
	}

	/**
	 * Ascending by numeric price, the same order as the two inline comparators in the handler;
	 * prices 12, 3.5 and 8 end up as 3.5, 8, 12.
	 */
	private void sortByPrice() {
		Collections.sort(sortbyprice, new Comparator<DistrictBean>() {
			@Override
			public int compare(DistrictBean lhs, DistrictBean rhs) {
				return new Double(lhs.getPrice()).compareTo(new Double(rhs.getPrice()));
			}
		});
	}

	/**
	 * ListView 点击事件
	 * 
	 */
	private final class ListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try{
				// Adapter positions are one ahead of list indexes, so position 1 opens list item
				// 0; an index out of range is caught and logged.
				startActivity(new Intent(DistrictSearchSortShopActivity.this,
						DistrictGoodsDetilActivity.class).putExtra("FORUMID",
						list.get(position - 1).getId()));
				Log.i(TAG, position + "");
		
			}catch(Exception e){
				Log.i(TAG, e.toString());
			}
		}

	}

	/**
	 * Receives finalUitl replies; msg.obj holds the JSON text with a boolean Result and a
	 * ResultData array.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// The failure check comes before the switch on what, so a message that has both
				// flags still goes on to case 0.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(
							DistrictSearchSortShopActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				switch (msg.what) {
				case 0:
					progressDialog.dismiss();
					// Holds only this reply's items until they are merged into the caches.
					ArrayList<DistrictBean> pagelist = new ArrayList<DistrictBean>();

					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler", msg.obj.toString() + "");
					// A JSON null ResultData reads back as the text "null".
					String resultd = new JSONObject(msg.obj.toString())
							.getString("ResultData");
					
					// With nothing loaded yet, this shows the no-data view and a dialog; if rows
					// are already shown, it only hides nothing and shows no dialog.
					if (resultd.equals("null")) {
						if (list.size() == 0) {
							no_data.setVisibility(View.VISIBLE);
							msgDialog = createMsgDialog(
									DistrictSearchSortShopActivity.this,
									getResources().getString(R.string.hints),
									"该类商品正在审核，无法显示该类商品", "0", null, null);
							msgDialog.show();
						}

					} else {
						no_data.setVisibility(View.GONE);

					}
					// A false Result merges nothing and only shows the "no more goods" toast.
					if (result) {
						no_data.setVisibility(View.GONE);

						JSONArray listrepa = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");

						if (resultd.equals("null")) {

							no_data.setVisibility(View.VISIBLE);

						}

						// Every field is read with getString, so a missing key throws and the
						// whole page is dropped through the catch.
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

						// The first page always shows arrival order, whichever tab is active;
						// sortbyprice is filled from a copy and sorted.
						if (firstTime) {
							sortbyall.addAll(pagelist);
							sortbyprice.addAll(sortbyall);
							// 价格排序
							Collections.sort(sortbyprice,
									new Comparator<DistrictBean>() {

										@Override
										public int compare(DistrictBean lhs,
												DistrictBean rhs) {
											return new Double(lhs.getPrice())
													.compareTo(new Double(rhs
															.getPrice()));
										}

									});
							list.addAll(sortbyall);
							firstTime = false;
						} else {

							// Tabs 1 and 2 both show arrival order; sortbyprice is still re-sorted
							// so that switching to tab 3 later shows it in order.
							if (whichList == 1) {
								sortbyall.addAll(pagelist);
								sortbyprice.addAll(pagelist);
								sortByPrice();
								list.clear();
								list.addAll(sortbyall);
							} else if (whichList == 2) {
								sortbyall.addAll(pagelist);
								sortbyprice.addAll(pagelist);
								sortByPrice();
								list.clear();
								list.addAll(sortbyall);
							} else if (whichList == 3) {
								// In price mode the page goes into both lists and sortbyprice
								// is sorted again.
								sortbyall.addAll(pagelist);
								sortbyprice.addAll(pagelist);
								Collections.sort(sortbyprice,
										new Comparator<DistrictBean>() {

											@Override
											public int compare(
													DistrictBean lhs,
													DistrictBean rhs) {
												return new Double(lhs
														.getPrice())
														.compareTo(new Double(
																rhs.getPrice()));
											}

										});
								list.clear();
								list.addAll(sortbyprice);
							}

						}
						// Needed because list was changed in place, and the adapter shares that
						// same list.
						mAdapter.notifyDataSetChanged();
					} else {
						showShortToast("暂无更多商品");
					}

					break;

				default:
					break;
				}
				
			} catch (Exception e) {
					// Any exception in parsing or in showing dialogs ends here and starts
					// ErrorMessageService instead of updating the list.
					Intent intent = new Intent(DistrictSearchSortShopActivity.this,ErrorMessageService.class);
				startService(intent);
			}

		}

	};

	/**
	 * Shared by the back button and the three tabs; each tab highlights itself, rebuilds list from
	 * a cache and records whichList.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				// Shows arrival order without moving the scroll position.
				case R.id.tv_sort_by_all:
					tvsortByAll.setTextColor(getResources().getColor(
							R.color.main_orange));
					tvsortByHort.setTextColor(getResources().getColor(
							R.color.text_black));
					tvsortByMoney.setTextColor(getResources().getColor(
							R.color.text_black));
					list.clear();
					list.addAll(sortbyall);
					mAdapter.notifyDataSetChanged();
					// Recorded after the copy, so pages arriving later are merged into this same
					// view.
					whichList = 1;

					break;
				// Same content as tab 1, but scrolls to the top when there are rows.
				case R.id.tv_sort_by_hort:
					tvsortByAll.setTextColor(getResources().getColor(
							R.color.text_black));
					tvsortByHort.setTextColor(getResources().getColor(
							R.color.main_orange));
					tvsortByMoney.setTextColor(getResources().getColor(
							R.color.text_black));
					list.clear();
					list.addAll(sortbyall);
					if (list.size() > 0) {
						mListView.setSelection(0);// 滚动到顶部
					}
					mAdapter.notifyDataSetChanged();
					whichList = 2;
					break;
				// Shows the price-sorted cache and scrolls to the top.
				case R.id.tv_sort_by_money:
					tvsortByAll.setTextColor(getResources().getColor(
							R.color.text_black));
					tvsortByHort.setTextColor(getResources().getColor(
							R.color.text_black));
					tvsortByMoney.setTextColor(getResources().getColor(
							R.color.main_orange));
					list.clear();
					list.addAll(sortbyprice);
					if (list.size() > 0) {
						mListView.setSelection(0);// 滚动到顶部
					}
					mAdapter.notifyDataSetChanged();
					whichList = 3;
					break;
				}
			}
			catch(Exception e){}
		}
	};

}
