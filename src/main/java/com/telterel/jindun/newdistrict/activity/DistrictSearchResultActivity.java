/*
 * Shows the goods that match a search key taken from the intent, fetched page by page from a
 * remote mall endpoint into a pull-to-refresh list with three sort tabs. Each response reaches the
 * handler, which parses the page into DistrictBean rows and appends them to an arrival-order list
 * and a price-sorted copy. It then copies whichever of the two the active tab needs into list,
 * which is the adapter's backing list. Refresh clears all three lists and requests again from
 * StartID 0, while load-more asks for the page after the last loaded id. whichList records the
 * active tab so that new pages land in the right view.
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

public class DistrictSearchResultActivity extends MyBaseActivity {
	private String TAG = "DistrictSortActivity";
	/**
	 * Renders list directly, so any change to list must be followed by notifyDataSetChanged or
	 * refresh on this adapter.
	 */
	DistrictAdapter<DistrictBean> mAdapter;
	private Dialog progressDialog;
	private Dialog msgDialog;

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id = R.id.tv_sort_by_all)
	private TextView tvsortByAll;

	@ViewInject(id = R.id.tv_sort_by_hort)
	private TextView tvsortByHort;

	@ViewInject(id = R.id.tv_sort_by_money)
	private TextView tvsortByMoney;

	@ViewInject(id = R.id.district_listView)
	private MSListView mListView;

	@ViewInject(id = R.id.title_title)
	private TextView title;

	// 默认暂无数据部分-布局，图片，tv
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;

	@ViewInject(id = R.id.iv_no_img)
	private ImageView no_image;

	@ViewInject(id = R.id.tv_no_text)
	private TextView no_text;

	/**
	 * The rows currently on screen: always a copy of either sortbyall or sortbyprice, replaced
	 * wholesale on tab switch or page arrival.
	 */
	private ArrayList<DistrictBean> list = new ArrayList<DistrictBean>();

	/**
	 * sortbyall keeps rows in the order the server sent them, page after page; sortbyprice holds
	 * the same rows re-sorted ascending by price after every page.
	 */
	private ArrayList<DistrictBean> sortbyall = new ArrayList<DistrictBean>();
	private ArrayList<DistrictBean> sortbyprice = new ArrayList<DistrictBean>();

	/**
	 * Active tab: 1 for all, 2 for the middle tab, 3 for price; starts at 1 to match the first
	 * page being shown unsorted.
	 */
	private int whichList = 1;
	String typeid;
	String searchKey;

	/**
	 * Only the first successful page takes the firstTime branch in the handler; it is never reset,
	 * so pages after a refresh go through the whichList branch instead.
	 */
	private boolean firstTime = true;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_district_sort2, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText(searchKey);
			progressDialog = MyBaseActivity.createLoadingDialog(this, "loading");
			progressDialog.show();
			mAdapter = new DistrictAdapter<DistrictBean>(
					DistrictSearchResultActivity.this, list);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new ListItemClickListener());
			mListView.setPullLoadEnable(true);
			back.setOnClickListener(listener);
			tvsortByAll.setOnClickListener(listener);
			tvsortByHort.setOnClickListener(listener);
			tvsortByMoney.setOnClickListener(listener);
			mListView.setOnRefreshListener(new MSRefreshListener() {

				@Override
				public void onRefresh() {
					list.clear();
					// Tabs 1 and 2 both read from sortbyall, and only tab 3 reads from the
					// price-sorted copy, so a refresh clears both sources.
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
					initData();
					// Stops the refresh indicator right after issuing the request, without waiting
					// for the handler to receive the data.
					mListView.stopRefreshData();
					mAdapter.refresh();
				}

				@Override
				public void onLoadMore() {
					initData1();
					mListView.stopRefreshData();
					// The row count is read after the request call, and the list then scrolls to
					// that index, which is where rows from a newly appended page would begin.
					int count = list.size();
					mAdapter.refresh();
					mListView.setSelection(count);
				}

				// 从当前列表最后一项开始加载下一页
				private void initData1() {
					// The next page starts after the id of the last loaded row, the last of
					// sortbyall in any sort order, so nothing is requested while the list is
					// empty.
					if (list.size() > 0) {
						finalUitl.getResponse(
								handler,
								"http://203.0.113.10:8300/api/Mall/getGoodListBySeach",
								new String[] { "sKey=" + searchKey,
										"SorttingType=", "StartID="+sortbyall.get(sortbyall.size()-1).getId(),
										"HouseID=" + MyApplication.user.getHouseID() });
					}
				}
			});
		} catch (Exception e) {
		}

	}

	@Override
	public void initData() {
		// searchKey is read here, so the load-more requests built in initUI only have a key once
		// initData has run.
		searchKey = getIntent().getStringExtra("editKey");
		// First page: StartID 0 asks for results from the start, and SorttingType is sent empty,
		// so any ordering is done on the device.
		finalUitl.getResponse(handler,
				"http://203.0.113.10:8300/api/Mall/getGoodListBySeach",
				new String[] { "sKey=" + searchKey, "SorttingType=",
						"StartID=" + 0, "HouseID=" + MyApplication.user.getHouseID() });
	}

	/**
	 * Sorts sortbyprice in place by parsing each price string as a Double, so "3" comes before
	 * "12.5" even though string order would put "12.5" first; a price that cannot be parsed throws
	 * NumberFormatException to the caller.
	 */
	private void sortPrices() {
		Collections.sort(sortbyprice, new Comparator<DistrictBean>() {

			@Override
			public int compare(DistrictBean lhs, DistrictBean rhs) {
				Double a = new Double(lhs.getPrice());
				Double b = new Double(rhs.getPrice());
				return a.compareTo(b);
			}
		});
	}

	/**
	 * 列表监听事件
	 */
	private final class ListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				startActivity(new Intent(DistrictSearchResultActivity.this,
						DistrictGoodsDetilActivity.class).putExtra("FORUMID",
						(list.get(position - 1).getId())));
				Log.i(TAG, "" + position);
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}

		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {
				// arg1 == 1 marks a failed request; the error dialog is shown and handling still
				// falls through to the switch on what.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = MyBaseActivity.createMsgDialog(
							DistrictSearchResultActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0",
							null, null);
					msgDialog.show();
				}
				switch (msg.what) {
				case 0:
					progressDialog.dismiss();
					ArrayList<DistrictBean> pagelist = new ArrayList<DistrictBean>();

					// 添加到listView中

					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler",
							msg.obj.toString().toString());
					String resultd = new JSONObject(msg.obj.toString())
							.getString("ResultData");
					// The no-data view and review-notice dialog appear only when nothing has been
					// loaded yet, so an empty later page leaves existing rows visible.
					if (resultd.equals("null")) {
						if (list.size() == 0) {
							no_data.setVisibility(View.VISIBLE);
							msgDialog = MyBaseActivity
									.createMsgDialog(
											DistrictSearchResultActivity.this,
											getResources().getString(
													R.string.hints), "该类商品正在审核，无法显示该类商品",
											"0", null, null);
							msgDialog.show();
						}
					} else {
						no_data.setVisibility(View.GONE);
					}
					if (result) {
						no_data.setVisibility(View.GONE);

						JSONArray listrepa = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");
						if (resultd.equals("null")) {
							no_data.setVisibility(View.VISIBLE);
						}
						// Every listed field is read with getString, so a row missing any key
						// throws and the whole page is dropped via the catch below.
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

						// On the first page both lists start empty: sortbyall takes the page,
						// sortbyprice copies and sorts it, and the screen shows arrival order
						// because whichList starts at 1.
						if (firstTime) {
							sortbyall.addAll(pagelist);
							sortbyprice.addAll(sortbyall);
							Collections.sort(sortbyprice,
									new Comparator<DistrictBean>() {

										@Override
										public int compare(DistrictBean lhs,
												DistrictBean rhs) {
											Double a = new Double(
													lhs.getPrice());
											Double b = new Double(
													rhs.getPrice());
											int i = a.compareTo(b);
											return i;
										}
									});
							list.addAll(sortbyall);
							firstTime = false;
						} else {
							// Later pages are appended to both sources and sortbyprice is
							// re-sorted over all rows, not just the new page; for example, a new
							// item priced 1 moves to the top of the price tab even when earlier
							// pages held higher prices.
							if (whichList == 1) {
								sortbyall.addAll(pagelist);
								sortbyprice.addAll(pagelist);
								sortPrices();
								list.clear();
								list.addAll(sortbyall);
							} else if (whichList == 2) {
								sortbyall.addAll(pagelist);
								sortbyprice.addAll(pagelist);
								sortPrices();
								list.clear();
								list.addAll(sortbyall);
							} else if (whichList == 3) {
								sortbyall.addAll(pagelist);
								sortbyprice.addAll(pagelist);
								Collections.sort(sortbyprice,
										new Comparator<DistrictBean>() {

											@Override
											public int compare(
													DistrictBean lhs,
													DistrictBean rhs) {
												Double a = new Double(
														lhs.getPrice());
												Double b = new Double(
														rhs.getPrice());
												int i = a.compareTo(b);
												return i;
											}
										});
								list.clear();
								// Only tab 3 shows the price-sorted rows; tabs 1 and 2 show
								// arrival order.
								list.addAll(sortbyprice);
							}

						}

						mAdapter.notifyDataSetChanged();
					} else {
						// A false Result is shown as having no more goods, which is also what a
						// load-more past the last page produces.
						showShortToast("暂无更多商品");
					}
					break;
				default:
					break;

				}
			} catch (Exception e) {
				// Any exception while handling a response, such as malformed JSON or an unparsable
				// price, starts ErrorMessageService instead of updating the list.
				Intent intent = new Intent(DistrictSearchResultActivity.this,
						ErrorMessageService.class);
				startService(intent);
			}

		};
	};
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					// 取消
					finish();
					break;
				// Each tab colours its own label orange and the other two black, then swaps list
				// to its source without making a request.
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
					whichList = 1;

					break;
				case R.id.tv_sort_by_hort:
					tvsortByAll.setTextColor(getResources().getColor(
							R.color.text_black));
					tvsortByHort.setTextColor(getResources().getColor(
							R.color.main_orange));
					tvsortByMoney.setTextColor(getResources().getColor(
							R.color.text_black));
					list.clear();
					list.addAll(sortbyall);
					// The middle and price tabs scroll back to the first row when there is one,
					// while the all tab keeps its scroll position.
					if (list.size() > 0) {
						mListView.setSelection(0);
					}
					mAdapter.notifyDataSetChanged();
					whichList = 2;
					break;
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
						mListView.setSelection(0);
					}
					mAdapter.notifyDataSetChanged();
					whichList = 3;
					break;

				default:
					break;
				}

			} catch (Exception e) {
			}
		}
	};
}
