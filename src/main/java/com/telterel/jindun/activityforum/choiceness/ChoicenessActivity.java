/*
 * Shows a forum board's posts in a pull-to-refresh list and pages through them from the server.
 * setContentView reads the board id, the board name and the posting flag from the Intent. initUI
 * wires up the list, the adapter and the title-bar buttons, and initData requests the first page
 * with StartID 0. Each request is given handler, whose handleMessage appends the parsed PageBean
 * items to the shared page list that the adapter displays. Pulling down clears page and reloads;
 * loading more asks for posts after the last id in page.
 */
package com.telterel.jindun.activityforum.choiceness;

import android.annotation.SuppressLint;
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
import com.telterel.jindun.activityforum.activity.ActivityForumPageAdd;
import com.telterel.jindun.activityforum.activity.ActivityForumWeb;
import com.telterel.jindun.activityforum.activity.ActivityForumpageContent;
import com.telterel.jindun.activityforum.adapter.ChoicenessAdapter;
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
import util.MResource;
import util.SQLdb;

/**
 * 精选
 */
@SuppressLint("HandlerLeak")
public class ChoicenessActivity extends MyBaseActivity implements
		View.OnClickListener {
	private String TAG = "ChoicenessActivity";
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	public Dialog progressdialog, msgdialog;
	private MSListView mListView;
	String tid, forumna, AllowNew;
	ArrayList<PageBean> page = new ArrayList<PageBean>();
	private ACache mCache;
	/**
	 * Static reference to the most recent instance, reassigned each time setContentView runs.
	 */
	public static ChoicenessActivity forumPage;
	private ChoicenessAdapter<PageBean> mAdapter;

	@Override
	public View setContentView() {
		forumPage = this;
		Intent intent = getIntent();
		// The "title" extra holds the board id sent as TypeID in every request; the title bar
		// shows forumna instead.
		this.tid = intent.getStringExtra("title");
		this.forumna = intent.getStringExtra("forumna");
		this.AllowNew = intent.getStringExtra("AllowNew");
		return LayoutInflater.from(this).inflate(
				R.layout.activity_forumpage_choiceness, null);
	}

	@Override
	public void initUI() {

		try {

			mListView = (MSListView) this.findViewById(MResource.getIdByName(
					this.getApplication(), "id", "lv_choiceness"));
			progressdialog = createLoadingDialog(this, "loading");
			progressdialog.show();
			title.setText(forumna);
			// AllowNew "0" hides the publish button. The user-type check below runs afterwards, so
			// user type "1045" hides the button even when AllowNew allows posting.
			if (AllowNew.equals("0")) {
				right.setVisibility(View.GONE);
			} else {
				right.setText("发表");
			}
			if (MyApplication.user.getUserType().equals("1045")) {
				right.setVisibility(View.GONE);
			}
			back.setOnClickListener(this);
			right.setOnClickListener(this);

			// The adapter and the listeners share the same page list, so posts the handler adds
			// appear once the adapter is notified or refreshed.
			mAdapter = new ChoicenessAdapter<PageBean>(this, page);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new ListItemClickListener());
			mListView.setPullLoadEnable(true);
			mListView.setOnRefreshListener(new MSRefreshListener() {
				@Override
				public void onRefresh() {
					// Clearing first makes the StartID=0 results, which the handler appends,
					// replace the old posts instead of landing after them.
					page.clear();
					initData();
					mListView.stopRefreshData();
					mAdapter.refresh();

				}

				@Override
				public void onLoadMore() {
					// An empty list has no last post id to send, and page.get(page.size() - 1)
					// would throw, so the refresh indicator is simply stopped.
					if (page.isEmpty()) {
						mListView.stopRefreshData();
						return;
					}
					initData1();
					mListView.stopRefreshData();
					// count is read after initData1 hands off the request and is passed to
					// setSelection, so the list stays near the posts already shown instead of
					// jumping back to the top.
					int count = page.size();
					mAdapter.refresh();
					mListView.setSelection(count);

				}

				// 从最后一条帖子之后继续加载
				private void initData1() {
					// Same request as initData except for StartID: a list whose last post has id
					// "57" sends StartID=57.
					finalUitl.getResponse(
							handler,
							"http://203.0.113.10:8300/api/Forum/GetForums_New_Url",
							new String[] {
									"TypeID=" + tid,
									"StartID="
											+ page.get(page.size() - 1)
													.getId(),
									"HouseID="
											+ MyApplication.user.getHouseID(),
									"UserID="
											+ MyApplication.user.getUserID() });

				}

			});
		} catch (Exception e) {
		}

	}

	@Override
	public void initData() {
		try {
			mCache = ACache.get(this);
			// First-page request; StartID=0 starts from the beginning, and the response comes back
			// through handler, which appends it to page.
			finalUitl.getResponse(
					handler,
					"http://203.0.113.10:8300/api/Forum/GetForums_New_Url",
					new String[] { "TypeID=" + tid, "StartID=0",
							"HouseID=" + MyApplication.user.getHouseID(),
							"UserID=" + MyApplication.user.getUserID() });
		} catch (Exception e) {
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {

				// arg1 1 marks a failed request: the loading dialog is closed, a network-error
				// dialog is shown, and the message is not parsed.
				if (msg.arg1 == 1) {

					if (progressdialog.isShowing())
						progressdialog.dismiss();
					msgdialog = createMsgDialog(ChoicenessActivity.this,
							ChoicenessActivity.this.getResources().getString(
									R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgdialog.show();
					return;

				}
				ArrayList<PageBean> al = new ArrayList<PageBean>();
				switch (msg.what) {
				case 0:
					// A true Result takes the success branch, where ResultData is parsed; the
					// loading dialog is dismissed on both branches.
					boolean error = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler1", msg.obj.toString() + "");

					if (error) {
						progressdialog.dismiss();

						// ResultData is a JSON array string that gson decodes into PageBean
						// objects; an empty array adds nothing.
						List<PageBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<List<PageBean>>() {
								}.getType());
						if (temp.size() > 0) {
							page.addAll(temp);

						}

						// The id of the first post in page goes to MyApplication.notic through
						// setYouknows, and notic is then serialized with gson and saved through
						// SQLdb.updateNotic. This is skipped when page is empty, since there is no
						// first post.
						if (!page.isEmpty()) {
							MyApplication.notic.setYouknows(page.get(0).getId());
							String beans = gson.toJson(MyApplication.notic);
							SQLdb.updateNotic(ChoicenessActivity.this,
									beans);
						}

						mAdapter.notifyDataSetChanged();
					} else {
						progressdialog.dismiss();
					}
					break;
				default:
					break;

				}
			} catch (Exception e) {
				// Any parse or UI failure, such as a missing Result or ResultData key, ends here:
				// it is logged, the loading dialog is closed and a load-failure dialog is shown.
				Log.e(TAG, e + "");
				if (progressdialog.isShowing())
					progressdialog.dismiss();
				msgdialog = createMsgDialog(ChoicenessActivity.this,
						ChoicenessActivity.this.getResources().getString(
								R.string.hints),
						"加载失败，请稍后重试", "0", null, null);
				msgdialog.show();
			}

		};
	};


	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			// Opens the post editor for this board, passing the board id as typeid along with the
			// board name.
			case R.id.lin_right:
				startActivity(new Intent(ChoicenessActivity.this,
						ActivityForumPageAdd.class).putExtra("typeid", tid)
						.putExtra("forumna", forumna));
				break;

			default:
				break;
			}
		} catch (Exception e) {
			// Any exception while handling a click starts ErrorMessageService instead of
			// propagating.
			Intent intent = new Intent(ChoicenessActivity.this,
					ErrorMessageService.class);
			startService(intent);
			// 收集错误信息
		}
	}

	/**
	 * ListView的item点击监听器<br />
	 * 
	 */
	private final class ListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			try {

				// 列表带下拉头，position需减1
				if (page.get(position - 1).getForums_Type().equals("1")) {
					Intent ii = new Intent(ChoicenessActivity.this,
							ActivityForumWeb.class);
					ii.putExtra("name", forumna);
					ii.putExtra("page", page.get(position - 1));
					startActivity(ii);
				} else {
					startActivity(new Intent(ChoicenessActivity.this,
							ActivityForumpageContent.class).putExtra(
							"FORUMID", page.get(position - 1).getId())
							.putExtra("forumna", forumna).putExtra("AllowNew",
									AllowNew));
				}
				Log.i(TAG, position + "");
			} catch (Exception e) {

				// A tap on the header row gives position 0, so page.get(-1) throws, and the
				// exception is only logged here.
				Log.i(TAG, e + "");
			}
		}
	}

}
