/*
 * Shows the current user's feedback posts in a pull-to-refresh grid, fetching them page by page
 * from a suggestion service, and opens a detail screen when an item is tapped. initData sends the
 * first request with StartID 0. Pulling up requests the items after the last loaded Id, and
 * pulling down clears the list and sends the first request again. Every reply reaches handler,
 * which parses the JSON ResultData array into PageBean objects, appends them to the shared page
 * list behind the adapter and toggles the empty-state view. The right title button opens the
 * add-feedback screen and the left one closes the activity.
 */
package com.telterel.jindun.activityforum.activityfeedback;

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

import com.telterel.jindun.R;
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

/**
 * 意见反馈界面
 */
public class Activityfeedback extends MyBaseActivity implements View.OnClickListener{
	private String menuName;
	ForumPageAdapter adapter;
	GridView gridview;
	PullToRefreshGridView grsidview;
	/**
	 * The one list shared by the adapter, the item click listener and handler; a grid position
	 * indexes straight into it.
	 */
	ArrayList<PageBean> page = new ArrayList();
	private Dialog progressDialog;
	private Dialog msgDialog;
	private View moreView;
	RelativeLayout load;
	int i =0;
	 public static Activityfeedback forumPage;
	 @ViewInject(id =R.id.ll_no_data )private LinearLayout no_data;
	 @ViewInject(id = R.id.title_title)
	 private TextView title;// 标题
	 @ViewInject(id = R.id.lin_left)
	 private LinearLayout back;// 返回
	 @ViewInject(id = R.id.lin_right)
	 private TextView right;
	
