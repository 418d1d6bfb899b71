/*
 * Shows the signed-in user's collected forum items in a pull-to-refresh grid. Requests go through
 * finalUitl with the shared handler as the callback, and handleMessage parses each JSON reply into
 * PageBean items. Those items are appended to the page list that the adapter was built on, and the
 * no-data view is shown when nothing is held. Pull-down restarts from StartID i, pull-up continues
 * from the last held item's id, and onResume reloads the whole list once a load has returned
 * items.
 */
package com.telterel.jindun.activityforum.collection;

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
import com.telterel.jindun.activityforum.activity.ActivityForumWeb;
import com.telterel.jindun.activityforum.adapter.CollectionAdapter;
import com.telterel.jindun.activityforum.bean.PageBean;
import com.telterel.jindun.activityforum.lib.PullToRefreshBase;
import com.telterel.jindun.activityforum.lib.PullToRefreshGridView;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class ActivityCollctionPage extends MyBaseActivity implements View.OnClickListener{
	
	 @ViewInject(id=R.id.lin_left)
	 private LinearLayout back;
	 @ViewInject(id=R.id.title_title)
	 private TextView title;
	 @ViewInject(id=R.id.lin_right)
	 private TextView right;
	 @ViewInject(id=R.id.ll_no_data)
	 private LinearLayout no_data;
	 @ViewInject(id=R.id.tv_no_data)
	 private TextView tv_no_data;
	 
	 PullToRefreshGridView grsidview;
	 CollectionAdapter adapter;
	 GridView gridview;
	 @SuppressWarnings("unused")
	 private View moreView;
	 public Dialog msgdialog;
	 /**
	  * Set to the running instance in setContentView, so other code can reach this screen while it
	  * exists.
	  */
	 public static ActivityCollctionPage forumPage;
	    RelativeLayout load;
	/**
	 * The same list is handed to CollectionAdapter, so every load appends here, and reloads must
	 * clear it first to avoid duplicate entries.
	 */
	ArrayList<PageBean> page = new ArrayList<PageBean>();
	 /**
	  * StartID for a fresh load; it is reset to 0 on pull-down and never changed elsewhere.
	  */
	 int i = 0;
	 @Override
	public View setContentView() {
		forumPage= ActivityCollctionPage.this;
		getIntent();
		return LayoutInflater.from(this).inflate(R.layout.activity_forumpage, null);
	}

	@Override
	public void initUI() {
		try {
		title.setText("我的收藏");
		tv_no_data.setText("暂无收藏");
		back.setOnClickListener(this);
		right.setOnClickListener(this);
		  grsidview = (PullToRefreshGridView)findViewById(R.id.pull_refresh_grid);
		  gridview = grsidview.getRefreshableView();
		  // The loading dialog stays up until the handler dismisses it when a reply arrives.
		  progressDialog = createLoadingDialog(ActivityCollctionPage.this, "loading");
		  progressDialog.show();
		 adapter = new CollectionAdapter(this, page);
		  
		    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					  // Type "1" opens ActivityForumWeb with the whole bean; any other type opens
					  // ActivityCollectionContent with only the item id.
					  if(page.get(position).getForums_Type().equals("1")){
							Intent intent = new Intent(ActivityCollctionPage.this ,ActivityForumWeb.class);
							intent.putExtra("name", "我的收藏");
							intent.putExtra("page", page.get(position));
							startActivity(intent);
						}else{
							ActivityCollctionPage.this.startActivity(new Intent(ActivityCollctionPage.this,
			         				ActivityCollectionContent.class).putExtra("FORUMID", page.get(position).getId()).putExtra("forumna", "我的收藏"));
						}
				}
			});
		    
	        grsidview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
	          @Override
	          public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
	            // Clearing and resetting before the request makes the reply replace the list.
	            // Because the request is asynchronous, the following notify briefly shows an empty
	            // grid until the handler adds items.
	            page.clear();           
	            i = 0;
	            initData();
	            adapter.notifyDataSetChanged();
	            grsidview.onRefreshComplete();
	          }
	 
	          @Override
	          public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
	            // Switching the mode and pull-up labels on every pull-up keeps both directions
	            // active for later gestures.
	            grsidview.setMode(PullToRefreshBase.Mode.BOTH);
	            grsidview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
	            grsidview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
	            grsidview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
	            // nothing loaded yet, so there is no last item to continue from
	            if(page.isEmpty()){
	            	grsidview.onRefreshComplete();
	            	return;
	            }
	            // The last held item's id is sent as StartID. For example, with three items whose
	            // last id is 57, the request carries StartID=57.
	            finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Forum/GetMyCollectionForums", new String[]{ "UserID="+MyApplication.user.getUserID() , "StartID="+page.get(page.size()-1).getId()});
	            adapter.notifyDataSetChanged();
	            grsidview.onRefreshComplete();
	          }
	        });
		} catch (Exception e) {
			// Failures anywhere in setup are reported by starting ErrorMessageService rather than
			// being rethrown.
			Intent intent =new Intent(this,ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		try {
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Forum/GetMyCollectionForums", new String[]{ "UserID="+MyApplication.user.getUserID() , "StartID="+i});
		} catch (Exception e) {
			Intent intent =new Intent(this,ErrorMessageService.class);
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
			}
		} catch (Exception e) {
			Intent intent =new Intent(this,ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * Stays true until a reply brings at least one item. While it is true, onResume skips its
	 * reload, since initData already made the first request.
	 */
	private boolean isFirst = true;
	private Dialog progressDialog;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 == 1 marks a failed request. The hint dialog is shown, and the switch below
				// still runs on msg.what.
				if(msg.arg1 == 1){
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					msgdialog  = createMsgDialog(ActivityCollctionPage.this, getResources().getString(R.string.hints),
			                 "网络请求失败，请检查网络", "0", null, null);
					msgdialog.show(); 
		         }
				switch (msg.what) {
				case 0:
					List<PageBean> itemList = new ArrayList<PageBean>();
		
					JSONObject object = new JSONObject(msg.obj.toString());
					// When Result is false, the no-data view appears only if no items are already
					// held, so earlier pages stay visible.
					boolean flag = object.getBoolean("Result");
					Log.i("hanler1", msg.obj.toString()+"");
					if(flag){
						 no_data.setVisibility(View.GONE);
						progressDialog.dismiss();
						 String result = new JSONObject(msg.obj.toString()).getString("ResultData");
				            itemList = gson.fromJson(result, new TypeToken<List<PageBean>>(){}.getType());
				           // An empty ResultData leaves isFirst and the list unchanged.
				           if(itemList.size()>0){
				        	   isFirst = false;
				                page.addAll(itemList);
				                adapter.refresh();
				             }  
					 // The adapter is reattached to the grid after every successful reply.
					 gridview.setAdapter(adapter);
					}else{
						if(page.size() == 0){
							no_data.setVisibility(View.VISIBLE);
						}
				        progressDialog.dismiss();
					}
			         adapter.notifyDataSetChanged();
		             break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent =new Intent(ActivityCollctionPage.this,ErrorMessageService.class);
				startService(intent);
			}
		}
	};
	 @Override
	    protected void onResume() {
	    	super.onResume();
	    	try {
	    		// A new loading dialog is created only when none is currently showing, so dialogs
	    		// are not stacked.
	    		if(!isFirst && !progressDialog.isShowing()){
		    			progressDialog = createLoadingDialog(ActivityCollctionPage.this, "loading");
		    			progressDialog.show();
		    		}
		    		if(!isFirst){
		    			// Cleared before refetching from StartID i, so the returned items replace
		    			// the list instead of adding to it.
		    			page.clear();
		    			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Forum/GetMyCollectionForums", new String[]{ "UserID="+MyApplication.user.getUserID() , "StartID="+i});
		    		}
	    		} catch (Exception e) {
	    	}
	    }
}
