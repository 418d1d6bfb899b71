/*
 * Shows a forum board's posts in a pull-to-refresh grid and loads further pages from the server.
 * setContentView reads the board id, the board name and the posting flag from the Intent. initUI
 * sets up the title bar, the grid, the item clicks and the pull listeners, and initData asks for
 * the first page with StartID 0. Responses reach handler, which appends the parsed PageBean items
 * to the shared page list behind ForumPageAdapter and toggles the empty-state view. Pulling down
 * clears page and reloads; pulling up requests posts after the last id in page.
 */
package com.telterel.jindun.activityforum.circleneighborhood;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.activity.ActivityForumPageAdd;
import com.telterel.jindun.activityforum.activity.ActivityForumWeb;
import com.telterel.jindun.activityforum.activity.ActivityForumpageContent;
import com.telterel.jindun.activityforum.adapter.ForumPageAdapter;
import com.telterel.jindun.activityforum.bean.PageBean;
import com.telterel.jindun.activityforum.lib.PullToRefreshBase;
import com.telterel.jindun.activityforum.lib.PullToRefreshGridView;
import com.telterel.jindun.base.ACache;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 邻里圈
 */
@SuppressLint("HandlerLeak")
public class CircleneighborhoodActivity extends MyBaseActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	public Dialog progressdialog, msgdialog;
	String tid, forumna, AllowNew;
	ArrayList<PageBean> page = new ArrayList<PageBean>();
	PullToRefreshGridView grsidview;
	GridView gridview;
	ForumPageAdapter adapter;
	RelativeLayout load;
	private ACache mCache;
	/**
	 * Static reference to the most recent instance, reassigned in setContentView.
	 */
	public static CircleneighborhoodActivity forumPage;
	private View moreView;
	/**
	 * Empty-state view, made visible only when a request returns Result false while page holds no
	 * posts.
	 */
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout na_data;

	@Override
	public View setContentView() {
		forumPage = this;
		Intent intent = getIntent();
		// "title" carries the board id used as TypeID, while forumna is the name shown in the
		// title bar.
		this.tid = intent.getStringExtra("title");
		this.forumna = intent.getStringExtra("forumna");
		this.AllowNew = intent.getStringExtra("AllowNew");
		return LayoutInflater.from(this).inflate(
				R.layout.activity_forumpage, null);
	}

	@Override
	public void initUI() {

		try {
			progressdialog = createLoadingDialog(this, "loading");
			progressdialog.show();
			title.setText(forumna);
			// AllowNew "0" hides the publish button. The user-type check below runs later, so user
			// type "1045" hides the button regardless of AllowNew.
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

			// The pull-to-refresh wrapper contains the GridView, so the adapter and the item
			// listener are set on the inner view that getRefreshableView returns.
			grsidview = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
			gridview = grsidview.getRefreshableView();

			adapter = new ForumPageAdapter<PageBean>(this, page);
			gridview.setAdapter(adapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The grid has no header row, so position indexes page directly. Forums_Type
					// "1" opens ActivityForumWeb with the whole PageBean; any other type opens
					// ActivityForumpageContent with the post id, the board name and AllowNew.
					if (page.get(position).getForums_Type().equals("1")) {
						Intent ii = new Intent(CircleneighborhoodActivity.this,
								ActivityForumWeb.class);
						ii.putExtra("name", forumna);
						ii.putExtra("page", page.get(position));
						startActivity(ii);
					} else {
						startActivity(new Intent(
								CircleneighborhoodActivity.this,
								ActivityForumpageContent.class).putExtra(
								"FORUMID", page.get(position).getId()).putExtra(
								"forumna", forumna).putExtra("AllowNew",
								AllowNew));
					}

				}
			});
			grsidview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<GridView> refreshView) {
							// page is cleared before initData so that the StartID=0 results, which
							// handler appends, replace the old posts.
							page.clear();
							initData();
							adapter.notifyDataSetChanged();
							grsidview.onRefreshComplete();

						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<GridView> refreshView) {
							// The mode and the pull-up labels are set again on every pull-up. They
							// apply to the footer loading layout chosen by
							// getLoadingLayoutProxy(false, true).
							grsidview.setMode(PullToRefreshBase.Mode.BOTH);
							grsidview.getLoadingLayoutProxy(false, true)
									.setPullLabel("上拉加载...");
							grsidview.getLoadingLayoutProxy(false, true)
									.setRefreshingLabel("正在加载...");
							grsidview.getLoadingLayoutProxy(false, true)
									.setReleaseLabel("松开加载更多...");
							// An empty page has no last id to send, and page.get(page.size() - 1)
							// would throw, so the gesture just ends.
							if (page.isEmpty()) {
								grsidview.onRefreshComplete();
								return;
							}
							Log.i("sssssssssssss",
									page.get(page.size() - 1).getId());
							// StartID is the id of the last post in page: a list ending in id "57"
							// sends StartID=57. The parameter is spelled userID here, as in
							// initData.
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
													"userID="
															+ MyApplication.user
																	.getUserID() });

							adapter.notifyDataSetChanged();
							grsidview.onRefreshComplete();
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
			// through handler.
			finalUitl.getResponse(
					handler,
					"http://203.0.113.10:8300/api/Forum/GetForums_New_Url",
					new String[] { "TypeID=" + tid, "StartID=0",
							"HouseID=" + MyApplication.user.getHouseID(),
							"userID=" + MyApplication.user.getUserID() });

		} catch (Exception e) {
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {

				// arg1 1 marks a failed request: the loading dialog is closed and a network-error
				// dialog is shown.
				if (msg.arg1 == 1) {

					if (progressdialog.isShowing())
						progressdialog.dismiss();
					msgdialog = createMsgDialog(CircleneighborhoodActivity.this,
							CircleneighborhoodActivity.this.getResources()
									.getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgdialog.show();

				}
				ArrayList<PageBean> al = new ArrayList<PageBean>();
				switch (msg.what) {
				case 0:
					// A true Result takes the success branch. ResultData is decoded with gson into
					// PageBean items and appended, and the empty-state view is hidden even when
					// the array was empty.
					boolean error = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler1", msg.obj.toString() + "");

					if (error) {
						progressdialog.dismiss();

						List<PageBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<List<PageBean>>() {
								}.getType());
						if (temp.size() > 0) {
							page.addAll(temp);
							
						}

						na_data.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					} else {
						// On a false Result the empty-state view appears only if nothing is loaded
						// yet, so posts already shown stay visible.
						progressdialog.dismiss();
						if(page.size()==0){
							na_data.setVisibility(View.VISIBLE);
						}
					}
					break;
				default:
					break;

				}
			} catch (Exception e) {
				// Parse or UI failures end here: only the loading dialog is closed, and no message
				// is shown.
				if (progressdialog.isShowing())
					progressdialog.dismiss();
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
			// Opens the post editor with the board id as typeid and the board name; AllowNew is
			// not passed on.
			case R.id.lin_right:
				startActivity(new Intent(CircleneighborhoodActivity.this,
						ActivityForumPageAdd.class).putExtra("typeid", tid)
						.putExtra("forumna", forumna));
				break;

			default:
				break;
			}
		} catch (Exception e) {
			// A failure while handling a click starts ErrorMessageService instead of propagating.
			Intent intent = new Intent(CircleneighborhoodActivity.this,
					ErrorMessageService.class);
			startService(intent);
			// 收集错误信息
		}
	}

}
