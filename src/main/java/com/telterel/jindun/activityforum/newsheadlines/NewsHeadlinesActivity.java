/*
 * Shows one forum type's news as a pull-to-refresh list of cards, where each card groups one main
 * item with up to three sub-items. initData reads the type id, name and AllowNew flag from the
 * launching Intent and requests the first page. Load-more requests the page that starts after the
 * last loaded item. The Handler appends each reply's PageBeans to page and builds Cards whose
 * position values index into page. The click listeners map a tapped card or sub-item back to its
 * PageBean and open either a web page or a content page.
 */
package com.telterel.jindun.activityforum.newsheadlines;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.activity.ActivityForumWeb;
import com.telterel.jindun.activityforum.activity.ActivityForumpageContent;
import com.telterel.jindun.activityforum.adapter.CardAdapter;
import com.telterel.jindun.activityforum.bean.PageBean;
import com.telterel.jindun.base.ACache;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.exampleRepair.widget.MSRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.SQLdb;

public class NewsHeadlinesActivity extends MyBaseActivity {

	private String TAG = "NewsHeadlinesActivity";

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.time)
	private TextView time;

	private MSListView mListView;
	/**
	 * Bound to list; sub-item taps inside a card row go to ListItemButtonClickListener.
	 */
	private CardAdapter<Card> mAdapter;

	private String tid;
	private String forumna;
	private String AllowNew;
	/**
	 * Cards built from the latest reply only; it is cleared per reply and then appended to list.
	 */
	List<Card> mCards = new ArrayList<Card>();
	/**
	 * Every card shown so far, backing the adapter; list index is the list view position minus
	 * one.
	 */
	List<Card> list = new ArrayList<Card>();
	/**
	 * True when the reply length is a multiple of 4, so every card in it gets all three sub-items.
	 */
	private boolean isDicided;
	/**
	 * Every PageBean received, in reply order; Card and sub-card position values are indexes into
	 * this list.
	 */
	ArrayList<PageBean> page = new ArrayList<PageBean>();
	public Dialog msgdialog;
	private Dialog progressdialog;
	private ACache mCache;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_news_headlines, null);
	}

	@Override
	public void initUI() {
		try {
			// Dismissed by the handler on success, on the failure flag or on a parse error.
			progressdialog = createLoadingDialog(this, "loading");
			progressdialog.show();
			title.setText(forumna);
			mListView = (MSListView) findViewById(R.id.m_listView);
			mAdapter = new CardAdapter<Card>(NewsHeadlinesActivity.this, list,
					new ListItemButtonClickListener());
			mListView.setAdapter(mAdapter);

			mListView.setOnItemClickListener(new ListItemClickListener());
			back.setOnClickListener(listener);
			mListView.setPullLoadEnable(true);
			mListView.setOnRefreshListener(new MSRefreshListener() {
				@Override
				public void onRefresh() {
					// Both are cleared together because positions are computed from page.size()
					// when a reply arrives; clearing only one would make new positions point at
					// the wrong PageBeans.
					list.clear();
					page.clear();
					initData();
					mListView.stopRefreshData();
					mAdapter.refresh();
				}

				@Override
				public void onLoadMore() {
					initData1();
					mListView.stopRefreshData();
					// Size taken before the adapter refresh, used as the scroll target afterwards.
					int count = list.size();
					mAdapter.refresh();

					// 加载更多时，显示更多
					mListView.setSelection(count);
				}

				private void initData1() {
					// Only a last card with three sub-items, a full group of four, suggests more
					// data; a shorter last card means the previous page was partial, so the
					// no-more toast is shown. StartID is that card's third sub-item id, the last
					// item loaded.
					if (!list.isEmpty()
							&& list.get(list.size() - 1).getSubCards().size() > 2) {
						finalUitl
								.getResponse(
										handler,
										"http://203.0.113.10:8300/api/Forum/GetForums_New_Url",
										new String[] {
												"TypeID=" + tid,
												"StartID="
														+ list.get(
																list.size() - 1)
																.getSubCards()
																.get(2).getId(),
												"HouseID="
														+ MyApplication.user
																.getHouseID(),
												"UserID="
														+ MyApplication.user
																.getUserID() });
					} else {
						showShortToast("暂无更多");
					}
				}
			});
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		try {
			mCache = ACache.get(this);

			// The "title" extra carries the type id sent as TypeID.
			Intent intent = getIntent();
			tid = intent.getStringExtra("title");
			forumna = intent.getStringExtra("forumna");
			AllowNew = intent.getStringExtra("AllowNew");
			// StartID 0 asks for the first page; the handler parses the reply.
			finalUitl.getResponse(
					handler,
					"http://203.0.113.10:8300/api/Forum/GetForums_New_Url",
					new String[] { "TypeID=" + tid, "StartID=" + 0,
							"HouseID=" + MyApplication.user.getHouseID(),
							"UserID=" + MyApplication.user.getUserID() });
		} catch (Exception e) {
			Log.i(TAG, e.toString());
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Maps a tap on one of the three sub-item views in a card row to that sub-item's page.
	 */
	private final class ListItemButtonClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				// Scans visible rows for the one holding the clicked view; the child index is
				// relative to the first visible row, and the list index is i - 1.
				for (int i = mListView.getFirstVisiblePosition(); i <= mListView
						.getLastVisiblePosition(); i++) {
					if (v == mListView
							.getChildAt(
									i - mListView.getFirstVisiblePosition())
							.findViewById(R.id.news1)) {
						// news1 maps to sub-card 0. Forums_Type "1" opens the web page with the
						// full PageBean, and other types open the content page by id. A row with
						// fewer sub-items throws here, and the exception is only logged.
						if (page.get(
								list.get(i - 1).getSubCards().get(0)
										.getPosition()).getForums_Type()
								.equals("1")) {
							Intent web = new Intent(NewsHeadlinesActivity.this,
									ActivityForumWeb.class);
							web.putExtra("name", forumna);
							web.putExtra(
									"page",
									page.get(list.get(i - 1).getSubCards()
											.get(0).getPosition()));
							startActivity(web);
						} else {
							startActivity(new Intent(
									NewsHeadlinesActivity.this,
									ActivityForumpageContent.class)
									.putExtra("FORUMID", list.get(i - 1)
											.getSubCards().get(0).getId())
									.putExtra("forumna", forumna)
									.putExtra("AllowNew", AllowNew));
						}
					} else if (v == mListView
							.getChildAt(
									i - mListView.getFirstVisiblePosition())
							.findViewById(R.id.news2)) {
						if (page.get(
								list.get(i - 1).getSubCards().get(1)
										.getPosition()).getForums_Type()
								.equals("1")) {
							Intent web = new Intent(NewsHeadlinesActivity.this,
									ActivityForumWeb.class);
							web.putExtra("name", forumna);
							web.putExtra(
									"page",
									page.get(list.get(i - 1).getSubCards()
											.get(1).getPosition()));
							startActivity(web);
						} else {
							startActivity(new Intent(
									NewsHeadlinesActivity.this,
									ActivityForumpageContent.class).putExtra(
									"FORUMID",
									list.get(i - 1).getSubCards().get(1)
											.getId()).putExtra("forumna",
									forumna).putExtra("AllowNew", AllowNew));
						}
					} else if (v == mListView
							.getChildAt(
									i - mListView.getFirstVisiblePosition())
							.findViewById(R.id.news3)) {
						if (page.get(
								list.get(i - 1).getSubCards().get(2)
										.getPosition()).getForums_Type()
								.equals("1")) {
							Intent web = new Intent(NewsHeadlinesActivity.this,
									ActivityForumWeb.class);
							web.putExtra("name", forumna);
							web.putExtra(
									"page",
									page.get(list.get(i - 1).getSubCards()
											.get(2).getPosition()));
							startActivity(web);
						} else {
							startActivity(new Intent(
									NewsHeadlinesActivity.this,
									ActivityForumpageContent.class).putExtra(
									"FORUMID",
									list.get(i - 1).getSubCards().get(2)
											.getId()).putExtra("forumna",
									forumna).putExtra("AllowNew", AllowNew));
						}
					}
				}
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
		}
	}

	private final class ListItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			try {
				// Position minus one gives the list index; the card's position then selects its
				// PageBean.
				if (page.get(list.get(position - 1).getPosition())
						.getForums_Type().equals("1")) {
					Intent web = new Intent(NewsHeadlinesActivity.this,
							ActivityForumWeb.class);
					web.putExtra("name", forumna);
					web.putExtra("page",
							page.get(list.get(position - 1).getPosition()));
					startActivity(web);
				} else {
					startActivity(new Intent(NewsHeadlinesActivity.this,
							ActivityForumpageContent.class).putExtra("FORUMID",
							list.get(position - 1).getId()).putExtra("forumna",
							forumna).putExtra("AllowNew", AllowNew));
				}
				Log.i(TAG, position + "");
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 1 flags a failed request; the switch below still runs.
				if (msg.arg1 == 1) {
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
					msgdialog = createMsgDialog(
							NewsHeadlinesActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgdialog.show();
				}
				switch (msg.what) {
				case 0:
					try {
						ArrayList<PageBean> temp2 = new ArrayList<PageBean>();

						boolean result = new JSONObject(msg.obj.toString())
								.getBoolean("Result");
						Log.i("hanler1", msg.obj.toString() + "");
						if (result) {
							progressdialog.dismiss();
							List<PageBean> temp = gson.fromJson(new JSONObject(
									msg.obj.toString())
									.getString("ResultData"),
									new TypeToken<List<PageBean>>() {
									}.getType());
							// The page size before appending, so an item at ResultData index i
							// gets position offset + i, which is its index in page. For example,
							// with 8 beans already loaded, reply item 5 gets position 13.
							int offset = page.size();
							if (temp.size() > 0) {
								page.addAll(temp);
							}

							JSONArray listrepa = new JSONObject(
									msg.obj.toString())
									.getJSONArray("ResultData");
							mCards.clear();
							int count = 0;
							int number;
							int k = 0;
							// 每张卡片最多4条：1条主项加3条子项
							if (listrepa.length() % 4 != 0) {
								number = listrepa.length() / 4+1;
								isDicided = false;
								k = listrepa.length() % 4;
								Log.i("tag", number + "");
							} else {
								number = listrepa.length() / 4;
								isDicided = true;// 是否能被整除
								Log.i("tag", number + "");
							}
							if (listrepa.length() > 0) {
								for (int j = 0; j < number; j++) {
									// The main item sits at count, and offset + j * 4 equals
									// offset + count.
									Card cardbean = new Card(listrepa
											.getJSONObject(count + 0)
											.getString("ImgSamll"), listrepa
											.getJSONObject(count + 0).getString(
													"Title"), listrepa
											.getJSONObject(count + 0).getString(
													"PublicDate"), listrepa
											.getJSONObject(count + 0).getString(
													"Id"), offset + j * 4);

									if (isDicided == true) {
										for (int k2 = count + 1; k2 < count + 4; k2++) {
											JSONObject jso2 = listrepa
													.getJSONObject(k2);
											String imgsamll = jso2
													.getString("ImgSamll");
											String content = jso2
													.getString("Title");
											String time = jso2
													.getString("PublicDate");
											String id = jso2.getString("Id");
											BaseCard mBaseCard = new BaseCard(
													imgsamll, content, time, id,
													offset + k2);
											cardbean.AppendCard(mBaseCard);
										}

									} else {
										// In a non-divisible reply, every card except the last
										// still gets three sub-items.
										if (j != number - 1) {
											for (int k2 = count + 1; k2 < count + 4; k2++) {
												JSONObject jso2 = listrepa
														.getJSONObject(k2);
												String imgsamll = jso2
														.getString("ImgSamll");
												String content = jso2
														.getString("Title");
												String time = jso2
														.getString("PublicDate");
												String id = jso2.getString("Id");
												BaseCard mBaseCard = new BaseCard(
														imgsamll, content, time,
														id, offset + k2);
												cardbean.AppendCard(mBaseCard);
											}

										} else {
											// The last card holds k items: the main item plus
											// sub-items count+1 to count+k-1. When k is 1, it has
											// only the main item.
											if (k > 1) {
												for (int k2 = count + 1; k2 < k
														+ count; k2++) {
													JSONObject jso2 = listrepa
															.getJSONObject(k2);
													String imgsamll = jso2
															.getString("ImgSamll");
													String content = jso2
															.getString("Title");
													String time = jso2
															.getString("PublicDate");
													String id = jso2.getString("Id");
													BaseCard mBaseCard = new BaseCard(
															imgsamll, content, time,
															id, offset + k2);
													cardbean.AppendCard(mBaseCard);
												}

											}
										}
									}
									count += 4;
									// j always equals mCards.size() here, so this appends.
									mCards.add(j, cardbean);
								}
							}
							list.addAll(mCards);
							Log.i(TAG, mCards.size() + "");
							mAdapter.notifyDataSetChanged();

							// 将Id存进去
							MyApplication.notic.setNews(mCards.get(0).getId());
							String beans = gson.toJson(MyApplication.notic);
							SQLdb.updateNotic(NewsHeadlinesActivity.this,
									beans);
						} else {
							progressdialog.dismiss();
						}
					} catch (Exception e) {
						Log.i(TAG, e.toString());
						// Dismisses the dialog so a malformed reply does not leave loading
						// showing.
						if (progressdialog.isShowing()) {
							progressdialog.dismiss();
						}
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
		}
	};

}
