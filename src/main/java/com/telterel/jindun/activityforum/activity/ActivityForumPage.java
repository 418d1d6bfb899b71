/*
 * Shows one forum category's posts in a pull-to-refresh grid, loading them from a remote API one
 * page at a time. initData asks for the first page with StartID=0. Pulling up asks for the page
 * after the id of the last loaded post, and pulling down clears the list and asks for the first
 * page again. Every response arrives on the handler, which parses the JSON into PageBean items,
 * appends them to the shared page list that the adapter shows, and closes the loading dialog.
 * Tapping a post opens its content screen, and the right header button opens the posting screen.
 */
package com.telterel.jindun.activityforum.activity;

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

public class ActivityForumPage extends MyBaseActivity implements
		View.OnClickListener {

	@ViewInject(id = R.id.title_title)
	private TextView title;
	
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id=R.id.lin_right)
	private TextView  right;
	PullToRefreshGridView grsidview;
	public Dialog progressdialog,msgdialog;
	private View moreView;
	ForumPageAdapter adapter;
	RelativeLayout load;
    String AllowNew,forumna;
	/**
	 * Holds the most recently created instance, assigned in setContentView.
	 */
	public static ActivityForumPage forumPage;
	GridView gridview;
	/**
	 * Category id taken from the "title" extra; sent as TypeID in every request and passed on as
	 * "typeid" to the posting screen.
	 */
	String tid;
	@Override
	public View setContentView() {
		forumPage=this;
		Intent intent=getIntent();
		tid=intent.getStringExtra("title");
		
		forumna=intent.getStringExtra("forumna");
		AllowNew=intent.getStringExtra("AllowNew");
		return LayoutInflater.from(this).inflate(R.layout.activity_forumpage,
				null);
	}
    /**
     * Shared by the adapter, the handler (appends), the pull-down listener (clears) and the item
     * click (indexes by grid position), so these must stay in step.
     */
    ArrayList<PageBean> page=new ArrayList<PageBean>();
	@Override
	public void initUI() {
		try {
			
			progressdialog = createLoadingDialog(ActivityForumPage.this,
					"loading");
			progressdialog.show();
			title.setText(forumna);
			// A value of "0" hides the posting button; any other value shows it labelled 发表.
			if(AllowNew.equals("0"))
			{
				right.setVisibility(View.GONE);
			}
			else
			{
			right.setText("发表");
			}
			// User type "1045" hides the button even when the category allows posting.
			if(MyApplication.user.getUserType().equals("1045"))
			{
				right.setVisibility(View.GONE);
			}
			back.setOnClickListener(this);
			right.setOnClickListener(this);
			grsidview = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		    gridview = grsidview.getRefreshableView();
		    adapter=new ForumPageAdapter(ActivityForumPage.this,page);
			gridview.setAdapter(adapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Passes the tapped post's id as FORUMID, along with the category name and
					// AllowNew.
					startActivity(new Intent(ActivityForumPage.this,
							ActivityForumpageContent.class).putExtra("FORUMID", page.get(position).getId()).putExtra("forumna", forumna)
							.putExtra("AllowNew", AllowNew));
				
				
				}
			});
			grsidview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					
					// The list is emptied at once, but the new rows come later from the handler,
					// so the grid shows empty until that response arrives.
					page.clear();
					initData();
					adapter.notifyDataSetChanged();
					grsidview.onRefreshComplete();
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					// Sets the mode and footer labels again on each pull-up.
					grsidview.setMode(PullToRefreshBase.Mode.BOTH);
					grsidview.getLoadingLayoutProxy(false, true)
							.setPullLabel("上拉加载...");
					grsidview.getLoadingLayoutProxy(false, true)
							.setRefreshingLabel("正在加载...");
					grsidview.getLoadingLayoutProxy(false, true)
							.setReleaseLabel("松开加载更多...");
					
				// With no posts loaded there is no last id to page from, so the refresh just ends.
				if (page.isEmpty()) {
					grsidview.onRefreshComplete();
					return;
				}
				Log.i("sssssssssssss",page.get(page.size()-1).getId());
					// load the next page, starting after the last loaded post
					finalUitl.getResponse(handler, "http://203.0.113.84:8300/api/Forum/GetForums_New_Url",
							new String[] { "TypeID=" + tid,
									"StartID=" + page.get(page.size()-1).getId(),
									"HouseID="+ MyApplication.user.getHouseID() });
			
					// Runs right after the request is sent, not when data arrives; the handler
					// notifies the adapter again once rows are appended.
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
			// StartID=0 asks for the first page; later pages use the last loaded post id instead.
			finalUitl
					.getResponse(
							handler,
							"http://203.0.113.84:8300/api/Forum/GetForums_New_Url",
							new String[] {
									"TypeID=" + tid,
									"StartID="
											+ 0,
									"HouseID="
											+ MyApplication.user
													.getHouseID() });

		}
		catch (Exception e) {
		}
	}
              
	@Override
	public void onClick(View v) {
      try
      {
		switch (v.getId()) {
		case R.id.lin_left:
		finish();
			break;
		case R.id.lin_right:
	startActivity(new Intent(ActivityForumPage.this,ActivityForumPageAdd.class).putExtra("typeid", tid).putExtra("forumna", forumna));
			break;
		default:
			break;
		}
      }
      catch(Exception e)
      {
    	  // Any exception in the click handling starts ErrorMessageService.
    	  Intent intent=new Intent(ActivityForumPage.this,ErrorMessageService.class);
    	  startService(intent);
      }
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
			// arg1 == 1 marks a failed request: the loading dialog is closed and a hint dialog is
			// shown, then the switch below still runs on msg.what.
			if (msg.arg1 == 1) {
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				msgdialog = MyBaseActivity
						.createMsgDialog(
								ActivityForumPage.this,
								getResources().getString(
										R.string.hints),
								"网络请求失败，请检查网络", "0", null,
								null);
				msgdialog.show();
			}
			switch (msg.what) {
			// obj holds the response JSON text, e.g. {"Result":true,"ResultData":[...]}; when
			// Result is false only the dialog is closed.
			case 0:
			
				 ArrayList<PageBean> pagelist = new ArrayList<PageBean>();
			boolean result = new JSONObject(msg.obj
					.toString()).getBoolean("Result");
			 Log.i("hanler1",msg.obj.toString());
			if (result) {
				progressdialog.dismiss();
				
				JSONArray listrepa = new JSONObject(
						msg.obj.toString()).getJSONArray("ResultData");
	        	// Every element must have all nine keys, or getString throws and the catch below
	        	// drops the whole batch, because pagelist is only merged after the loop.
	        	for(int i=0;i<listrepa.length();i++)
	        	{
	        		JSONObject jsonObject=listrepa.getJSONObject(i);
	        		PageBean bean=new PageBean();
	        		String id=jsonObject.getString("Id");
	        		String ImgSamll=jsonObject.getString("ImgSamll");
	        		String Content=jsonObject.getString("Content");
	        		String CommentCount=jsonObject.getString("CommentCount");
	        		String PublicDate=jsonObject.getString("PublicDate");
	        		String PublicUser=jsonObject.getString("PublicUser");
	        		String PublicUserID=jsonObject.getString("PublicUserID");
	        		String PublicUserImage=jsonObject.getString("PublicUserImage");
	        		String Title=jsonObject.getString("Title");
	        		bean.setId(id);
	        		bean.setImgSamll(ImgSamll);
	        		bean.setContent(Content);
	        		bean.setCommentCount(CommentCount);
	        		bean.setPublicDate(PublicDate);
	        		bean.setPublicUser(PublicUser);
	        		bean.setPublicUserID(PublicUserID);
	        		bean.setPublicUserImage(PublicUserImage);
	        		bean.setTitle(Title);
	        		pagelist.add(bean);
	        	}
	        	// Appending at the end keeps the last item as the newest page's final post, which
	        	// is the StartID the next pull-up sends.
	        	page.addAll(pagelist);
	        	adapter.notifyDataSetChanged();
	        	
			} else {
				progressdialog.dismiss();
			}
				break;
			default:
				break;
			}
		}
	catch(Exception e)
	{
		// Parse or display errors are logged, and the loading dialog is closed so it does not stay
		// on screen.
		Log.e("ActivityForumPage", "handleMessage failed", e);
		if (progressdialog != null && progressdialog.isShowing()) {
			progressdialog.dismiss();
		}
	} }
	};
	

}
