/*
 * Lists the current user's activities and filters them by state. initData shows a loading dialog
 * and requests the list with the user's HouseID and UserID. The reply arrives in handler, which
 * parses ResultData into list and copies it into stateList, the list the adapter displays. The
 * three tab views call chooseState, which refills stateList from list with the items of one state,
 * and tapping a row opens ActivityDetailActivity for that row's item in stateList.
 */
package com.telterel.jindun.activityforum.activityforum.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.activityforum.adapter.ActivityMainAdapter;
import com.telterel.jindun.activityforum.activityforum.bean.ActivityBean;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 我的活动
 */
public class MyActivity extends MyBaseActivity{

	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	
	@ViewInject(id=R.id.title_title)
	private TextView title;
	
	@ViewInject(id=R.id.lv_activity)
	private ListView lv_activity;					//整个listview
	
	@ViewInject(id=R.id.ll_no_data)
	private LinearLayout ll_no_data;					//无数据提示
	
	@ViewInject(id=R.id.tv_doing)
	private TextView tv_doing;						//进行中
	
	@ViewInject(id=R.id.tv_vertify)
	private TextView tv_vertify;					//审核中
	
	@ViewInject(id=R.id.tv_end)
	private TextView  tv_end;							//已结束
	
	@ViewInject(id=R.id.tv_no_text)
	private TextView tv_no_text;					//无数据文字提示
	
	
	/**
	 * Assigned in initData; the handler's message dialog and the row click use it as the Context.
	 */
	private MyActivity instance;
	private Dialog progressDialog;
	
	/**
	 * Built over stateList, so stateList must be changed in place (clear, add) and never
	 * reassigned, or the adapter keeps showing the old object.
	 */
	private ActivityMainAdapter<ActivityBean> mAdapter;	//整个活动列表的adapter
	private Dialog msgDialog;
	
	private  String TAG =ActivityMainActivity.class.getSimpleName();
	/**
	 * Every activity received from the server; nothing clears it, so each successful reply appends
	 * to it.
	 */
	private List<ActivityBean> list=new ArrayList<ActivityBean>();		//数据源list
	private List<ActivityBean> stateList=new ArrayList<ActivityBean>();	//状态显示list
	
	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_my_activity, null);	//生成布局
		return view;
	}

	@Override
	public void initUI() {
		try {
			title.setText("我的活动");
			tv_no_text.setText("暂无活动");
			mAdapter = new ActivityMainAdapter<ActivityBean>(this, stateList);
			lv_activity.setAdapter(mAdapter);
			lv_activity.setDivider(null); 			//去掉分割线
			lv_activity.setOnItemClickListener(onItemClickListener);
			back.setOnClickListener(listener);
			tv_doing.setOnClickListener(listener);
			tv_vertify.setOnClickListener(listener);
			tv_end.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try {
			instance = this;
			// Created before the request is sent because handler reads progressDialog on every
			// reply, including failures.
			progressDialog=createLoadingDialog(this, "loading");			//提示框
			progressDialog.show();
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Activity/GetMyAllLists", 
					new String[]{"HouseID="+MyApplication.user.getHouseID(),"UserID="+MyApplication.user.getUserID()});//发起请求
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 of 1 marks a failed request: the loading dialog closes and a dialog asks
				// the user to check the network, and parsing below still runs on msg.obj.
				if(msg.arg1 ==1){
					//提示框
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instance, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null,null);
					msgDialog.show();
				}
				// The reply must carry Result and ErrorMessage; if either is missing, JSONObject
				// throws and the catch below closes the loading dialog and shows the no-data panel.
				boolean result=new JSONObject(msg.obj.toString()).getBoolean("Result");
				String Errormessage=new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				// what 0 is the reply to the list request sent in initData; other codes are
				// ignored.
				switch (msg.what) {
				case 0:													//活动数据
					Log.i(TAG, msg.obj.toString());
					if(progressDialog.isShowing()){
						progressDialog.cancel();
					}
					if(result){
						List<ActivityBean> temp = gson.fromJson(new JSONObject(msg.obj.toString())
						.getString("ResultData"), new TypeToken<List<ActivityBean>>(){}.getType());
						// An empty ResultData leaves the no-data panel and the list as they were.
						if(temp.size()>0){
							ll_no_data.setVisibility(View.GONE);			//如果有数据，隐藏提示
							list.addAll(temp);
							// stateList takes all of list, unfiltered, so the first screen mixes
							// every state until a tab is tapped.
							stateList.addAll(list);
							mAdapter.refresh();
							
							}
						}else {
						// A false Result shows the server's ErrorMessage and the no-data panel.
						showLongToast(Errormessage);						//提示无数据
						ll_no_data.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// The panel appears only when nothing has loaded yet, so a failure after a good
				// reply keeps earlier data visible.
				if(list.isEmpty()){
					ll_no_data.setVisibility(View.VISIBLE);
				}
			}
			
		}
		
	};
	

	
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.tv_doing:
				// Tab codes map to state strings in chooseState: 1 to "1", 0 to "0", -1 to "-2".
				chooseState(1);
				break;
			case R.id.tv_vertify:
				chooseState(0);
				break;
			case R.id.tv_end:
				chooseState(-1);
				break;
			default:
				break;
			}
			
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				Intent intent=new Intent();
				intent.setClass(instance, ActivityDetailActivity.class);
				// position indexes stateList, the filtered list on screen, not list; the detail
				// screen gets the item's autoid under the key "autoId".
				intent.putExtra("autoId", stateList.get(position).getAutoid());
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	
	/**
	 * 根据状态选择显示的数据对象
	 */
