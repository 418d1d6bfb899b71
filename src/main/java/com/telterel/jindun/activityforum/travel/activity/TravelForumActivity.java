/*
 * Shows a paged list of forum posts of one type, fetched from the forum API and drawn through
 * TravelForumAdapter. initData reads the type id, screen title and AllowNew flag from the
 * launching Intent and asks for the first page with StartID=0. Pull-to-refresh empties the shared
 * page list and repeats that request, while load-more asks for posts after the id of the last
 * loaded post. getResponse is handed the handler, whose what-0 messages carry the JSON reply; the
 * handler appends the parsed posts to page, notifies the adapter and saves the first post's id in
 * the app-wide notice object through SQLdb. Tapping a row opens a web view or the post content
 * screen, chosen by the post's type.
 */
package com.telterel.jindun.activityforum.travel.activity;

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

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.activity.ActivityForumWeb;
import com.telterel.jindun.activityforum.activity.ActivityForumpageContent;
import com.telterel.jindun.activityforum.bean.PageBean;
import com.telterel.jindun.activityforum.travel.adapter.TravelForumAdapter;
import com.telterel.jindun.base.ACache;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.exampleRepair.widget.MSRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.SQLdb;

public class TravelForumActivity extends MyBaseActivity {

	private String TAG = TravelForumActivity.class.getSimpleName();
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.lv_choiceness)
	private MSListView mListView;
	/**
	 * The same list object is given to the adapter, so rows appear by appending here and notifying
	 * the adapter, and refresh clears it in place.
	 */
	private ArrayList<PageBean> page = new ArrayList<PageBean>();
	private TravelForumAdapter<PageBean> mAdapter;
	private ACache mCache;
	private String tid;
	private String name;
	/**
	 * Set to this in initData, then used as the Context for the adapter, dialogs and Intents.
	 */
	private TravelForumActivity instance;
	public Dialog msgdialog, progressdialog;

	/**
	 * Read from the launching Intent and only passed on unchanged to the content screen.
	 */
	private String AllowNew;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_forumpage_choiceness, null);
	}

	@Override
	public void initUI() {
		try {

			title.setText(name);

			mAdapter = new TravelForumAdapter<PageBean>(instance, page);

			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new ListItemClickListener());
			mListView.setPullLoadEnable(true);

			back.setOnClickListener(listener);

			mListView.setOnRefreshListener(new MSRefreshListener() {

				@Override
				public void onRefresh() {
					// Emptying the list first makes the StartID=0 reload replace the rows instead
					// of appending copies of them.
					page.clear();
					initData();
					mListView.stopRefreshData();
					mAdapter.refresh();
				}

				@Override
				public void onLoadMore() {
					initData1();
					mListView.stopRefreshData();
					// Selects the row at an index equal to the number of posts held at this
					// moment, just past the last of them.
					int count = page.size();
					mAdapter.refresh();
					mListView.setSelection(count);
				}

				// Load-more request: StartID is the id of the last post in page, so with a last
				// post of id 41 it sends StartID=41; it is skipped on an empty list, which has no
				// last id, and unlike initData it sends no userID and shows no loading dialog.
				private void initData1() {
					if (page.size() > 0) {
						finalUitl
								.getResponse(
										handler,
										"http://203.0.113.10:8300/api/Forum/GetForums_New_Url",
										new String[] {
												"TypeID=" + tid,
												"StartID="
														+ page.get(page.size() - 1)
																.getId(),
												"HouseID="
														+ MyApplication.user
																.getHouseID() });
					}

				}
			});

		} catch (Exception e) {

		}

	}

	@Override
	public void initData() {
		try {

			// Every branch of the handler, including its catch, dismisses this dialog.
			progressdialog = createLoadingDialog(this, "loading");
			progressdialog.show();

			Intent intent = getIntent();
			tid = intent.getStringExtra("tid");

			name = intent.getStringExtra("name");
			AllowNew = intent.getStringExtra("AllowNew");
			instance = this;
			mCache = ACache.get(this);

			finalUitl.getResponse(
					handler,
					"http://203.0.113.10:8300/api/Forum/GetForums_New_Url",
					new String[] { "TypeID=" + tid, "StartID=0",
							"HouseID=" + MyApplication.user.getHouseID(),
							"userID=" + MyApplication.user.getUserID() });

		} catch (Exception e) {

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
				// arg1 == 1 marks a failed request: the loader is closed and a hint dialog shown,
				// and the switch below still runs.
				if (msg.arg1 == 1) {
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
					msgdialog = createMsgDialog(instance, getResources()
							.getString(R.string.hints), "网络请求失败，请检查网络", "0",
							null, null);
					msgdialog.show();

				}

				switch (msg.what) {
				case 0:

					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler1", msg.obj.toString() + "");
					if (result) {
						if (progressdialog.isShowing()) {
							progressdialog.dismiss();

						}
						List<PageBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<List<PageBean>>() {
								}.getType());

						if (temp.size() > 0) {
							page.addAll(temp);
						}

						mAdapter.notifyDataSetChanged();
						// If page is still empty, get(0) throws, so the catch below ends handling
						// and the save is skipped.
						MyApplication.notic.setTravel(page.get(0).getId());
						
						String beans = gson.toJson(MyApplication.notic);
						SQLdb.updateNotic(
								instance, beans);
					}
					else {
						// A false Result shows a toast telling the user there is no more
						// information.
						progressdialog.dismiss();
						page.size();
						showLongToast("暂无更多信息");
					}

					break;
				default:
					break;
				}

			} catch (Exception e) {
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
			}
		}
	};

	private final class ListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			try {
				

				// position is one ahead of the index in page, so row position 1 reads page[0];
				// Forums_Type "1" opens the web view with the whole post, anything else the
				// content screen by id.
				if (page.get(position - 1).getForums_Type().equals("1")) {
					Intent intent1 = new Intent(instance, ActivityForumWeb.class);
					intent1.putExtra("name", name);
					intent1.putExtra("page", (Serializable) page.get(position - 1));
					startActivity(intent1);
				} else {
					startActivity(new Intent(instance,
							ActivityForumpageContent.class)
							.putExtra("FORUMID", page.get(position - 1).getId())
							.putExtra("forumna", name)
							.putExtra("AllowNew", AllowNew));
				}
				
				
				Log.i(TAG, position + "");
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
		}

	}
}
