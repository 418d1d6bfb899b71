/*
 * Shows a pull-to-refresh grid of vote posts fetched from the GetForums endpoint for the current
 * user's house, and opens ActivityVoteContent when an item is tapped. initUI binds the views,
 * adapter and listeners and shows a loading dialog, while initData reads the menu title and sends
 * the request. The handler parses each JSON reply into PageBean items, appends them to the shared
 * page list behind the adapter, and stores the first item's id through MyApplication.notic and
 * SQLdb. Pulling down clears the list and refetches from StartID 0; pulling up requests the batch
 * after the last item's id.
 */
package com.telterel.jindun.activityforum.activityvote;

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
import com.telterel.jindun.activityforum.adapter.VoteAdapter;
import com.telterel.jindun.activityforum.bean.PageBean;
import com.telterel.jindun.activityforum.lib.PullToRefreshBase;
import com.telterel.jindun.activityforum.lib.PullToRefreshGridView;
import com.telterel.jindun.base.ACache;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.SQLdb;

public class ActivityVote extends MyBaseActivity implements View.OnClickListener{

	/**
	 * Static handle to the instance, set in setContentView, so it points at whichever ActivityVote
	 * was created last.
	 */
	public static ActivityVote forumPage;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	private Dialog progressDialog, msgDialog;
	@ViewInject(id = R.id.tv_no_data)
	private TextView tv_no_data;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	private View moreView;
	PullToRefreshGridView grsidview;// 布局文件
	GridView gridview;//显示内容
	ArrayList<PageBean> page = new ArrayList<>();// 新建一个集合类型的数组
	RelativeLayout load;
	private VoteAdapter<PageBean> adapter;
	private String menuName;//表头标题显示的内容
	private ACache mCache;//网络数据缓存文件
	/**
	 * Start offset sent as StartID: reset to 0 on pull-down, set to page.size() on pull-up.
	 */
	int i = 0;
	@Override
	public View setContentView() {

		forumPage = this;
		Intent intent = getIntent();
		View view = LayoutInflater.from(this).inflate(R.layout.activity_forumpage, null);
		return view;
	}