private void chooseState(int state){
		
		// Clearing first makes each call rebuild the subset from list, so switching tabs never
		// stacks results. Example: states "1","0","-2","1" in list; chooseState(1) keeps the two
		// "1" items, then chooseState(-1) keeps only the "-2" item.
		stateList.clear();
		
		switch (state) {
		case 0:
			// Each branch gives its own tab the orange background and white text, and the other
			// two white backgrounds with gray text.
			tv_doing.setBackgroundResource(R.drawable.btn_white_left_corner);
			tv_vertify.setBackgroundResource(R.drawable.btn_orange_center);
			tv_end.setBackgroundResource(R.drawable.btn_white_right_corner);
			tv_doing.setTextColor(getResources().getColor(R.color.text_gray80));
			tv_vertify.setTextColor(getResources().getColor(R.color.white));
			tv_end.setTextColor(getResources().getColor(R.color.text_gray80));
			
			for(int i =0 ;i<list.size();i++){
				if(list.get(i).getState().equals("0")){
					stateList.add(list.get(i));
				}
			}
			break;
		case 1:
			tv_doing.setBackgroundResource(R.drawable.btn_orange_left_corner);
			tv_vertify.setBackgroundResource(R.drawable.btn_white_center);
			tv_end.setBackgroundResource(R.drawable.btn_white_right_corner);
			tv_doing.setTextColor(getResources().getColor(R.color.white));
			tv_vertify.setTextColor(getResources().getColor(R.color.text_gray80));
			tv_end.setTextColor(getResources().getColor(R.color.text_gray80));
			
			for(int i =0 ;i<list.size();i++){
				if(list.get(i).getState().equals("1")){
					stateList.add(list.get(i));
				}
			}
			break;
		case -1:
			tv_doing.setBackgroundResource(R.drawable.btn_white_left_corner);
			tv_vertify.setBackgroundResource(R.drawable.btn_white_center);
			tv_end.setBackgroundResource(R.drawable.btn_orange_right_corner);
			tv_doing.setTextColor(getResources().getColor(R.color.text_gray80));
			tv_vertify.setTextColor(getResources().getColor(R.color.text_gray80));
			tv_end.setTextColor(getResources().getColor(R.color.white));
			
			for(int i =0 ;i<list.size();i++){
				// The ended tab matches "-2", not "-1"; items with any other state appear under no
				// tab.
				if(list.get(i).getState().equals("-2")){
					stateList.add(list.get(i));
				}
			}
			break;
		default:
			break;
		}
		
		// Redraws after the subset is rebuilt, then shows the no-data panel when nothing matched;
		// an unknown state code clears stateList and shows the panel.
		mAdapter.refresh();
		
		if(stateList.size()>0){
			ll_no_data.setVisibility(View.GONE);
		}else{
			ll_no_data.setVisibility(View.VISIBLE);
		}
	}
	
}