	@Override
	public View setContentView() {
		try {
			// Stores this instance in the static forumPage field before the layout is inflated.
			forumPage = this;

			getIntent();
		} catch (Exception e) {
		}

		return LayoutInflater.from(this).inflate(R.layout.activity_forumpage,
				null);
	}
	/**
	 * UI初始化方法
	 */
	@Override
	public void initUI() {
		try {
			// Stays on screen until handler dismisses it, which happens on success, on a false
			// Result, on a network failure or on a parse error.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			title.setText(menuName);
			right.setText("发表");
			back.setOnClickListener(this);
			right.setOnClickListener(this);
			grsidview = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
			gridview = grsidview.getRefreshableView();
			adapter = new ForumPageAdapter<PageBean>(this, page);
			//添加点击事件
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped item's Id goes to the detail screen as FORUMID, with a fixed
					// title under forumna.
					startActivity(new Intent(Activityfeedback.this, ActivityFeedbackContent.class)
							.putExtra("FORUMID", page.get(position).getId()).putExtra("forumna", "意见反馈"));
				}
			});
			//上拉加载下拉刷新
			grsidview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					// The list is cleared here, but the new first page arrives later through
					// handler, so the notify below redraws an empty grid until then.
					page.clear();
					i=0;
					initData();
					adapter.notifyDataSetChanged();
					grsidview.onRefreshComplete();

				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					// Switches to BOTH mode and relabels the footer loading layout for the pull-up
					// gesture.
					grsidview.setMode(PullToRefreshBase.Mode.BOTH);
					grsidview.getLoadingLayoutProxy(false, true).setPullLabel(
							"上拉加载...");// 刚下拉时，显示的提示
					grsidview.getLoadingLayoutProxy(false, true)
							.setRefreshingLabel("正在加载...");// 刷新时

					grsidview.getLoadingLayoutProxy(false, true)
							.setReleaseLabel("松开加载更多...");// 下来达到一定距离时，显示的提示

					// 从最后一条记录之后继续加载，列表为空时从头开始
					String startId = page.isEmpty() ? "0" : page.get(page.size() - 1).getId();
					// For example, if the last loaded item has Id "57", the request carries
					// StartID=57, and handler appends the returned items after the existing ones.
					finalUitl.getResponse(handler,"http://203.0.113.1:8300/api/Suggest/GetSuggestByUser",
							new String[] { "TypeID=0","StartID="+startId,"HouseID="+MyApplication.user.getHouseID(),"UserID="+MyApplication.user.getUserID()});
					adapter.notifyDataSetChanged();
					grsidview.onRefreshComplete();
				}
			});
		} catch (Exception e) {
		}

	}

	/**
	 * 数据初始化方法 网络请求 传递请求参数
	 */
	@Override
	public void initData() {
		try {
			// menuName is read here, and initUI uses it as the screen title.
			menuName = getIntent().getStringExtra("menuName");
			// The request is asynchronous; its reply arrives in handler as a Message whose obj
			// holds the JSON text.
			finalUitl.getResponse(handler,"http://203.0.113.1:8300/api/Suggest/GetSuggestByUser",
					new String[] { "TypeID=0", "StartID="+0,"HouseID="+MyApplication.user.getHouseID(),"UserID="+MyApplication.user.getUserID()});
		} catch (Exception e) {
		}

	}

	/**
	 *进行网络请求后的方法
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// arg1 equal to 1 marks a failed request, which brings up the network error
				// dialog; the switch on msg.what below still runs afterwards.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(Activityfeedback.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null,
							null);
					msgDialog.show();
				}
				switch (msg.what) {
				case 0:
					ArrayList<PageBean> pagelist = new ArrayList<PageBean>();
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					boolean result = jsonObject.getBoolean("Result");
					Log.i("hanler1", msg.obj.toString()+"");
					if (result) {
						// The empty view is shown first when nothing is loaded, then hidden at the
						// end of a successful parse, even if ResultData was empty.
						if(page.size()==0){
							no_data.setVisibility(View.VISIBLE);
						}
						progressDialog.dismiss();
						JSONArray listrepa = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");
						// getString throws when a key is missing; the catch below then shows the
						// load-failure dialog, and the beans already parsed are dropped because
						// addAll is never reached.
						for (int i = 0; i < listrepa.length(); i++) {
							JSONObject jsonObject1 = listrepa.getJSONObject(i);
							PageBean bean = new PageBean();
							String id = jsonObject1.getString("Id");
							String imgsamll = jsonObject1.getString("ImgSamll");
							String content = jsonObject1.getString("Content");
							String commentCount = jsonObject1
									.getString("CommentCount");
							String publicDate = jsonObject1
									.getString("PublicDate");
							String publicUser = jsonObject1
									.getString("PublicUser");
							String publicUserID = jsonObject1
									.getString("PublicUserID");
							String publicUserImage = jsonObject1
									.getString("PublicUserImage");
							String title = jsonObject1.getString("Title");
							bean.setId(id);
							bean.setTitle(title);
							bean.setImgSamll(imgsamll);
							bean.setContent(content);
							bean.setCommentCount(commentCount);
							bean.setPublicDate(publicDate);
							bean.setPublicUser(publicUser);
							bean.setPublicUserID(publicUserID);
							bean.setPublicUserImage(publicUserImage);
							pagelist.add(bean);
						}
						page.addAll(pagelist);
						no_data.setVisibility(View.GONE);
						// The same adapter is attached again on every successful reply.
						gridview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						// A false Result appends nothing, so the empty view is shown only when the
						// list is still empty.
						if(page.size()==0){
							no_data.setVisibility(View.VISIBLE);
						}
						progressDialog.dismiss();
					}

					break;

				}
			} catch (Exception e) {
				Log.e("hanler1", "handleMessage", e);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A new failure dialog is created only when none is showing, so repeated errors
				// don't stack dialogs.
				if (msgDialog == null || !msgDialog.isShowing()) {
					msgDialog = createMsgDialog(Activityfeedback.this,
							getResources().getString(R.string.hints),
							"数据加载失败，请稍后重试", "0", null,
							null);
					msgDialog.show();
				}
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
			case R.id.lin_right:
				startActivity(new Intent(this, ActivityFeedbackAdd.class));
				break;
			}
		} catch (Exception e) {
			// Any exception while handling a click starts ErrorMessageService instead of
			// propagating.
			Intent intent =new Intent(this,ErrorMessageService.class);
			startService(intent);
			
		}

	}
}
