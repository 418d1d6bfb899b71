/*
 * Shows the signed-in user's own forum posts in a pull-to-refresh grid and loads them page by page
 * from the GetMyForums endpoint. initUI wires the clicks and refresh listeners and shows a loading
 * dialog, and initData sends the first request with StartID taken from i. Replies arrive in
 * handler, which turns ResultData into PageBean objects and appends them to the shared page list
 * that backs the adapter. Pulling down empties the list and starts again from 0, while pulling up
 * asks for posts after the last loaded Id. Any exception starts ErrorMessageService instead of
 * failing.
 */
package com.telterel.jindun.activityforum.myforum;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.activity.ActivityForumPageAdd;
import com.telterel.jindun.activityforum.adapter.ForumPageAdapter;
import com.telterel.jindun.activityforum.bean.PageBean;
import com.telterel.jindun.activityforum.lib.PullToRefreshBase;
import com.telterel.jindun.activityforum.lib.PullToRefreshGridView;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

public class ActivityMyForum extends MyBaseActivity implements View.OnClickListener {

	/**
	 * Holds the most recently created instance, assigned in setContentView.
	 */
	public static ActivityMyForum forumPage;

	private Dialog progressDialog;// 等待
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id = R.id.btn_to_add_forum)
	private Button to_add_forum;

	ForumPageAdapter adapter;

	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout bg_nodata;

	PullToRefreshGridView grsidview;
	/**
	 * Shared by the adapter, the item-click listener and handler, so grid positions match indexes
	 * in this list.
	 */
	ArrayList<PageBean> page = new ArrayList<PageBean>();

	GridView gridview;

	RelativeLayout load;

	private View moreView;

	/**
	 * Offset sent as StartID; pull-down resets it to 0, and pull-up uses it only when page is
	 * empty, where page.size() makes it 0 as well.
	 */
	int i = 0;

	@Override
	public View setContentView() {
		forumPage = this;
		this.getIntent();
		View view = LayoutInflater.from(this).inflate(R.layout.activity_forumpage, null);
		return view;
	}

	@Override
	public void initUI() {
		try {
			title.setText("我的帖子");
			back.setOnClickListener(this);
			right.setOnClickListener(this);
			to_add_forum.setOnClickListener(this);
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			grsidview = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
			gridview = grsidview.getRefreshableView();
			adapter = new ForumPageAdapter<PageBean>(this, page);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Passes the tapped post's Id, read from page at the same index the adapter
					// shows.
					startActivity(new Intent(ActivityMyForum.this, ActivityMyForumContent.class).putExtra("FORUMID", page.get(position).getId())
							.putExtra("forumna", "我的帖子"));
				}
			});

			grsidview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
					// Clearing first matters because handler only appends, so a refresh without it
					// would show every post twice.
					page.clear();
					i = 0;
					initData();
					// This redraws the grid as empty right away; the new rows appear only when
					// handler appends the response.
					adapter.notifyDataSetChanged();
					grsidview.onRefreshComplete();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
					// Keeps both pull directions enabled after the first load-more.
					grsidview.setMode(PullToRefreshBase.Mode.BOTH);

					i = page.size();

					grsidview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
					grsidview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
					grsidview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
					finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Forum/GetMyForums", new String[] { "UserID=" + MyApplication.user.getUserID(),
							"StartID=" + (page.isEmpty() ? String.valueOf(i) : page.get(page.size() - 1).getId()) });
					adapter.notifyDataSetChanged();
					grsidview.onRefreshComplete();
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
			// On the first load i is 0, so the request asks for the list from the start.
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Forum/GetMyForums", new String[] { "UserID=" + MyApplication.user.getUserID(), "StartID=" + i });
		} catch (Exception e) {

			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);

		}

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;

			case R.id.btn_to_add_forum:

				// Opens the new-post screen, then closes this list so it is not left on the back
				// stack.
				startActivity(new Intent(ActivityMyForum.this, ActivityForumPageAdd.class).putExtra("typeid", "1206").putExtra("forumna", "邻里圈"));
				finish();
				break;
			}
		} catch (Exception e) {

			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);

		}

	}

	public Dialog msgdialog;

	private Handler handler = new Handler() {
		// handleMessage为处理消息的方法
		public void handleMessage(Message msg) {
			try {
				// 调用UI更新界面
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgdialog = createMsgDialog(ActivityMyForum.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					msgdialog.show();
				}
				// 更新界面
				switch (msg.what) {
				case 0:
					ArrayList<PageBean> pagelist = new ArrayList<PageBean>();

					// If Result is false, the code only dismisses the dialog, and the no-data view
					// keeps its current visibility.
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					Log.i("hanler1", new StringBuilder(String.valueOf(msg.obj.toString())).toString());
					if (result) {
						progressDialog.dismiss();
						bg_nodata.setVisibility(View.GONE);
						// Every listed key is read with getString, so a missing field throws and
						// goes to the catch block, and none of that response's posts are added.
						JSONArray listrepa = new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
						for (int i1 = 0; i1 < listrepa.length(); i1++) {
							JSONObject jsonObject = listrepa.getJSONObject(i1);
							PageBean bean = new PageBean();
							String id = jsonObject.getString("Id");
							String imgsamll = jsonObject.getString("ImgSamll");
							String content = jsonObject.getString("Content");
							String commentCount = jsonObject.getString("CommentCount");
							String publicDate = jsonObject.getString("PublicDate");
							String publicUser = jsonObject.getString("PublicUser");
							String publicUserID = jsonObject.getString("PublicUserID");
							String publicUserImage = jsonObject.getString("PublicUserImage");

							bean.setId(id);
							bean.setTitle(jsonObject.getString("Title"));
							bean.setImgSamll(imgsamll);
							bean.setContent(content);
							bean.setCommentCount(commentCount);
							bean.setPublicDate(publicDate);
							bean.setPublicUser(publicUser);
							bean.setPublicUserID(publicUserID);
							bean.setPublicUserImage(publicUserImage);
							pagelist.add(bean);

						}

						// Posts are appended in response order after those already shown, and the
						// adapter is set again on every successful reply.
						page.addAll(pagelist);
						gridview.setAdapter(adapter);
						adapter.notifyDataSetChanged();

					} else {
						progressDialog.dismiss();
					}

					break;

				}
			} catch (Exception e) {

				// Parsing or UI errors in any reply are routed to the same error service the other
				// methods use.
				Intent intent = new Intent(ActivityMyForum.this, ErrorMessageService.class);
				startService(intent);

			}

		}

	};

}
