/*
 * Shows a paged list of forum posts through WarmMomentAdapter, using the same request, refresh and
 * load-more flow as the travel list. The type id comes from the Intent's "title" extra and the
 * screen title from "forumna". The adapter also gets onItemListener for clicks inside a row, and a
 * click on a row's comment view opens the content screen in comment mode. The handler tells an
 * empty ResultData apart from a failed Result, shows one toast for either, and saves the first
 * post's id as the smile marker.
 */
package com.telterel.jindun.activityforum.warmmoment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.activity.ActivityForumWeb;
import com.telterel.jindun.activityforum.activity.ActivityForumpageContent;
import com.telterel.jindun.activityforum.adapter.WarmMomentAdapter;
import com.telterel.jindun.activityforum.bean.PageBean;
import com.telterel.jindun.base.ACache;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.exampleRepair.widget.MSRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;
import util.SQLdb;

public class WarmMomentActivity extends MyBaseActivity {
	private String TAG = "WarmMomentActivity";
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;

	private WarmMomentAdapter<PageBean> mAdapter;
	private String tid, forumna;
	/**
	 * Shared with the adapter: rows appear by appending here and calling notifyDataSetChanged.
	 */
	List<PageBean> page = new ArrayList<PageBean>();
	private Dialog progressDialog;
	public Dialog msgDialog;
	/**
	 * Looked up with findViewById in initUI rather than injected like the header views.
	 */
	private MSListView mListView;
	private ACache mCache;
	private String AllowNew;
	
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_warmmoment_main, null);
	}

	@Override
	public void initUI() {
		try {

			// The loading dialog is shown only here; pull-to-refresh calls initData alone, so a
			// refresh runs without it.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();

			title.setText(forumna);
			mListView = (MSListView) findViewById(R.id.warmmoment_listView);
			mAdapter = new WarmMomentAdapter<PageBean>(this, page, new onItemListener());
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new ListItemClickListener());
			back.setOnClickListener(listener);
			mListView.setPullLoadEnable(true);

			mListView.setOnRefreshListener(new MSRefreshListener() {

				@Override
				public void onRefresh() {
					// Cleared before the StartID=0 reload so that rows are replaced, not appended
					// twice.
					page.clear();
					initData();
					mListView.stopRefreshData();
					mAdapter.refresh();
				}

				@Override
				public void onLoadMore() {
					initData1();
					mListView.stopRefreshData();
					int count = page.size();
					mAdapter.refresh();
					mListView.setSelection(count);
				}

				// Load-more request: StartID is the id of the last post in page, and nothing is
				// sent while the list is empty.
				private void initData1() {
					if (page.size() > 0) {
						finalUitl
								.getResponse(
										handler,
										"http://203.0.113.10:8300/api/Forum/GetForums_New_Url",
										new String[] {
												"TypeID=" + tid,
												"StartID="
														+ page.get(
																page.size() - 1)
																.getId(),
												"HouseID="
														+ MyApplication.user
																.getHouseID(),
												"UserID="
														+ MyApplication.user
																.getUserID() });
					}
				}
			});

		} catch (Exception e) {
			// Any failure while setting up the list starts ErrorMessageService.
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		try {

			mCache = ACache.get(this);
			Intent intent = getIntent();
			// The type id is read from the "title" extra.
			tid = intent.getStringExtra("title");
			forumna = intent.getStringExtra("forumna");
			AllowNew = intent.getStringExtra("AllowNew");
			finalUitl.getResponse(
					handler,
					"http://203.0.113.10:8300/api/Forum/GetForums_New_Url",
					new String[] { "TypeID=" + tid, "StartID=0",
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

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// arg1 == 1 marks a failed request; the loader is closed, a hint dialog shown, and
				// the switch below still runs.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(WarmMomentActivity.this,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络",
							"0", null, null);
					msgDialog.show();
				}

				switch (msg.what) {
				case 0:

					List<PageBean> temp = new ArrayList<PageBean>();

					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");

					Log.i("hanler1", msg.obj.toString() + "");
					// org.json returns the text "null" for a JSON null, so this catches a reply
					// that carries no data and shows a toast for it.
					if (new JSONObject(msg.obj.toString()).getString(
							"ResultData").equals("null")) {
						progressDialog.dismiss();

						Toast.makeText(WarmMomentActivity.this, "暂无新数据", 3).show();
					}
					if (result) {
						progressDialog.dismiss();

						temp = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<List<PageBean>>() {
								}.getType());
						if (temp.size() > 0) {
							page.addAll(temp);
						}

						// Saves the first post's id as the latest smile id. Skipped while page
						// is still empty, as there is no first post.
						if (!page.isEmpty()) {
							MyApplication.notic.setSmile(page.get(0).getId());
						
							String beans = gson.toJson(MyApplication.notic);
							SQLdb.updateNotic(
									WarmMomentActivity.this, beans);
						}
						// Runs after the save, so a failure in saving leaves the list view
						// unrefreshed.
						mAdapter.notifyDataSetChanged();
					} else if (!new JSONObject(msg.obj.toString()).getString(
							"ResultData").equals("null")) {
						progressDialog.dismiss();

						Toast.makeText(WarmMomentActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
					}

					break;

				default:
					break;
				}

			} catch (Exception e) {
				// Any parse or lookup error only closes the loader; the list stays as it was.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
	};

	private final class ListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			try {
				// position is one ahead of the index in page, so row position 1 reads page[0].
				if (page.get(position - 1).getForums_Type().equals("1")) {
					Intent intent = new Intent(WarmMomentActivity.this,
							ActivityForumWeb.class);
					intent.putExtra("name", forumna);
					intent.putExtra("page", page.get(position - 1));
					startActivity(intent);
				} else {
					startActivity(new Intent(WarmMomentActivity.this,
							ActivityForumpageContent.class)
							.putExtra("FORUMID", page.get(position - 1).getId())
							.putExtra("forumna", forumna)
							.putExtra("AllowNew", AllowNew));
				}

				Log.i(TAG, position + "");
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
		}

	}

	/**
	 * Finds which visible row a clicked view belongs to by walking the visible positions and
	 * comparing v with each row's good_point and comment views; getChildAt takes an index counted
	 * from the first visible row. Example: with the first visible position at 3, a click on the
	 * third child's comment gives j=5 and opens page[4] with iscomment "1". A match on good_point
	 * opens nothing here.
	 */
	private final class onItemListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			try {
				for (int j = mListView.getFirstVisiblePosition(); j <= mListView.getLastVisiblePosition(); j++) {
					if (v != mListView.getChildAt(
							j - mListView.getFirstVisiblePosition()).findViewById(R.id.good_point)) {
						if (v == mListView
								.getChildAt(
										j
												- mListView
														.getFirstVisiblePosition())
								.findViewById(R.id.comment)) {
							startActivity(new Intent(WarmMomentActivity.this,
									ActivityForumpageContent.class)
									.putExtra("FORUMID", page.get(j - 1).getId())
									.putExtra("forumna", forumna)
									.putExtra("AllowNew", AllowNew)
									.putExtra("iscomment", "1"));

						}
					}
				}
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
			
		}
	}

}