	@Override
	public void initUI() {
		try {
			title.setText(menuName);
			tv_no_data.setText("暂无投票信息");
			back.setOnClickListener(this);
			right.setOnClickListener(this);
			grsidview = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
			gridview = grsidview.getRefreshableView();
			// The adapter wraps the same page list that the handler appends to, so
			// notifyDataSetChanged shows newly parsed items without rebuilding the adapter.
			adapter = new VoteAdapter<PageBean>(ActivityVote.this, page);
			progressDialog = createLoadingDialog(ActivityVote.this, "loading");
			progressDialog.show();
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {//点击跳转事件
					// position indexes page directly, so the grid must stay bound to this list for
					// the tapped id to match; the id is passed as FORUMID.
					startActivity(new Intent(ActivityVote.this,
							ActivityVoteContent.class).putExtra("FORUMID",
							page.get(position).getId()).putExtra("forumna","投票"));

				}
			});
			// 下拉刷新
			grsidview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<GridView> refreshView) {
							// Clearing first makes the reply replace the list rather than extend
							// it, because the handler only ever appends.
							page.clear();
							i = 0;
							// initData also rereads menuName and the cache before sending the
							// request with StartID i, which is now 0.
							initData();
							adapter.notifyDataSetChanged();
							// 刷新完成隐藏头部
							grsidview.onRefreshComplete();
						}

						// 上拉加载更多
						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<GridView> refreshView) {
							
							grsidview.setMode(PullToRefreshBase.Mode.BOTH);
							// Only the field is updated here. The request below takes its StartID
							// from the last item's id, or from i while the list is empty.
							i = page.size();
							grsidview.getLoadingLayoutProxy(false,
									true).setPullLabel("上拉加载...");
							grsidview
									.getLoadingLayoutProxy(false,
											true)
									.setRefreshingLabel("正在加载...");
							grsidview.getLoadingLayoutProxy(
									false, true)
									.setReleaseLabel("松开加载更多...");

							// StartID example: if the last item in page has id "57", the request
							// asks for posts after 57; if page is empty, i is used, which is 0
							// since it was just set to page.size().
							finalUitl
									.getResponse(
											handler,
											"http://203.0.113.10:8300/api/Notice/GetForums",
											new String[] {
													"TypeID=" + 0,
													"StartID="
															+ (page.isEmpty() ? i : page.get(page.size()-1).getId())
															,
													"HouseID="+MyApplication.user.getHouseID()});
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
			// The header text comes from the launching intent's "menuName" extra.
			menuName = this.getIntent().getStringExtra("menuName");
			mCache = ACache.get(this);// 文件缓存初始化
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Notice/GetForums", new String[]{"TypeID="+0,"StartID="+i,"HouseID="+MyApplication.user.getHouseID()});
		} catch (Exception e) {
			// Any failure while building or sending the request starts ErrorMessageService instead
			// of crashing the screen.
			Intent service = new Intent(ActivityVote.this,ErrorMessageService.class);
			startService(service);
		}
	}

	@Override
	public void onClick(View v) {

		try {
			switch (v.getId()) {
			case R.id.lin_left:
				this.finish();
				break;
			}
		} catch (Exception e) {
			Intent service = new Intent(ActivityVote.this,ErrorMessageService.class);
			startService(service);
		}

	}
	
	/**
	 * Receives the replies of both requests: arg1 == 1 signals a network failure, and what == 0
	 * carries a JSON body in obj.
	 */
	private Handler handler = new Handler() {// handler处理消息
		@Override
		public void handleMessage(Message msg) {
			try {
				// This check is separate from the switch below, so the same message can both show
				// the failure dialog and still reach the what == 0 branch.
				if(msg.arg1 ==1){
        			if(progressDialog.isShowing()){
        			progressDialog.dismiss();
        			}
        			msgDialog = createMsgDialog(ActivityVote.this, getResources()
    						.getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
        			msgDialog.show();
				}
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				ArrayList<PageBean> pagelist = new ArrayList<PageBean>();
				// A Result of false means no items, so the list is left as it is.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				Log.i("hanler1",msg.obj.toString()+"");
				if (result) {
					no_data.setVisibility(View.GONE);
					JSONArray listrepa = new JSONObject(msg.obj.toString())
							.getJSONArray("ResultData");
					// Each field is read with getString, so a missing key throws, and the catch at
					// the end starts the error service; page stays unchanged because pagelist is
					// only added after the loop finishes.
					for (int i = 0; i < listrepa.length(); i++) {
						JSONObject jsonObject = listrepa.getJSONObject(i);
						PageBean bean = new PageBean();
						String id = jsonObject.getString("Id");
						String imgsamll = jsonObject.getString("ImgSamll");
						String content = jsonObject.getString("Content");
						String commentCount = jsonObject
								.getString("CommentCount");
						String publicDate = jsonObject.getString("PublicDate");
						String publicUser = jsonObject.getString("PublicUser");
						String publicUserID = jsonObject
								.getString("PublicUserID");
						String publicUserImage = jsonObject
								.getString("PublicUserImage");
						String title = jsonObject.getString("Title");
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
					// Items are appended, so pull-up batches accumulate, and pull-down depends on
					// the earlier clear.
					page.addAll(pagelist);
					gridview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// The first item's id is recorded in notic, and notic is then serialized with
					// gson and stored through SQLdb.updateNotic.
					MyApplication.notic.setNotic(page.get(0).getId());
					String beans = gson.toJson(MyApplication.notic);
					SQLdb.updateNotic(ActivityVote.this, beans);
				} else {
					// The no-data view is shown only when nothing has been loaded yet; otherwise
					// only the toast appears and the existing items stay visible.
					if(page.size()==0){
						no_data.setVisibility(View.VISIBLE);
					}
					showLongToast("暂无新投票");
				}
				break;

			default:
				break;
			}
			}catch (Exception e) {
				Intent service = new Intent(ActivityVote.this,ErrorMessageService.class);
				startService(service);
			}
		}
	};
}
